package com.brararex.app.bean;

import java.io.Serializable;

/**
 * Gson model of the version check reply; a versionCode above the app's own forces the upgrade.
 */
public class AppUpdateBean implements Serializable {
    private int versionCode;
    private String version;
    private String updateInfo;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUrl() {
        return url;
    }
}
