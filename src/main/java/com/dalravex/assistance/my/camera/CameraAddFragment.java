package com.dalravex.assistance.my.camera;

/**
 * 摄像头不在线时添加：先为摄像头设置 WiFi（参数 devicesID 随后传下去）
 */
public class CameraAddFragment extends WiFiSettingFragment {
}
