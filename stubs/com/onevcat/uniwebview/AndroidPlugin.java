// Stand-in for UniWebView's activity, which the game starts: the game activity itself.
package com.onevcat.uniwebview;

import com.zenranex.immtdchs.UnityPlayerNativeActivity;

public class AndroidPlugin extends UnityPlayerNativeActivity {
}
