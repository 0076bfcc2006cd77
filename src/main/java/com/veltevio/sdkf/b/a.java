/*
 * The contract a channel plugin meets: it starts its SDK with the app credentials and reports the
 * outcome to the observer.
 */
package com.veltevio.sdkf.b;

import android.content.Context;

import com.veltevio.sdk.access.IGPSDKInitObsv;

/**
 * A channel plugin, registered with b under the name of the call it serves.
 */
public interface a {
	void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv initObserver);
}
