package standin;

import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Alibaba push cloud: delivers a notification to the app's push receiver (the
 * broadcast the push SDK stand-in's MessageReceiver reads), as it arrives or as the user opens it.
 */
public final class Push {
    /** A notification arrives; extraJson holds its own fields, e.g. {"type":"2"}. */
    public static void notification(String title, String summary, String extraJson) {
        send(MessageReceiver.NOTIFICATION, title, summary, extraJson);
    }

    /** The user taps the notification. */
    public static void opened(String title, String summary, String extraJson) {
        send(MessageReceiver.NOTIFICATION_OPENED, title, summary, extraJson);
    }

    private static void send(String action, String title, String summary, String extraJson) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("title", title).putExtra("summary", summary).putExtra("extraMap", extraJson));
    }
}
