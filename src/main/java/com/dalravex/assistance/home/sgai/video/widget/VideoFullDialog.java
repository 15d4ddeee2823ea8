/*
 * A full-screen dialog that hosts a video view passed in by the caller. onCreate turns off the
 * title, inflates the layout and adds the view to its container, with this dialog as the view's
 * listener. The back key or the view's full-screen button reports position 0 to
 * FullToSmallListener and dismisses the dialog. dismiss detaches the view so the caller can place
 * it again.
 */
package com.dalravex.assistance.home.sgai.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalravex.assistance.R;

//全屏的dialog
public class VideoFullDialog extends Dialog implements CustomVideoView.ADVideoPlayerListener {

    private FullToSmallListener mListener;
    private int mPosition;
    private CustomVideoView mVideoView;
    private ViewGroup mParentView;
    private Context mContext;
    private static final String TAG = VideoFullDialog.class.getSimpleName();

    private boolean isFirst = true;

    public VideoFullDialog(Context context, CustomVideoView videoView, int position) {
        super(context, R.style.dialog_full_screen);
        this.mContext = context;
        this.mPosition = position;
        this.mVideoView = videoView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lc_dialog_video_layout);
        initVideoView();


    }

    public void setListener(FullToSmallListener listener) {
        this.mListener = listener;
    }

    /**
     * The view passed to the constructor must have no parent at this point, since addView rejects
     * a child that already belongs to another parent.
     */
    private void initVideoView() {
        mParentView = (RelativeLayout) findViewById(R.id.content_layout);
        mVideoView.setListener(this);
        mParentView.addView(mVideoView);
        // This pre-draw listener runs once: it removes itself, then clears any vertical
        // translation the view carried, so the first drawn frame shows the view at the top of the
        // container.
        mParentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mParentView.getViewTreeObserver().removeOnPreDrawListener(this);
                mVideoView.setTranslationY(0);
                return true;
            }
        });
    }

    public void onClickBackBtn() {
        if (mListener != null) {
            Log.e(TAG, "back键按下时的事件监听2222222");
            // The listener always receives 0 here rather than a real playback position.
            mListener.getCurrentPlayPosition(0);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        onClickBackBtn();
        Log.e(TAG, "back键按下时的事件监听");
    }

    @Override
    public void dismiss() {
        Log.e(TAG, "dismiss");
        // The view is removed before super.dismiss, so it is free to be added to another parent
        // once the dialog closes.
        mParentView.removeView(mVideoView);
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onClickFullScreenBtn() {
        onClickBackBtn();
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

    public interface FullToSmallListener {
        void getCurrentPlayPosition(int position);

        void playComplete();
    }
}
