/*
 * Hosts the Unity player in a native activity, showing a splash image that fades out before the
 * player view takes over the screen. onCreate reads a JSON config asset into the static channel
 * and game id, which GameSDK later puts into its messages to Unity. It then registers this
 * activity with GameSDK and starts the SDK's init. Lifecycle callbacks are forwarded to GameSDK
 * and to the UnityPlayer, and key, touch and motion events are passed to the player. On pause a
 * push helper service is started with the text last set through pushAllServiceNotifytion, and
 * onCreate and onResume stop that service.
 */
package com.zenranex.immtdchs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NativeActivity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zenranex.mt2.yj.R;
import com.zenranex.sdk.GameSDK;
import com.zenranex.utils.ClearMemory;
import com.zenranex.utils.PushHelpService;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity {
	protected final String TAG = "LDSDK";
	/**
	 * Filled from the "channel" key of the config asset in onCreate. It stays empty if the asset
	 * is missing or is not valid JSON, and GameSDK appends it to its initCb and loginCb messages.
	 */
	public static String gameChannel = "";
	public String notiString = "";
	public static String gameID = "";

	protected UnityPlayer mUnityPlayer;
	/**
	 * Set in onCreate; getContext and cleanAllNotification read it, so they see null before the
	 * first onCreate.
	 */
	public static Activity currentActivity = null;

	ImageView splashView;

	public static Activity getContext() {
		return currentActivity;
	}

	public boolean CheckPlatform(int type) {
		return false;
	}

	/**
	 * Fades the splash image from fully opaque to transparent over 2000 ms. When the fade ends it
	 * swaps the content view to the Unity player and gives it focus, so splashView and
	 * mUnityPlayer must already be set.
	 */
	void CustomSplash() {

		AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
		aa.setDuration(2000);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setContentView(mUnityPlayer); // /设置填充UnityPlayer
				mUnityPlayer.requestFocus();
			}
		});
		splashView.startAnimation(aa);
	
	}

	/**
	 * Returns the whole ljsdk.cfg asset as a string. It returns an empty string when the asset is
	 * empty or cannot be opened, since errors are printed, not thrown.
	 */
	protected String ReadConf() {
		String stageConf = "";
		InputStream inputStream = null;

		try {
			inputStream = getAssets().open("ljsdk.cfg");
			if (inputStream.available() > 0) {
				byte buffer[] = new byte[inputStream.available()];
				inputStream.read(buffer, 0,
						inputStream.available());
				inputStream.close();
				stageConf = new String(buffer);
				Log.d("readConf", "init, conf: " + stageConf);
			} else {
				stageConf = "";
			}
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return stageConf;
	}

	/**
	 * Decodes a raw resource into a bitmap and shows it in splashView; the stream is closed once
	 * the drawable is built.
	 */
	@SuppressLint("NewApi")
	void SetSplashBitmap(int res) {
		InputStream is = this.getResources().openRawResource(res);
		BitmapDrawable bd = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = bd.getBitmap();
		splashView.setImageBitmap(bitmap);
	}

	// 清除所有通知
	public void cleanAllNotification() {
		NotificationManager nm = (NotificationManager) currentActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	public void Share(String APP_key) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events go straight to the player here; other key events take the
		// normal dispatch path to onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		GameSDK.onActivityResult(requestCode, resultCode, imageReturnIntent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		// 加载内存优化
		if (ClearMemory.getInstance().getAvailMemory(this) < 400)
			ClearMemory.getInstance().clearMemoryForMt(this);
		// Created before the splash starts, because the fade's end handler makes this player the
		// content view.
		mUnityPlayer = new UnityPlayer(this);

		String info = ReadConf();
		try {
			// Blank or malformed config text throws JSONException, which is caught. gameChannel
			// and gameID then keep their earlier values, which are empty on a first start.
			JSONObject jObj = new JSONObject(info);
			gameChannel = jObj.getString("channel");
			gameID = jObj.getString("ld_game_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.customsplash); // /设置闪屏布局
		// Looked up after the splash layout is set and before SetSplashBitmap and CustomSplash,
		// both of which use it.
		splashView = findViewById(R.id.imageView1);

		// //设置自定义背景图
		SetSplashBitmap(R.drawable.sfonlie_splash_image_0);

		// /自定义闪屏逻辑
		CustomSplash();

		// /初始化SDK
		currentActivity = this;
		// The activity is handed over before init, because init passes the stored activity to
		// SFOnlineHelper.onCreate.
		GameSDK.setCurrentActivity(this);
		GameSDK.init();
		Intent service = new Intent(UnityPlayerNativeActivity.this,
				PushHelpService.class);

		// Stops any push helper service still running from an earlier pause.
		stopService(service);

		

	}

	@Override
	protected void onDestroy() {
		// GameSDK.onDestroy drops its stored activity, so it runs while the activity is still
		// valid.
		GameSDK.onDestroy();
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent motion) {
		return mUnityPlayer.injectEvent(motion);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		GameSDK.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		GameSDK.onPause();
		super.onPause();
		mUnityPlayer.pause();

		// startPushHelpState reads notiString itself, so the service gets the text last stored by
		// pushAllServiceNotifytion.
		startPushHelpState(notiString);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameSDK.onRestart();
	}

	@Override
	protected void onResume() {
		GameSDK.onResume();
		super.onResume();
		mUnityPlayer.resume();
		Intent service = new Intent(UnityPlayerNativeActivity.this,
				PushHelpService.class);
		// Stops the helper started in onPause once the game returns to the foreground.
		stopService(service);

	}

	@Override
	protected void onStart() {
		super.onStart();
		GameSDK.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameSDK.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	public void pushAllServiceNotifytion(String notifyInfo) {
		notiString = notifyInfo;

	}

	/**
	 * Puts notiString under "notyfiinfo" in a Bundle, attaches it as the "pushBundle" extra of an
	 * explicit PushHelpService intent, then starts that service.
	 */
	public void startPushHelpState(String info) {
		// 启动推送服务
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("notyfiinfo", notiString);
		intent.putExtra("pushBundle", b);
		intent.setClass(UnityPlayerNativeActivity.this, PushHelpService.class);

		startService(intent);

	}
}
