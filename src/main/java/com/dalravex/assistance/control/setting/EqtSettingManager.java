/*
 * Sends setting commands for one device and hands back one result per command on the main looper.
 * That result is either the gateway reply with the same command id, or a request built here that
 * carries an error after GlobalVariable.ReadTaskWaitTime. sendingCmd is the shared state: sendMsg
 * sets it and deliver clears it. registerListener must run before sendMsg for replies to arrive,
 * and removeListener also cancels a pending timeout.
 */
package com.dalravex.assistance.control.setting;

import android.os.Handler;
import android.os.Looper;

import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.MessageManager;

/**
 * 电器设置（绑定/解绑开关等）：按电器名收网关回复，超时回一条带错误的消息，回调在主线程
 */
public class EqtSettingManager implements IMessageSendListener {
    private final DevicesEntity devicesEntity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IOnResponseListener onResponseListener;
    /**
     * This is null when nothing is pending. A reply with a different command id is ignored, as is
     * any reply after delivery or timeout.
     */
    private HA_CMDID_E sendingCmd;

    public interface IOnResponseListener {
        void onResponse(ProtocolMessage message);
    }

    public EqtSettingManager(DevicesEntity devicesEntity) {
        this.devicesEntity = devicesEntity;
    }

    public void setOnPublishListener(IOnResponseListener listener) {
        this.onResponseListener = listener;
    }

    public void registerListener() {
        MessageManager.register(devicesEntity.getName(), this);
    }

    public void removeListener() {
        mainHandler.removeCallbacksAndMessages(null);
        MessageManager.remove(devicesEntity.getName(), this);
    }

    public void sendMsg(ProtocolMessage msg) {
        sendingCmd = msg.getAttr().getCmdId();
        // Any earlier timeout is cancelled, so only the latest command is timed.
        mainHandler.removeCallbacks(timeout);
        mainHandler.postDelayed(timeout, GlobalVariable.ReadTaskWaitTime);
        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(msg);
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            ProtocolMessage rev = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            rev.getAttrEditable().setCmdId(sendingCmd);
            rev.getAttrEditable().setEqName(devicesEntity.getName());
            rev.setError("设置超时!");
            deliver(rev);
        }
    };

    @Override
    public void OnReportReceived(final ProtocolMessage msg) {
        // 只处理本次发出的设置命令的回复
        if (sendingCmd == null || msg.getAttr().getCmdId() != sendingCmd) return;
        mainHandler.removeCallbacks(timeout);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is checked again on the main thread because the timeout, or an earlier
                // reply, may have been delivered and cleared sendingCmd after the first check.
                if (sendingCmd == null || msg.getAttr().getCmdId() != sendingCmd) return;
                deliver(msg);
            }
        });
    }

    private void deliver(ProtocolMessage msg) {
        // sendingCmd is cleared before the listener runs, so the listener can call sendMsg again
        // for a new command.
        sendingCmd = null;
        if (onResponseListener != null) onResponseListener.onResponse(msg);
    }
}
