/*
 * Reads two facts from the Android system through the static QHeroLegendsActivity.instance
 * context. One is the version name of the package whose activity sits on top of the front task;
 * the other is the telephony device id. Both methods dereference that instance, so it must be set
 * before either is called.
 */
package com.alnebex.qhero.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.List;

import com.alnebex.qhero.QHeroLegendsActivity;

/**
 *Android设备通用工具类
 */
public class AndroidDeviceUtil {

	   //获取最上层游戏的版本
	   public static String getGameVersion() {
		   String gameVersion = "";   
		   try {
	            ActivityManager activityManager = (ActivityManager) QHeroLegendsActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);   
	            List<ActivityManager.RunningTaskInfo> runningTasks;   
	            // Asking for one task returns only the front-most task, so index 0 below holds the
	            // top activity.
	            runningTasks = activityManager.getRunningTasks(1);   
	           
	            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);   
	            ComponentName cn = runningTaskInfo.topActivity;   
				String packageName = cn.getPackageName();  
	            PackageInfo pif = QHeroLegendsActivity.instance.getPackageManager().getPackageInfo(packageName, 0);  
	            gameVersion = pif.versionName;  
	        } catch (PackageManager.NameNotFoundException e) {   
	           
	        }   
		   // Stays the empty string when the package manager does not find the top package.
		   return gameVersion;
	   }
	 //获取设备信息
	 public static String getIME() {
	        TelephonyManager tm = (TelephonyManager)QHeroLegendsActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
	        return tm.getDeviceId();
	 }
}
