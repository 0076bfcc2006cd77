/*
 * A splash screen for the SFOnline helper: it draws on a white background and, when the splash
 * ends, opens the AndroidPlugin activity and finishes itself.
 */
package com.zenranex.immtdchs;

import android.content.Intent;
import android.graphics.Color;

import com.onevcat.uniwebview.AndroidPlugin;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class YiJieCustomSplashActivity extends SFOnlineSplashActivity {
	@Override
	public int getBackgroundColor() { // 以int值的形式设置闪屏界面的背景色
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		// 闪屏播放完毕时启动游戏
		Intent intent = new Intent(this, AndroidPlugin.class);
		startActivity(intent);

		finish(); // 关闭启动界面
	}
}
