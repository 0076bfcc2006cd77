// Stand-in for the Unity engine's player view: it renders nothing. It keeps what the activity
// hands it and each UnitySendMessage, in order, for a run or test to read.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** Each message as "object method payload", in the order sent. */
	public static final List<String> messages = new ArrayList<String>();
	/** Each call the activity made: the injected event, or the call's name. */
	public final List<Object> received = new ArrayList<Object>();

	public UnityPlayer(Context context) {
		super(context);
	}

	/**
	 * Unity's player hands the payload to the named game object's method, but here it is only
	 * logged and kept.
	 */
	public static void UnitySendMessage(String object, String method, String payload) {
		Log.i("Unity", object + "." + method + "(\"" + payload + "\")");
		messages.add(object + " " + method + " " + payload);
	}

	public boolean injectEvent(InputEvent event) {
		received.add(event);
		return true;
	}

	public void configurationChanged(Configuration newConfig) {
		received.add("configurationChanged");
	}

	public void windowFocusChanged(boolean hasFocus) {
		received.add("windowFocusChanged " + hasFocus);
	}

	public void pause() {
		received.add("pause");
	}

	public void resume() {
		received.add("resume");
	}

	public void quit() {
		received.add("quit");
	}
}
