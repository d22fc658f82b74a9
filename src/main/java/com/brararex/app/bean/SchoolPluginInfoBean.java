package com.brararex.app.bean;

/**
 * Gson model of the school plugin info; version is dot-separated integers.
 */
public class SchoolPluginInfoBean {
    private String version;

    public String getVersion() {
        return version;
    }
}
