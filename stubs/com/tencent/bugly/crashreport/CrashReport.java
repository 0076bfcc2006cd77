// Stand-in for Bugly's crash-report service: it keeps what it got and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static String appId;
	public static UserStrategy strategy;
	public static String userId;

	public static class UserStrategy {
		public String appVersion;
		public String appChannel;

		public UserStrategy(Context context) {
		}

		public void setAppVersion(String version) {
			appVersion = version;
		}

		public void setAppChannel(String channel) {
			appChannel = channel;
		}
	}

	/**
	 * The debug flag is ignored here, whereas Bugly uses it to switch on its own detailed logging.
	 */
	public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
		appId = id;
		strategy = userStrategy;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
