/*
 * Constants and callback type for the scan screen: setFragmentArgs stores a layout id under
 * LAYOUT_ID, which CaptureFragment reads when it builds its view.
 */
package com.dalravex.assistance.libzxing.commom;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 扫码界面的参数与识别结果回调
 */
public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    /** 扫码界面使用自定义布局，布局里的 preview_view 显示相机预览 */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
