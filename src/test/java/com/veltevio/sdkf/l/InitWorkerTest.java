/*
 * Robolectric tests of the init path: a real d and its worker thread run a test plugin from the
 * shared registry, and the tests poll static state because the worker runs asynchronously.
 */
package com.veltevio.sdkf.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.Stack;
import com.tencent.bugly.crashreport.CrashReport;
import com.veltevio.sdkf.b.b;
import com.veltevio.sdkf.plugin.GuoPanPlugin;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InitWorkerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void initRunsThePluginThenSetsUpCrashReporting() throws Exception {
		GuoPanPlugin plugin = new GuoPanPlugin("gp-7");
		// The registry is process-wide, so each test sets the initSdk entry itself.
		b.a().a("initSdk", plugin);
		CrashReport.userId = null;
		CountDownLatch finished = new CountDownLatch(1);
		d sdk = new d();
		sdk.init(context, "app-1", "key-1", result -> finished.countDown());

		assertTrue(finished.await(5, TimeUnit.SECONDS));
		// The observer may fire before crash reporting is set up, so the test also polls for the
		// user ID.
		awaitCrashReportUser();
		assertSame(context, plugin.context);
		assertEquals("app-1", plugin.appId);
		assertEquals("key-1", plugin.appKey);
		// One attempt was spent: 3 went to 2.
		assertEquals(2, sdk.counters[2]);
		assertEquals("YOUR_BUGLY_APP_ID", CrashReport.appId);
		assertEquals(sdk.getVersion() + "_" + GuoPanPlugin.VERSION, CrashReport.strategy.appVersion);
		assertEquals("gp-7", CrashReport.strategy.appChannel);
		assertEquals(Stack.getDeviceId(), CrashReport.userId);

		String serial = Build.SERIAL;
		// An empty serial drives the fallback tag; the finally block restores it for other tests.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
		try {
			CrashReport.userId = null;
			// The worker already exists, so this call only queues a signal.
			sdk.init(context, "app-1", "key-1", result -> { });
			awaitCrashReportUser();
			assertEquals("Imei-GPSDK", CrashReport.userId);
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
		}
	}

	@Test
	public void signalsSpendNoAttemptWithoutPluginAndStopWhenAttemptsRunOut() throws Exception {
		b.a().a("initSdk", null);
		d sdk = new d();
		sdk.init(context, "app-1", "key-1", result -> { });
		awaitIdle(sdk);
		// The signal was taken while no plugin was registered, so no attempt was spent.
		assertEquals(3, sdk.counters[2]);

		GuoPanPlugin plugin = new GuoPanPlugin("gp-7");
		b.a().a("initSdk", plugin);
		for (int i = 0; i < 5; i++) {
			sdk.init(context, "app-1", "key-1", result -> { });
		}
		awaitIdle(sdk);
		// Five signals but only three attempts give three calls; the last two signals are dropped.
		assertEquals(3, plugin.calls);
		assertEquals(0, sdk.counters[2]);
	}

	private static void awaitCrashReportUser() throws InterruptedException {
		// Polls up to 250 times at 20 ms, about 5 s in all.
		for (int i = 0; i < 250 && CrashReport.userId == null; i++) {
			Thread.sleep(20);
		}
	}

	/** Waits until the worker has taken every signal and blocks for the next. */
	private static void awaitIdle(d sdk) throws InterruptedException {
		// An empty queue alone is not enough, because the worker may still be running the last
		// signal, so it must also be blocked waiting in take.
		for (int i = 0; i < 250 && !(sdk.initSignals.isEmpty() && sdk.worker.getState() == Thread.State.WAITING); i++) {
			Thread.sleep(20);
		}
		assertTrue(sdk.initSignals.isEmpty());
	}
}
