/*
 * Base for device control fragments: it sends a protocol request for the device in devicesEntity
 * through the message manager on a worker thread, waits on lockObject for a reply or a timeout,
 * and hands each result to a main-looper handler that calls the updateUI and updateError hooks.
 * Replies reach OnReportReceived once registerListener has tied this fragment to the device name.
 * isTask blocks a second request while one is pending, and mReplied lets a reply that arrives
 * early skip the wait. setmContext must run before any send or report because it creates the
 * handler, and setDevicesEntity must run before read, registerListener or notification.
 */
package com.dalravex.assistance.control.devices;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.MessageManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.HaidUtil;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses override isSingle, updateUI, updateError and the control hooks; with the defaults
 * here a device is treated as single.
 */
public abstract class AbstractEqtFragment extends BaseTitleFragment implements IMessageSendListener {
    /**
     * 数据库对象
     */
    private DevicesEntity devicesEntity;
    /**
     * zytCore
     */
    protected ZytCore zytCore;

    protected DevicesControlsActivity controlsActivity;

    /**
     * Shared by every instance: read(true) adds requests here instead of sending them, and readAll
     * sends the whole list at once and then empties it.
     */
    private static List<ProtocolMessage> mSendQueue = new ArrayList<ProtocolMessage>();

    private Context mContext;

    protected Typeface typeface;

    /**
     * TAG
     */

    private static String TAG = "AbstractEqtFragment";

    /**
     * Set through setReadFlag; initTask only issues the initial read when it is true.
     */
    private boolean readFlag;
    /**
     * 循环读取
     */
    private boolean isTask = false;
    /**
     * 正在等待
     */
    protected  String mState = GlobalVariable.Devices_wait;

    private Thread mThread = null;

    /**
     * Monitor shared by the worker thread, which waits on it, and by the handler, removeListener
     * and onDestroy, which notify it to end the wait early.
     */
    private Object lockObject = new Object();

    /**
     * Written and read under lockObject; a reply sets it, so a worker that reaches the wait after
     * the reply has arrived does not sleep the full limit.
     */
    private boolean mReplied = false;

