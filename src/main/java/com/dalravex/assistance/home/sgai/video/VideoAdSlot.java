/*
 * Embeds a camera video view in a parent supplied by a listener and drives it from camera
 * parameters. The constructor builds the view, sets a camera callback and registers for the
 * "small" broadcast. setmDeviceID asks CameraInfoManager for parameters, which arrive through
 * CamerasCallBack. The full-screen button hands the view to LCVideoFullActivity through the
 * CameraPlayStateCode singleton, and the "small" broadcast takes it back. Other view events go on
 * to the slot listener, and destroy releases the view and the receiver.
 */
package com.dalravex.assistance.home.sgai.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.ViewGroup;

import com.dalravex.assistance.home.sgai.camera.CameraInfoManager;
import com.dalravex.assistance.home.sgai.camera.CameraPlayStateCode;
import com.dalravex.assistance.home.sgai.video.widget.CustomVideoView;

public class VideoAdSlot  implements CustomVideoView.ADVideoPlayerListener{
    private Context mContext;
    private CustomVideoView mVideoView;

    /**
     * Holds the last parameters delivered by the camera callback and stays null until the first
     * callback arrives.
     */
    private CameraParams mCameraParams =null;
    private CameraInfoManager mCameraInfoManager;
    private AdSDKSlotListener mSlotListener;
    private ViewGroup mParentView;
    private String mDeviceID;
    /**
     * Set by onLoadParams so that the next non-null parameters start playback; a plain
     * setmDeviceID fetch leaves it false, so the view only receives the parameters.
     */
    private boolean resetParams=false;

    public VideoAdSlot(CameraInfoManager cameraInfoManager,AdSDKSlotListener slotListener){

        mCameraInfoManager=cameraInfoManager;
        mSlotListener=slotListener;
        // The listener must return its parent at construction, because both the context and the
        // view's container come from it.
        mParentView=mSlotListener.getAdParent();
        mContext=mParentView.getContext();

        initVideoView();

        registerBroadcastReceiver();
    }

    private void initVideoView(){
        mVideoView=new CustomVideoView(mContext,mParentView);
        mCameraInfoManager.setCameraCallBack(new CamerasCallBack());
        mParentView.addView(mVideoView);
    }

    public void setmDeviceID(String deviceID){
        mDeviceID=deviceID;
        // This only requests parameters. Playback does not start when they arrive unless
        // onLoadParams has set resetParams.
        mCameraInfoManager.getCameraParams(mDeviceID);

    }

    @Override
    public void onClickFullScreenBtn() {
        mSlotListener.onClickFullScreen();
        // The view is removed first and its parent checked afterwards, so the hand-off is skipped
        // when the view sits in some other container; only a view left with no parent is stored
        // and opened full screen.
        mParentView.removeView(mVideoView);
        if (mVideoView.getParent()!=null){
            return;
        }
        CameraPlayStateCode.getInstance().setmVideoView(mVideoView);
        // LCVideoFullActivity reads the view from CameraPlayStateCode in onStart, so the view has
        // to be stored before this launch.
        Intent intent=new Intent(mContext,LCVideoFullActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onAdVideoLoadFailed() {
        if (mSlotListener!=null){
            mSlotListener.onAdVideoLoadFailed();
        }
    }

    @Override
    public void onLoadParams() {
        resetParams=true;
        mCameraInfoManager.getCameraParams(mDeviceID);
    }

    @Override
    public void onClickPlayBtn() {
        if (mSlotListener!=null){
            mSlotListener.onClickPlayBtn();
        }
    }

    @Override
    public void onClickVideoView(boolean type) {
        if (mSlotListener!=null){
            mSlotListener.onClickVideoView(type);
        }
    }

    @Override
    public void onAdVideoLoadSuccess() {

    }

    @Override
    public void onAdVideoLoadComplete() {

    }

    @Override
    public void onBufferUpdate(int time) {

    }

    //注册广播
    ScreenEventReceiver mScreenReceiver;
    private void registerBroadcastReceiver() {
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("small");
            // The receiver is registered on the parent view's context; destroy unregisters it.
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    private void unRegisterBroadcastReceiver() {
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }

    private class ScreenEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The switch handles only "small", the action LCVideoFullActivity broadcasts when it
            // leaves full screen.
            switch (action) {
                case "small":
                    Log.e("test","返回到小屏");
                    mSlotListener.onBackToSmallScreen();
                    // Takes back its own view only when the full-screen side stored that view. It is
                    // reattached only when detached, so a repeated "small" broadcast does not add it twice.
                    if (CameraPlayStateCode.getInstance().getmVideoView()==mVideoView
                            && mVideoView.getParent()==null){
                        mParentView.addView(mVideoView);
                        mVideoView.setListener(VideoAdSlot.this);
                        mVideoView.initSmallLayoutMode();
                    }

                    break;

            }
        }

    }

     class CamerasCallBack implements CameraInfoManager.CameraCallBack{
        @Override
        public void params(CameraParams params) {
            mCameraParams = params;
            // The listener is set again here because the full-screen side replaces it with its own
            // while it holds the view.
            mVideoView.setListener(VideoAdSlot.this);
            mVideoView.setmCameraParams(mCameraParams);
            // Null parameters leave resetParams true, so a later callback with valid parameters
            // still starts the load.
            if (resetParams){
                if (mCameraParams==null){
                    return;
                }
                resetParams=false;
                mVideoView.load(CameraPlayStateCode.DEVICESTATE.deviceLoad);
            }
        }
    }

    public void stop(){
        mVideoView.stop(CameraPlayStateCode.DEVICESTATE.deviceStop);
    }

    public void destroy(){
        mVideoView.destroy();
        unRegisterBroadcastReceiver();
    }

    public interface  AdSDKSlotListener{

        ViewGroup getAdParent();

        void onAdVideoLoadSuccess();

        void onAdVideoLoadFailed();

        void onAdVideoLoadComplete();

        void onClickVideo(String text);

        void onClickFullScreen();

        void onClickPlayBtn();

        void onClickVideoView(boolean type);

        void onBackToSmallScreen();

    }

}
