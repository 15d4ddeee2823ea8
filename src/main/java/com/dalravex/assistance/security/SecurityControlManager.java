/*
 * Sends security (IAS) commands to the gateway one at a time and turns each outcome into a local
 * broadcast for the screen. sendMsg starts a worker thread that sends the request and waits on
 * lockObject; OnReportReceived, called for IAS replies once registerLister has run, wakes that
 * thread and passes the reply to notifyView, while a wait that runs its full limit makes the
 * worker broadcast a timeout error instead. isTask marks a request in flight, so a second sendMsg
 * before it clears only broadcasts a busy message. removeLister wakes any waiting worker and
 * unregisters.
 */
package com.dalravex.assistance.security;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.MessageManager;
import com.dalravex.assistance_core.utils.LogUtil;

public class SecurityControlManager implements IMessageSendListener {
    /**
     * Volatile because it is set on the caller's thread, cleared on the worker thread and read on
     * whichever thread delivers reports.
     */
    private volatile boolean isTask = false;
    private Context mContext = null;
    private Thread mThread = null;
    /**
     * Monitor shared by the worker thread, OnReportReceived and removeLister; wait and notify are
     * only legal while holding it.
     */
    private Object lockObject = new Object();

    //存储点击的安防状态
    private String mValue = "";

    /**
     * The context is only used to get the LocalBroadcastManager in notifyView.
     */
    public SecurityControlManager(Context context){
        mContext = context;
    }

    public void registerLister(){
        MessageManager.register(HA_CMDID_E.HA_CMDID_IAS.toString(), this);
    }

    /**
     * notify sits inside synchronized because Object.notify throws IllegalMonitorStateException
     * otherwise; the woken worker sees less than the wait limit elapsed, leaves rev null and
     * broadcasts nothing.
     */
    public void removeLister(){
        synchronized (lockObject)
        {
            lockObject.notify();	//把锁让出来
        }
        MessageManager.remove(HA_CMDID_E.HA_CMDID_IAS.toString(), this);
    }

