/** Stand-in for the LeChange open SDK (not served by any registry): switches a device's breathing light ("on"/"off"). */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class ModifyBreathingLight extends BaseRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String status;
    }
}
