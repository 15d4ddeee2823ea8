/** Stand-in for the LeChange open SDK (not served by any registry): reply of an open API request: HTTP code and description, the API's code and message, and the bean's data when its Response has one. */
package com.lechange.opensdk.api.client;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

public class BaseResponse {
    private int code;
    private String desc;
    private String apiRetCode;
    private String apiRetMsg;

    public void read(int code, String desc, JSONObject result) throws Exception {
        this.code = code;
        this.desc = desc;
        if (result == null) return;
        apiRetCode = result.getString("code");
        apiRetMsg = result.getString("msg");
        for (Field field : getClass().getFields()) {
            if (field.getName().equals("data") && result.containsKey("data")) {
                field.set(this, result.getObject("data", field.getType()));
            }
        }
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }
}
