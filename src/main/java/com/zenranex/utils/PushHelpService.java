/*
 * Runs as a started service that turns a JSON schedule in the start intent's "pushBundle" extra
 * into built notifications and posts each one after its due time. onStartCommand rebuilds
 * notifyList and curNotifycationList through initAllNotifycation, then starts a single
 * NotifycationThread. Every ten seconds that thread calls updateAllNotifycation, which posts and
 * removes at most one due notification. The synchronized methods guard the rebuild and the
 * posting, because both threads share the lists. onDestroy cancels the app's notifications through
 * cleanAllNotification and stops the thread.
 */
package com.zenranex.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zenranex.immtdchs.UnityPlayerNativeActivity;
import com.zenranex.mt2.yj.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelpService extends Service{
	
	/**
	 * Parsed form of one JSON entry; secondSinceNow is the delay in seconds, counted from when the
	 * start intent is handled.
	 */
	class LocalNotifycation {
		public long expiredTime;
		public int notifyid;
		public String action;
		public String body;
		public Double secondSinceNow;
	}

	public static final int PUSH_STATE_ONCREAT_NOTIFICATION = 0;
	public static final int PUSH_STATE_ONPAUSE_NOTIFICATION = 1;
	public static final int PUSH_STATE_ONRESUME_NOTIFICATION = 2;
	public static final int PUSH_STATE_ONDESTORY_NOTIFICATION = 3;
	public Context serviceContext;
	/**
	 * Created on the first start intent that carries a pushBundle and kept for later starts, so
	 * only one polling thread runs.
	 */
	private NotifycationThread notifycationThread = null;
	public ArrayList<Notification> curNotifycationList = new ArrayList<Notification>();
	/**
	 * Set true by each onStartCommand and false in onDestroy; updateAllNotifycation posts nothing
	 * while it is false.
	 */
	private boolean isCanCheckNotifycation = false;
	
	/**
	 * onStartCommand acts only on intents carrying a "pushBundle" extra, so the notification also
	 * goes in one as the only entry of "notyfiinfo".
	 */
	public static void addNotification(int delaySec,String ticker,String title,String msg)
	{
		Intent intent = new Intent(UnityPlayerNativeActivity.getContext(), PushHelpService.class);
		intent.putExtra("delayTime", delaySec);
		intent.putExtra("tickerText", ticker);
		intent.putExtra("contentTitle", title);
		intent.putExtra("contentText", msg);
		Bundle pushBundle = new Bundle();
		try {
			// initAllNotifycation reads only this JSON, not the separate extras above; the entry
			// uses key "0" because entries are looked up by index from 0 to notifyMapSize - 1.
			JSONObject entry = new JSONObject().put("notifyid", 0).put("action", ticker).put("body", msg).put("secondSinceNow", delaySec);
			pushBundle.putString("notyfiinfo", new JSONObject().put("notifyMapSize", 1).put("0", entry.toString()).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("pushBundle", pushBundle);
		UnityPlayerNativeActivity.getContext().startService(intent);
	}
	public ArrayList<LocalNotifycation> notifyList = new ArrayList<LocalNotifycation>();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		serviceContext = this;
	}

	@Override
	public void onDestroy() {
		isCanCheckNotifycation = false;
		cleanAllNotification();
		if(notifycationThread != null)
		{
			notifycationThread.isRunning = false;
			// Ends the service's own process (":push" in the manifest) when a polling thread exists,
			// so the clearing below runs only when no thread was started.
			System.exit(0);
		}
		curNotifycationList.clear();
		if(!notifyList.isEmpty())
		{
			notifyList.clear();
		}
		super.onDestroy();
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// Every start replaces the whole schedule, and the lists are cleared even when the intent
		// has no pushBundle, so such a start drops all pending notifications.
		curNotifycationList.clear();
		notifyList.clear();
		isCanCheckNotifycation = true;
		try {
			if(intent != null && intent.hasExtra("pushBundle"))
			{
				initAllNotifycation(intent);
				if(notifycationThread == null)
				{
					notifycationThread = new NotifycationThread();
					notifycationThread.isRunning = true;
					notifycationThread.start();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Parses the same JSON layout as initAllNotifycation but fills only notifyList and builds no
	 * Notification objects, so updateAllNotifycation has nothing from it to post.
	 */
	public void pushAllServiceNotifytion(String info)
	{
		notifyList.clear();
		try
		{
			JSONObject map = new JSONObject(info);

			int length = map.getInt("notifyMapSize");
			// Entries are keyed by index as a string ("0", "1", ...); a missing key throws
			// JSONException, which ends parsing and keeps the entries already added.
			for(int i = 0;i < length;i++)
			{
				String entry = map.getString(i+"");
				JSONObject obj = new JSONObject(entry);
				LocalNotifycation ln = new LocalNotifycation();
				ln.notifyid = obj.getInt("notifyid");
				ln.action = obj.getString("action");
				ln.body = obj.getString("body");
				ln.secondSinceNow = obj.getDouble("secondSinceNow");
				notifyList.add(ln);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	} 
    public synchronized void initAllNotifycation(Intent intent)
    {
        notifyList.clear();
        curNotifycationList.clear();
        
		try {
			if(intent != null && intent.hasExtra("pushBundle"))
			{
				Bundle pushBundle = intent.getBundleExtra("pushBundle");
				String curStr = pushBundle.getString("notyfiinfo");
				JSONObject map;
				try {
					map = new JSONObject(curStr);
				 	int length = map.getInt("notifyMapSize");     
				    for(int i = 0;i < length;i++)
				    {
				    	String entry = map.getString(i+"");
				    	JSONObject obj = new JSONObject(entry);
						LocalNotifycation ln = new LocalNotifycation();
						ln.notifyid = obj.getInt("notifyid");
						ln.action = obj.getString("action");
						ln.body = obj.getString("body");
						ln.secondSinceNow = obj.getDouble("secondSinceNow");
						
						// Every entry uses request code 0 with the same intent, so all
						// notifications share one PendingIntent that opens
						// UnityPlayerNativeActivity.
						Intent nowIntent = new Intent(this,UnityPlayerNativeActivity.class);
					    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nowIntent, 0);
					    // Due time is the current clock plus the delay, e.g. a secondSinceNow of
					    // 90.5 gives now + 90500 ms; it goes into the notification's when field,
					    // which updateAllNotifycation compares against the clock.
					    long dueTime = (long) (System.currentTimeMillis() + ln.secondSinceNow.doubleValue() * 1000);
						Notification.Builder builder = new Notification.Builder(this);  
						builder.setTicker(ln.action);
						builder.setSmallIcon(R.drawable.app_icon);
						builder.setContentText(ln.body);
						builder.setWhen(dueTime);
						builder.setContentIntent(contentIntent);
						Notification notification = builder.build();
						notification.defaults = Notification.DEFAULT_ALL;    
				        // Assigning rather than OR-ing replaces the flags set by the builder,
				        // leaving only auto-cancel.
				        notification.flags = Notification.FLAG_AUTO_CANCEL;
				        
						// Added in pairs, so entry i of both lists describes the same
						// notification.
						notifyList.add(ln);
						curNotifycationList.add(notification);
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
    }
	public synchronized void updateAllNotifycation()
	{
		if(!curNotifycationList.isEmpty())
		{
			NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			for(int i = 0;i < curNotifycationList.size();i++)
			{
				// Post at most one due notification per check
				if(isCanCheckNotifycation && curNotifycationList.get(i).when <= System.currentTimeMillis())
				{
					// The id is the current time cast to int, so each post normally gets a fresh
					// id and does not replace an earlier notification.
					manager.notify((int)System.currentTimeMillis(), curNotifycationList.get(i));
					curNotifycationList.remove(i);
					// Breaking right after remove also avoids skipping the element that shifts
					// into index i; several notifications that fall due together therefore appear
					// one per polling cycle.
					break;
				}
			}
		}
	}
	class NotifycationThread extends Thread
	{
		public boolean isRunning = false;
		@Override
		public void run() {
			while(isRunning)
			{
				try {
					// Sleeps before checking, so a notification with zero delay appears after
					// about ten seconds, and any due time can be met up to ten seconds late.
					Thread.sleep(10000);
					if(!curNotifycationList.isEmpty())
					{
						updateAllNotifycation();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void cleanAllNotification()
	{
		// Relies on serviceContext, which onCreate sets, so this must not run before onCreate.
		NotificationManager manager = (NotificationManager)serviceContext.getSystemService(NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
	public void stopPushService()
	{
		stopSelf();
	}

}
