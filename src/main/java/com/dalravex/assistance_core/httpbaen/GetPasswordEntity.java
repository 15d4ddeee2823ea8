package com.dalravex.assistance_core.httpbaen;

/**
 * 门锁密码: result "1" 成功, extdata 为密码的 MD5
 */
public class GetPasswordEntity extends ResultBean {
    public String extdata = "";

    public String getExtdata() {
        return extdata;
    }
}
