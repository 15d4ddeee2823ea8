/*
 * Owns one ZytCore, TaskStatusManager and ScreenManager built from a Context, and publishes itself
 * as a static instance for code that has no reference to it. connectRemote sets the gateway ID on
 * ZytCore's message manager and starts the remote link. It then polls until the link is up or
 * about five seconds have passed. On success it sends a login request carrying the user name and
 * password; on timeout it stops the remote link.
 */
package com.dalravex.assistance_core.manager;

import android.content.Context;
import android.util.Log;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;

public class AssistanceManager {

    private Context mContext;
    private ZytCore mZytCore;
    private TaskStatusManager mTaskStatusManager;
    private ScreenManager mScreenManager;
    /**
     * Holds the most recently constructed instance; it stays null until the constructor has run at
     * least once.
     */
    private static AssistanceManager mAssistanceManager;

    public AssistanceManager(Context context) {
        this.mContext = context;
        mZytCore = new ZytCore(mContext);
        mTaskStatusManager = new TaskStatusManager(mContext);
        mScreenManager = new ScreenManager(mContext);
        // Any later construction replaces the published instance, while earlier holders keep their
        // own ZytCore.
        mAssistanceManager = this;
    }

    public static AssistanceManager getmAssistanceManager() {
        return mAssistanceManager;
    }

    public ZytCore getmZytCore() {
        return mZytCore;
    }

    public TaskStatusManager getmTaskStatusManager() {
        return mTaskStatusManager;
    }

    public ScreenManager getmScreenManager() {
        return mScreenManager;
    }

    /**
     * 连接远程mqtt服务器
     *
     * @param loginName 登录用户名
     * @param password  登录密码
     * @param ipAddr    网关ID
     */
    public boolean connectRemote(String loginName, String password, String ipAddr) {
        mZytCore.getmMessageManager().setGatewayID(ipAddr);
        mZytCore.getmMessageManager().startRemote();
        boolean isOK = true;
        long timeStart = System.currentTimeMillis();
        // 最多等待50次，每次100毫秒
        for (int i = 1; i <= 50; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed, and polling goes on.
                e.printStackTrace();
            }
            if (mZytCore.getmMessageManager().isRemoteConnect()) {
                break;
            }
            if (i == 50) {
                isOK = false;
            }
        }
        // The remote link is stopped on timeout so a half-started connection is not left running.
        if (!isOK) {
            mZytCore.getmMessageManager().stopRemote();
        }
        long timeEnd = System.currentTimeMillis();
        Log.e("AssistanceManager", "开始连接时间=" + timeStart + "==结束时间=" + timeEnd + "==间隔=" + (timeEnd - timeStart));
        Log.e("MqttClient", "判断是否连接 isOK=" + isOK);
        if (isOK) {
            // The login request names the current gateway ID as the equipment and marks this
            // client as not a gateway ("0").
            ProtocolMessage mLoginMsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML controlXML = mLoginMsg.getAttrEditable();
            controlXML.setCmdId(HA_CMDID_E.HA_CMDID_CLIENT_DESC);
            controlXML.setEqName(mZytCore.getmZytInfo().getGwID());
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_CLIENT_IS_GATEWAY, "0");
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_CLIENT_USER, loginName);
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_CLIENT_PASSWORD, password);
            // 连接的是远程服务器，目标ID固定为"XINYUCENTER"
            mLoginMsg.setTo("XINYUCENTER");
            mZytCore.getmMessageManager().sendMessage(mLoginMsg);
        }
        return isOK;
    }
}
