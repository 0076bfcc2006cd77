// Stand-in for the YiJie channel SDK's splash: the project's SplashActivity showing the asset
// splash.png on the subclass's background colour.
package com.snowfish.cn.ganga.helper;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.zenranex.sdk.SplashActivity;

public abstract class SFOnlineSplashActivity extends SplashActivity {

	public SFOnlineSplashActivity() {
		super("splash.png");
	}

	public abstract int getBackgroundColor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
	}
}
