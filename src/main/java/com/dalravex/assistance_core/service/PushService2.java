/*
 * Android service that builds one PushBinder over a new MqttClient on the first bind, starting it
 * with the intent's deviceID extra, and stops it when the service is destroyed.
 */
package com.dalravex.assistance_core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalravex.assistance_core.connect.MqttClient;

/**
 * 推送服务：在本进程内提供PushBinder，MessageManager.bindPushMessage绑定它。
 * 绑定时带的"deviceID"即本机clientID，用作MQTT的clientId和订阅通道。
 */
public class PushService2 extends Service {
    private PushBinder mPushBinder;

    @Override
    public IBinder onBind(Intent intent) {
        // Later binds reuse the first binder, so their deviceID extra is ignored.
        if (mPushBinder == null) {
            mPushBinder = new PushBinder(new MqttClient());
            mPushBinder.initRemote(intent.getStringExtra("deviceID"));
        }
        return mPushBinder;
    }

    @Override
    public void onDestroy() {
        if (mPushBinder != null) {
            mPushBinder.stopRemote();
        }
        super.onDestroy();
    }
}
