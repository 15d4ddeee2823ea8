/*
 * Plays one stored camera recording in the player window inherited from MediaPlayFragment.
 * onCreate reads the channel parameters and looks up the recording. addView binds the controls and
 * dates. onActivityCreated attaches PlayBackListener, switches to full screen and starts playback.
 * The SDK listener reports start and failure and posts its view changes through mHander, while
 * play and stop keep isPlaying and the pause button image in step.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.RecoderSeekBar;
import com.dalravex.assistance.control.devices.camera_device.CameraUtil;
import com.dalravex.assistance.control.devices.camera_device.MediaPlayFragment;
import com.dalravex.assistance.control.devices.camera_device.RecordInfo;
import com.dalravex.assistance.commom.util.TimeHelper;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

/**
 * 回放摄像头的一段录像：参数 params(通道) 和 RESID(录像编号，在 CameraUtil 记下的录像列表里)
 */
public class MediaPlayBackFragment extends MediaPlayFragment {
    private CameraUtil.CameraParams params;
    private RecordInfo record;
    private ImageView mRecordPlayPause;
    private TextView mRecordPlayError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getArguments().getParcelable("params");
        // When no recording matches RESID, this stays null: addView leaves the date fields unset,
        // and every play call only shows the error text.
        record = CameraUtil.getInstance().getRecordInfo(getArguments().getString("RESID"));
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parentView) {
        View view = inflater.inflate(R.layout.fragment_record, parentView);
        mSurfaceParentView = (ViewGroup) view.findViewById(R.id.record_window);
        mProgressDialog = (ProgressDialog) view.findViewById(R.id.record_play_load);
        mReplayTip = (TextView) view.findViewById(R.id.record_play_pressed);
        mRecordPlayPause = (ImageView) view.findViewById(R.id.record_play_pause);
        mRecordPlayError = (TextView) view.findViewById(R.id.record_play_error);
        ((RecoderSeekBar) view.findViewById(R.id.record_seekbar)).setCanTouchAble(false);
        titleTextV.setText(R.string.record_play_name);
        if (record != null) {
            ((TextView) view.findViewById(R.id.record_startTime)).setText(TimeHelper.getDateEN(record.getStartTime()));
            ((TextView) view.findViewById(R.id.record_endTime)).setText(TimeHelper.getDateEN(record.getEndTime()));
        }
        mReplayTip.setOnClickListener(this);
        mRecordPlayPause.setOnClickListener(this);
        mRecordPlayError.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        showBackBtn(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached before play(0), so the result of this first playback request
        // reaches PlayBackListener.
        mPlayWin.setWindowListener(new PlayBackListener());
        MediaPlayHelper.setFullScreen(getActivity());
        play(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_play_pause) {
            if (isPlaying) stop(-1);
            else play(0);
        } else if (id == R.id.record_play_pressed) {
            replay();
        } else {
            // Every other clicked view, including the error text and the back button, leads to
            // back().
            back();
        }
    }

    @Override
    protected void replay() {
        super.replay();
        // After the inherited replay step, playback is requested again from the recording's start
        // time.
        play(0);
    }

    private void play(int rate) {
        if (record == null) {
            mRecordPlayError.setVisibility(View.VISIBLE);
            return;
        }
        mRecordPlayError.setVisibility(View.GONE);
        showLoading(R.string.video_monitor_loading);
        // Loading is shown first, and the whole span from start time to end time is requested. The
        // pause icon changes only in onPlayBegan, once the SDK reports that playback has begun.
        mPlayWin.playRtspPlayback(CameraUtil.getInstance().getZytCore().getmCameraManager().getToken(), params.getDeviceId(), params.getIndex(),
                record.getStartTime(), record.getEndTime());
    }

    @Override
    public void stop(int currentRes) {
        super.stop(currentRes);
        mPlayWin.stopRtspPlayback();
        // isPlaying and the play icon are reset here, so the next click on that button starts
        // playback again.
        isPlaying = false;
        mRecordPlayPause.setImageResource(R.mipmap.record_btn_play);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on every pause, and nothing in this class restarts it on resume; the user
        // restarts it with the play button or the replay tip.
        stop(-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPlayWin.uninitPlayWindow();
    }

    private class PlayBackListener extends LCOpenSDK_EventListener {
        @Override
        public void onPlayerResult(int windowId, String code, int type) {
            // Any of these results counts as a failure: the player is stopped with the play error
            // string and the error text is shown, and a tap on that text goes back.
            if (type == 99 || "0".equals(code) || "1".equals(code) || "3".equals(code)) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post runs later, so the fragment may have been detached by then; in
                        // that case the views are left alone.
                        if (!isAdded()) return;
                        mProgressDialog.setStop();
                        stop(R.string.video_monitor_play_error);
                        mRecordPlayError.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @Override
        public void onPlayBegan(int windowId) {
            // isPlaying is set on the listener's calling thread, before the posted icon change
            // runs.
            isPlaying = true;
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.setStop();
                    if (!isAdded()) return;
                    mRecordPlayPause.setImageResource(R.mipmap.record_btn_pause);
                }
            });
        }
    }
}
