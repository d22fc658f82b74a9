package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one watcher or liker; time is epoch ms. An empty id marks the "see more" row.
 */
public class WatchBean {
    private String id;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_avatar")
    private String userAvatar;
    private long time;
    private int total;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }
}
