/*
 * One entry of the list that getM3U8Resources returns, filled by Gson: a definition level and its
 * playlist URL.
 */
package com.weldemex.cloud.entity;

/**
 * 一个清晰度的播放地址，如 {"level":"hd","url":"http://…/hd.m3u8"}。
 */
public class M3U8Item {

    private ResourceDefinition level;
    private String url;

    public ResourceDefinition getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }
}
