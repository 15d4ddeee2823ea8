package com.dalravex.assistance.home.sgai.video;

import com.dalravex.assistance.control.devices.camera_device.CameraUtil;

/**
 * 首页摄像头用的通道参数，即 CameraUtil.CameraParams
 */
public class CameraParams extends CameraUtil.CameraParams {
}
