package com.eldanex.common.encryption.encryption;

import com.eldanex.common.encryption.common.EncryptionException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the backend server's encryption of configuration secrets: AES with the stand-in's key, as Base64. */
public class EncryptDecrypt {

	private static final SecretKeySpec KEY = new SecretKeySpec("stand-in-key-16b".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encryptString(String text) throws EncryptionException {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Can't encrypt", e);
		}
	}

	public static String decryptString(String encrypted) throws EncryptionException {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(Base64.getDecoder().decode(String.valueOf(encrypted).trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new EncryptionException("Can't decrypt", e);
		}
	}
}
