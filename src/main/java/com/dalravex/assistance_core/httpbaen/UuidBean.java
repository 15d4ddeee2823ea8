package com.dalravex.assistance_core.httpbaen;

/**
 * 红外码库设备 uuid: result 为 uuid, "-1" 为失败
 */
public class UuidBean extends ResultBean {
}
