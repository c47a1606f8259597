package com.talvetor.server.api;

import com.talvetor.server.entity.UserData;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * HTTP transport that keeps the session between calls. The withSession flag on each post decides
 * whether the stored session goes with that request.
 */
public abstract interface HttpSessionClient
{
	public abstract String getSessionId();

	public abstract JSONObject postMultipart(String url, HttpEntity entity, boolean withSession);

	public abstract JSONObject postJson(String url, JSONObject params, boolean withSession);

	/**
	 * Same as postJson but also sends the given header value.
	 */
	public abstract JSONObject postJsonWithHeader(String url, JSONObject params, boolean withSession, String header);

	public abstract void setCookie(String cookieString);

	public abstract void clearCookies();

	public abstract void setToken(String token);

	public abstract boolean isConnected();

	public abstract void setUserAgent(String userAgent);

	/**
	 * Clears stored session state, so a later request without a new login goes out with no
	 * session.
	 */
	public abstract void reset();

	public abstract void setHost(String host);

	public abstract UserData getUserData();

	public abstract String getBaseUrl();
}
