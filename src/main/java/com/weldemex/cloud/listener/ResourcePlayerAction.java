/*
 * Combines the media-playback calls (play, pause, seek, speed, positions) with the page-turning
 * calls (next, previous, set page) in one interface. It adds loading from a PlayerParam, switching
 * definition or playlist, and release.
 */
package com.weldemex.cloud.listener;

import com.weldemex.cloud.entity.PlayerParam;
import com.weldemex.cloud.entity.ResourceDefinition;

public interface ResourcePlayerAction {

    /**
     *
     * @param playerParam 播放参数
     */
    void load(PlayerParam playerParam);

    /**
     * 播放
     */
    void play();

    /**
     * 切换下一页
     */
    void nextPage();

    /**
     * 切换上一页
     */
    void prevPage();

    /**
     * 暂停
     */
    void pause();

    /**
     * seek 方法
     */
    void seekTo(int position);

    /**
     * 切换倍数
     */
    void setSpeed(float speed);

    /**
     * 获取当前播放的位置
     */
    long getCurrentPosition();

    /**
     * 获取已经缓冲的位置
     */
    long getBufferedPosition();

    /**
     * 获取总时长
     */
    long getDuration();

    /**
     * 切换清晰度
     */
    void switchDefinition(ResourceDefinition resourceDefinition);

    /**
     * 设置当前翻页
     */
    void setCurrentPage(int position);

    void switchPlaylist();


    /**
     * 销毁
     */
    void release();

}
