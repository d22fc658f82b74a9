/*
 * Mutable holder for a length and six string values, each read and written through a matching
 * getter and setter that store the value as given, with no checks or conversion.
 */
package com.weldemex.cloud.entity;

public class PlayerAnimation {

    /**
     * Starts at 0, and every string field starts at null, until its setter is called.
     */
    private int length;
    private String encryptKey;
    private String infoUrl;
    private String pageUrlPrefix;
    private String iv;
    private String resourceUri;
    private String playerVersion;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getPageUrlPrefix() {
        return pageUrlPrefix;
    }

    public void setPageUrlPrefix(String pageUrlPrefix) {
        this.pageUrlPrefix = pageUrlPrefix;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }
}
