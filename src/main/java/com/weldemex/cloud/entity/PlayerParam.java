/*
 * Immutable set of playback options that is put together through the nested Builder. Callers chain
 * Builder setters and then call build(), whose private constructor copies the Builder's values
 * into this object. The outer class exposes only getters, so the fields cannot be reassigned after
 * build. Objects it refers to, such as the Drawable or the listener, are shared with the Builder
 * rather than copied.
 */
package com.weldemex.cloud.entity;

import android.graphics.drawable.Drawable;

import com.weldemex.cloud.listener.PlayerEventListener;

public class PlayerParam {

    private String resNo;
    private String token;
    /**
     * One of SHD, HD or SD, or null when the Builder never set it.
     */
    private ResourceDefinition definition;
    private Drawable watermarkDrawable; // 可选 水印图片
    private String watermarkUrl; // 可选 水印图片地址
    private int watermarkWidth = 200; // 可选 水印图片宽度
    private int watermarkHeight = 80; // 可选 水印图片高度
    private WatermarkLocation location;
    private String fingerprintName; // 可选 指纹文本
    private int fingerprintShowUpTime; // 可选 间隔多少秒浮现
    private PlayerEventListener playerEventListener; // 可选 播放器事件回调
    private boolean rememberLastPos; // 可选 是否记录上次观看位置 默认false
    private int initPos; // 可选 初始播放位置 默认-1
    private String debugHost;
    private String userId;
    private String userName;

    /**
     * Private, so instances come only from Builder.build(). Each of the sixteen Builder fields is
     * copied by plain assignment at the moment of the call.
     */
    private PlayerParam(Builder builder) {
        resNo = builder.resNo;
        token = builder.token;
        definition = builder.definition;
        watermarkDrawable = builder.watermarkDrawable;
        watermarkWidth = builder.watermarkWidth;
        watermarkHeight = builder.watermarkHeight;
        watermarkUrl = builder.watermarkUrl;
        location = builder.location;
        fingerprintName = builder.fingerprintName;
        fingerprintShowUpTime = builder.fingerprintShowUpTime;
        playerEventListener = builder.playerEventListener;
        rememberLastPos = builder.rememberLastPos;
        initPos = builder.initPos;
        userId = builder.userId;
        userName = builder.userName;
        debugHost = builder.debugHost;
    }

    /**
     * Getters return the stored values as they are. An option that was never set comes back as
     * null, 0 or false, except initPos, which comes back as -1.
     */
    public String getResNo() {
        return resNo;
    }

    public String getToken() {
        return token;
    }

    public ResourceDefinition getDefinition() {
        return definition;
    }

    public Drawable getWatermarkDrawable() {
        return watermarkDrawable;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public int getWatermarkWidth() {
        return watermarkWidth;
    }

    public int getWatermarkHeight() {
        return watermarkHeight;
    }

    public WatermarkLocation getLocation() {
        return location;
    }

    public String getFingerprintName() {
        return fingerprintName;
    }

    public int getFingerprintShowUpTime() {
        return fingerprintShowUpTime;
    }

    public boolean isRememberLastPos() {
        return rememberLastPos;
    }

    public int getInitPos() {
        return initPos;
    }

    public String getDebugHost() {
        return debugHost;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public PlayerEventListener getPlayerEventListener() {
        return playerEventListener;
    }

    /**
     * Collects options before a PlayerParam is built. Each setter stores its argument and returns
     * this same Builder, so calls can be chained. The Builder can be reused: later setter calls do
     * not change objects that were already built, but they do apply to the next build().
     */
    public static class Builder {

        private String resNo;
        private String token;
        private ResourceDefinition definition;
        private Drawable watermarkDrawable;
        private String watermarkUrl;
        private int watermarkWidth;
        private int watermarkHeight;
        private WatermarkLocation location;
        private String fingerprintName;
        private int fingerprintShowUpTime;
        private PlayerEventListener playerEventListener;
        private boolean rememberLastPos;
        /**
         * A built PlayerParam gets its -1 default from here, because the outer initPos field has
         * no initializer and always takes this value.
         */
        private int initPos = -1;
        private String userId;
        private String userName;
        private String debugHost;

        /**
         * Requires no option to be set, and each call returns a new PlayerParam holding the
         * current values.
         */
        public PlayerParam build() {
            return new PlayerParam(this);
        }

        public Builder setResNo(String resNo) {
            this.resNo = resNo;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setDefinition(ResourceDefinition definition) {
            this.definition = definition;
            return this;
        }

        public Builder setWatermarkDrawable(Drawable watermarkDrawable) {
            this.watermarkDrawable = watermarkDrawable;
            return this;
        }

        public Builder setWatermarkUrl(String url) {
            this.watermarkUrl = url;
            return this;
        }

        public Builder setWatermarkWidth(int watermarkWidth) {
            this.watermarkWidth = watermarkWidth;
            return this;
        }

        public Builder setWatermarkHeight(int watermarkHeight) {
            this.watermarkHeight = watermarkHeight;
            return this;
        }

        public Builder setLocation(WatermarkLocation location) {
            this.location = location;
            return this;
        }

        /**
         * Sets the text and its interval in one call. Calling it again replaces both, for example
         * ("abc", 5) followed by ("xyz", 10) leaves "xyz" and 10.
         */
        public Builder setFingerprint(String name, int showUpTime) {
            this.fingerprintName = name;
            this.fingerprintShowUpTime = showUpTime;
            return this;
        }

        /**
         * Holds a single listener despite the name, so a second call replaces the first listener
         * rather than adding to it.
         */
        public Builder addPlayerEventListener(PlayerEventListener playerEventListener) {
            this.playerEventListener = playerEventListener;
            return this;
        }

        public Builder setRememberLastPos(boolean rememberLastPos) {
            this.rememberLastPos = rememberLastPos;
            return this;
        }

        public Builder setInitPos(int initPos) {
            this.initPos = initPos;
            return this;
        }

        public Builder setDebugHost(String debugHost) {
            this.debugHost = debugHost;
            return this;
        }

        /**
         * userId and userName are stored independently, and either one may be left null.
         */
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }
    }
}
