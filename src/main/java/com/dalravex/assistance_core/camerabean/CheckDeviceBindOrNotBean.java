package com.dalravex.assistance_core.camerabean;

/**
 * 设备是否已绑定
 */
public class CheckDeviceBindOrNotBean extends ResultBean {
}
