/** Stand-in for the pgyer SDK (not served by any registry): the update check is not rebuilt, so register does nothing. */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    public static void register(Activity activity, String authorities) {
    }
}
