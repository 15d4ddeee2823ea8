/*
 * Common reply with result as a string, unlike ResetPasswordEntity's int; fields default to "".
 */
package com.dalravex.assistance_core.httpbaen;

/**
 * 云端应答 {result, msg}, result 为字符串
 */
public class ResultBean {
    public String result = "";
    public String msg = "";

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
