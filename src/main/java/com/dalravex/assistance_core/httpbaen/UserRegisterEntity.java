package com.dalravex.assistance_core.httpbaen;

/**
 * 注册结果: result 1 成功, 0 失败
 */
public class UserRegisterEntity extends ResetPasswordEntity {
}
