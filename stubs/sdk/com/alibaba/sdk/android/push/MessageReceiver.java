/**
 * Stand-in for the Alibaba push SDK (not served by any registry): base receiver of push messages.
 * There is no push cloud; whatever plays its part (the stand-ins' Push) delivers a notification as
 * a broadcast with action NOTIFICATION (it arrives) or NOTIFICATION_OPENED (the user taps it), and
 * the extras "title", "summary" and "extraMap" (the notification's own fields as a JSON object);
 * onReceive hands it to onNotification or onNotificationOpened.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION = "com.alibaba.sdk.android.push.NOTIFICATION";
    public static final String NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title"), summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        if (NOTIFICATION.equals(intent.getAction())) {
            Map<String, String> map = new HashMap<>();
            try {
                JSONObject json = new JSONObject(extra == null ? "{}" : extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                // a notification without readable fields arrives with none
            }
            onNotification(context, title, summary, map);
        } else if (NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, summary, extra);
        }
    }

    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
