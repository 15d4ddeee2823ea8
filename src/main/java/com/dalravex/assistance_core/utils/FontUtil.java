/*
 * Supplies icon styling for the UI from one shared instance. It holds the icon-font typeface
 * loaded from assets and looks up IconStyleEntity records from the database by category and value.
 * Built-in styles cover two scene values, several device states and a general default.
 * getIcon(String) turns a stored code string into the single font character to draw, and getColor
 * turns a stored color string into an Android color int.
 */
package com.dalravex.assistance_core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.List;

public class FontUtil {
    /**
     * Volatile together with the double check in getInstance gives one instance; the context
     * passed to later calls is ignored.
     */
    private static volatile FontUtil mFontUtil;
    private Typeface mTypeface;//字体文件

    private List<IconStyleEntity> menuIconList;
    private List<IconStyleEntity> scenesIconList;
    private List<IconStyleEntity> devicesIconList;
    /**
     * This initializer runs inside the private constructor, so AssistanceManager and its core must
     * already exist when getInstance first runs.
     */
    private DBManager mDBManager = AssistanceManager.getmAssistanceManager ().getmZytCore ().getmDBManager ();

    public static FontUtil getInstance(Context context) {
        if (mFontUtil == null) {
            synchronized (FontUtil.class) {
                if (mFontUtil == null) {
                    mFontUtil = new FontUtil (context);
                }
            }
        }
        return mFontUtil;
    }

    private FontUtil(Context context) {
        mTypeface = Typeface.createFromAsset (context.getAssets (), "iconfont.ttf");
    }

    public Typeface getmTypeface() {
        return mTypeface;
    }

    /**
     * 查找菜单图标
     *
     * @param menu_value 值
     */
    public IconStyleEntity getMenuIcon(String menu_value) {
        // The list is re-queried from the database on every call, and the field only keeps the
        // latest result.
        menuIconList = mDBManager.getIconList ("navigationTab");
        return getIcon (menuIconList, menu_value);
    }

    /**
     * 查找场景图标
     *
     * @param scenes_value 值
     */
    public IconStyleEntity getScenesIcon(String scenes_value) {
        scenesIconList = mDBManager.getIconList ("scenes");
        return getIcon (scenesIconList, scenes_value);
    }

    /**
     * 查找设备图标
     *
     * @param devices_value 值
     */
    public IconStyleEntity getDevicesIcon(String devices_value) {
        devicesIconList = mDBManager.getIconList ("devices");
        return getIcon (devicesIconList, devices_value);
    }

    /**
     * 查找我的图标
     *
     * @param devices_value 值
     */
    public IconStyleEntity getMyIcon(String devices_value) {
        List<IconStyleEntity> list = mDBManager.getIconList ("my");
        return getIcon (list, devices_value);
    }

    /**
     * 查找已安装的应用图标
     *
     * @param devices_value 值
     */
    public IconStyleEntity getMyAppIcon(String devices_value) {
        List<IconStyleEntity> list = mDBManager.getIconList ("my_app");
        return getIcon (list, devices_value);
    }

    /**
     * 查找对应网关添加的图标
     *
     * @param devices_value 值
     */
    public IconStyleEntity getMyGWIcon(String devices_value) {
        List<IconStyleEntity> list = mDBManager.getIconList ("my_gw");
        return getIcon (list, devices_value);
    }


    /**
     * 产品specify类型的图标
     */
    private IconStyleEntity getIcon(List<IconStyleEntity> list, String int_value) {
        // The two scene values return built-in styles before the list is read, so database entries
        // cannot override them.
        if (int_value.equals ("scene_bufang")) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("ff397ff5");
            style.setFont_size (64);
            style.setHandler_name ("scenes");
            style.setNews_image ("0000E80D");
            return style;
        }
        if (int_value.equals ("scene_chefang")) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("ffcccccc");
            style.setFont_size (64);
            style.setHandler_name ("scenes");
            style.setNews_image ("0000E80E");
            return style;
        }
        IconStyleEntity menuStyle = null;
        // The first entity whose action or news image equals the value wins; both getters must
        // return non-null for every entity checked before the match.
        for (int i = 0; i < list.size (); i++) {
            IconStyleEntity entity = list.get (i);
            if (entity.getAction_item_image ().equals (int_value) || entity.getNews_image ().equals (int_value)) {
                menuStyle = entity;
                break;
            } else continue;
        }
        // The device-state fallbacks apply only when no list entry matched.
        if (int_value.equals (GlobalVariable.Devices_lock_close) && menuStyle == null) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("ff272636");
            style.setFont_size (64);
            style.setHandler_name ("devices");
            style.setNews_image ("0000E65E");
            return style;
        }
        if (int_value.equals (GlobalVariable.Devices_lock_open) && menuStyle == null) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("fff62227");
            style.setFont_size (64);
            style.setHandler_name ("devices");
            style.setNews_image ("0000E65F");
            return style;
        }
        if (int_value.equals (GlobalVariable.Devices_binded_open) && menuStyle == null) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("fff62227");
            style.setFont_size (64);
            style.setHandler_name ("devices");
            style.setNews_image ("0000E662");
            return style;
        }
        if (int_value.equals (GlobalVariable.Devices_binded_close) && menuStyle == null) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("ff272636");
            style.setFont_size (64);
            style.setHandler_name ("devices");
            style.setNews_image ("0000E661");
            return style;
        }
        if (int_value.equals (GlobalVariable.Devices_bind) && menuStyle == null) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("ff272636");
            style.setFont_size (64);
            style.setHandler_name ("devices");
            style.setNews_image ("0000E660");
            return style;
        }
        // An unknown value never yields null; it gets the general default style.
        if (menuStyle == null) {
            IconStyleEntity style = new IconStyleEntity ();
            style.setDef_color ("ff24c6d5");
            style.setFont_size (64);
            style.setHandler_name ("devices");
            style.setNews_image ("0000E76C");
            return style;
        }
        return menuStyle;
    }

    public String getIcon(String unicode) {
        try {
            // The first four characters are dropped and the rest is read as hexadecimal. For
            // example, "00000041" becomes 0x41, the single char 'A'. The loop ends because indexOf
            // returns -1, which becomes i. Only the first character is returned, and any failure,
            // such as a short or non-hex string, returns the input unchanged.
            String characer = "\\u" + unicode.substring (4);
            StringBuffer sb = new StringBuffer ();
            int i = 0;
            while (i > -1) {
                i += 2;
                int j = characer.indexOf ("\\u", i);
                int result;
                if (j == -1) {
                    result = Integer.parseInt (characer.substring (i, characer.length ()), 16);
                } else {
                    result = Integer.parseInt (characer.substring (i, j), 16);
                }
                Character c = new Character ((char) result);
                sb.append (c.toString ());
                i = j;
            }
            return String.valueOf (sb.charAt (0));
        } catch (Exception e) {
            return unicode;
        }

    }

    public int getColor(String color) {
        // A leading "#" is added, so stored colors omit it; an eight-digit value is read as alpha
        // followed by RGB, and a malformed value makes parseColor throw.
        return Color.parseColor ("#" + color);
    }

}
