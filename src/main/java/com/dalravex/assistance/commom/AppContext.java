/*
 * Application subclass that starts the app. onCreate stores the singleton, installs crash capture,
 * registers cloud push, sets the QR display, copies product flavor values into GlobalVariable and
 * then builds AssistanceManager. The static getters hand out the core, database, info, font and
 * login helpers, and several of them reach through AssistanceManager, so they depend on onCreate
 * having run. logout clears the saved credentials, stops remote messaging, broadcasts the logout
 * and returns to LoginActivity.
 */
package com.dalravex.assistance.commom;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pgyersdk.crash.PgyCrashManager;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.crashhandler.CrashHandler;
import com.dalravex.assistance.libzxing.commom.ZXingLibrary;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.WorkConfig;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.manager.ZytInfo;
import com.dalravex.assistance_core.utils.FontUtil;

public class AppContext extends Application {
    /**
     * This is set in onCreate, so getInstance returns null before that.
     */
    private static AppContext instance;
    /**
     * It starts true, and only setRead changes it.
     */
    private boolean read=true;
    @Override
    public void onCreate() {
        super.onCreate();
        // getApplicationContext on an Application returns that Application, so the cast holds.
        instance = (AppContext) getApplicationContext();
        CrashHandler.getInstance().init(this);//异常捕获
        PgyCrashManager.register(this);//蒲公英捕获
        initCloudChannel(this);//阿里云推送
        ZXingLibrary.initDisplayOpinion(this);//二维码分辨率
        //初始化各种变量的值
        initProductFlavorData();
        // This runs after initProductFlavorData, so GlobalVariable already holds the flavor values
        // when AssistanceManager is built. The new object is not stored here, and later access
        // goes through AssistanceManager.getmAssistanceManager().
        new AssistanceManager(this);//先初始化AssistanceManager
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** The app's name as the launcher shows it. */
    public String getApplicationLabel() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }
    /**
     * Each call walks from AssistanceManager to its core and depends on the manager built in
     * onCreate.
     */
    public static ZytCore getZytCore(){
       return AssistanceManager.getmAssistanceManager().getmZytCore();
    }
    public static DBManager getDBManager(){
        // It passes the application instance, so the database helper is tied to the app context
        // rather than to an activity.
        return DBManager.getDbManager(instance);
    }
    public static ZytInfo getZytInfo(){
        return  AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo();
    }
    public static FontUtil getFontUtil(){
        return  FontUtil.getInstance(instance);
    }
    public static LoginHttp getLoginHttp(){
        return LoginHttp.getInstance();
    }
    public static AssistanceManager getAssistanceManager(){
        return AssistanceManager.getmAssistanceManager();
    }


    //初始化productflavor的相关变量
    private void initProductFlavorData() {
        // Both sides default to the community values, so these copies only change GlobalVariable
        // when ProductFlavorData holds other values.
        GlobalVariable.applicationType = ProductFlavorData.applicationType;//apk application type
        GlobalVariable.authorities = ProductFlavorData.authorities;//包名
    }

    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The registration result is only logged, so a failure does not stop startup.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("AppMonitorDelegate", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("AppMonitorDelegate", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
   //退出账号
    public void logout(Context context){
        // Blank strings overwrite the saved user name, password and gateway id, so no stored login
        // is left afterward.
        WorkConfig.setValuesString(context,WorkConfig.USER_NAME,"");
        WorkConfig.setValuesString(context,WorkConfig.USER_PASSWORD,"");
        WorkConfig.setValuesString(context,WorkConfig.GW_ID,"");
        GlobalVariable.isEnter = false;
        // The gateway id is cleared before remote messaging is stopped.
        getZytCore().getmMessageManager().setGatewayID("");//ID设为空
        getZytCore().getmMessageManager().stopRemote();//关闭远程
        context.sendBroadcast(new Intent(GlobalVariable.BROADCAST_LOGOUT));//发送退出账号广播
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LoginActivity in the
        // task and brings it to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The doorbell logout runs last, after the login screen has been requested.
        DoorbellHttp.getInstance(context).equesUserLogOut();
    }
    public boolean isRead() {
        return read;
    }
    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Calling MultiDex.install after super.attachBaseContext loads the extra dex files before
        // onCreate runs.
        MultiDex.install(this);
    }

}
