/** Stand-in for the LeChange open SDK (not served by any registry): keeps the host; the vendor cloud is not rebuilt, so every request gets an HTTP 503 reply. */
package com.lechange.opensdk.api;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public class LCOpenSDK_Api {
    private static String host;

    public static void setHost(String host) {
        LCOpenSDK_Api.host = host;
    }

    public static BaseResponse request(BaseRequest request, int timeoutMs) throws Exception {
        return new BaseResponse(503, "LeChange open API " + host + " is not available (stand-in)");
    }
}
