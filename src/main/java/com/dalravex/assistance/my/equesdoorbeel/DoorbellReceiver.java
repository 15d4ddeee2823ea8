/*
 * Receives push callbacks from the Alibaba push SDK and turns some of them into app navigation.
 * Each arriving notification is rebroadcast with the action "alarmMessage", with every extra
 * copied as a string. When a notification is opened, its extra JSON is parsed and routed by "type"
 * and then "subtype". Type "1" with subtype "1" opens the alarm message list, and subtype "2"
 * shows a confirmation dialog that opens DoorbellActivity. The remaining callbacks only log.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dalravex.assistance.control.devices.doorbell.DoorbellActivity;
import com.dalravex.assistance.control.devices.doorbell.MessageInfoActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellReceiver extends MessageReceiver {

    public static final String REC_TAG = "DoorbellReceiver";

    @Override
    public void onNotification(Context context, String title,
                               String summary,
                               Map<String, String> extraMap) {

        Log.e(REC_TAG,  "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        // Receivers must register for the "alarmMessage" action to get these. Each extra keeps its
        // key and is copied as a string, and an empty map sends a broadcast with no extras.
        Intent intent = new Intent("alarmMessage");
        Bundle bundle = new Bundle();
        for(Map.Entry<String, String> entry : extraMap.entrySet() ){
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e(REC_TAG,  "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e(REC_TAG,  "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        openNotification(context, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e( REC_TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e( REC_TAG,  "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e(REC_TAG, "onNotificationRemoved");
    }

    /**
     *  打开通知
     * @param extra 自定义扩展字段
     */
    private void openNotification(Context context, String extra) {
        // A parse failure leaves jsonObject null, so type stays null and nothing opens.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extra);
            Log.e("Stone", "openNotification(DoorbellReceiver.java:85)-->>" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String type = null;
        if (jsonObject != null) {
            // optString returns "" when "type" is absent, which falls to the default branch.
            // Example: {"type":"1","subtype":"2","deviceid":"d1","name":"Door"} goes to action1,
            // which shows the dialog for d1.
            type = jsonObject.optString("type");
        }
        if (type != null) {
            switch (type) {
                case "1":
                    action1(jsonObject, context);
                    break;
                // Type "2" is accepted but triggers no action.
                case "2":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A missing "subtype" gives "" and does nothing. A missing "deviceid" gives "", which is
     * passed on unchanged.
     */
    private void action1(JSONObject jsonObject, final Context context) {
        String subtype = jsonObject.optString("subtype");
        final String deviceid = jsonObject.optString("deviceid");
        Intent intent;
        switch (subtype){
            case "1":
                intent = new Intent();
                // The message screen receives the device as "bid", and "fragment" = "alarm"
                // selects the alarm list.
                intent.putExtra("bid", deviceid);
                intent.putExtra("fragment", "alarm");
                intent.putExtra("label", "报警信息");
                intent.putExtra("from", "DoorbellReceiver");
                intent.setClass(context, MessageInfoActivity.class);
                // NEW_TASK is required because the receiver's context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "2":
                // Declared final so the anonymous click listener can read it after this method
                // returns.
                final String name = jsonObject.optString("name");
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage("是否查看猫眼")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() { //设置取消按钮

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //关闭dialog
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //关闭dialog
                                dialog.dismiss();

                                // Uses the same extras as the call screen launched from
                                // DoorbellHttp, except that there is no "sid", "extfield" carries
                                // the pushed name, and the target is DoorbellActivity.
                                Intent intent = new Intent();
                                intent.putExtra("uid", deviceid);
                                intent.putExtra("fragment", "doorbellcall");
                                intent.putExtra("extfield", name);
                                intent.putExtra("sn", deviceid);
                                intent.putExtra("from", "DoorbellReceiver");
                                intent.putExtra("hasVideo", true);//是否有视频
                                intent.setClass(context, DoorbellActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }).create();

                // A receiver context has no activity window, so the dialog is given a toast window
                // type to be shown at all. Setting the type must happen before show().
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);

                alertDialog.show();
                break;
            default:
                break;
        }
    }
}
