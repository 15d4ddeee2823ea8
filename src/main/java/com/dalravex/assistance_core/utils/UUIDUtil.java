/*
 * Static helpers for ids, MD5 hashes, URL encoding and reachability checks; the last three catch
 * their failures and return a fallback instead of throwing.
 */
package com.dalravex.assistance_core.utils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

/**
 * uuid、随机数、MD5等工具
 */
public class UUIDUtil {
    private static final Random RANDOM = new Random();

    /** 去掉“-”的32位uuid */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 非负随机整数，用作请求id */
    public static int getRandom() {
        // The bound is exclusive, so results run from 0 to Integer.MAX_VALUE - 1.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /** 32位小写MD5 */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Each of the 16 digest bytes becomes two lower-case hex digits, 32 in all; 0x0A gives
            // "0a".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null str, yields "" rather than an exception.
            return "";
        }
    }

    /** URL编码为UTF-8 */
    public static String getUTF8Encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the input comes back unencoded.
            return str;
        }
    }

    /** 3秒内能否到达该地址 */
    public static boolean ping(String ip) {
        try {
            return InetAddress.getByName(ip).isReachable(3000);
        } catch (Exception e) {
            return false;
        }
    }
}
