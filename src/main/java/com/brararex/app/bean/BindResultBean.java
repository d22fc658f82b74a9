package com.brararex.app.bean;

/**
 * Gson model of a school binding: the bind token, the school-side user and the school.
 * The no-arg instance (token null) stands for "no binding".
 */
public class BindResultBean {
    private String token;
    private UserBean user;
    private SchoolBean school;

    public BindResultBean() {
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public SchoolBean getSchool() {
        return school;
    }
}
