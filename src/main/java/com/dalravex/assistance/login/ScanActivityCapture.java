/*
 * Hosts a CaptureFragment that scans a code and returns the decoded text to the calling activity.
 * The analyze callback is registered before the fragment is committed into fl_my_container. When
 * decoding succeeds, the activity returns RESULT_OK with the text in the "code" extra, or shows a
 * toast if the text is empty, and finishes either way. A failed analysis does nothing and leaves
 * the scanner open.
 */
package com.dalravex.assistance.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.libzxing.commom.CaptureFragment;
import com.dalravex.assistance.libzxing.commom.CodeUtils;

public class ScanActivityCapture extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void onPause() {
       super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.e("code", result);
            // An empty result leaves the result code at its default RESULT_CANCELED with no data
            // for the caller.
            if (result.equals("")) {
                Toast.makeText(ScanActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("code", result);
                setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onAnalyzeFailed() {

        }
    };
}
