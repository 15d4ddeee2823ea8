/** Stand-in for the Alibaba push SDK (not served by any registry): there is no push cloud here, so register and bindAccount just report success. */
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("registered (stand-in, no push cloud)");
    }

    public void bindAccount(String account, CommonCallback callback) {
        callback.onSuccess("bound " + account + " (stand-in, no push cloud)");
    }
}
