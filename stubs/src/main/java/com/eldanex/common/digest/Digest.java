package com.eldanex.common.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Stand-in for the backend server: digests of fresh random bytes, written as hex. */
public class Digest {

	private static final SecureRandom random = new SecureRandom();

	public static byte[] generateUniqueDigest(String algorithm) throws TeamsDigestException {
		try {
			byte[] seed = new byte[32];
			random.nextBytes(seed);
			return MessageDigest.getInstance(algorithm).digest(seed);
		} catch (NoSuchAlgorithmException e) {
			throw new TeamsDigestException(e);
		}
	}

	public static String toString(byte[] digest) {
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
