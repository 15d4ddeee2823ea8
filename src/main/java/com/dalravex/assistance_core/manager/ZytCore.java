/*
 * Builds one instance each of the app's info holders and managers, plus a shared background
 * handler thread, and exposes them through getters. The constructor starts the thread before
 * creating its handler. It then sets up the client ID, gateway entity, database manager, local
 * query manager, message manager and camera manager in that order. stop clears pending work and
 * quits the thread; afterwards getmTaskThread returns null, while getmHandler still returns the
 * handler of the stopped looper.
 */
package com.dalravex.assistance_core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.mobile.MobilePhoneInfo;

/**
 * Holds the app-wide managers.
 */
public class ZytCore {

    /** client info */
    private ZytInfo mZytInfo;

    /** deviceList */
    private GatewayInfoEntity mGatewayInfoEntity;

    /** db operate */
    private DBManager mDBManager;

    /** message manager */
    private MessageManager mMessageManager;
    
    /** LocalQueryManager */
    private LocalQueryManager mLocalQueryManager;
    
    /** task thread */
    private Handler mHandler;
    
    /** thread */
    private HandlerThread mTaskThread = new HandlerThread("DalraVex.PublicTask.Thread");
    
    /** YKan */
    private YkanSDKManager mYkanSDKManager;
    
    private CameraManager mCameraManager;
    
    public ZytCore(Context context) {

        // Init Thread
        mTaskThread.start();
        // The thread's looper exists only after start, so the handler has to be created after
        // mTaskThread.start().
        mHandler = new Handler(mTaskThread.getLooper());
        
        // Init ClientID
        mZytInfo = new ZytInfo();
        try
        {
        	// If reading the IMEI fails, the error is only printed, and construction goes on with
        	// the client ID unset.
        	mZytInfo.setClientID(MobilePhoneInfo.getMobilePhoneIMEIID(context));
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // Init GatewayInfo
        mGatewayInfoEntity = new GatewayInfoEntity();

        // Init DB
        mDBManager = DBManager.getDbManager(context);

        // Init LocalQueryManager
        mLocalQueryManager = new LocalQueryManager(context);

        mMessageManager = new MessageManager(context);
        
        // The camera manager is created and initialized right away inside the constructor, so its
        // setup runs while ZytCore is being built.
        mCameraManager=new CameraManager(context);
        // Init Camera
        mCameraManager.init();
    }
    
    public synchronized void stop() {
        if (mHandler != null) {
        	// A null token removes every pending callback and message before the looper quits.
        	mHandler.removeCallbacksAndMessages(null);
        }
        
        // The field is set to null after the first call, so a second stop skips this block.
        if (mTaskThread != null && !mTaskThread.isInterrupted()) {
        	mTaskThread.getLooper().quit();
        	mTaskThread.quit();
        	mTaskThread.interrupt();
        	mTaskThread = null;
        }
    }

    /** getters */

    public ZytInfo getmZytInfo() {
        return mZytInfo;
    }

    public GatewayInfoEntity getmGatewayInfoEntity() {
        return mGatewayInfoEntity;
    }

    public DBManager getmDBManager() {
        return mDBManager;
    }

    public Handler getmHandler() {
        return mHandler;
    }
    public HandlerThread getmTaskThread()
    {
    	return mTaskThread;
    }
    
    public MessageManager getmMessageManager() {
		return mMessageManager;
	}
    public LocalQueryManager getmLocalQueryManager() {
		return mLocalQueryManager;
	}
    
    public CameraManager getmCameraManager(){
    	return mCameraManager;
    }
}