    /**
     * Created in setmContext on the main looper, so its callbacks run on the UI thread; it is null
     * until setmContext is called.
     */
    private MyHandler handler = null;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        zytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
        // Only set when hosted by DevicesControlsActivity; otherwise controlsActivity stays null.
        if(getActivity() instanceof DevicesControlsActivity){
            this.controlsActivity = (DevicesControlsActivity)getActivity();
        }
        typeface = FontUtil.getInstance(getActivity()).getmTypeface();
    }

    public boolean isRead() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public void registerListener() {
        Log.e(TAG, "========注册监听========");
        // Registration is keyed by the device name, the same name OnReportReceived compares
        // against incoming reports.
        MessageManager.register(getDevicesEntity().getName(), this);
    }

    public void removeListener() {
        Log.e(TAG, "========删除监听========");
        MessageManager.remove(getDevicesEntity().getName(), this);
        // As in onDestroy: a read still waiting ends early and posts no timeout to the screen.
        synchronized (lockObject) {
            lockObject.notify();
        }
        isTask = false;
    }

    /**
     * With the default isSingle returning true this does nothing; only subclasses that return
     * false and have readFlag set queue an init read through read(true).
     */
    public void initTask() {
        if (isRead()) {
            if (!isSingle()) {
                read(true);
            }
        }
    }

    /**
     * what=0 is a timeout from the worker, what=1 a busy notice from action, what=2 a matching
     * report from OnReportReceived.
     */
    public class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProtocolMessage message = (ProtocolMessage) msg.obj;
                updateError(message);
                synchronized (lockObject) {
                    //唤醒线程使线程进入准备
                    lockObject.notify();
                }
                isTask = false;
            }

            // Busy notice only shows the error; isTask stays set because the earlier request is
            // still pending.
            if (msg.what == 1) {
                ProtocolMessage message = (ProtocolMessage) msg.obj;
                updateError(message);
            }

            // mReplied is set under the lock before notify, so a worker not yet waiting skips the
            // wait, and a waiting worker wakes before the limit, fails its elapsed-time check and
            // posts no timeout.
            if (msg.what == 2) {
                synchronized (lockObject) {
                    mReplied = true;
                    //唤醒线程使线程进入准备
                    lockObject.notify();
                }
                isTask = false;
                ProtocolMessage message = (ProtocolMessage) msg.obj;
                if (TextUtils.isEmpty(message.getError())) {
                    // Single devices get only a success text through updateError; other devices
                    // refresh through updateUI.
                    if (isSingle()) {
                        ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                        protocolMessage.setError("发送消息成功!");
                        updateError(protocolMessage);
                    } else {
                        updateUI(message);
                    }
                } else {
                    // The error text is copied into a fresh request message before it reaches
                    // updateError.
                    ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                    protocolMessage.setError(message.getError());
                    updateError(protocolMessage);
                }
            }
        }
    }
    
    public void action(ProtocolMessage protocolMessage) {
        action(protocolMessage, false);
    }

    /**
     * 读取数据
     */
    public void read() {
        read(false);
    }

    /**
     * isInit true parks the request in the shared queue instead of sending it; false sends it at
     * once.
     */
    private void read(boolean isInit) {
        final ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = protocolMessage.getAttrEditable();

        //安防类特殊处理
        if (getDevicesEntity().getHaid().equals(HaidUtil.SECURITY)) {
            controlXML.setCmdId(HA_CMDID_E.HA_CMDID_IAS_READ);
        } else {
            controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        }
        controlXML.setEqName(getDevicesEntity().getName());

        LogUtil.e("setEqName", getDevicesEntity().getName());

        action(protocolMessage, isInit);
    }

    /**
     * 控制
     *
     * @param protocolMessage
     */
    private void action(final ProtocolMessage protocolMessage, final boolean isInit) {
        Log.e(TAG, "action(AbstractEqtFragment.java:136)-->>开始控制：" + toString());
        // One request per fragment at a time; isTask is cleared by a reply, a timeout,
        // removeListener, onDestroy, or at once for single devices other than door locks.
        if (!isTask) {
            isTask = true;
            // Reset before the worker starts so a reply to an earlier request cannot end this
            // wait.
            mReplied = false;

            if (isInit) {
                // Init reads are only queued here; the worker still waits, and the reply can only
                // come after readAll sends the queue.
                mSendQueue.add(protocolMessage);
            }

            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        Log.e(TAG, "发送消息：" + protocolMessage.toXml());
                        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(protocolMessage);
                    }

                    // Non-single devices wait up to GlobalVariable.ReadTaskWaitTime for a reply.
                    if (!isSingle()) {
                        synchronized (lockObject) {
                            long time = System.currentTimeMillis();
                            try {
                                if (!mReplied) {
                                    lockObject.wait(GlobalVariable.ReadTaskWaitTime);
                                }
                                // A timeout is detected by elapsed time, not by a flag: a notify
                                // before the limit leaves the elapsed time below it, so nothing is
                                // posted.
                                if ((System.currentTimeMillis() - time) >= GlobalVariable.ReadTaskWaitTime) {
                                    ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                                    // The command id picks the wording: read commands give a read
                                    // timeout, anything else a control timeout, both naming the
                                    // device label.
                                    if (protocolMessage.getAttr().getCmdId() == HA_CMDID_E.HA_CMDID_DEV_READ
                                            || protocolMessage.getAttr().getCmdId() == HA_CMDID_E.HA_CMDID_IAS_READ) {
                                        message.setError("读取" + getDevicesEntity().getLabel() + "超时!");
                                    } else {
                                        message.setError("控制" + getDevicesEntity().getLabel() + "超时!");

                                    }

                                    Message msg = handler.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (isSingle() && HaidUtil.DOOR_LOCK.equals(getDevicesEntity().getHaid())) {
                        synchronized (lockObject) {
                            long time = System.currentTimeMillis();
                            try {
                                if (!mReplied) {
                                    lockObject.wait(8000);
                                }
                                if ((System.currentTimeMillis() - time) >= 8000) {
                                    // Unlike the timeout above, no error text is set on this
                                    // message.
                                    ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);

                                    Message msg = handler.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Other single devices send and return without waiting, so the next action
                        // can start at once.
                        isTask = false;
                    }
                }
            });
            mThread.start();
        } else {
            // For one specific haid value a toast is also shown; every device gets the busy text
            // through updateError.
            if ("01040314".equals(getDevicesEntity().getHaid())) {
                ToastUtil.showMessage(getActivity(), "操作过于频繁，请稍后再试");
            }
            ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            message.setError("正在发送消息!");
            LogUtil.e("action", "正在发送消息");
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    /**
     * Count of init reads queued across all instances and not yet sent.
     */
    public static int getMessageArraySize() {
        return mSendQueue.size();
    }

    public static void readAll() {
        // Does nothing when the queue is empty; otherwise all queued reads go out in one call, and
        // workers started by read(true) time out if their replies miss the limit.
        if (mSendQueue.size() > 0) {
            AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(mSendQueue);
            LogUtil.e("mSendQueue", String.valueOf(mSendQueue.size()));
            mSendQueue.clear();
        }
    }

    public DevicesEntity getDevicesEntity() {
        return devicesEntity;
    }

    public void setDevicesEntity(DevicesEntity devicesEntity) {
        this.devicesEntity = devicesEntity;
    }

    public ZytCore getZytCore() {
        return zytCore;
    }

    public void setZytCore(ZytCore zytCore) {
        this.zytCore = zytCore;
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public void setmContext(Context context) {
        this.mContext = context;
        // The handler is created once per fragment, so later calls only change the context used
        // for broadcasts.
        if (handler == null) {
            handler = new MyHandler(Looper.getMainLooper());
        }
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * 接收到报文
     *
     * @param message
     */
    public void OnReportReceived(final ProtocolMessage message) {
        // Null reports are logged and dropped.
        if (message == null) {
            Log.e(TAG, "数据上来是空的");
            return;
        }
        LogUtil.e("OnReportReceived", message.getAttr().getEqName());
        // Settings, settings-read, bind and unbind reports are ignored, as are reports for other
        // devices; names are matched ignoring case.
        if (message.getAttr().getCmdId() != HA_CMDID_E.HA_CMDID_DEV_SETTINGS && message.getAttr().getCmdId() != HA_CMDID_E.HA_CMDID_DEV_SETTINGS_READ
                && message.getAttr().getCmdId() != HA_CMDID_E.HA_CMDID_SETTINGS_DEV_UNBIND && message.getAttr().getCmdId() != HA_CMDID_E.HA_CMDID_SETTINGS_DEV_BIND) {
            if (message.getAttr().getEqName().equalsIgnoreCase(getDevicesEntity().getName())) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Hook for subclasses, called on the main thread with an error-free reply for non-single
     * devices.
     */
    public void updateUI(ProtocolMessage message) {

    }

    /**
     * Hook for subclasses, called on the main thread with timeout, busy, success and error
     * messages whose text is in getError.
     */
    public void updateError(ProtocolMessage message) {

    }

    /**
     * Broadcasts the device uuid plus every map entry in a Bundle stored under the key bundle; map
     * entries go in after devices_uuid, so a map key of that name replaces it.
     */
    public void notification(HashMap<String, String> map, String status) {
        Intent intent = new Intent("dalravex.devices.read.control.notify");
        Bundle bundle = new Bundle();
        bundle.putString("devices_uuid", getDevicesEntity().getUuid());
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            bundle.putString(key, map.get(key));
        }

        // The status becomes the msg extra unless it equals the not-found text, in which case no
        // msg is added.
        if (!status.equals("未找到电器!")) {
            bundle.putString("msg", status);
        }
        intent.putExtra("bundle", bundle);
        LogUtil.e("notification", "notification");
        getmContext().sendBroadcast(intent);
    }

    /**
     * Same broadcast as above, but with one status extra set to key instead of map entries.
     */
    public void notification(String key, String status) {
        Intent intent = new Intent("dalravex.devices.read.control.notify");
        Bundle bundle = new Bundle();
        bundle.putString("devices_uuid", getDevicesEntity().getUuid());
        bundle.putString("status", key);
        if (!status.equals("未找到电器!")) {
            bundle.putString("msg", status);
        }
        intent.putExtra("bundle", bundle);
        LogUtil.e("notification", "notification");
        getmContext().sendBroadcast(intent);
    }

    public void control(String mHaid) {
    }

    public void controlLock(String mHaid) {
    }

    /**
     * 判断类型
     *
     * @return
     */
    public boolean isSingle() {
        // Default true: requests do not wait except for door locks, and initTask skips reading;
        // subclasses return false to wait for replies and receive updateUI.
        return true;
    }

    /**
     * 显示类型
     *
     * @return
     */
    public int showType() {
        return -1;
    }

    @Override
    public void onDestroy() {
        // Wakes a waiting worker early, so its elapsed time stays below the limit and no timeout
        // is posted; isTask is cleared so no request stays blocked.
        synchronized (lockObject) {
            lockObject.notify();
        }
        isTask = false;
        super.onDestroy();
    }
}
