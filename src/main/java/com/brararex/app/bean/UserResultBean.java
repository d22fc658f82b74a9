package com.brararex.app.bean;

/**
 * Gson model of a login reply: {"token":"…","user":UserBean}. Also handed back to Flutter as JSON.
 */
public class UserResultBean {
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }
}
