package com.talvetor.guahao.Security;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名: the "sign" header is the Base64 HmacSHA256 of the request body, keyed with the
 * session's authentication token. Requests with no session go unsigned.
 */
public class Security {

	private static final Security INSTANCE = new Security();

	public static Security getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the signature of content, or null when there is no key to sign with
	 */
	public String sign(String key, String content) {
		// A null result means the request is sent without the "sign" header.
		if (key == null || key.length() == 0) {
			return null;
		}
		try {
			// A new Mac on each call, because a Mac instance holds state while it computes.
			Mac mac = Mac.getInstance("HmacSHA256");
			// The server must use the same UTF-8 bytes of key and body. content must not be null.
			mac.init(new SecretKeySpec(key.getBytes("utf-8"), "HmacSHA256"));
			// Base64.DEFAULT wraps lines and ends with a newline. The 32-byte HMAC becomes 44
			// characters plus "\n".
			return Base64.encodeToString(mac.doFinal(content.getBytes("utf-8")), Base64.DEFAULT);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
