package com.dalravex.assistance.commom.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 按地址下载图片并缓存在内存；结果发给 handler：what 为 url.hashCode()，obj 为 Drawable(失败为 null)
 */
public class ImageHelper {
    private static final Map<String, Drawable> cache = new HashMap<>();

    public static void loadCacheImage(final String url, final Handler handler) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                handler.obtainMessage(url.hashCode(), cache.get(url)).sendToTarget();
                return;
            }
        }
        ThreadPoolUtil.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try (InputStream in = new URL(url).openStream()) {
                    drawable = Drawable.createFromStream(in, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (drawable != null) {
                    synchronized (cache) {
                        cache.put(url, drawable);
                    }
                }
                handler.obtainMessage(url.hashCode(), drawable).sendToTarget();
            }
        });
    }
}
