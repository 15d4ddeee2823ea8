/*
 * Sends one scene command at a time to the gateway and reports the outcome as a toast. sendMsg
 * builds the request on a new thread, sends it while holding lockObject, then waits on that lock
 * for at most GlobalVariable.ReadTaskWaitTime. OnReportReceived, registered for
 * HA_CMDID_SCENE_ACTIVE replies by registerListener, wakes the waiter and shows success or the
 * reply's error. isTask marks a request in flight, and a second sendMsg shows a busy message
 * instead.
 */
package com.dalravex.assistance.scene;

import android.content.Context;
import android.text.TextUtils;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.MessageManager;
import com.dalravex.assistance_core.utils.LogUtil;

/**
 * 场景控制: 发送场景命令(如 SCENE_ACTIVE), 等待网关应答, 结果以提示显示
 */
public class SceneControlManager implements IMessageSendListener {
    /**
     * Volatile because it is written on the sending thread and read on the caller's thread and the
     * reply thread.
     */
    private volatile boolean isTask = false;
    private Context mContext = null;
    private Object lockObject = new Object();

    public SceneControlManager(Context context){
        mContext = context;
    }

    public void registerListener(){
        MessageManager.register(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
    }

    public void removeListener(){
        synchronized (lockObject)
        {
            // Wakes a sender still waiting, so its thread ends at once instead of at the timeout;
            // with no waiter the notify does nothing.
            lockObject.notify();	//把锁让出来
        }
        MessageManager.remove(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
    }

    public void sendMsg(final HA_CMDID_E cmd, final HA_ATTRID_E attr, final String value){
        if(isTask){
            notifyView("正在发送消息!");
            return;
        }
        isTask = true;
        new Thread(new Runnable() {
            public void run() {
                ProtocolMessage pmsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                ControlXML controlXML = pmsg.getAttrEditable();
                controlXML.setCmdId(cmd);
                controlXML.setValue(attr, value);
                synchronized (lockObject)
                {
                    // 持锁发送, 应答在 wait 之后才能唤醒
                    AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(pmsg);
                    long start_time = System.currentTimeMillis();
                    try
                    {
                        lockObject.wait(GlobalVariable.ReadTaskWaitTime);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    // Timeout is judged by elapsed time, not by whether notify came: with a 5000
                    // ms limit, a reply at 1200 ms shows nothing here, while no reply returns at
                    // 5000 ms or later and shows the timeout toast.
                    if ((System.currentTimeMillis() - start_time) >= GlobalVariable.ReadTaskWaitTime)
                    {
                        notifyView("执行场景超时!");
                    }
                    // Cleared while still holding the lock, whether the wait ended by reply,
                    // removeListener, interrupt or timeout.
                    isTask = false;
                }
            }
        }).start();
    }

    @Override
    public void OnReportReceived(ProtocolMessage msg) {
        LogUtil.e("SceneControlManager", "OnReportReceived");
        // Replies that arrive with no request in flight are ignored.
        if(isTask){
            synchronized (lockObject)
            {
                lockObject.notify();
            }
            notifyView(TextUtils.isEmpty(msg.getError()) ? "执行场景成功!" : msg.getError());
        }
    }

    /**
     * 提示结果
     */
    private void notifyView(String msg) {
        ToastUtil.showMessage(mContext, msg);
    }
}
