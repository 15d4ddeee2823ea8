/** Stand-in for the LeChange open SDK (not served by any registry): switches a channel's motion alarm. */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class ModifyDeviceAlarmStatus extends BaseRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public boolean enable;
    }
}
