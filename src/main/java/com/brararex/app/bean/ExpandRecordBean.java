/*
 * Gson-mapped entry for one reward record, pairing a title and a reason with when it was granted.
 */
package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

public class ExpandRecordBean {
    private int id;
    @SerializedName("reward_title")
    private String rewardTitle;
    private String reason;
    /**
     * Kept as the server's raw string; nothing here parses it into a time value.
     */
    @SerializedName("rewarded_time")
    private String rewardedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRewardedTime() {
        return rewardedTime;
    }

    public void setRewardedTime(String rewardedTime) {
        this.rewardedTime = rewardedTime;
    }
}
