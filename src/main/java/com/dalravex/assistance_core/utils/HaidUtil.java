/*
 * Holds four named string codes as public, mutable static fields.
 */
package com.dalravex.assistance_core.utils;

public class HaidUtil {
    public static String LIGHT = "01040100";
    public static String DOOR_LOCK = "01040314";
    public static String SECURITY = "07000402";
    public static String LECHANGE_CAMERA = "01090456";
}
