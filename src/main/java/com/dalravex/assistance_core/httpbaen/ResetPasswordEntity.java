package com.dalravex.assistance_core.httpbaen;

/**
 * 云端通用应答 {result, msg}: result 为整数, 1 成功, 其他为失败码
 */
public class ResetPasswordEntity {
    public int result;
    public String msg = "";

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
