// Stand-in for the YiJie channel SDK (sign-in and billing service): see SFOnlineHelper.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onFailed(String reason);

	void onOderNo(String orderNo);
}
