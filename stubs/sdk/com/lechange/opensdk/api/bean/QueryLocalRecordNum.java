/** Stand-in for the LeChange open SDK (not served by any registry): counts a channel's recordings (on the device's card) between two times "yyyy-MM-dd HH:mm:ss". */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public class QueryLocalRecordNum extends BaseRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();

        public static class ResponseData {
            public int recordNum;
        }
    }
}
