/*
 * Wraps one private SharedPreferences file, named by FILE_NAME, behind static helpers for typed
 * writes, typed reads with defaults, removal, clearing and lookups. Each write method builds an
 * Editor and passes it to the nested SharedPreferencesCompat. That class calls Editor.apply() when
 * reflection finds it and otherwise falls back to the synchronous commit(). Reads choose the
 * getter from the runtime type of the default passed in, so a value is read back by passing a
 * default of the type it was stored with.
 */
package com.dalravex.assistance.commom.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * @catalog 安卓-SharePreference的使用
 * */
public class SPUtil {

    /**
     * Throws so that even a reflective call cannot create an instance; every member of the class
     * is static.
     */
    private SPUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**SP的文件名称 */
    public static final String FILE_NAME = "share_data";

    /**
     *保存数据的方法，拿到保存数据的具体类型，然后根据类型调用不同保存方法
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // A null value returns before any setter runs, so the key keeps whatever it held; deleting
        // a key needs remove() instead.
        if (object==null)return;
        // The runtime class picks the setter: put(ctx, "n", 5) autoboxes to Integer and calls
        // putInt. A Double or any other unlisted type reaches the else branch and throws, so
        // nothing is written.
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            edit.putStringSet(key, (Set<String>) object);
        }else{
            throw new IllegalArgumentException("sp dose not support this data type");
        }
        // None of the edits above reach the file until this call.
        SharedPreferencesCompat.apply(edit);
    }

    /**
     * 获取保存的数据
     */
    public static <T> T get(Context context, String key, T object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);

        // The default's runtime type picks the getter, so get(ctx, "n", 0) calls getInt and
        // returns an Integer. A null default, or any type other than these five, is returned as is
        // without reading the file. If the key holds a value of a different type,
        // SharedPreferences throws ClassCastException.
        if (object instanceof String) {
            return (T) sharedPreferences.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) object));
        } else if (object instanceof Boolean) {
            return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) object));
        } else if (object instanceof Float) {
            return (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) object));
        } else if (object instanceof Long) {
            return (T) Long.valueOf(sharedPreferences.getLong(key, (Long) object));
        } else {
            return object;
        }
    }


    /**移除指定的key，value键值对 */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        SharedPreferencesCompat.apply(edit);
    }

    /**清除全部数据 */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        SharedPreferencesCompat.apply(edit);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     *返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * getAll 返回的Map Value中是否包含有value
     */
    public static boolean containValue(Context context,String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Map<String,?> map=sp.getAll();
        // Values are compared with equals, so a stored Integer 5 does not match "5"; only String
        // entries can match.
        return map.containsValue(value);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the nested class is first used; it is null when Editor has no public
         * apply() method.
         */
        private static final Method sApplyMethod = findApplyMethod();
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns right after a successful reflective apply(). When no method was found, or invoke
         * throws one of the caught exceptions, control falls through to commit(), which writes
         * synchronously.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                   sApplyMethod.invoke(editor);return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();

        }
    }

}
