/*
 * Sends one protocol request at a time on a background thread, then either passes on the reply or,
 * if none comes in time, builds an error message, and hands the result to one listener on the UI
 * thread. registerListener subscribes this object with MessageManager for three command ids, so
 * replies arrive through OnReportReceived. OnReportReceived wakes the waiting sender through a
 * lock they share. The isTask flag is shared by the sender thread, the report callback and
 * callers; a send made while it is set gets an immediate error response instead. The context given
 * to the constructor must be an Activity, because notifyView casts it.
 */
package com.dalravex.assistance.conrtolmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.MessageManager;

public class ConfigControlManager implements IMessageSendListener {
    private static String TAG=ConfigControlManager.class.getSimpleName();
    private Context mContext;
    /**
     * Volatile so the sender thread, the report callback thread and the UI caller all see the same
     * busy flag.
     */
    private volatile boolean isTask=false;

    private Thread mThread=null;
    /**
     * Monitor shared by three parties: the sender thread waits on it, and OnReportReceived and
     * removeListener notify it.
     */
    private Object lockObject=new Object();

    private IOnResponseListener onResponseListener;

    public ConfigControlManager(Context context){
        this.mContext=context;

    }
    public void registerListener(){
        MessageManager.register(String.valueOf(HA_CMDID_E.HA_CMDID_AIRBOX_OP_DISPLAY),this);
        MessageManager.register(String.valueOf(HA_CMDID_E.HA_CMDID_AIRBOX_READ_DISPLAY),this);
        MessageManager.register(String.valueOf(HA_CMDID_E.HA_CMDID_GW_SYS_UPDATE),this);
    }
    public void removeListener(){
        // Wakes a sender still waiting for a reply. It returns before the timeout, so no timeout
        // error is posted for it.
        synchronized (lockObject) {
            lockObject.notify();
        }
        MessageManager.remove(String.valueOf(HA_CMDID_E.HA_CMDID_AIRBOX_OP_DISPLAY),this);
        MessageManager.remove(String.valueOf(HA_CMDID_E.HA_CMDID_AIRBOX_READ_DISPLAY),this);
        MessageManager.remove(String.valueOf(HA_CMDID_E.HA_CMDID_GW_SYS_UPDATE),this);
    }

    public void sendMsg(final ProtocolMessage request) {
        Log.e(TAG,"sendMsg   isTask="+String.valueOf(isTask));
        if (!isTask){
            isTask = true;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    final HA_CMDID_E code=request.getAttr().getCmdId();
                    Log.e(TAG, "request=" + request.toXml());

                    ProtocolMessage response=null;
                    synchronized (lockObject) {
                        // The send happens while holding the lock, and wait() releases it only
                        // once it is waiting. OnReportReceived must take the same lock to notify,
                        // so a fast reply cannot notify before the wait starts and be lost.
                        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(request);
                        long start=System.currentTimeMillis();
                        try {
                            lockObject.wait(GlobalVariable.ReadTaskWaitTime);
                            long time=System.currentTimeMillis()-start;
                            // woken before the timeout: the response was already delivered
                            if(time<GlobalVariable.ReadTaskWaitTime){
                                isTask = false;
                                return;
                            }
                            // Reached only after the full ReadTaskWaitTime passes with no notify.
                            // For a command id other than the three listed, the message is still
                            // delivered but without an error text set.
                            response=new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                            if (code==HA_CMDID_E.HA_CMDID_AIRBOX_READ_DISPLAY){
                                response.setError("读取状态超时!");
                            }else if (code==HA_CMDID_E.HA_CMDID_AIRBOX_OP_DISPLAY){
                                response.setError("设置失败!");
                            }else if (code == HA_CMDID_E.HA_CMDID_GW_SYS_UPDATE){
                                response.setError("通知更新失败!");
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (response!=null){
                        notifyView(response);
                    }
                    // Cleared on the timeout path and the interrupted path; the early-wake path
                    // clears it before returning.
                    isTask = false;
                }
            });
            mThread.start();
        }else{
            // Busy path: the caller gets an error response at once, and the new request is dropped
            // rather than queued.
            ProtocolMessage response=new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            response.setError("正在发送消息!");
            notifyView(response);
        }

    }

    @Override
    public void OnReportReceived(ProtocolMessage message) {
        Log.e(TAG,"OnReportReceived");
        // Reports that arrive when no send is pending are ignored. Otherwise the waiter is woken
        // first, and the report itself is passed to the listener.
        if (isTask){
            synchronized (lockObject) {
                lockObject.notify();
            }
            notifyView(message);
        }
    }
    private void notifyView(final ProtocolMessage report) {
        Activity activity=(Activity) mContext;
        // The listener is read inside the posted Runnable, not when it is posted. If destroy()
        // runs before the Runnable, the message is dropped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onResponseListener != null) {
                    onResponseListener.onResponse(report);
                }
            }
        });
    }
    public void destroy(){
        onResponseListener=null;
    }

    public void setOnPublishListener(IOnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public boolean isTask() {
        return isTask;
    }
    public interface IOnResponseListener {
        void onResponse(ProtocolMessage protocolMessage);
    }
}
