/*
 * Connects the game to the SFOnlineHelper channel SDK through static state and reports results to
 * Unity by UnitySendMessage to the SDKCallBack object. The activity must be stored with
 * setCurrentActivity before init, because every SFOnlineHelper call here passes that stored
 * activity, and onDestroy clears it. init registers the login listener only when the SDK reports
 * success. Login, payment, exit and role statistics then go through the helper. initCb, loginCb
 * and payCb strings start with 1 for success or 0 for failure, with further fields separated by
 * spaces.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenranex.immtdchs.UnityPlayerNativeActivity;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK {
	private static final String OBJECT = "SDKCallBack";
	private static final String TAG = "YIJIE";
	/**
	 * Channel user id of the last successful login. It is null until the first login, and each
	 * later login is compared with it to detect an account switch.
	 */
	static String userId;
	/**
	 * Order number the SDK hands to onOderNo during a payment; onSuccess appends the value held at
	 * that moment.
	 */
	private static String orderId;
	static Activity _gameActivity = null;
	/**
	 * Set only when init's callback reports success; nothing here resets it.
	 */
	static boolean isInit = false;
	/**
	 * Set by each login success and cleared by login failure or logout. enterGameStat uses it to
	 * send role data once per login and then clears it.
	 */
	static boolean isFirstLogin = false;

	public static boolean IsInited() {
		return isInit;
	}

	/**
	 * money is passed to SFOnlineHelper.pay unchanged; pay has already scaled it. Results reach
	 * Unity as payCb "1 <orderId>" on success or "0 <reason>" on failure.
	 */
	private static void Paygoods(int money, String productId, int quantity,
			String desc, String productName) {
		Log.e(TAG, "调用支付");
		SFOnlineHelper.pay(_gameActivity, money,
				productId, quantity, desc, productName,
				new SFOnlinePayResultListener() {

					@Override
					public void onSuccess(String message) {
						UnityPlayer.UnitySendMessage(OBJECT, "payCb", "1 " + orderId);
					}

					@Override
					public void onFailed(String reason) {

						UnityPlayer.UnitySendMessage(OBJECT, "payCb", "0 " + reason);
					}

					@Override
					public void onOderNo(String orderno) {
						// Stores the number that onSuccess appends to its payCb message.
						orderId = orderno;
					}
				});

	}

	public static void enterPlatform() {
		return;
	}

	/**
	 * //退出游戏客户端
	 */
	public static void exitGame() {

		// Finishes the stored activity directly, without going through the SDK.
		_gameActivity.finish();
	}

	/**
	 * 退出SDK
	 */
	public static void exitSdk() {
		// If the channel offers no exit screen, Unity gets exitCb with an empty argument and
		// decides what to do. If the user picks exit on the channel screen, the activity is
		// finished; picking to keep playing does nothing here.
		SFOnlineHelper.exit(_gameActivity, new SFOnlineExitListener() {
			@Override
			public void onNoExiterProvide() {
				// 渠道没有提供exit接口
				UnityPlayer.UnitySendMessage(OBJECT, "exitCb", "");

			}

			@Override
			public void onSDKExit(boolean isExit) {
				// 用户在渠道SDK界面选择退出或者继续游戏
				if (isExit) {
					_gameActivity.finish();

				}
			}
		});
	}

	// 获取本机的MAC地址
	public static String getWlanMac(Context ctx) {
		// Returns an empty string when Wi-Fi is off, the manager or connection info is null, or a
		// lookup throws; otherwise returns what getMacAddress reports.
		String wlanMac = "";

		try {
			WifiManager wifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null && wifi.isWifiEnabled()) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					wlanMac = info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wlanMac;
	}

	public static void hideToolBar() {
		return;
	}

	/**
	 * 初始化函数
	 */
	public static void init() {

		Log.e(TAG, "init");
		SFOnlineHelper.onCreate(_gameActivity, new SFOnlineInitListener() {

			/**
			 *  SDK初始化完成后回调
			 *param status  初始化状态
			 *param message 初始化结果描述字符串
			 */
			@Override
			public void onResponse(String status, String message) {

				// The status is matched in any letter case; a status other than "success" or
				// "fail" sends nothing to Unity.
				if (status.equalsIgnoreCase("success")) {
					isInit = true;

					UnityPlayer.UnitySendMessage(OBJECT, "initCb", "1 "
							+ UnityPlayerNativeActivity.gameChannel);

					// The listener is set only on a successful init, so a failed init leaves login
					// results unreported.
					SFOnlineHelper.setLoginListener(_gameActivity,
							new SFOnlineLoginListener() {

								// 登录失败
								@Override
								public void onLoginFailed(String msg,

								Object customParams) {
									Log.e(TAG, " onLoginFailed ");
									// Four placeholder fields keep the same field count as the
									// success message: "1", channel, "channelId|userId" and token.
									UnityPlayer.UnitySendMessage(OBJECT,
											"loginCb", "0 0 0 0");
									isFirstLogin = false;

								}

								/**
								 * 客户端登录成功
								 */
								@Override
								public void onLoginSuccess(SFOnlineUser user,
										Object customParams) {
									Log.e(TAG, " onLoginSuccess ");

									// On the first login userId is still null, which is no
									// account switch, so no logoutCb is sent.
									if (userId != null && !TextUtils.equals(userId, user.getChannelUserId())) {
										// 渠道用户id变了，视为切换账号
										Log.e(TAG, " switchaccount ");
										// A new user id that differs from the stored one counts as
										// an account switch. For example, stored "a1" and new "b2"
										// make Unity receive logoutCb "1" before the new loginCb.
										UnityPlayer.UnitySendMessage(OBJECT,
												"logoutCb", "1");

										isFirstLogin = false;
									}

									// Stored before sending, so the next login is compared with
									// this one. The loginCb string is "1 <channel>
									// <channelId>|<channelUserId> <token>": spaces split the
									// fields and the bar joins the two ids.
									userId = user.getChannelUserId();

									// /使用getChannelUserId()获取用户ID
									// 使用getChannelId()获取渠道ID
									UnityPlayer.UnitySendMessage(OBJECT,
											"loginCb", "1 "
													+ UnityPlayerNativeActivity.gameChannel
													+ " "
													+ user.getChannelId()
													+ "|"
													+ user.getChannelUserId()
													+ " " + user.getToken());
									// Lets the next enterGameStat send role data for this login.
									isFirstLogin = true;

								}

								/**
								 * 用户注销时调用
								 */
								@Override
								public void onLogout(Object customParams) {
									Log.e(TAG, " onLogout ");
									UnityPlayer.UnitySendMessage(OBJECT,
											"logoutCb", "1");
									isFirstLogin = false;
								}
							});

				} else if (status.equalsIgnoreCase("fail")) {
					// A failed init still reports the channel, behind a leading 0.
					UnityPlayer.UnitySendMessage(OBJECT, "initCb", "0 "
							+ UnityPlayerNativeActivity.gameChannel);
				}

			}

		});

	}

	public static int isEnterPlatform() {
		return 0;
	}

	public static int isFunctionSupported(String funcName) {
		return 0;
	}

	/**
	 * 登陆接口调用函数
	 */
	public static void login() {
		Log.e(TAG, "login ");
		// Results come back to Unity only through the login listener that init registers.
		SFOnlineHelper.login(_gameActivity, "Login");

	}

	/**
	 * 登出函数
	 */
	public static void logout() {
		Log.e(TAG, "logout");
		SFOnlineHelper.logout(_gameActivity, "LoginOut");
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		return;
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		return;
	}

	public static void onDestroy() {

		SFOnlineHelper.onDestroy(_gameActivity);
		// The SDK is told first, while the activity is still stored, and only then is the
		// reference dropped.
		_gameActivity = null;

	}

	public static void onNewIntent(Intent intent) {

		return;
	}

	public static void onPause() {

		SFOnlineHelper.onPause(_gameActivity);

	}

	public static void onRestart() {
		SFOnlineHelper.onRestart(_gameActivity);
	}

	public static void onResume() {
		SFOnlineHelper.onResume(_gameActivity);

	}

	public static void onSaveInstanceState(Bundle savedInstanceState) {
		return;
	}

	public static void onStart() {
		return;
	}

	public static void onStop() {
		SFOnlineHelper.onStop(_gameActivity);
		
		return;
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		return;
	}

	/**
	 * Builds the payment: price is scaled by 100, so price 6 becomes 600, and chargeid is the
	 * quantity. The product id is paymentId followed directly by playerName, so 3 and "p1" give
	 * "3p1".
	 */
	public static void pay(String playerId, String playerName,
			String playerLevel, int price, int chargeid // 充值id
			, int paymentId, String roleSid, String roleName,
			int chargeValue, // 充值钻石数
			int vipLevel, String goodsId, String loglv1, String loglv2) {

		Log.e(TAG, "pay " + playerId + "  " + playerName + "  "
				+ (price * 100) + "   " + chargeid + "   " + paymentId);

		String orderid = goodsId;

		// Bar-separated description: goodsId, channel, roleSid, playerId, a fixed loopback address
		// and the Wi-Fi MAC, which is empty when Wi-Fi is off.
		String extString = orderid + "|" + UnityPlayerNativeActivity.gameChannel + "|" + roleSid + "|"
				+ playerId + "|" + "127.0.0.1" + "|"
				+ getWlanMac(_gameActivity);

		Paygoods(price * 100, paymentId + playerName, chargeid, extString, "");

	}

	// 用户激活接口
	public static void prepaidAccount(String accountId) {
		return;
	}

	/**
	 * Builds a confirm dialog. Confirming sends exitSdkCb with an empty argument to Unity and then
	 * finishes the activity; cancelling only closes the dialog.
	 */
	private static void showExitDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				_gameActivity);
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("确定退出吗？");

		dialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						UnityPlayer.UnitySendMessage(OBJECT, "exitSdkCb", "");
						_gameActivity.finish();
					}
				});
		dialogBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		Dialog dialog = dialogBuilder.create();
		// Back presses and outside touches cannot dismiss it, so the user has to choose a button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Must run before init and the other SDK calls, since each of them passes this activity.
	 */
	public static void setCurrentActivity(Activity mCurrentActivity) {
		Log.e(TAG, " setMainActivity  ");
		_gameActivity = mCurrentActivity;

	}

	public static void showToolBar(int place) {
	}

	public static void switchAccount() {
		return;
	}

	/**
	 * //游戏角色信息记录接口
	 */
	public static void recordRoleInf(String playerId,
			String playerName, String playerLevel, String serverId,
			String serverName, String createT) {
		// Reports a "levelup" event with the same fields as createRoleStat and enterGameStat.
		// balance, vip and partyName are fixed values. roleLevelMTime is the current time in whole
		// seconds: for example, 12345678 ms times 0.001 is 12345.678, which the cast truncates to
		// "12345".
		Log.e(TAG, "recordRoleInf");

		String name = "levelup";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("roleId", playerId);
			jsonObject.put("roleName", playerName);
			jsonObject.put("roleLevel", playerLevel);
			jsonObject.put("zoneId", serverId);
			jsonObject.put("zoneName", serverName);
			jsonObject.put("balance", "0"); // 用户游戏币余额
			jsonObject.put("vip", "1"); // vip等级
			jsonObject.put("partyName", "无帮派");
			jsonObject.put("roleCTime", createT); // 角色创建时间
			jsonObject.put("roleLevelMTime",
					(int) (System.currentTimeMillis() * 0.001) + ""); // 角色等级变化时间
			// If a put throws, the exception is printed and no statistic is sent.
			SFOnlineHelper.setData(_gameActivity, name, jsonObject.toString());// 游戏统计上报

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 游戏创建角色信息记录接口
	 */
	public static void createRoleStat(String playerId,
			String playerName, String playerLevel, String serverId,
			String serverName, String createT) {

		// Same payload as recordRoleInf, sent under the event name "createrole".
		Log.e(TAG, "createRoleStat");
		String name = "createrole";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("roleId", playerId);
			jsonObject.put("roleName", playerName);
			jsonObject.put("roleLevel", playerLevel);
			jsonObject.put("zoneId", serverId);
			jsonObject.put("zoneName", serverName);
			jsonObject.put("balance", "0"); // 用户游戏币余额
			jsonObject.put("vip", "1"); // vip等级
			jsonObject.put("partyName", "无帮派");
			jsonObject.put("roleCTime", createT); // 角色创建时间
			jsonObject.put("roleLevelMTime",
					(int) (System.currentTimeMillis() * 0.001) + ""); // 角色等级变化时间
			SFOnlineHelper.setData(_gameActivity, name, jsonObject.toString());// 游戏统计上报

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏进入服务器接口
	 */
	public static void enterGameStat(String playerId, String playerName,
			String playerLevel, String serverId, String serverName,
			String createTime) {
		Log.e(TAG, "enterGameStat");
		// setRoleData is called at most once per login success. Later entries before the next
		// login send only the "enterServer" statistic.
		if (isFirstLogin) {
			isFirstLogin = false;
			SFOnlineHelper.setRoleData(_gameActivity, playerId, playerName,
					playerLevel, serverId, serverName);
		}
		String name = "enterServer";

		// 统计进入游戏
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("roleId", playerId);
			jsonObject.put("roleName", playerName);
			jsonObject.put("roleLevel", playerLevel);
			jsonObject.put("zoneId", serverId);
			jsonObject.put("zoneName", serverName);
			jsonObject.put("balance", "0"); // 用户游戏币余额
			jsonObject.put("vip", "1"); // vip等级
			jsonObject.put("partyName", "无帮派");
			jsonObject.put("roleCTime", createTime); // 角色创建时间
			jsonObject.put("roleLevelMTime",
					(int) (System.currentTimeMillis() * 0.001) + ""); // 角色等级变化时间
			// The enterServer statistic is sent on every call, whether or not role data was sent
			// above.
			SFOnlineHelper.setData(_gameActivity, name, jsonObject.toString());// 游戏统计上报

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
