package com.dalravex.assistance_core.camerabean;

/**
 * 短信绑定手机号的结果, code TK1001 为号码已注册等提示
 */
public class UserBindBean extends ResultBean {
}
