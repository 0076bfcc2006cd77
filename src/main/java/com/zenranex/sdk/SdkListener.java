/*
 * Single-method callback, so a lambda can implement it, as the tests do.
 */
package com.zenranex.sdk;

/**
 * Handed in by the game's scripts through LdSdk.setSdkListener. The channel reports each call with
 * its code (0 init, 2 login, 5 logout, 7 switch account, 9 pay, 11 exit) and a message.
 */
public interface SdkListener {
	void onCallBack(int code, String msg);
}
