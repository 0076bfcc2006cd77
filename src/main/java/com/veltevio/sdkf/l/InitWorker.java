/*
 * Runs channel initialization off the caller's thread. d.init starts one worker and feeds it
 * signals, and each signal lets the worker call the initSdk plugin from b's registry if one is
 * registered and attempts remain. After each plugin call it sets up Bugly crash reporting, tagging
 * reports with the SDK and plugin versions, the stored channel ID and the device serial. The
 * worker reads and decrements the counters array that d owns. Its context, credentials and
 * observer are those of the first init call.
 */
package com.veltevio.sdkf.l;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Stack;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.b.b;
import com.veltevio.sdkf.m.h;
import com.veltevio.sdkf.m.m;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Worker thread that never exits. Each pass blocks on this.sdk.initSignals.take() and then runs
 * at most one initSdk call, spending one unit of this.sdk.counters[2] each time.
 */
class InitWorker extends Thread {
    final d sdk;
    final Context context;
    final IGPSDKInitObsv initObserver;
    final String appId;
    final String appKey;

    InitWorker(d sdk, Context context, String appId, String appKey, IGPSDKInitObsv initObserver) {
        this.sdk = sdk;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.initObserver = initObserver;
    }

    public void run() {
        super.run();
        while (true) {
            h.a("GPApi", "init while");
            try {
                h.a("GPApi", "wait block");
                // An exception from take() is only printed. The loop still goes on to the check
                // below, so an interrupt does not end the thread.
                this.sdk.initSignals.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no plugin registered, the signal is still taken but spends no attempt, so a
            // later signal can retry; once the count is 0, signals are taken and dropped. Example:
            // three attempts and five signals give three initSdk calls.
            if (this.sdk.counters[2] > 0 && b.a().a("initSdk")) {
                h.a("GPApi", "isInitReady");
                // The counter drops before initSdk is called, so that attempt is counted even if
                // initSdk throws.
                this.sdk.counters[2]--;
                b.a().b("initSdk").initSdk(this.context, this.appId, this.appKey, this.initObserver);
                try {
                    // Class.forName throws rather than returning null when Bugly is absent. The
                    // Throwable catch is what skips crash reporting in that case.
                    if (Class.forName("com.tencent.bugly.crashreport.CrashReport") != null) {
                        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this.context);
                        // Gives for example 3.1.0_0.0.0 when the store holds no plugin version.
                        userStrategy.setAppVersion(this.sdk.getVersion() + "_" + m.c("PLUGIN_INFO_CUR_VERSION", "0.0.0"));
                        // The channel comes from the GPUSER store and is empty when the key is
                        // missing.
                        userStrategy.setAppChannel(m.b("GPUSER", "GP_CHANNEL_ID"));
                        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                        String deviceId = Stack.getDeviceId();
                        // A null or empty device ID is replaced with a fixed tag, so setUserId
                        // always gets a non-empty value.
                        if (deviceId == null || deviceId.length() == 0) {
                            deviceId = "Imei-GPSDK";
                        }
                        CrashReport.initCrashReport(this.context, "YOUR_BUGLY_APP_ID", false, userStrategy);
                        CrashReport.setUserId(deviceId);
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
