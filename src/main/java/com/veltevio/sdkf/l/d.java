/*
 * Entry point for SDK init: stores the app context for m, starts the shared worker once and queues
 * one signal per call.
 */
package com.veltevio.sdkf.l;

import android.content.Context;

import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.m.m;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The SDK core. Each init call puts one signal on initSignals; the one InitWorker, started by the
 * first call, takes them and spends counters[2], the init attempts left.
 */
public class d {
	private static final String VERSION = "3.1.0";
	/**
	 * The queue is unbounded, so every call's offer succeeds.
	 */
	final BlockingQueue<Object> initSignals = new LinkedBlockingQueue<Object>();
	final int[] counters = {0, 0, 3};
	InitWorker worker;

	public String getVersion() {
		return VERSION;
	}

	public synchronized void init(Context context, String appId, String appKey, IGPSDKInitObsv initObserver) {
		m.a(context);
		if (worker == null) {
			// Later calls reuse this worker, so their context, credentials and observer are
			// ignored; only their signal counts.
			worker = new InitWorker(this, context, appId, appKey, initObserver);
			worker.setDaemon(true);
			worker.start();
		}
		initSignals.offer(Boolean.TRUE);
	}
}