    /**
     * Returns at once; the caller learns the outcome only from the broadcast sent by notifyView,
     * which carries the reply, a timeout error or the busy notice.
     */
    public void sendMsg(final HA_CMDID_E cmd, final HA_ATTRID_E attr, final String value){
        if(!isTask)
        {
            isTask = true;
            mThread = new Thread(new Runnable() {
                public void run() {
                    ProtocolMessage pmsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);

                    ControlXML controlXML = pmsg.getAttrEditable();
                    controlXML.setCmdId(cmd);
                    // Besides going into the request, value is saved in mValue before the send,
                    // because notifyView builds the SET success text from that saved value rather
                    // than from the reply.
                    controlXML.setValue(attr, value);
                    //点击安防状态
                    mValue = value;

                    synchronized (lockObject)
                    {
                        // Sending while holding the lock means OnReportReceived cannot enter its
                        // synchronized block and notify until wait below releases the monitor, so
                        // a fast reply cannot be missed.
                        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(pmsg);
                        ProtocolMessage rev = null;
                        long start_time = System.currentTimeMillis();
                        try
                        {
                            lockObject.wait(GlobalVariable.ReadTaskWaitTime);
                            // A wake-up is told apart from a timeout only by elapsed time: with a
                            // limit of 3000 ms, a notify after 800 ms gives 800 < 3000 and no
                            // timeout message, while a full wait gives 3000 or more and builds the
                            // error.
                            if ((System.currentTimeMillis() - start_time) < GlobalVariable.ReadTaskWaitTime)
                            {
                                //未超时被唤醒，回复已在OnReportReceived中通知
                                rev = null;
                            } else{
                                // The timeout message is a fresh request-type message whose only
                                // content is the error text, which notifyView shows as msg with
                                // result 0.
                                rev = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                                if(cmd == HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL) {
                                    rev.setError("安防消警超时!");
                                } else if(cmd == HA_CMDID_E.HA_CMDID_IAS_READ) {
                                    rev.setError("读取安防状态超时!");
                                } else if(cmd == HA_CMDID_E.HA_CMDID_IAS_SET) {
                                    rev.setError("设置安防状态超时!");
                                }
                            }

                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt leaves rev null, so nothing is broadcast for this
                            // request.
                            e.printStackTrace();
                        }
                        if (null != rev)
                        {
                            //超时的错误消息，通过广播通知view
                            notifyView(rev);
                        }
                        // Cleared inside the lock after any timeout broadcast, so a new request is
                        // accepted only once this worker has stopped waiting.
                        isTask = false;
                    }
                }
            });
            mThread.start();
        }else{
            // A call made while a request is still pending is not queued; it only produces this
            // busy error for the screen.
            ProtocolMessage rev = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            rev.setError("正在发送消息!");
            notifyView(rev);
        }
    }

    @Override
    public void OnReportReceived(ProtocolMessage msg) {
        LogUtil.e("SecurityControlManager", "OnReportReceived");
        // Reports that arrive while no request is pending are dropped, so unsolicited IAS reports
        // never reach the screen.
        if(isTask){
            synchronized (lockObject)
            {
                lockObject.notify();
            }

            notifyView(msg);
        }
    }

    /**
     * 通知UI界面
     */
    public void notifyView(ProtocolMessage rev) {

        // result becomes 1 only when rev has no error and, for a READ, a status value was present;
        // ext is the state label the fragment uses to switch its tiles and stays empty for alarm
        // cancel and for errors.
        int result =0;
        String msg = "";
        String ext = "";
        if (TextUtils.isEmpty(rev.getError()))
        {
            result = 1;
            HA_CMDID_E cmdId= rev.getAttr().getCmdId();
            if(cmdId == HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL){
                //消警
                msg = "安防消警成功!";
            }
            else if(cmdId ==  HA_CMDID_E.HA_CMDID_IAS_READ){
                //读取安防状态
                String status = rev.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
                // A status that matches none of the three states still counts as a successful
                // read, with ext left empty.
                if(!TextUtils.isEmpty(status)){
                    HA_ATTR_E securityState =  zyt.str2ha_attr(status);
                    if(securityState == HA_ATTR_E.HA_ATTR_IAS_NORMAL) {
                        //正常模式
                        ext = "室内布防";
                    }else if(securityState == HA_ATTR_E.HA_ATTR_IAS_AROUND) {
                        //周界模式
                        ext = "周界布防";
                    }else if(securityState == HA_ATTR_E.HA_ATTR_IAS_CANCEL) {
                        //撤销模式
                        ext = "未布防";
                    }
                    msg = "读取安防状态成功!";
                }else{
                    result = 0;
                    msg = "读取安防状态失败!";
                }
            }
            else if(cmdId ==  HA_CMDID_E.HA_CMDID_IAS_SET){
                //设置安防状态
                if(mValue.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL)))  {
                    //正常模式
                    ext = "室内布防";
                    // The SET outcome comes from mValue, saved in sendMsg, not from the reply; a
                    // value matching none of the three states leaves msg and ext empty while
                    // result stays 1.
                    msg = "设置安防状态成功!";
                }
                else if(mValue.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_AROUND))) {
                    //周界模式
                    ext = "周界布防";
                    msg = "设置安防状态成功!";
                }
                else if(mValue.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL))) {
                    //撤销模式
                    ext = "未布防";
                    msg = "取消安防状态成功!";
                }
            }
        } else{
            msg = rev.getError();
        }
        // SecurityFragment registers for this action; the intent carries result (1 success, 0
        // failure), ext and msg, and LocalBroadcastManager keeps it inside the app process.
        Intent broadcast = new Intent("dalravex.security.read.control.notify");
        broadcast.putExtra("result", result);
        broadcast.putExtra("ext", ext);
        broadcast.putExtra("msg", msg);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

}
