package com.talvetor.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 密码加密: passwords sent for registration and password changes travel as Base64 DESede cipher
 * text under the key shared with the hospital's server.
 */
public class CryptoUtil {

	/** The key shared with the server (24 bytes). */
	public static final String KEY = "palmhospital-shared-key!";

	public static String encrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		// DESedeKeySpec takes the first 24 bytes of the UTF-8 key; fewer bytes throw
		// InvalidKeyException.
		SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(
				new DESedeKeySpec(KEY.getBytes("utf-8")));
		// The algorithm, mode and padding must be the ones the server decrypts with.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Base64.DEFAULT breaks lines every 76 characters and ends with a newline; a null text
		// throws NullPointerException.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.DEFAULT);
	}
}
