/*
 * Reads strings from the app's private SharedPreferences, using the application context that a
 * must store before any read.
 */
package com.veltevio.sdkf.m;

import android.content.Context;

/**
 * Reads the SDK's SharedPreferences. The context comes from the SDK's init.
 */
public class m {
	/** The SDK's own store. */
	public static final String STORE = "GPSDK";
	private static Context context;

	public static void a(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String c(String key, String defValue) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static String b(String store, String key) {
		// A missing key gives an empty string rather than null.
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, "");
	}
}
