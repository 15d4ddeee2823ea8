/** Stand-in for the LeChange open SDK (not served by any registry): lists a channel's recordings between two times, newest first, the range "from-to" counting from 1. */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryLocalRecords extends BaseRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
        public String queryRange;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();

        public static class ResponseData {
            public List<Record> records = new ArrayList<>();
        }

        public static class Record {
            public String recordId;
            public String beginTime;
            public String endTime;
        }
    }
}
