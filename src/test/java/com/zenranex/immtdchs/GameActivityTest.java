/*
 * Robolectric tests of the game activity, AndroidPlugin: its start from the launcher, the
 * push-notification service it starts on pause, the memory cleanup it runs on create, and how it
 * forwards input and lifecycle events to the UnityPlayer. UnityPlayer.messages is static and
 * collects what is sent to Unity, so setUp clears it. The other state is read through Robolectric
 * shadows of the Application, ActivityManager and NotificationManager.
 */
package com.zenranex.immtdchs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.onevcat.uniwebview.AndroidPlugin;
import com.unity3d.player.UnityPlayer;
import com.zenranex.utils.PushHelpService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		UnityPlayer.messages.clear();
	}

	@Test
	public void launcherShowsSplashThenStartsGameWithUnityView() throws Exception {
		Activity splash = AppStart.launch();
		Intent next = AppStart.idleThroughSplash(splash);
		assertEquals(AndroidPlugin.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		UnityPlayerNativeActivity game = AppStart.startGame(next);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// Once the activity is up, the game channel is set and init has answered Unity.
		assertEquals("zenranex", UnityPlayerNativeActivity.gameChannel);
		assertEquals(Arrays.asList("SDKCallBack initCb 1 zenranex"), UnityPlayer.messages);
	}

	@Test
	public void pauseStartsPushServiceWhichPostsOneDueNotificationPerCheck() {
		ActivityController<AndroidPlugin> controller = Robolectric.buildActivity(AndroidPlugin.class).setup();
		AndroidPlugin game = controller.get();
		String entry0 = "{\"notifyid\":1,\"action\":\"now\",\"body\":\"come back\",\"secondSinceNow\":0}";
		String entry1 = "{\"notifyid\":2,\"action\":\"later\",\"body\":\"energy full\",\"secondSinceNow\":3600}";
		String entry2 = "{\"notifyid\":3,\"action\":\"also now\",\"body\":\"gift\",\"secondSinceNow\":0}";
		// Each entry is a JSON string nested as a quoted value and keyed by its index;
		// notifyMapSize says how many to read.
		game.pushAllServiceNotifytion("{\"notifyMapSize\":3,\"0\":" + quote(entry0) + ",\"1\":" + quote(entry1)
				+ ",\"2\":" + quote(entry2) + "}");
		// Clearing first means the next started service seen is the one that pause starts.
		shadowOf(app).clearStartedServices();
		controller.pause();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushHelpService.class.getName(), started.getComponent().getClassName());
		// The service is built from the intent pause sent, so it reads the same notification list.
		PushHelpService service = Robolectric.buildService(PushHelpService.class, started).create().startCommand(0, 1).get();
		assertEquals(3, service.curNotifycationList.size());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		service.updateAllNotifycation();
		// Two entries are due at 0 s, yet one check posts only one of them and drops it from the
		// list: 3 becomes 2.
		assertEquals(1, shadowOf(manager).size());
		assertEquals("now", shadowOf(manager).getAllNotifications().get(0).tickerText);
		assertEquals(2, service.curNotifycationList.size());

		controller.resume();
		// Resume stops the service again.
		assertEquals(PushHelpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		game.cleanAllNotification();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void addNotificationIsScheduledByTheServiceInItsOwnProcess() throws Exception {
		Robolectric.buildActivity(AndroidPlugin.class).setup();
		shadowOf(app).clearStartedServices();
		PushHelpService.addNotification(0, "ticker", "title", "msg");
		Intent started = shadowOf(app).getNextStartedService();

		ComponentName name = new ComponentName(app, PushHelpService.class);
		// The manifest runs the service in its own :push process, named after the package.
		assertEquals(app.getPackageName() + ":push", app.getPackageManager().getServiceInfo(name, 0).processName);
		// The service's process has no game activity.
		UnityPlayerNativeActivity.currentActivity = null;
		PushHelpService service = Robolectric.buildService(PushHelpService.class, started).create().startCommand(0, 1).get();
		service.updateAllNotifycation();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted even though no activity exists.
		assertEquals("ticker", shadowOf(manager).getAllNotifications().get(0).tickerText);
	}

	@Test
	public void pushTextThatIsNotTheJsonLeavesTheListsEmpty() {
		Intent intent = new Intent(app, PushHelpService.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putString("notyfiinfo", "not json");
		intent.putExtra("pushBundle", bundle);
		// Text that is not JSON must not make the service fail; both lists stay empty.
		PushHelpService service = Robolectric.buildService(PushHelpService.class, intent).create().startCommand(0, 1).get();
		assertTrue(service.curNotifycationList.isEmpty());
		assertTrue(service.notifyList.isEmpty());
	}

	@Test
	public void lowMemoryAtStartKillsPackagesLessImportantThanVisible() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		setAvailMemory(am, 300);
		// The importance values are 100 for foreground, 200 for visible, 300 for service and 400
		// for a cached process. Only those above visible are killed: the service process's two
		// packages and com.cached, three in all.
		shadowOf(am).setProcesses(Arrays.asList(
				process(RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "com.fg"),
				process(RunningAppProcessInfo.IMPORTANCE_VISIBLE, "com.visible"),
				process(RunningAppProcessInfo.IMPORTANCE_SERVICE, "com.svc.a", "com.svc.b"),
				process(400, "com.cached")));
		Robolectric.buildActivity(AndroidPlugin.class).setup();
		// The shadow remembers the last package killed, and com.cached comes last in list order.
		assertEquals("com.cached", shadowOf(am).getBackgroundPackage());
		// The toast reports the number of processes cleaned, 3.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("共清理 3 个进程"));
	}

	@Test
	public void enoughMemoryAtStartKillsNothing() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// At 400 MB no cleanup runs, so no package is killed and no toast shows.
		setAvailMemory(am, 400);
		shadowOf(am).setProcesses(Arrays.asList(process(400, "com.cached")));
		Robolectric.buildActivity(AndroidPlugin.class).setup();
		assertNull(shadowOf(am).getBackgroundPackage());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inputFocusConfigurationAndLifecycleReachUnity() {
		ActivityController<AndroidPlugin> controller = Robolectric.buildActivity(AndroidPlugin.class).setup();
		AndroidPlugin game = controller.get();
		List<Object> received = game.mUnityPlayer.received;
		// Drops what setup already sent, so only the calls below are compared.
		received.clear();

		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		// This KeyEvent constructor makes an ACTION_MULTIPLE event that carries the characters.
		KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0);
		game.dispatchKeyEvent(down);
		game.dispatchKeyEvent(up);
		game.dispatchKeyEvent(multiple);
		game.dispatchTouchEvent(touch);
		game.dispatchGenericMotionEvent(motion);
		game.onWindowFocusChanged(false);
		game.onConfigurationChanged(new Configuration());
		// stop adds nothing to the list; destroy shows up as quit.
		controller.pause().resume().pause().stop().destroy();

		// Events reach Unity as the same objects, in dispatch order.
		assertEquals(Arrays.asList(down, up, multiple, touch, motion, "windowFocusChanged false",
				"configurationChanged", "pause", "resume", "pause", "quit"), received);
	}

	private static String quote(String json) {
		return org.json.JSONObject.quote(json);
	}

	private static void setAvailMemory(ActivityManager am, long megabytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// Converts megabytes to bytes: 300 gives 314572800.
		info.availMem = megabytes * 1024 * 1024;
		shadowOf(am).setMemoryInfo(info);
	}

	private static RunningAppProcessInfo process(int importance, String... packages) {
		// The first package doubles as the process name; the pid is 1.
		RunningAppProcessInfo info = new RunningAppProcessInfo(packages[0], 1, packages);
		info.importance = importance;
		return info;
	}
}
