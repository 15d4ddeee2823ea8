/** Stand-in for the LeChange open SDK (not served by any registry): the PTZ control request bean. */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class ControlPTZ extends BaseRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String operation;
        public String duration;
        public String channelId;
        public String deviceId;
        public int h;
        public int v;
        public double z;
    }
}
