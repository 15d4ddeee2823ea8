/*
 * Finds gateways on the local network over SSDP and keeps track of which ones are still sending
 * heartbeats. startIPBroadCast starts a receive HandlerThread that runs an SSDPManager, and a send
 * HandlerThread that sends this client's ID again and again. Each reply reaches
 * ReceiveClientMessageHandler, which parses the address and updates both mOnlineGateway and
 * gatewayList. When the reply comes from the current gateway, it also updates the shared ZytInfo.
 * getOnLineGateway removes entries whose last heartbeat is too old. stopIPBroadCast shuts down
 * both threads. An AssistanceManager must have been constructed first, because this class reads
 * ZytInfo through its static instance.
 */
package com.dalravex.assistance_core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.local.SSDPManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalQueryManager {

    private static final String TAG = "LocalQueryManager";

    private Context mContext;

    /**
     * Keyed by the gateway user name exactly as received. Emptied each time the send service
     * starts.
     */
    private Map<String, GatewayInfoEntity> mOnlineGateway = null;

    public LocalQueryManager(Context mContext) {
        mOnlineGateway = new HashMap<>();
        this.mContext = mContext;
    }

    public Map<String, GatewayInfoEntity> getOnlineGateway() {
        return mOnlineGateway;
    }

    /**
     * Same entities as the map, in order of their latest heartbeat, newest last; matched by user
     * name ignoring case.
     */
    private List<GatewayInfoEntity> gatewayList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so callers see later heartbeats.
     */
    public List<GatewayInfoEntity> getGatewayList() {
        return gatewayList;
    }

    /**
     * Returns a gateway only if its last heartbeat is no older than two broadcast periods. Older
     * entries are removed from the map but stay in gatewayList. For example, with a broadcast time
     * of 5000, an entry last seen 10001 ms ago is removed and null is returned.
     */
    public synchronized GatewayInfoEntity getOnLineGateway(String userName) {
        GatewayInfoEntity entity;
        if (mOnlineGateway.containsKey(userName)) {
            long space = new Date().getTime() - mOnlineGateway.get(userName).getLastDate().getTime();
            // 超过两个广播周期未收到心跳则视为离线
            if (space > GlobalEntity.getBROADCAST_TIME() * 2) {
                mOnlineGateway.remove(userName);
                entity = null;
            } else {
                entity = mOnlineGateway.get(userName);
            }
        } else {
            entity = null;
        }
        return entity;
    }

    /**
     * 启动组播接收与发送服务
     */
    public synchronized void startIPBroadCast() {
        // A new receive thread is made only when none exists or the old one was interrupted, so a
        // second call keeps the running receiver.
        if (mReceiveBroadCastIPThread == null || mReceiveBroadCastIPThread.isInterrupted()) {

            mReceiveBroadCastIPThread = new HandlerThread("DalraVex.ReceiveSSDPService");
            mReceiveBroadCastIPThread.setPriority(Thread.MAX_PRIORITY);
            mReceiveBroadCastIPThread.start();

            mReceiveBroadCastIPHandler = new Handler(mReceiveBroadCastIPThread
                    .getLooper());

            try {
                // The listener hands each reply to the private handler on the receive thread. If
                // building SSDPManager fails, the error is logged and the thread is left idle.
                mSSDPManagerRunnable = new SSDPManager(new SSDPManager.ISSDPMsgReceiveListener() {
                    @Override
                    public void process(String userName, String address, String label, String version, String COMPILE_TYPE) {
                        ReceiveClientMessageHandler(userName, address, label, version, COMPILE_TYPE);
                        Log.d(TAG, "接收组播中单播消息");
                    }
                });
                mReceiveBroadCastIPHandler.post(mSSDPManagerRunnable);
            } catch (Exception e) {
                Log.e(TAG, "启动组播接收服务失败", e);
            }
        }
        // Runs on every call, even with a receiver already running, so the online map is cleared
        // each time. gatewayList is cleared after it.
        startBroadCastService();
        gatewayList.clear();
    }

    /**
     * 停止组播接收与发送服务
     */
    public synchronized void stopIPBroadCast() {
        // The sender is stopped first so no more requests go out, then SSDPManager, and then the
        // receive thread.
        if (mSenderBroadCastIPHandler != null) {
            mSenderBroadCastIPHandler.removeCallbacksAndMessages(null);
        }
        if (mSenderBroadCastIPThread != null) {
            mSenderBroadCastIPThread.getLooper().quit();
            mSenderBroadCastIPThread.interrupt();
            // Fields are set to null so the next start builds fresh threads and handlers.
            mSenderBroadCastIPThread = null;
            Log.d(TAG, "退出发送组播消息服务。");
        }
        if (mSSDPManagerRunnable != null) {
            mSSDPManagerRunnable.stop();
        }
        if (mReceiveBroadCastIPHandler != null) {
            mReceiveBroadCastIPHandler.removeCallbacksAndMessages(null);
        }
        if (mReceiveBroadCastIPThread != null) {
            mReceiveBroadCastIPThread.getLooper().quit();
            mReceiveBroadCastIPThread.interrupt();
            mReceiveBroadCastIPThread = null;
            Log.d(TAG, "退出组播服务。");
        }
    }

    /**
     * 响应处理组播返回单播消息
     */
    public void ReceiveClientMessageHandler(ProtocolMessage msg) {
        String uri = msg.getFrom();
        if (uri.contains("@")) {
            ReceiveClientMessageHandler(uri.substring(0, uri.indexOf("@")),
                    uri.substring(uri.indexOf("@") + 1),
                    msg.getAttr().getValue(
                            HA_ATTRID_E.HA_ATTRID_GW_LABEL),
                    msg.getAttr().getValue(
                            HA_ATTRID_E.HA_ATTRID_VERSION),
                    msg.getAttr().getValue(
                            HA_ATTRID_E.HA_ATTRID_GW_COMPILE));
        } else {
            Log.e(TAG, "接收的数据格式错误！");
        }
    }

    /**
     * 响应处理组播返回单播消息
     *
     * @param userName 网关ID
     * @param address  网关IP地址，可带端口
     * @param label    网关名称
     * @param version  网关版本号
     */
    private synchronized void ReceiveClientMessageHandler(String userName,
                                                          String address, String label, String version, String COMPILE_TYPE) {
        int port = GlobalEntity.getTCP_SRV_PORT();
        String ip = address;
        if (address.contains(":")) {
            try {
                port = Integer
                        .parseInt(address.substring(address.indexOf(":") + 1));
            } catch (NumberFormatException e) {
                Log.e(TAG, "接收的数据格式错误！");
                return;
            }
            if (port < 1 || port > 65535) {
                Log.e(TAG, "接收的数据格式错误！");
                return;
            }
            ip = address.substring(0, address.indexOf(":"));
        }
        // Reads the current gateway ID from the static AssistanceManager, which must already
        // exist.
        String currentGwID = AssistanceManager.getmAssistanceManager()
                .getmZytCore().getmZytInfo().getGwID();
        GatewayInfoEntity gatewayInfoEntity = null;
        if (mOnlineGateway.size() > 0) {
            gatewayInfoEntity = mOnlineGateway.get(userName);
        }
        String strMsg = "NEW";
        // The ZytInfo update happens only for a gateway already in the map. So the first heartbeat
        // from the current gateway just records it, and its IP, port, name and version are copied
        // on later heartbeats.
        if (gatewayInfoEntity != null) {
            // Matching ignores case, and setGwID then takes on the case the gateway itself
            // reports.
            if (userName.equalsIgnoreCase(currentGwID)) {
                AssistanceManager.getmAssistanceManager().getmZytCore()
                        .getmZytInfo().setGwID(userName);
                AssistanceManager.getmAssistanceManager().getmZytCore()
                        .getmZytInfo().setmGwLocalhostIP(ip);
                AssistanceManager.getmAssistanceManager().getmZytCore()
                        .getmZytInfo().setmGwLocalhostPort(port);
                AssistanceManager.getmAssistanceManager().getmZytCore()
                        .getmZytInfo().setGwName(label);
                AssistanceManager.getmAssistanceManager().getmZytCore()
                        .getmZytInfo().setGwVersion(version);
                strMsg = "更新当前网关";
            } else {
                strMsg = "更新心跳";
            }
        } else {
            gatewayInfoEntity = new GatewayInfoEntity();
        }

        Log.d(TAG, "执行【" + strMsg + "】接收网关端心跳信息："
                + label + " IP:" + userName + "@" + address + " 网关版本：" + version + " 编译类型:" + COMPILE_TYPE);
        // Every field is overwritten on each heartbeat, and the time stamp resets the age that
        // getOnLineGateway checks.
        gatewayInfoEntity.setIP(ip);
        gatewayInfoEntity.setUserName(userName);
        gatewayInfoEntity.setLastDate(new Date());
        gatewayInfoEntity.setPort(port);
        gatewayInfoEntity.setLabel(label);
        gatewayInfoEntity.setGWVersion(version);
        gatewayInfoEntity.setCompileType(COMPILE_TYPE);
        mOnlineGateway.put(userName, gatewayInfoEntity);
        // Removing the old entry and adding the new one moves the gateway to the end of the list.
        // Because matching ignores case, names that differ only in case share one list slot but
        // keep separate map entries.
        int pos = -1;
        for (int i = 0; i < gatewayList.size(); i++) {
            if (gatewayList.get(i).getUserName().equalsIgnoreCase(userName)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            gatewayList.remove(pos);
        }
        gatewayList.add(gatewayInfoEntity);
    }

    /**
     * The receive thread runs the SSDPManager runnable; the send thread runs
     * mBroadCastExitServerRunnable again and again.
     */
    private HandlerThread mReceiveBroadCastIPThread;
    private Handler mReceiveBroadCastIPHandler;
    private SSDPManager mSSDPManagerRunnable;
    private HandlerThread mSenderBroadCastIPThread;
    private Handler mSenderBroadCastIPHandler;
    private Runnable mBroadCastExitServerRunnable;

    /**
     * 大循环发送组播消息
     */
    private synchronized void runSenderBroadCastTimeTask() {
        // Runs on the send thread. It sends only when an SSDPManager exists and the client ID is
        // non-empty. If the receive thread has been torn down, it restarts it through
        // startIPBroadCast, which also clears the online map.
        String ClientID = AssistanceManager.getmAssistanceManager()
                .getmZytCore().getmZytInfo().getClientID();
        if (mSSDPManagerRunnable != null && ClientID.length() > 0) {
            try {
                mSSDPManagerRunnable.sendMessage(ClientID);
                if (mReceiveBroadCastIPThread == null) {
                    startIPBroadCast();
                }
            } catch (Exception e) {
                Log.e(TAG, "发送组播消息失败", e);
            }
        }
    }

    /**
     * 启动组播发送服务
     */
    private synchronized void startBroadCastService() {
        // Clears the online map on every call, so each start begins with no known gateways.
        mOnlineGateway.clear();
        // 启动组播信息发送的大循环
        if (mSenderBroadCastIPThread == null || mSenderBroadCastIPThread.isInterrupted()) {
            mSenderBroadCastIPThread = new HandlerThread(
                    "DalraVex.SenderSSDPService",
                    android.os.Process.THREAD_PRIORITY_FOREGROUND);
            mSenderBroadCastIPThread.setPriority(Thread.MAX_PRIORITY);
            mSenderBroadCastIPThread.start();
            mSenderBroadCastIPHandler = new Handler(mSenderBroadCastIPThread
                    .getLooper());
            mBroadCastExitServerRunnable = new Runnable() {
                @Override
                public void run() {
                    // The send step is skipped while the thread is interrupted, but the task is
                    // still posted again.
                    if (mSenderBroadCastIPThread != null && !mSenderBroadCastIPThread.isInterrupted()) {
                        try {
                            // With no SSDPManager, both threads are shut down and the method
                            // returns without posting again, which ends the loop.
                            if (mSSDPManagerRunnable == null) {
                                if (mSenderBroadCastIPThread != null) {
                                    mSenderBroadCastIPThread.getLooper().quit();
                                    mSenderBroadCastIPThread = null;
                                    Log.e(TAG, "在发送组播信息时,接收Runnable对象为空。");
                                }
                                if (mReceiveBroadCastIPThread != null) {
                                    mReceiveBroadCastIPThread.getLooper().quit();
                                    mReceiveBroadCastIPThread.interrupt();
                                    mReceiveBroadCastIPThread = null;
                                }
                                return;
                            }
                            runSenderBroadCastTimeTask();
                            // The send thread was started at maximum priority; after a send it
                            // drops back to normal priority.
                            Thread.currentThread().setPriority(
                                    Thread.NORM_PRIORITY);
                            Log.d(TAG, "发送组播消息。");
                        } catch (Exception ex) {
                        }
                    }
                    // 每隔 BROADCAST_TIME/5 发送一次
                    mSenderBroadCastIPHandler
                            .postDelayed(
                                    this,
                                    GlobalEntity.getBROADCAST_TIME() / 5);
                }
            };
            mSenderBroadCastIPHandler.post(mBroadCastExitServerRunnable);
            Log.d(TAG, "启动组播服务。");
        }
    }

}
