/*
 * Read-only remote details; rc_command stays raw text for callers to parse.
 */
package com.dalravex.assistance_core.yaokanbean;

/**
 * 红外码库: 遥控器详情。code 10004 为失败(error 为原因), rc_command 为各键编码的 JSON 原文
 */
public class RemoteDetailsBean {
    private int code;
    private String error;
    private String rc_command;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getRc_command() {
        return rc_command;
    }

    /**
     * Prints all three fields, with rc_command in full.
     */
    @Override
    public String toString() {
        return "RemoteDetailsBean{code=" + code + ", error=" + error + ", rc_command=" + rc_command + "}";
    }
}
