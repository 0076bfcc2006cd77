/*
 * Gives Build.SERIAL as the device ID, so no Context is needed.
 */
package com;

import android.os.Build;

public class Stack {

	/**
	 * The device id that Android gives without a Context.
	 */
	public static String getDeviceId() {
		return Build.SERIAL;
	}
}
