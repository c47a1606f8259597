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
	 * Same as postJson but sends the given value as the hospital header.
	 */
	public abstract JSONObject postJsonWithHeader(String url, JSONObject params, boolean withSession, String hospital);

	public abstract void setCookie(String cookieString);

	public abstract void clearCookies();

	public abstract void setToken(String token);

	public abstract boolean isLoggedIn();

	public abstract void setHospitalId(String hospitalId);

	/**
	 * Writes the session state to storage in the background, where the next start loads it from.
	 */
	public abstract void saveUserData();

	public abstract void setSessionId(String sessionId);

	public abstract UserData getUserData();

	public abstract String getCookie();
}
