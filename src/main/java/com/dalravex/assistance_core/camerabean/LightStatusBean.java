package com.dalravex.assistance_core.camerabean;

/**
 * 呼吸灯状态
 */
public class LightStatusBean extends ResultBean {
}
