package com.brararex.app.bean;

import java.io.Serializable;

/**
 * Gson model of a bound school: url is the school site base, token the plugin credential.
 */
public class SchoolBean implements Serializable {
    private String name;
    private String url;
    private String token;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
