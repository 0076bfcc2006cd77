// Stand-in for the GuoPan channel plugin that serves "initSdk": it stores its version and its
// channel id where the SDK reads them, keeps what it was given, and ends init at once.
package com.veltevio.sdkf.plugin;

import android.content.Context;

import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.b.a;
import com.veltevio.sdkf.m.m;

public class GuoPanPlugin implements a {
	public static final String VERSION = "1.2.0";
	private final String channelId;
	public int calls = 0;
	public Context context;
	public String appId;
	public String appKey;

	public GuoPanPlugin(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv initObserver) {
		calls++;
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
		context.getSharedPreferences(m.STORE, Context.MODE_PRIVATE).edit()
				.putString("PLUGIN_INFO_CUR_VERSION", VERSION).commit();
		context.getSharedPreferences("GPUSER", Context.MODE_PRIVATE).edit()
				.putString("GP_CHANNEL_ID", channelId).commit();
		initObserver.onInitFinish(0);
	}
}
