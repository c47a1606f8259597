package com.talvetor.palm.dongguanrenmin.application;

/**
 * 当前用户: the logged-in user's id and name.
 */
public class CurrentUser {

    /**
     * Both values are fixed when the object is made and do not follow a later login, logout or
     * change of info.
     */
    private final String id;
    private final String name;

    CurrentUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The user id the server gave at login; null when logged out.
     */
    public String getId() {
        return id;
    }

    /**
     * The name in the user's personal info; null when it is not known.
     */
    public String getName() {
        return name;
    }
}
