package com.eldanex.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for the backend server: URL-encodes a value as UTF-8. */
public class URLUTF8Encoder {

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
