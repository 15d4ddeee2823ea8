package com.dalravex.assistance_core.dbdao;

/**
 * 图标样式图标背景信息处理类
 */
public class IconStyleDao {

}
