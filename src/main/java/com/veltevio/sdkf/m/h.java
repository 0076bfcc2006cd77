/*
 * Writes a debug-level entry to Android's log under the given tag.
 */
package com.veltevio.sdkf.m;

import android.util.Log;

public class h {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}
}
