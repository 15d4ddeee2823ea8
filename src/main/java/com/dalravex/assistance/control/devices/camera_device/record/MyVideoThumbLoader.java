/*
 * Loads first-frame thumbnails for video files and caches them by path. A cache hit is shown on
 * the ImageView right away. A miss starts an AsyncTask that pulls the frame on a background
 * thread, falls back to a default image, caches the result and shows it. The result is shown only
 * if the view's tag still equals the path, which protects views that were rebound to another path
 * while the task ran.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.dalravex.assistance.R;

//设置thumbnail
public class MyVideoThumbLoader {
    private LruCache<String, Bitmap> lruCache;
    private String path;
    private ImageView imgView;

    @SuppressLint("NewApi")
    public MyVideoThumbLoader() {
        // Budget is a quarter of the maximum heap, counted in bytes because sizeOf returns each
        // bitmap's byte count; a 256 MB heap gives 64 MB.
        int MAX = (int) Runtime.getRuntime().maxMemory() / 4;

        lruCache = new LruCache<String, Bitmap>(MAX) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /*
     *判斷 添加
     */
    public void addVideoThumbToCache(String path, Bitmap bitmap) {
        // The first bitmap stored for a path is kept, and null paths or bitmaps are not stored.
        if (getVideoThumbToCache(path) == null) {
            if (path != null && bitmap != null) {
                lruCache.put(path, bitmap);
            }
        }
    }

    /*
     *獲取緩存
     */
    public Bitmap getVideoThumbToCache(String path) {
        return lruCache.get(path);
    }

    /*
     *顯示圖片
     * 思路：
     * 1 查看緩存
     * 2 沒有：開啟線程加載圖片，然後給緩存中添加
     * 3 有：顯示
     */
    public void showThumbByAsynctack(String path, ImageView imgView, Context context) {
        if (getVideoThumbToCache(path) == null) {
            // Each miss starts its own task; two calls for the same path before the first finishes
            // both extract a frame, and the cache keeps whichever arrives first.
            new MyBobAsynctack(imgView, path,context).execute(path);
        } else {
            imgView.setImageBitmap(getVideoThumbToCache(path));
        }
    }

    /*
     *獲取bitmap
     */
    private Bitmap getFrameAtTime(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();//創建對象
        try {
            mmr.setDataSource(path);
            // Takes the sync frame nearest to time 0. A RuntimeException from an unreadable source
            // yields null, and the retriever is released in every case.
            return mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /*
     *AsyncTask<Params,Progress,Result>：Params是doInBackground的輸入，Progress是進度類型，Result是返回值的類型
     *
     */
    class MyBobAsynctack extends AsyncTask<String, Void, Bitmap> {
        private ImageView imgView;
        private String path;
        private Context context;

        public MyBobAsynctack(ImageView imgView, String path, Context context) {
            this.imgView = imgView;
            this.path = path;
            this.context=context;
        }

        /*
         *doInbackground方法中參數，第一個就是視頻地址
         *
         */
        @Override
        protected Bitmap doInBackground(String... paths) {
            Bitmap bitmap = getFrameAtTime(paths[0]);
            /**
             *添加到緩存
             *
             */
            if (getVideoThumbToCache(paths[0]) == null) {
                if (bitmap == null) {
                    // The default image is cached as well, so later requests for that path skip
                    // frame extraction.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_bg);
                }
                addVideoThumbToCache(path, bitmap);
            }
            return bitmap;
        }

        /*
         *onPostExecute在doInBackground 执行完毕后，自动调用，所以在這方法中好好操作UI
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // The caller must set the view's tag to the path before loading; a view whose tag has
            // since changed keeps its current image.
            if (imgView.getTag().equals(path)) {
                imgView.setImageBitmap(result);
            }
        }
    }

}
