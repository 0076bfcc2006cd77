/*
 * Kills the packages of running processes whose importance is above IMPORTANCE_VISIBLE, then shows
 * a long toast with how many kill requests were sent and how much available memory changed.
 * clearMemoryForMt calls getAvailMemory before and after the kill loop and reports the difference
 * in megabytes. getInstance hands out one shared object for this.
 */
package com.zenranex.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ClearMemory {

	private final static String TAG = "ClearMemory";
	
	/**
	 * Thresholds on the scale of RunningAppProcessInfo.importance, where a larger number marks a
	 * less important process; clearMemoryForMt compares against IMPORTANCE_VISIBLE.
	 */
	public final static int IMPORTANCE_FOREGROUND = 100;
	public final static int IMPORTANCE_PERSISTENT = 50;
	public final static int IMPORTANCE_PERCEPTIBLE = 130;
	public final static int IMPORTANCE_CANT_SAVE_STATE = 170;
	public final static int IMPORTANCE_BACKGROUND = 400;
	public final static int IMPORTANCE_EMPTY = 500;
	public final static int IMPORTANCE_SERVICE = 300;
	public final static int IMPORTANCE_VISIBLE = 200;
	
	public static ClearMemory instance = null;
	private List<String> appNames = new ArrayList<String>();
	private List<String> appProcessNames = new ArrayList<String>();
	private List<ApplicationInfo> appList;
	private List<RunningAppProcessInfo> runAppProcessList;
	private List<RunningServiceInfo> runServicesList;
	
	private ClearMemory(){}
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ClearMemory getInstance(){
		if(instance == null){
			instance = new ClearMemory();
		}
		return instance;
	}
	
	
	public void clearMemoryForMt(Context context){
		ActivityManager actMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessList = actMgr.getRunningAppProcesses();
		List<RunningServiceInfo> runningServices = actMgr.getRunningServices(100);
		
		long overMemory = 0;
		long beforeMemory = getAvailMemory(context);
		Log.d(TAG, "-----------before memory info : " + beforeMemory);
		// n counts kill requests per package, not per process: a process listing three packages
		// adds 3, and a package listed by two processes is counted twice.
		int n = 0;
		if(appProcessList != null){
			for(int i = 0; i < appProcessList.size(); ++i){
				RunningAppProcessInfo proInfo = appProcessList.get(i);
				
				Log.d(TAG, "process name : "+ proInfo.processName);
				Log.d(TAG, "importance : "+proInfo.importance);
				// Only processes less important than visible ones are killed
				if(proInfo.importance > IMPORTANCE_VISIBLE){
					for(int j = 0; j < proInfo.pkgList.length;++j){
						String pkgNameStr = proInfo.pkgList[j];
						Log.d(TAG, "It will be killed, package name : " + pkgNameStr);
						actMgr.killBackgroundProcesses(pkgNameStr);
						++n;
					}
				}
			}
		}
		
		long afterMemory = getAvailMemory(context);
		Log.d(TAG, "----------- after memory info : " + afterMemory);
		// Difference in whole megabytes, e.g. 812 before and 845 after gives 33; it is zero or
		// negative when available memory did not rise.
		overMemory = afterMemory - beforeMemory;
		Toast.makeText(context, "共清理 "+n+" 个进程，节省了, " + overMemory+"M空间", Toast.LENGTH_LONG).show();
		
	}
	
	public long getAvailMemory(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo memoryInfo = new MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		Log.d(TAG, "当前可用内存 :" + memoryInfo.availMem / (1024*1024));
		
		// Integer division truncates to whole mebibytes, e.g. 1,572,864,000 bytes gives 1500.
		return memoryInfo.availMem / (1024*1024);
	}
}
