/*
 * Read-only result of registering a device: a code and an error text.
 */
package com.dalravex.assistance_core.yaokanbean;

/**
 * 红外码库: 设备注册结果
 */
public class RegisterDeviceBean {
    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
