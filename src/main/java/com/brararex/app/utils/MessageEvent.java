package com.brararex.app.utils;

/**
 * EventBus消息: type 区分事件, messageBody 为附带数据
 * 1 切换首页tab(MainTabEnum), 2 清除缓存, 5 刷新视频列表, 6 手机号已修改(String),
 * 7 兑换成功刷新用户, 9 退出登录, 10 token失效
 */
public class MessageEvent<T> {
    private T messageBody;
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(T messageBody, int type) {
        this.messageBody = messageBody;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public T getMessageBody() {
        return messageBody;
    }
}
