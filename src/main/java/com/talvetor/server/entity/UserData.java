package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The session of the logged-in user, kept in the private file "userData" (written with
 * ObjectOutputStream). authentication is the session token the server issued at login.
 */
public class UserData implements Serializable {

    /**
     * The session is saved with ObjectOutputStream. Changing this id makes the saved "userData"
     * file fail to deserialize.
     */
    private static final long serialVersionUID = 4214519562278278495L;

    /**
     * 登录后服务器返回的认证信息
     */
    private String authentication;

    /**
     * 登录账号
     */
    private String token;

    /**
     * 会话id（用户id）
     */
    private String sessionId;

    /**
     * The session token the server issued at login.
     */
    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
