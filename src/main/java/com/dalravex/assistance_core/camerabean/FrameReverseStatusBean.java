package com.dalravex.assistance_core.camerabean;

/**
 * 画面翻转状态
 */
public class FrameReverseStatusBean extends ResultBean {
}
