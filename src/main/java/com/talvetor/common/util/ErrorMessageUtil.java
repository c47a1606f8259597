package com.talvetor.common.util;

import com.talvetor.server.exception.OperationFailedException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.ParseException;

/**
 * 错误提示: turns an exception from a server call into text fit to show to the user.
 */
public final class ErrorMessageUtil {

	/**
	 * Package-private so code in this package can compare a result against these texts.
	 */
	static final String NETWORK_ERROR = "网络连接失败，请检查网络设置";
	static final String TIMEOUT_ERROR = "网络连接超时，请稍后重试";
	static final String SERVER_ERROR = "服务器繁忙，请稍后重试";
	static final String DATA_ERROR = "数据解析失败，请稍后重试";
	static final String UNKNOWN_ERROR = "系统异常，请稍后重试";

	private ErrorMessageUtil() {
	}

	/**
	 * The server's reason for a refused operation (OperationFailedException), the client's
	 * "not logged in" (IllegalStateException) and a plain Exception the app raises for the user
	 * as they are; a network, server or data failure as a fixed text; anything else as a general
	 * text.
	 */
	public static String getErrorMessage(Exception e) {
		// e must not be null, since getClass is called on it. The class test matches only a plain
		// Exception; other RuntimeExceptions fall through to UNKNOWN_ERROR.
		if (e instanceof OperationFailedException || e instanceof IllegalStateException
				|| e.getClass() == Exception.class) {
			String message = e.getMessage();
			// A null or empty message falls back to the general text.
			return StringUtil.isEmpty(message) ? UNKNOWN_ERROR : message;
		}
		// Socket and connect timeouts.
		if (e instanceof InterruptedIOException) {
			// This and the next check must stay before the IOException check. Both are
			// IOExceptions and would otherwise show as network errors.
			return TIMEOUT_ERROR;
		}
		// The client reports a reply other than HTTP 200 this way.
		if (e instanceof ClientProtocolException) {
			return SERVER_ERROR;
		}
		if (e instanceof IOException) {
			return NETWORK_ERROR;
		}
		if (e instanceof JSONException || e instanceof ParseException) {
			return DATA_ERROR;
		}
		return UNKNOWN_ERROR;
	}

	/**
	 * Same as {@link #getErrorMessage(Exception)}.
	 */
	public static String getMessage(Exception e) {
		return getErrorMessage(e);
	}
}
