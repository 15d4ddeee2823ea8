/*
 * Tracks whether the app's process is in the foreground, and holds notified tasks whose intents
 * are launched once the user reaches the screen. The constructor starts a handler thread. start
 * registers a receiver for screen-on and user-present broadcasts and posts a check that compares
 * the current and previous foreground status once a second. When a broadcast passes the keyguard
 * test, execTask runs on that same thread: it starts the intent of each stored task still within
 * its timeout and cancels its notification, and it removes tasks that have timed out. addTask does
 * nothing until start has run, and stop cancels all notifications, clears the tasks and quits the
 * thread.
 */
package com.dalravex.assistance_core.manager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class TaskStatusManager
{
	
	private Context mContext;
	
	private ActivityManager mActivityManager;
	
	private String mPackageName;
	
	/**
	 * -1 means no status has been sampled yet. The first poll copies the current status in, so no
	 * transition is logged for the initial state.
	 */
	private int mPreStatus = -1;
	
	private Handler mHandler;
	
	private HandlerThread mTaskStatusThread;
	
	/**
	 * Changed by the poll on transitions; setIsAppBackground can only set it to true.
	 */
	private boolean mIsAppBackground = false;
	
	private boolean mIsRun;
	
	private HashMap<String, Task> mBackGroundTask;
	
	/**
	 * Every task notification uses this id, and each is told apart by its task ID, which is passed
	 * as the notification tag.
	 */
	private final static int NotificationID = 0x01;
	
	/**
	 * startTime and timeOut are compared in execTask against elapsed wall-clock milliseconds.
	 */
	class Task
	{
		long startTime;
		
		int timeOut;
		
		Notification notification;
		
		Intent intent;
	}
	
	public TaskStatusManager(Context context)
	{
		mBackGroundTask = new HashMap<String, Task>();
		mContext = context;
		mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		mPackageName = mContext.getPackageName();
		
		mTaskStatusThread = new HandlerThread("DalraVex.TaskStatus.Thread");
		
		mTaskStatusThread.start();
		
		mHandler = new Handler(mTaskStatusThread.getLooper());
	}
	
	public boolean getIsAppBackground()
	{
		return mIsAppBackground;
	}
	
	public void setIsAppBackground()
	{
		mIsAppBackground = true;
	}
	
	public synchronized void start()
	{
		if (mIsRun)
		{
			return;
		}
		mIsRun = true;
		// stop sets the thread to null, so restarting after a stop builds a fresh thread and
		// handler here.
		if (mTaskStatusThread == null)
		{
			mTaskStatusThread = new HandlerThread("DalraVex.TaskStatus.Thread");
			mTaskStatusThread.start();
			mHandler = new Handler(mTaskStatusThread.getLooper());
		}
		// Unregistering first keeps the receiver registered only once; the exception thrown when
		// it is not registered is only logged.
		try
		{
			mContext.unregisterReceiver(actionReceiver);
		} catch (Exception e)
		{
			Log.d("TaskStatusManager", "释放屏幕亮屏服务错误");
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		mContext.registerReceiver(actionReceiver, intentFilter);
		
		mHandler.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				int curStatus = isAppOnForeground();
				
				if (mPreStatus == -1)
				{
					mPreStatus = curStatus;
				}
				
				// Only transitions change state: background to foreground clears mIsAppBackground,
				// and foreground to background sets it. Equal readings leave it unchanged.
				if (curStatus == 1 && mPreStatus == 0)
				{
					Log.e("info", "由后台切入前台运行");
					mPreStatus = curStatus;
					mIsAppBackground = false;
				}
				else if (curStatus == 0 && mPreStatus == 1)
				{
					Log.e("info", "由前台切入后台运行");
					mPreStatus = curStatus;
					mIsAppBackground = true;
				}
				// Re-posts itself, polling once a second until the looper quits in stop.
				mHandler.postDelayed(this, 1000);
			}
		});
		
	}
	
	private synchronized void execTask()
	{
		// iterate over a copy, removeTask modifies mBackGroundTask
		Iterator<Entry<String, Task>> itr = new HashMap<String, Task>(mBackGroundTask).entrySet().iterator();
		Entry<String, Task> entry;
		Task task;
		while (itr.hasNext())
		{
			entry = itr.next();
			// The copy and the live map are read under the same lock, so each key from the copy is
			// still present here.
			task = mBackGroundTask.get(entry.getKey());
			// Example: a task with startTime 10000 and timeOut 30000 is removed once the current
			// time reaches 40000. Before that, its intent is started on every broadcast that
			// passes the check.
			if ((System.currentTimeMillis() - task.startTime) >= task.timeOut)
			{
				removeTask(entry.getKey());
				Log.d("TaskStatusManager", "移除后台任务:" + entry.getKey());
				continue;
			}
			
			mContext.startActivity(entry.getValue().intent);
			NotificationManager notificaitonManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificaitonManager.cancel(entry.getKey(), NotificationID);
		}
	}
	
	final BroadcastReceiver actionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			KeyguardManager kgm = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			// While the keyguard restricts input, only USER_PRESENT gets through, so turning the
			// screen on under the lock screen launches nothing. The 100 ms post runs execTask on
			// the status thread.
			if (kgm.inKeyguardRestrictedInputMode() && !Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
			{
				return;
			}
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					execTask();
				}
			}, 100);
		}
	};
	
	public synchronized void addTask(String taskID, int timeOut, Notification notification, Intent intent)
	{
		if (!mIsRun)
		{
			return;
		}
		// An existing task with the same ID is replaced, and notify with the same tag and id
		// replaces its notification.
		mBackGroundTask.remove(taskID);
		NotificationManager notificaitonManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.ledARGB = Color.BLUE;// 设置LED颜色
		notification.ledOnMS = 5000;// LED亮持续时间(设备规格不同闪灯不一定会完全按照此时间执行)
		Task task = new Task();
		// The timeout clock starts at notification.when, so that value sets the base for the
		// expiry check in execTask.
		task.startTime = notification.when;
		task.timeOut = timeOut;
		task.notification = notification;
		task.intent = intent;
		mBackGroundTask.put(taskID, task);
		notificaitonManager.notify(taskID, NotificationID, notification);
	}
	
	public synchronized void removeTask(String taskID)
	{
		NotificationManager notificaitonManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificaitonManager.cancel(taskID, NotificationID);
		
		mBackGroundTask.remove(taskID);
	}
	
	public synchronized void stop()
	{
		if (!mIsRun)
		{
			return;
		}
		try
		{
			mContext.unregisterReceiver(actionReceiver);
		} catch (Exception e)
		{
			Log.d("TaskStatusManager", "释放屏幕亮屏服务错误", e);
		}
		NotificationManager notificaitonManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each task's notification is cancelled before the map is cleared, so no task notification
		// is left on screen.
		for (String taskID : mBackGroundTask.keySet())
		{
			notificaitonManager.cancel(taskID, NotificationID);
		}
		mBackGroundTask.clear();
		// Quitting the looper also drops the pending poll. Setting the field to null lets a later
		// start build a new thread.
		if (mTaskStatusThread != null && !mTaskStatusThread.isInterrupted())
		{
			mTaskStatusThread.getLooper().quit();
			mTaskStatusThread.quit();
			mTaskStatusThread.interrupt();
			mTaskStatusThread = null;
		}
		
		mIsRun = false;
	}
	
	/**
	 * 检测应用是否运行在前台
	 * 
	 * @return 0:应用在后台 1：应用在前台
	 */
	public int isAppOnForeground()
	{
		// Returns a list of application processes that are running on the
		// device
		
		List<RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		// A null process list is treated as background.
		if (appProcesses == null)
			return 0;
		
		// A match needs a process whose name equals the package name exactly and whose importance
		// is IMPORTANCE_FOREGROUND; any other process counts as background.
		for (RunningAppProcessInfo appProcess : appProcesses)
		{
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(mPackageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return 1;
			}
		}
		return 0;
	}
}
