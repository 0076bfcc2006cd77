// Stand-in for the YiJie channel SDK (a sign-in and billing service); nothing is sent anywhere.
// Init succeeds; login signs in the current account (none: the login fails); pay answers unpaid
// unless a test's own call set it to pay; exit has no exit screen; setData and setRoleData keep
// what they got; the lifecycle calls do nothing.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SFOnlineHelper {
	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser account = new SFOnlineUser("10001", "yijie", "stand-in-token");
	private static boolean paying = false;
	private static int orders = 0;
	/** The last setData key and value. */
	public static String dataKey;
	public static String dataValue;
	/** Each setRoleData call's values, in order. */
	public static final List<String[]> roleData = new ArrayList<String[]>();

	/** For tests: the account the next login signs in; null makes it fail. */
	public static void setAccount(SFOnlineUser user) {
		account = user;
	}

	/** For tests: whether pay is paid. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		listener.onResponse("success", "init success");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		if (account == null) {
			loginListener.onLoginFailed("no account", customParams);
		} else {
			loginListener.onLoginSuccess(account, customParams);
		}
	}

	public static void logout(Activity activity, Object customParams) {
		loginListener.onLogout(customParams);
	}

	/**
	 * The callBackInfo and callBackUrl arguments are ignored here, whereas the YiJie SDK passes
	 * them on so the game server can be told of the payment.
	 */
	public static void pay(Context context, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		if (!paying) {
			listener.onFailed("unpaid");
			return;
		}
		listener.onOderNo("SF" + (++orders));
		listener.onSuccess("paid " + unitPrice * count);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void setData(Context context, String key, String value) {
		dataKey = key;
		dataValue = value;
	}

	public static void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		roleData.add(new String[] {roleId, roleName, roleLevel, zoneId, zoneName});
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
