package com.dalravex.assistance.my.camera;

/**
 * 网关还没有摄像头用户时添加摄像头：用短信验证码绑定手机号，设为网关的摄像头用户并取得令牌
 */
public class BindPhoneFragment extends CameraRegisterUserFragment {
}
