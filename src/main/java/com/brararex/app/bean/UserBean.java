/*
 * Gson-mapped profile of the signed-in user: identity, storage quota, VIP state, linked accounts
 * and counters. getMobile masks the stored phone number. isBindWX and isVip derive flags from the
 * weixin and vip fields, and MineVipBean holds the nested VIP object.
 */
package com.brararex.app.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBean {
    private String id;
    private String nickname;
    @SerializedName(value = "avatar_url", alternate = "avatarUrl")
    private String avatarUrl;
    private String mobile;
    /**
     * Total and used storage are both longs, so byte-sized values beyond the int range parse
     * without overflow.
     */
    @SerializedName("total_storage")
    private long totalStorage;
    @SerializedName("used_storage")
    private long usedStorage;
    private MineVipBean vip;
    private List<SchoolBean> binds;
    private String weixin;
    @SerializedName("invite_num")
    private int inviteNum;

    @SerializedName("total_lesson_watch_num")
    private int totalWatchNum;

    @SerializedName("lesson_num")
    private int lessonNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Keeps the first three characters and everything from index 7, so "12345678901" becomes
     * "123****8901". Null or empty returns "". A non-empty value shorter than seven characters
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public String getMobile() {
        if(TextUtils.isEmpty(mobile)){
            return "";
        }
        return mobile.substring(0,3)+"****"+mobile.substring(7);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getUsedStorage() {
        return usedStorage;
    }

    public void setUsedStorage(long usedStorage) {
        this.usedStorage = usedStorage;
    }

    public long getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(long totalStorage) {
        this.totalStorage = totalStorage;
    }

    public MineVipBean getVip() {
        return vip;
    }

    public void setVip(MineVipBean vip) {
        this.vip = vip;
    }

    public List<SchoolBean> getBinds() {
        return binds;
    }

    public void setBinds(List<SchoolBean> binds) {
        this.binds = binds;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public int getTotalWatchNum() {
        return totalWatchNum;
    }

    public void setTotalWatchNum(int totalWatchNum) {
        this.totalWatchNum = totalWatchNum;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    /**
     * Counts a WeChat binding as present whenever weixin is non-null and non-empty.
     */
    public boolean isBindWX(){
        return !TextUtils.isEmpty(weixin);
    }

    /**
     * True only when the vip object exists and enabled is exactly 1; 0, 2 or a missing vip object
     * all give false. The outer class can read the private field directly.
     */
    public boolean isVip() {
        return vip != null && vip.enabled == 1;
    }

    /**
     * Non-static inner class holding the "vip" JSON object.
     */
    public class MineVipBean {
        private int enabled;
        /**
         * Kept as the server's string; nothing here parses or checks it against the current time.
         */
        private String deadline;

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }
}
