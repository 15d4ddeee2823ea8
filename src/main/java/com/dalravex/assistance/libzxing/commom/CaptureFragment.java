/*
 * Scans QR codes from the live camera preview. onResume opens the default camera on the layout's
 * preview_view surface and registers this fragment for frames. ZXing's QRCodeReader decodes the
 * luminance of each frame, and the first decoded text goes to the AnalyzeCallback. After a hit the
 * frame callback is removed, so at most one result is delivered per resume. onPause stops and
 * releases the camera.
 */
package com.dalravex.assistance.libzxing.commom;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：打开相机预览，每一帧交给 zxing 识别，识别出的文字交给 AnalyzeCallback
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceView surfaceView;
    private Camera camera;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the LAYOUT_ID argument set by CodeUtils.setFragmentArgs and falls
        // back to my_camera; any chosen layout must contain preview_view.
        int layoutId = getArguments() == null ? R.layout.my_camera : getArguments().getInt(CodeUtils.LAYOUT_ID, R.layout.my_camera);
        View view = inflater.inflate(layoutId, container, false);
        surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CaptureFragment", "相机打开失败", e);
            // If open succeeded but a later step threw, the camera is released and left null, so
            // onPause skips it.
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The frame callback is cleared before stopping, so no frame reaches onPreviewFrame
            // after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 预览帧为 NV21，前 宽×高 个字节即亮度 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Stops further frames once a code is found; the callback gets a null bitmap, and
            // onAnalyzeFailed is not called from this class.
            camera.setPreviewCallback(null);
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(null, result.getText());
            }
        } catch (ReaderException e) {
            // 这一帧里没有二维码，等下一帧
        }
    }
}
