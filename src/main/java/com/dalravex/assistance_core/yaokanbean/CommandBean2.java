/*
 * Holds a template string and six two-level maps from string keys to inner string-to-object maps,
 * each reached through a plain getter and setter. All fields start non-null (an empty string and
 * empty maps), so a new instance can be read and filled without null checks unless a setter later
 * stores null.
 */
package com.dalravex.assistance_core.yaokanbean;

import java.util.HashMap;

public class CommandBean2 {
    /**
     * Empty by default rather than null, so getTpl returns null only after setTpl was given null.
     */
    private String tpl = "";
    private HashMap<String, HashMap<String, Object>> mode = new HashMap<String, HashMap<String, Object>>();
    private HashMap<String, HashMap<String, Object>> power = new HashMap<String, HashMap<String, Object>>();// 开关
    private HashMap<String, HashMap<String, Object>> tem = new HashMap<String, HashMap<String, Object>>();// 温度
    private HashMap<String, HashMap<String, Object>> speed = new HashMap<String, HashMap<String, Object>>();// 风速
    private HashMap<String, HashMap<String, Object>> windu = new HashMap<String, HashMap<String, Object>>();// 上下扫风
    private HashMap<String, HashMap<String, Object>> windl = new HashMap<String, HashMap<String, Object>>();// 左右扫风

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    /**
     * Returns the stored map itself, so callers that add or remove entries change this bean
     * directly; the other map getters work the same way.
     */
    public HashMap<String, HashMap<String, Object>> getMode() {
        return mode;
    }

    /**
     * Replaces the reference without copying, so later changes to the caller's map show up here; a
     * null argument is stored as is and getMode then returns null.
     */
    public void setMode(HashMap<String, HashMap<String, Object>> mode) {
        this.mode = mode;
    }

    public HashMap<String, HashMap<String, Object>> getPower() {
        return power;
    }

    public void setPower(HashMap<String, HashMap<String, Object>> power) {
        this.power = power;
    }

    public HashMap<String, HashMap<String, Object>> getTem() {
        return tem;
    }

    public void setTem(HashMap<String, HashMap<String, Object>> tem) {
        this.tem = tem;
    }

    public HashMap<String, HashMap<String, Object>> getSpeed() {
        return speed;
    }

    public void setSpeed(HashMap<String, HashMap<String, Object>> speed) {
        this.speed = speed;
    }

    public HashMap<String, HashMap<String, Object>> getWindu() {
        return windu;
    }

    public void setWindu(HashMap<String, HashMap<String, Object>> windu) {
        this.windu = windu;
    }

    public HashMap<String, HashMap<String, Object>> getWindl() {
        return windl;
    }

    public void setWindl(HashMap<String, HashMap<String, Object>> windl) {
        this.windl = windl;
    }
}
