/*
 * Provides the base of a game platform bridge: a subclass overrides the public entry points, and
 * this class supplies shared state, config loading and HTTP helpers. Callers set the activity and
 * listener, then call init(), which opens a Volley queue and fills the game id, key, channel and
 * URLs from the asset config. doGet() sends a GET to the login or order URL and routes the reply
 * to the onLogin, onSwitchaccount or onOrder handlers, which update mUserID or mOrder.
 * createSession() packs mUserID and its arguments into a Base64 JSON string kept in mSession and
 * read back through getSession().
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.android.third.SysUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class LdSdk {
	public static final String TAG = "ZenraNexSdk";
	/**
	 * Request kinds for doGet: ORDER sends to mOrderUrl and the others to mLoginUrl, and the kind
	 * picks the reply handler; any other value still sends to mLoginUrl but its reply is ignored.
	 */
	public static final int GET_TYPE_LOGIN = 1;
	public static final int GET_TYPE_ORDER = 2;
	public static final int GET_TYPE_SWITCHACCOUNT = 3;
	
	// 角色信息
	public static final String ROLE_ID = "Role_Id";
	/**
	 * Keys a caller uses in the parameter maps passed to the entry points; ZenranexSDK.pay reads
	 * PRODUCT_NAME from its map.
	 */
	public static final String ROLE_NAME = "Role_Name";
	public static final String ROLE_LEVEL = "Role_Level";
	public static final String SERVER_ID = "Server_Id";
	public static final String SERVER_NAME = "Server_Name";
	public static final String PRODUCT_ID = "Product_Id";
	public static final String PRODUCT_NAME = "Product_Name";
	public static final String PRODUCT_PRICE = "Product_Price";
	public static final String PRODUCT_RATE = "Product_Rate";
	public static final String PRODUCT_COUNT = "Product_Count";
	public static final String PRODUCT_CURRENCY = "Product_Currency";
	public static final String PRODUCT_DESC = "Product_Description";
	// 角色信息
	public static final String ROLE_TIME = "Role_Time";
	public static final String ROLE_GRADE = "Role_Grade";
	public static final String ROLE_BALANCE = "Role_Balance";
	public static final String EXT = "EXT";
	
	/**
	 * The listener and activity are set by the caller, the config fields by init(), and the user,
	 * session and order fields by the reply handlers, createSession and subclasses.
	 */
	protected SdkListener mListener = null;
	protected Activity mCurrActivity = null;
	protected String mGameId = "";
	protected String mGamekey = "";
	protected String mLoginUrl = "";
	protected String mOrderUrl = "";
	protected String mNotifyUrl = "";
	protected String mActiveCodeUrl = "";
	protected String mChannel = "";
	protected String mSession = "";
	protected String mUserID = "";
	protected String mUserName = "";
	protected String mUserNick = "";
	/**
	 * Order id from the last order reply; a failed, empty or unparsable reply sets it to null, so
	 * getOrder can return "", an id or null.
	 */
	protected String mOrder = "";
	protected RequestQueue mQueue = null;
	protected String mRequestActiveCodeUrl = "";
	protected Boolean mActiveCodeSwitch = false ;
		
	/**
	 * Must be called before init(), which uses this activity both to create the request queue and
	 * to open the config asset.
	 */
	public void setCurrentActivity(Activity activity) {
		mCurrActivity = activity;
	}

	public void setSdkListener(SdkListener listener) {
		mListener = listener;
		// getSdkListener ignores its argument; it only logs and returns the stored field.
		getSdkListener(mListener);
	}

	/**
	 * These lifecycle and UI hooks do nothing here; a subclass overrides the ones it needs.
	 */
	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}	

	public void onRestart() {
	}
	

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
	
	// 微信
	public void wxLogin() {
	}
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	public void destroy() {
	}	

	/************************ sdk 基础功能通用接口 **********************/
	public void init() {
		// Any failure is caught: the queue is created first, fields read before a missing key keep
		// their new values and the rest keep their defaults. An empty config makes new
		// JSONObject("") throw, so no field is set.
		try {
			mQueue = Volley.newRequestQueue(mCurrActivity);
			//读取配置表
			String conf = readConf();
			JSONObject jObject = new JSONObject(conf);
			
			// getBoolean throws when activeCodeSwitch is absent, so such a config stops before any
			// string field is read.
			Log.d(TAG, "LdSdk init mActiveCodeSwitch#= " + jObject.getBoolean("activeCodeSwitch"));
			mActiveCodeSwitch = jObject.getBoolean("activeCodeSwitch");
			
			mGameId = jObject.getString("ld_game_id");
			mGamekey = jObject.getString("ld_game_key");
			mChannel = jObject.getString("channel");
			mLoginUrl = jObject.getString("login_verify_url");
			mOrderUrl = jObject.getString("pay_request_url");
			mNotifyUrl = jObject.getString("pay_notify_url");
			mActiveCodeUrl = jObject.getString("active_code_url");
			mRequestActiveCodeUrl = jObject.getString("request_active_code_url");
		} catch (Exception e) {
			// 配置文件有误时只打印异常
			e.printStackTrace();
		}
	}
	
	public void login() {
	}

	public void logout() {
	}

	public void enterPlatform() {
	}
	
	public void exit() {
	}
	
	public void enterGame(Map<String, String> param) {
	}

	public void showToolBar(int gravity) {
	}
	
	public void hideToolBar() {
	}

	public void pay(Map<String, String> param) {
	}

	public void prepaidAccount(String acct) {
	}

	public void switchAccount() {
	}

	public void createRole(Map<String, String> param) {
	}

	public void recordRoleInf(Map<String, String> param) {
	}
	
	public void enterBBS() {
	}

	/**
	 * Only methods declared directly in ZenranexSDK count, not methods it inherits without
	 * overriding. Matching is by name only, so any overload matches.
	 */
	public boolean isFunctionSupported(String funName) {
		boolean bRet = false;
		try {
			// Example: "pay" and "getOpenId" give true, while "onResume" gives false because
			// ZenranexSDK does not override it. If the class cannot be loaded, the exception is
			// caught and false returned.
			Class<?> myClass = Class.forName("com.zenranex.sdk.ZenranexSDK");
			if (myClass != null) {
				Method[] methods = myClass.getDeclaredMethods();
				for (Method item : methods) {
					if (item.getName().equals(funName)) {
						bRet = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public boolean isEnterPlatform() {
		return false;
	}

	public String getUserName() {
		return mUserName;
	}
	
	public String getUserID() {
		Log.d(TAG, "mUserID#= " + mUserID);
		return mUserID;
	}
	
	public String getUserNick() {
		return mUserNick;
	}
	
	public String getChannel() {
		Log.d(TAG, "mChannel#= " + mChannel);
		return mChannel;
	}
	
	public String getActiveCodeUrl () {
		return mActiveCodeUrl;
	}
	
	public String getSession() {
		Log.d(TAG, "mSession#= " + mSession);

		return mSession;
	}
	
	public String getOrder() {
		return mOrder;
	}
	
	public SdkListener getSdkListener(SdkListener listener) {
		Log.d(TAG, "mListener#= " + mListener);
		return mListener;
	}
	
	/************************ 私有实现 **********************/
	//协议栈
	protected void doGet(Map<String, String> param, final int type) {
		
		Log.d(TAG, "mLoginUrl#= " + mLoginUrl);
		String url = mLoginUrl;
		if(type == GET_TYPE_ORDER) {
			Log.d(TAG, "mOrderUrl#= " + mOrderUrl);
			url = mOrderUrl;
		}
		
		// Builds url?k1=v1&k2=v2 in the map's iteration order; values go through
		// SysUtils.getURLEncode, keys are appended as given. The delete drops the trailing "&", or
		// the "?" for an empty map: {a=1} gives url?a=1 and {} gives url.
		StringBuilder sb = new StringBuilder(url).append("?");
		Iterator<Entry<String, String>> iter = param.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			sb.append(key).append("=").append(SysUtils.getURLEncode(val))
					.append("&");
		}
		sb.delete(sb.length() - 1, sb.length());
		Log.d(TAG, "req: " + sb.toString());
		// 请求
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				sb.toString(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "rsp: " + response);
						if (type == GET_TYPE_LOGIN) {
							onLoginResponse(response);
						}else if (type == GET_TYPE_SWITCHACCOUNT) {
							onSwitchaccountResponse(response);
						} else if (type == GET_TYPE_ORDER) {
							// An empty order reply clears mOrder without calling onOrderResponse.
							if ("".equals(response) || response == null) {
								mOrder = null;
							} else {
								onOrderResponse(response);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, "rsp: " + error.getMessage());
						if (type == GET_TYPE_LOGIN) {
							onLoginErrorResponse();
						}else if (type == GET_TYPE_SWITCHACCOUNT) {
							onSwitchaccountErrorResponse();
						} else if (type == GET_TYPE_ORDER) {
							mOrder = null;
							onOrderErrorResponse();
						}
					}
				});
		// 30000 ms first timeout and one retry; with a multiplier of 1.0 Volley adds the timeout
		// to itself, so the retry waits 60000 ms. mQueue exists only after init().
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		mQueue.add(stringRequest);
	}

	protected void onSwitchaccountResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			// getString returns a numeric code as text, so both "1" and 1 match; any other code,
			// or a reply that fails to parse, leaves mUserID unchanged.
			if (obj.getString("code").equals("1")) {
				mUserID = obj.getString("platformid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onLoginErrorResponse() {
	}

	
	protected void onLoginResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.getString("code").equals("1")) {
				mUserID = obj.getString("platformid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onOrderErrorResponse() {
	}
	

	protected void onSwitchaccountErrorResponse() {
	}

	
	protected void onOrderResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			// A missing "order" key throws and lands in the catch, leaving mOrder null.
			mOrder = obj.getString("order");
		} catch (Exception e) {
			mOrder = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * mUserID is read at call time, so callers set it first; the other profile fields are stored
	 * as empty strings. On JSONException mSession keeps its previous value.
	 */
	protected void createSession(String channel, String appId,
			String loginTime, String sign) {
		try {
			JSONObject jSession = new JSONObject();
			jSession.put("channel", channel);
			jSession.put("appid", appId);
			Log.d(TAG, "LdSdk createSession mUserID#= "+mUserID);
			jSession.put("platformid", mUserID);
			jSession.put("name", "");
			jSession.put("avatar", "");
			jSession.put("sex", "");
			jSession.put("area", "");
			jSession.put("nick", "");
			jSession.put("logintime", loginTime);
			jSession.put("cpinfo", "");
			jSession.put("sign", sign);
			mSession = SysUtils.getBase64Encode(jSession.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected String readConf() {
		String conf = "";
		try {
			// Returns "" when the asset is missing or empty; otherwise the bytes one read() fills,
			// decoded with the platform default charset.
			InputStream is = mCurrActivity.getAssets().open("ljsdk.cfg");
			if(is.available() > 0) {
				byte[] buffer = new byte[is.available()];
				is.read(buffer, 0, is.available());
				is.close();
				conf = new String(buffer);
				Log.d(TAG, "init, conf: " + conf);
			}
			
			is.close();
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		return conf;
	}

}
