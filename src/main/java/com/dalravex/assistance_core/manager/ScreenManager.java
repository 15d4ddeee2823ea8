/*
 * Keeps screen-waking wake locks keyed by tag in two separate maps: one for locks set through
 * setLock and one for local-message locks. Each lock is a full wake lock that turns the screen on
 * when acquired and keeps it on briefly after release. Every lock method is synchronized on the
 * instance, so the maps are changed under one monitor.
 */
package com.dalravex.assistance_core.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 锁屏唤醒管理类
 */
@SuppressLint("Wakelock")
public class ScreenManager {

	private Context mCtx = null;

	private PowerManager mPowerManager;
	private HashMap<String, WakeLock> mLockeds;
	private HashMap<String, WakeLock> mLocalLockeds;

	public ScreenManager(Context mCtx) {

		mPowerManager = (PowerManager) mCtx.getSystemService(Context.POWER_SERVICE);
		this.mCtx = mCtx;
		mLockeds = new HashMap<String, WakeLock>();
		mLocalLockeds = new HashMap<String, WakeLock>();
	}

	/**
	 * 检查是否屏幕已经亮了
	 * 
	 * @return
	 */
	public boolean isScreenOn() {

		if (mPowerManager == null) {
			return false;
		}

		return mPowerManager.isScreenOn();
	}

	/**
	 * 打开屏幕并一直保持到销毁
	 * 
	 */
	public void setLock(String tag) {
		// A time of 0 takes the untimed acquire branch, so this lock lasts until releaseWakeLock
		// is called with the same tag.
		setLock(tag, 0);
	}

	/**
	 * 实体按键保持
	 */
	public void setKeyScreenON() {
		// Keeps the screen on for 1000 ms under a fixed tag. Calling again restarts the one-second
		// window, because setLock releases the previous lock first.
		setLock("dalravex.main.key.locked", 1000);
	}

	/**
	 * 指定时间内打开屏幕保持(FULL_WAKE_LOCK) <br/>
	 * 
	 * <ul>
	 * 如果上一次对象未释放，则释放掉后在创建
	 * </ul>
	 * <ul>
	 * 如果time不大于0则表示一直保持锁屏状态只到{@link #releaseWakeLock(String)} 调用
	 * </ul>
	 * 
	 * @param tag
	 *            保持加锁的标记
	 * @param time
	 *            毫秒级
	 */
	public synchronized void setLock(String tag, int time) {

		if (TextUtils.isEmpty(tag)) {
			return;
		}

		// Releasing first keeps at most one lock per tag. Without it, a replaced lock would stay
		// held with no reference left in the map.
		releaseWakeLock(tag);

		WakeLock lock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, tag);
		if (time > 0) {
			lock.acquire(time);
		} else {
			lock.acquire();
		}

		mLockeds.put(tag, lock);
	}

	/**
	 * 释放指定的屏幕保持
	 * 
	 * @param tag
	 *            保持加锁的标记
	 */
	public synchronized void releaseWakeLock(String tag) {

		if (TextUtils.isEmpty(tag)) {
			return;
		}

		if (mLockeds.containsKey(tag)) {

			WakeLock lock = mLockeds.get(tag);

			if (lock != null) {
				if (lock.isHeld()) {
					lock.release();
				}
			}

			mLockeds.remove(tag);
		}
	}
	
	public synchronized void setLocalMsgLock(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}

		// Unlike setLock, a lock that is still held is left alone rather than restarted; only an
		// expired entry is replaced.
		if (mLocalLockeds.containsKey(tag)) {
			
			if (mLocalLockeds.get(tag).isHeld()) {
				return;
			} else {
				mLocalLockeds.remove(tag);
			}
		}
		WakeLock lock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, tag);
		// The timeout comes from WorkConfig: with EquipmentTaskTime at 15000 it is 10000 ms, so
		// the lock expires on its own.
		lock.acquire(WorkConfig.EquipmentTaskTime-5000);
		mLocalLockeds.put(tag, lock);
	}
	public synchronized void releaseLocalWakeLock(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}

		if (mLocalLockeds.containsKey(tag)) {

			WakeLock lock = mLocalLockeds.get(tag);

			if (lock != null) {
				if (lock.isHeld()) {
					lock.release();
				}
			}

			mLocalLockeds.remove(tag);
		}
	}
	public synchronized void clearLocalWakeLock(){
		// copy the keys, releaseLocalWakeLock removes entries from the map
		Set<String> keys = new HashSet<String>(mLocalLockeds.keySet());
		for(String key :keys){
			releaseLocalWakeLock(key);
		}
		mLocalLockeds.clear();
	}
	
}
