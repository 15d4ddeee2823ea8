/** Stand-in for the eques ICVSS door-bell SDK (not served by any registry): callbacks of the SDK to the app. */
package com.eques.icvss.api;

import org.json.JSONObject;

public interface ICVSSListener {
    void onDisconnect(int code);

    void onPingPong(int code);

    void onMeaasgeResponse(JSONObject message);
}
