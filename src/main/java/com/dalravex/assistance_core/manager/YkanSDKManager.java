/*
 * Holds an application context, an app id and a device id in one lazily created instance. init
 * creates the instance on its first call; later calls return it unchanged and ignore the new
 * context. getInstance only returns what init created.
 */
package com.dalravex.assistance_core.manager;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class YkanSDKManager {

	private Context ctx;
	private static String TAG = "YkanSDKManager";
	public static YkanSDKManager yKanSDKManager ;
	private String appId = "YOUR_YKAN_APP_ID";
	private String deviceId ="";
	private boolean initFinished = false;
	private YkanSDKManager(Context context) {
	
		// Keeping the application context rather than the one passed in avoids holding a
		// shorter-lived context such as an Activity.
		this.ctx = context.getApplicationContext();
	}

	/**
	 * Runs cat on the wlan0 address file and returns the first line it prints, trimmed. It returns
	 * null when the command prints nothing or an IOException occurs.
	 */
	private String getMac() {
		String macSerial = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		Log.e("test", "mac=" + macSerial);
		return macSerial;
	}

	public static YkanSDKManager init(Context context) {
		if (yKanSDKManager == null) {
			yKanSDKManager = new YkanSDKManager(context);
			}
		return yKanSDKManager;
	}
	/**
	 * Before init, this returns null and calls Looper.prepare on the calling thread if that
	 * thread has no Looper yet.
	 */
	public static YkanSDKManager getInstance()
	{
		if (yKanSDKManager != null)
		{
			return yKanSDKManager;
		}
		else
		{
			// Prepares a Looper only if the calling thread has none, because a second
			// Looper.prepare on the same thread would throw.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			return null;
		}
	}
	
	public Context getContext() {
		return ctx;
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String mDeviceId) {
		deviceId = mDeviceId;
	}

	public boolean isInitFinished() {
		return initFinished;
	}

}
