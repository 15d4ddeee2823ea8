/*
 * Reacts to network-change broadcasts by restarting the remote message channel. A lost connection
 * stops it; any other change stops and then restarts it. Both actions run only after
 * GlobalVariable.isEnter is set.
 */
package com.dalravex.assistance_core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;

/**
 * 监听网络变化
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {
    public ConnectionChangeReceiver() {

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // When the connection is invalid, only stopRemote is called. Nothing restarts it here
        // until a later broadcast reports a usable network.
        if (MobilePhoneNetworkManager.isInvalidConnected (context)) {
            if (GlobalVariable.isEnter) {
                //移动侠信息处理管理模块
                AssistanceManager.getmAssistanceManager ().getmZytCore ().getmMessageManager ().stopRemote ();
            }
            Log.e ("ConnectionChange", "网络离线服务");
        } else {
            if (GlobalVariable.isEnter) {
                //移动侠信息处理管理模块
                AssistanceManager.getmAssistanceManager ().getmZytCore ().getmMessageManager ().stopRemote ();
                // Stopping before starting drops the old session, so a network switch such as
                // Wi-Fi to mobile data reconnects on the new link.
                AssistanceManager.getmAssistanceManager ().getmZytCore ().getmMessageManager ().startRemote ();
            }
            Log.d ("ConnectionChange", "收到WIFI、3G网络状态改变,刷新网络服务");
        }
    }

}
