/*
 * Shows the shared camera video view full screen. On start it takes the view that
 * CameraPlayStateCode holds, makes itself the view's listener, switches the view to full layout
 * and adds it to its own container. On stop, on the back key or on the view's full-screen button,
 * it detaches the view and stores it back in CameraPlayStateCode. Only the back key and the button
 * also broadcast the "small" action and finish, which lets the small-screen owner reattach the
 * view.
 */
package com.dalravex.assistance.home.sgai.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.home.sgai.camera.CameraPlayStateCode;
import com.dalravex.assistance.home.sgai.video.widget.CustomVideoView;

public class LCVideoFullActivity extends AppCompatActivity implements CustomVideoView.ADVideoPlayerListener {
    private ViewGroup mParentView;
    private CustomVideoView mVideoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_dialog_video_layout);
        mParentView=(ViewGroup) findViewById(R.id.content_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A view must already be stored in CameraPlayStateCode before this activity starts,
        // because the returned view is used directly.
        mVideoView= CameraPlayStateCode.getInstance().getmVideoView();

        mVideoView.setListener(this);

        mVideoView.initFullLayoutMode();

        mParentView.addView(mVideoView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backSmallScreen();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // The view is detached only while it is attached, so a stop after backSmallScreen has
        // already removed it changes nothing.
        if (mVideoView.getParent()!=null){
            mParentView.removeView(mVideoView);
            CameraPlayStateCode.getInstance().setmVideoView(mVideoView);
        }
    }


    private void backSmallScreen(){
        if (mVideoView.getParent()!=null){
            mParentView.removeView(mVideoView);
            CameraPlayStateCode.getInstance().setmVideoView(mVideoView);
        }
        // The view is stored back before the broadcast, so the receiver finds it in
        // CameraPlayStateCode when it handles "small".
        Intent intent=new Intent("small");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onClickFullScreenBtn() {
        backSmallScreen();
    }

    @Override
    public void onClickPlayBtn() {

    }

    @Override
    public void onClickVideoView(boolean isPlay) {

    }

    @Override
    public void onLoadParams() {

    }


    @Override
    public void onAdVideoLoadSuccess() {

    }

    @Override
    public void onAdVideoLoadFailed() {

    }

    @Override
    public void onAdVideoLoadComplete() {

    }

    @Override
    public void onBufferUpdate(int progress) {

    }
}
