package com.dalravex.assistance_core.httphelper;

import com.dalravex.assistance_core.utils.UUIDUtil;

/**
 * 红外码库请求的签名: 请求头 client 为 "开机毫秒_" + encryptSpecial(参数 + 设备 id + 开机毫秒)
 */
public class Encrypt {
    /** 签名: 文本的32位小写 MD5 */
    public static String encryptSpecial(String text) {
        return UUIDUtil.MD5(text);
    }
}
