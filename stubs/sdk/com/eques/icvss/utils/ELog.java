/** Stand-in for the eques ICVSS door-bell SDK (not served by any registry): its log and toast helper. */
package com.eques.icvss.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ELog {
    public static void e(String tag, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        Log.e(tag, text.toString());
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
