package com.veltevio.sdkf.l;

import android.content.Context;

import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.m.m;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The SDK core. Each init call puts one signal on b_3; the one worker f, started by the first
 * call, takes them and spends h_2[2], the init attempts left.
 */
public class d {
	private static final String VERSION = "3.1.0";
	final BlockingQueue<Object> b_3 = new LinkedBlockingQueue<Object>();
	final int[] h_2 = {0, 0, 3};
	f worker;

	public String getVersion() {
		return VERSION;
	}

	public synchronized void init(Context context, String appId, String appKey, IGPSDKInitObsv initObserver) {
		m.a(context);
		if (worker == null) {
			worker = new f(this, context, appId, appKey, initObserver);
			worker.setDaemon(true);
			worker.start();
		}
		b_3.offer(Boolean.TRUE);
	}
}
