package com.eldanex.common.encode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Stand-in for the backend server: decodes a URL-encoded value (UTF-8); null stays null. */
public class URLEncodedUtils {

	public static String decodeURL(String value) {
		if (value == null) return null;
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}
}
