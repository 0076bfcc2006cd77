/*
 * Implements the platform bridge as a sample: each entry point shows a toast, and init, login,
 * logout, switchAccount, pay and exit report to the listener with codes 0, 2, 5, 7, 9 and 11.
 * login and switchAccount set a fixed mUserID before calling createSession, so mSession encodes
 * that id and the mAppId set in init. LdSdk.isFunctionSupported lists this class's declared
 * methods, so adding or removing an override changes its answers.
 */
package com.zenranex.sdk;

import android.widget.Toast;

import java.util.Map;

public class ZenranexSDK extends LdSdk {
	
	private String CHANNEL_NAME = "sample";
	
	private String mAppId = "";
	private String openId = "";
	private String pf = "";
	private String pfKey = "";
	private String offerId = "";
	private String qqAppId = "";
	private String wxAppId = "";
	private String accessToken = "";
	private String payToken = "";
	private String wxpayToken = "";
	private String platform_name = "";
	private String zoneid = "1";
	private String RefreshToken = "";
	
	@Override
	public void createRole(Map<String, String> param) {
		Toast.makeText(mCurrActivity, "统计创建角色数据", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void destroy() {//需实现
		Toast.makeText(mCurrActivity, "退出SDK", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void enterBBS() {//需实现
		Toast.makeText(mCurrActivity, "打开BBS", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void enterGame(Map<String, String> param) {//需实现
		Toast.makeText(mCurrActivity, "统计进入游戏数据", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void enterPlatform() {//需实现
		Toast.makeText(mCurrActivity, "打开用户中心", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void exit() {//需实现
		Toast.makeText(mCurrActivity, "退出SDK", Toast.LENGTH_SHORT).show();
		mListener.onCallBack(11, "success");
	}
	public String getOpenId() {
		return openId;
	}
	public String getOpenKey() {
		return accessToken;
	}
	
	public String getPlatformName() {
		return platform_name;
	}
	
	public String getZoneid() {
		return zoneid;
    }
	/**
	 * The "wx" channel clears payToken to "" before returning it; any other channel gets the
	 * field's current value, initially "".
	 */
	public String getpayToken(String channel) {
		if ("wx".equals(channel)) {
			payToken = "";
		}
		return payToken;
	}
	public String getpf() {
		return pf;
	}
	public String getpfKey() {
		return pfKey;
	}
	@Override
	public void hideToolBar() {//需实现
		Toast.makeText(mCurrActivity, "关闭悬浮窗口", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void init() {
		super.init();
		try {
			mAppId = "sample";
            // init success
			Toast.makeText(mCurrActivity, "初始化成功", Toast.LENGTH_SHORT).show();
			// Only here is a missing listener caught; login, logout, pay, switchAccount and exit
			// call mListener directly, so setSdkListener must come first.
			mListener.onCallBack(0, "success");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void login() {
		super.login();
		mUserID = "1";
		// mAppId is "" unless init ran first.
		createSession(CHANNEL_NAME, mAppId, "1970-1-1 13:10:00",
						"sign");
		
		Toast.makeText(mCurrActivity, "登录成功\n, id: " + mUserID + "\n, session: "+ mSession, Toast.LENGTH_SHORT).show();
		mListener.onCallBack(2, "success");
	}

	@Override
	public void logout() {//需实现
		super.logout();
		Toast.makeText(mCurrActivity, "登出成功", Toast.LENGTH_SHORT).show();
		mListener.onCallBack(5, "success");
	}
	
	@Override
	public void pay(Map<String, String> param) {//需实现
		// A map without PRODUCT_NAME shows "null" in the toast, since string concatenation prints
		// a null value that way.
		Toast.makeText(mCurrActivity, "支付成功：" +param.get(PRODUCT_NAME), Toast.LENGTH_SHORT).show();
		mListener.onCallBack(9, "success");
	}
	@Override
	public void recordRoleInf(Map<String, String> param) {
		Toast.makeText(mCurrActivity, "记录玩家等级变化", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void showToolBar(int gravity) {//需实现
		Toast.makeText(mCurrActivity, "打开悬浮窗口", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void switchAccount() {//需实现
	    mUserID = "2";
		createSession(CHANNEL_NAME, mAppId, "1970-1-1 13:10:00",
						"sign");

		Toast.makeText(mCurrActivity, "切换账号成功\n, id: " + mUserID + "\n, session: "+ mSession, Toast.LENGTH_SHORT).show();
		mListener.onCallBack(7, "success");
	}
}
