/*
 * Copies values between objects by reflection, matching fields by name. copy moves non-null fields
 * from one object to another. submitMenu fills an object from an "a=1&b=x" query string and
 * returns it as a MenuEntity.
 */
package com.dalravex.assistance_core.utils;

import com.dalravex.assistance_core.dbbean.MenuEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CopyUtil {

    /**
     * 需要实现两个泛类型相同参数的JavaBean的赋值
     */
    public static void copy(Object o1, Object o2) {
        // Only fields declared directly on each class are seen, not inherited ones. Null source
        // values are skipped, so they never clear the target, and a type mismatch makes f.set
        // throw an uncaught IllegalArgumentException.
        Map<String, Object> m = new HashMap<String, Object> ();
        //要转换的对象
        Field[] fields = o1.getClass ().getDeclaredFields ();

        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            try {
                f.setAccessible (true);
                m.put (f.getName (), f.get (o1));
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            }
        }
        //目标对象
        Field[] fields2 = o2.getClass ().getDeclaredFields ();

        for (int i = 0; i < fields2.length; i++) {
            Field f = fields2[i];
            if (m.get (f.getName ()) != null) {
                try {
                    f.setAccessible (true);
                    f.set (o2, m.get (f.getName ()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace ();
                }
            }
        }
    }


    /**
     * 需要实现从服务赋值到具体的类
     */
    public MenuEntity submitMenu(Object o2, String prams) {
        String[] pramsArray = prams.split ("&");
        Map<String, Object> prams_map = new HashMap<String, Object> ();
        for (String str : pramsArray) {
            // The key and value split at the first "=", so "a=b=c" gives key "a" and value "b=c".
            // A pair with no "=" makes substring throw, and a repeated key keeps its last value.
            String key = str.substring (0, str.indexOf ("="));
            String value = str.substring (str.indexOf ("=") + 1);
            prams_map.put (key, value);
        }
        //目标对象
        Field[] fields2 = o2.getClass ().getDeclaredFields ();
        for (Field f : fields2) {
            String fieldTypeName = f.getType ().getSimpleName ();//属性的类型名称
            Object param = prams_map.get (f.getName ());//根据属性名获取值
            if (param == null) {
                continue;
            }
            // int fields are parsed, which throws NumberFormatException on non-digits. String
            // fields take the text. Other field types receive the raw string and fail in f.set
            // unless they accept it.
            if (fieldTypeName.equals ("int")) {
                param = Integer.parseInt (param.toString ());
            } else if (fieldTypeName.equals ("String")) {
                param = param.toString ();
            }
            try {
                f.setAccessible (true);
                f.set (o2, param);
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            }
        }
        // The cast throws ClassCastException unless o2 is a MenuEntity.
        return (MenuEntity) o2;
    }
}
