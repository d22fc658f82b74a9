/*
 * The getResource response, filled by Gson. It holds the resource type and the arguments the
 * player needs: a playlist for audio or video and a page URL for documents.
 */
package com.weldemex.cloud.entity;

/**
 * 云播放资源，如 {"type":"PPT","args":{"webViewUrl":"http://…?token=…", …}}。
 */
public class ResourceEntity {

    private Type type;
    private Args args;

    public Type getType() {
        return type;
    }

    public Args getArgs() {
        return args;
    }

    /**
     * 资源类型
     */
    public enum Type {
        /**
         * Under Gson's enum handling, a type string that matches no constant leaves the field
         * null.
         */
        VIDEO,
        AUDIO,
        DOCUMENT,
        PPT
    }

    /**
     * 播放参数
     */
    public static class Args {

        private String playlist; // 音视频播放列表地址
        private String webViewUrl; // 文档播放页地址，已带查询参数
        private String followToken; // 切换线路时换取另一线路的token
        private String playlistType; // 当前线路
        private String watermarkUrl; // 水印图片地址
        /**
         * False when the member is absent from the JSON.
         */
        private boolean preview; // 是否试看

        public String getPlaylist() {
            return playlist;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }

        public String getFollowToken() {
            return followToken;
        }

        public String getPlaylistType() {
            return playlistType;
        }

        public String getWatermarkUrl() {
            return watermarkUrl;
        }

        public boolean isPreview() {
            return preview;
        }
    }
}
