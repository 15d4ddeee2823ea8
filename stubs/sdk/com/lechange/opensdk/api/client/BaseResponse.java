/** Stand-in for the LeChange open SDK (not served by any registry): reply of a cloud API request (HTTP code and description; no business reply). */
package com.lechange.opensdk.api.client;

public class BaseResponse {
    private int code;
    private String desc;
    private String apiRetCode;
    private String apiRetMsg;

    public BaseResponse() {
    }

    public BaseResponse(int code, String desc) {
        this.code = code;
        this.desc = desc;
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
