package com.dalravex.assistance_core.httpbaen;

/**
 * 验证码、红外码保存结果: result 1 成功, 0 失败
 */
public class CodeAuthorizeEntity extends ResetPasswordEntity {
}
