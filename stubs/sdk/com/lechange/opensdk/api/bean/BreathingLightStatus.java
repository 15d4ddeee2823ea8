/** Stand-in for the LeChange open SDK (not served by any registry): asks a device's breathing light status, "on" or "off". */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public class BreathingLightStatus extends BaseRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();

        public static class ResponseData {
            public String status;
        }
    }
}
