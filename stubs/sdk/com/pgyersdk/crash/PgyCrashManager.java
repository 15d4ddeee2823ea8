/** Stand-in for the pgyer SDK (not served by any registry): crash reporting is not rebuilt, so register does nothing. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }
}
