/*
 * Camera-account reply: the common result and msg plus extdata.phoneNum, all non-null by default.
 */
package com.dalravex.assistance_core.httpbaen;

/**
 * 网关关联的摄像头云账号(手机号)
 */
public class CameraUserBean extends ResetPasswordEntity {
    public ExtData extdata = new ExtData();

    public ExtData getExtdata() {
        return extdata;
    }

    public static class ExtData {
        public String phoneNum = "";

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
