package com.dalravex.assistance.my.airenergy;

/**
 * Des：厂家平台上空气能设备的绑定信息应答
 */
public class AirEngergyInf {
}
