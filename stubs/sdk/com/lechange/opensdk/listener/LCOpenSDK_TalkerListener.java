/** Stand-in for the LeChange open SDK (not served by any registry): callbacks of a talk (intercom) session. */
package com.lechange.opensdk.listener;

public class LCOpenSDK_TalkerListener {
    public void onTalkResult(String errorCode, int type) {
    }

    public void onTalkPlayReady() {
    }
}
