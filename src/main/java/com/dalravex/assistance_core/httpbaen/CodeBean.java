/*
 * One infrared key's code text in src, defaulting to "".
 */
package com.dalravex.assistance_core.httpbaen;

import java.io.Serializable;

/**
 * 一个红外键的编码
 */
public class CodeBean implements Serializable {
    public String src = "";

    public String getSrc() {
        return src;
    }
}
