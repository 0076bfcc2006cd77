/*
 * Drives a full app start under Robolectric and prints what it sees instead of asserting. The
 * helpers run in a fixed order: launch resolves the manifest's launcher, idleThroughSplash pumps
 * the main looper until the splash starts the next activity, and startGame builds that activity;
 * GameActivityTest reuses them in the same order. start then calls GameSDK and ZenranexSDK, runs
 * d's init, and prints the crash-report fields and the messages Unity got.
 */
package com.zenranex.immtdchs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.veltevio.sdkf.b.b;
import com.veltevio.sdkf.l.d;
import com.veltevio.sdkf.plugin.GuoPanPlugin;
import com.zenranex.sdk.GameSDK;
import com.zenranex.sdk.ZenranexSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the host would (README's start command; the plain test run leaves it out):
 * the manifest's launcher, its splash, the game activity it starts, then the game scripts' calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Launches the manifest's launcher activity, as the host does. */
	static Activity launch() throws Exception {
		// Limiting the query to this package keeps other launchers out; get(0) takes the first
		// match and throws if there is none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the splash's timers are
		// scheduled before any idling.
		return Robolectric.buildActivity(cls, main.setClassName(launcher.activityInfo.packageName, cls.getName()))
				.setup().get();
	}

	/** Idles the main looper until the splash starts the next activity; returns that intent. */
	static Intent idleThroughSplash(Activity splash) throws Exception {
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// The sleep lets background threads progress, and idleFor then runs main-looper tasks
			// due in the next 100 ms; 100 tries cover about 10 s of looper time.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// A null return makes start fail when it reads the component.
		return null;
	}

	/** Starts the game activity that the splash asked for and idles through its 2 s fade. */
	static UnityPlayerNativeActivity startGame(Intent next) throws Exception {
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast fails if the splash started an activity of another type.
		UnityPlayerNativeActivity game = (UnityPlayerNativeActivity) Robolectric.buildActivity(cls, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return game;
	}

	@Test
	public void start() throws Exception {
		Activity splash = launch();
		System.out.println("launcher: " + splash.getClass().getName());
		Intent next = idleThroughSplash(splash);
		System.out.println("splash started " + next.getComponent().getClassName()
				+ ", finished: " + splash.isFinishing());
		UnityPlayerNativeActivity game = startGame(next);
		ViewGroup content = game.findViewById(android.R.id.content);
		System.out.println("game activity content: " + content.getChildAt(0).getClass().getName());

		GameSDK.login();
		GameSDK.pay("7", "player", "10", 6, 60, 1, "s1", "role", 60, 0, "goods1", "", "");

		ZenranexSDK channel = new ZenranexSDK();
		channel.setCurrentActivity(game);
		channel.setSdkListener((code, msg) -> System.out.println("ZenranexSDK callback " + code + " " + msg));
		channel.init();
		channel.login();
		System.out.println("ZenranexSDK channel " + channel.getChannel() + ", user " + channel.getUserID());

		b.a().a("initSdk", new GuoPanPlugin("gp-channel"));
		d sdk = new d();
		sdk.init(game, "gp-app", "gp-key", result -> System.out.println("GuoPan init finished: " + result));
		// Crash reporting is set up on the worker thread after the plugin returns, so the user ID
		// is polled for up to about 2 s.
		for (int i = 0; i < 100 && CrashReport.userId == null; i++) {
			Thread.sleep(20);
		}
		System.out.println("CrashReport: app id " + CrashReport.appId + ", version " + CrashReport.strategy.appVersion
				+ ", channel " + CrashReport.strategy.appChannel + ", user " + CrashReport.userId);

		System.out.println("Unity received:");
		for (String message : UnityPlayer.messages) {
			System.out.println("  " + message);
		}
	}
}
