/*
 * Wraps an MqttClient as a service Binder for sending and receiving protocol messages. Outgoing
 * messages get their From field, and an empty To field, filled in. They are turned into XML, split
 * into lines, compressed per line and packed into batches of about 1250 characters. Incoming
 * payloads are split on CRLF, decompressed and passed one at a time to the registered listener.
 * Callers are expected to use initRemote, setGatewayID and startRemote before sending, and
 * stopRemote to tear down.
 */
package com.dalravex.assistance_core.service;

import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.utils.ZipUtil;
import com.dalravex.assistance_core.allinterface.IResponseDateListener;
import com.dalravex.assistance_core.connect.MqttClient;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.List;

public class PushBinder extends Binder {
    private static String TAG = "PushBinder";
    /**
     * Stays null until setResponseDateListener is called; incoming data that arrives earlier is
     * decompressed and logged but dropped.
     */
    private IResponseDateListener responseDateListener = null;
    private MqttClient mMqttClient;

    /**
     * The publish callback is registered at construction, so replies are routed through OnPublish
     * from the first connection onward.
     */
    public PushBinder(MqttClient mqttClient) {
        mMqttClient = mqttClient;
        mMqttClient.setOnPublishListener (new OnPublish ());
    }

    public void initRemote(String host) {
        mMqttClient.start (host);
    }

    public void setGatewayID(String gwID) {
        mMqttClient.setGatewayID (gwID);
    }

    /**
     * Connect must come before subscribe; stopRemote undoes the two steps in reverse order.
     */
    public void startRemote() {
        mMqttClient.connect ();
        mMqttClient.subscribe ();
    }

    public void stopRemote() {
        mMqttClient.unsubscribe ();
        mMqttClient.disconnect ();
    }

    public void sendMessage(ProtocolMessage message) {
        // The argument is rebuilt from its own XML, and the addressing fields are then set on that
        // rebuilt message rather than through the caller's reference.
        ProtocolMessage msg = ProtocolMessage.fromXml (message.toXml ());
        sendRemoteMessage (msg);
    }

    /**
     * 支持内部通道批量发送数据
     *
     * @param listProtocolMessage 数据集
     */
    public void sendMessage(List<ProtocolMessage> listProtocolMessage) {
        String messageStr = "";
        for (int i = 0; i < listProtocolMessage.size (); i++) {
            ProtocolMessage message = listProtocolMessage.get (i);
            // Each message is stamped and serialised in list order and joined with the NEWLINE
            // separator; the trailing separator is cut off, so an empty list yields "" and returns
            // without sending.
            reSettingMessage (message);
            messageStr += message.toXml () + GlobalEntity.getNEWLINE ();
        }
        if (messageStr.length () > 0)
            messageStr = messageStr.substring (0, messageStr.length () - GlobalEntity.getNEWLINE ().length ()).trim ();
        Log.e (TAG, "发送批量数据：" + messageStr);
        if (messageStr.length () == 0) return;
        zipSendMessage (messageStr);
    }

    private void sendRemoteMessage(ProtocolMessage message) {
        reSettingMessage (message);
        String to = message.getTo ();
        String messageStr = message.toXml ();
        Log.e (TAG, "发送数据：" + messageStr);
        if (messageStr.length () == 0) return;
        // Only the exact recipient "XINYUCENTER" is published to a channel named by the recipient;
        // every other recipient uses the client's default channel.
        if (to.equals ("XINYUCENTER")) {
            zipSendMessage_sub (to, messageStr);
        } else {
            zipSendMessage (messageStr);
        }
    }

    /**
     * From is always overwritten with clientID@remote host name, while To is filled with the
     * gateway ID only when it is empty.
     */
    private void reSettingMessage(ProtocolMessage message) {
        String clientID = AssistanceManager.getmAssistanceManager ().getmZytCore ().getmZytInfo ().getClientID ();
        String remote_hostName = GlobalEntity.getREMOTE_HOSTNAME ();
        if (TextUtils.isEmpty (message.getTo ())) {
            message.setTo (AssistanceManager.getmAssistanceManager ().getmZytCore ().getmZytInfo ().getGwID ());
        }
        message.setFrom (clientID + "@" + remote_hostName);
    }

