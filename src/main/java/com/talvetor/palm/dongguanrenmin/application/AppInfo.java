package com.talvetor.palm.dongguanrenmin.application;

/**
 * 应用信息: the hospital this app belongs to and the user using it.
 */
public class AppInfo {

    private final String hospitalName;
    /**
     * Fixed when the object is made. A later login or logout does not change it.
     */
    private final String userId;

    /**
     * Only the application, in this package, builds one.
     */
    AppInfo(String hospitalName, String userId) {
        this.hospitalName = hospitalName;
        this.userId = userId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * The user id the server gave at login; null when logged out.
     */
    public String getUserId() {
        return userId;
    }
}
