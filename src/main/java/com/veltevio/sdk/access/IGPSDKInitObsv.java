package com.veltevio.sdk.access;

/**
 * Handed in by the SDK's caller with the init call; the channel plugin calls it when init ends.
 */
public interface IGPSDKInitObsv {
	/**
	 * @param resultCode 0 when init succeeded
	 */
	void onInitFinish(int resultCode);
}
