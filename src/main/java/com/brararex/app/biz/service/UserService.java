package com.brararex.app.biz.service;

import com.google.gson.JsonObject;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.UserResultBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Login, binding and profile calls. Login methods pass a login type to the DAO. updateUserInfo and
 * updateUserAvater yield an empty string when the reply lacks the expected field.
 */
public interface UserService {

    /**
     * 通过token进行登录
     *
     * @param token
     * @return
     */
    Observable<UserResultBean> loginWithToken(String token);

    /**
     * 微信登录
     *
     * @param accessToken 微信API
     * @param openId      微信API
     * @return
     */
    Observable<UserResultBean> loginWithWX(String accessToken, String openId);

    /**
     * 微信登录绑定
     *
     * @param params 用户微信信息
     * @return
     */
    Observable<UserResultBean> loginBindWithWX(Map<String, String> params);

    /**
     * 第三方账号绑定
     * @param type 第三方类型
     * @return
     */
    Observable<JsonObject> bindThirdParty(String type, Map<String, String> params);

    /**
     * 发送短信
     * @param mobile 发送者的手机号
     * @param sendingWay 发送方式
     * @return
     */
    Observable<JsonObject> sendSms(String mobile, String sendingWay);


    /**
     * 获取用户信息
     *
     * @return
     */
    Observable<UserBean> getUserInfo();


    /**
     * 完善用户信息
     *
     * @return
     */
    Observable<String> updateUserInfo(Map<String,String> params);

    /**
     * 上传头像
     *
     * @return
     */
    Observable<String> updateUserAvater(String avatar);

    /**
     * 修改手机号
     *
     * @param params mobile, smsToken, smsCode
     * @return
     */
    Observable<JsonObject> updateUserMobile(Map<String, String> params);

    /**
     * 注销账号
     *
     * @param mobile   手机号
     * @param password 加密后的密码
     * @return
     */
    Observable<JsonObject> cancelAccount(String mobile, String password);

}
