/*
 * Static helpers that encode text for requests: URL query encoding and single-line Base64, both
 * over UTF-8 bytes.
 */
package com.android.third;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SysUtils {

	/**
	 * URL-encodes one query value as UTF-8.
	 */
	public static String getURLEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Java requires every platform to support UTF-8, so this fallback, which returns the
			// raw value, is not reached.
			return value;
		}
	}

	/**
	 * Base64 of the UTF-8 bytes, on one line.
	 */
	public static String getBase64Encode(String value) {
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
