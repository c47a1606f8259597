package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The server addresses read from assets/url.xml: the mode ("debug" or "release") and an address
 * for each.
 */
public class UrlData implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable.
     */
    private static final long serialVersionUID = 5144048341638745451L;

    /**
     * 模式：debug或release
     */
    private String mode;

    /**
     * 调试服务器地址
     */
    private String debugUrl;

    /**
     * 正式服务器地址
     */
    private String releaseUrl;

    /**
     * Expected to be "debug" or "release", as read from the file. Nothing here checks the value.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public void setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }
}
