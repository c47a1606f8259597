/*
 * Holds the newest app version the server offers as plain fields with getters and setters.
 * ResponseParserImpl fills it from the data keys versionCode, versionName, updateInfo and
 * downloadUrl, so missing keys leave 0 or null.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The latest version of the app the server offers.
 */
public class VersionInfo implements Serializable {

    private static final long serialVersionUID = 4019903549402893053L;

    /**
     * 版本号
     */
    private int versionCode;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 更新说明
     */
    private String updateInfo;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 0 when the reply had no versionCode, because the parser reads it with optInt.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
