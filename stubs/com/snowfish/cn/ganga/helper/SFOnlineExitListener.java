// Stand-in for the YiJie channel SDK (sign-in and billing service): see SFOnlineHelper.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean isExit);
}
