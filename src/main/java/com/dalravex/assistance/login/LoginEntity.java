/*
 * Holds a login outcome: an integer result code and a message string, with getters and setters.
 */
package com.dalravex.assistance.login;

/**
 * 登录结果：result 为 LoginUtil 中的结果码，msg 为提示
 */
public class LoginEntity {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
