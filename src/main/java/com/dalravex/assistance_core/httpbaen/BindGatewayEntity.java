package com.dalravex.assistance_core.httpbaen;

/**
 * 绑定网关结果: result 1 成功, 3 网关未配置完, 4 已绑定, 5 需管理员授权(extdata 为管理员)
 */
public class BindGatewayEntity extends ResetPasswordEntity {
    public String extdata = "";

    public String getExtdata() {
        return extdata;
    }
}