    /**
     * 发给指定MQTT通道的数据
     *
     * @param to      通道名
     * @param msgData 发送内容
     */
    private void zipSendMessage_sub(String to, String msgData) {
        // Each non-empty line is trimmed, compressed to Base64 and followed by NEWLINE. Once the
        // buffer reaches 1250 characters it is sent and cleared. For example, two lines
        // compressing to 700 characters each reach 1250 only after the second, so both go out
        // together.
        String[] msgSplit = msgData.split (GlobalEntity.getNEWLINE ());
        String messageStr = "";
        for (int i = 0; i < msgSplit.length; i++) {
            String message = msgSplit[i];
            if (message.isEmpty () || message.length () <= 0) continue;
            messageStr += ZipUtil.enCompressionBase64Str (message.trim ());
            messageStr += GlobalEntity.getNEWLINE ();
            if (messageStr.length () >= 1250) {
                mMqttClient.sendMsg (to, messageStr);
                messageStr = "";
                continue;
            }
        }
        messageStr = messageStr.trim ();
        // The trimmed remainder is sent only if it is longer than the separator, so a buffer that
        // already went out at the threshold does not trigger an empty publish.
        if (messageStr.length () > 0 && messageStr.length () > GlobalEntity.getNEWLINE ().length () && messageStr.length () > 0) {
            mMqttClient.sendMsg (to, messageStr);
        }
    }

    /**
     * Same batching as zipSendMessage_sub, but it publishes without naming a channel.
     */
    private void zipSendMessage(String msgData) {
        String[] msgSplit = msgData.split (GlobalEntity.getNEWLINE ());
        String messageStr = "";
        for (int i = 0; i < msgSplit.length; i++) {
            String message = msgSplit[i];
            if (message.isEmpty () || message.length () <= 0) continue;
            messageStr += ZipUtil.enCompressionBase64Str (message.trim ());
            messageStr += GlobalEntity.getNEWLINE ();
            if (messageStr.length () >= 1250) {
                mMqttClient.sendMsg (messageStr);
                messageStr = "";
                continue;
            }
        }
        messageStr = messageStr.trim ();
        if (messageStr.length () > 0 && messageStr.length () > GlobalEntity.getNEWLINE ().length () && messageStr.length () > 0) {
            mMqttClient.sendMsg (messageStr);
        }
    }

    private class OnPublish implements MqttClient.IOnPublishListener {

        @Override
        public void onPublish(String msg) {
            Log.e (TAG, "msg=" + msg);
            // A payload that holds CRLF is taken to carry several compressed records, and each one
            // is decompressed and delivered separately in order.
            if (msg.contains ("\r\n")) {
                String[] strings = msg.split ("\r\n");
                for (int i = 0; i < strings.length; i++) {
                    String data = ZipUtil.deCompressBase64 (strings[i]);
                    Log.e (TAG, "回来的数据1：" + data);
                    if (responseDateListener != null) {
                        responseDateListener.responseData (data);
                    }
                }
            } else {
                String data = ZipUtil.deCompressBase64 (msg);
                Log.e (TAG, "回来的数据2：" + data);
                if (responseDateListener != null) {
                    responseDateListener.responseData (data);
                }
            }
        }
    }

    public void setResponseDateListener(IResponseDateListener responseDateListener) {
        this.responseDateListener = responseDateListener;
    }

    /**
     * Liveness is judged from the client's last recorded time: e.g. 61,000 ms ago exceeds the
     * 60,000 ms window and gives false, while 59,000 ms gives true.
     */
    public boolean isConnect() {
        if (System.currentTimeMillis () - mMqttClient.getmLastDate () > 60 * 1000) {
            return false;
        } else {
            return true;
        }

    }
}
