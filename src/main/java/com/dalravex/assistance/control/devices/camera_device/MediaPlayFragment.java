package com.dalravex.assistance.control.devices.camera_device;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.widget.ProgressDialog;
import com.dalravex.assistance.home.sgai.camera.CameraFileSave;
import com.dalravex.assistance.home.sgai.camera.CameraPlayStateCode;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;

/**
 * 播放界面的基类：播放窗口，实时播放的菜单(对讲、声音、码流、截图、录像、云台)及其状态。
 * 子类自带播放窗口(mSurfaceParentView)时只用它的布局，否则用实时播放的布局。
 * 播放、截图、录像等由子类实现；mHander 在主线程
 */
public class MediaPlayFragment extends BaseTitleFragment implements View.OnClickListener, Runnable {
    public enum ORIENTATION {isPortRait, isLandScape}

    public enum AudioTalkStatus {talk_close, talk_opening, talk_open}

    public enum DHFilesType {DHImage, DHVideo}

    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    protected LCOpenSDK_EventListener listener;
    protected TextView txt_flow_menu_talk, txt_flow_menu_sound, txt_flow_menu_mode;
    protected View flow_top_banner, layoutFlowBottom;
    /** 码流：0 高清(主码流)，1 流畅(辅码流) */
    protected int bateMode;
    protected boolean isOpenSound, isPlaying, isRecord, isStop;
    protected ProgressDialog mProgressDialog;
    protected long mTotalFlow;
    protected AudioTalkStatus mOpenTalk = AudioTalkStatus.talk_close;
    protected ViewGroup mSurfaceParentView;
    protected TextView mReplayTip;
    protected ORIENTATION mOrientation = ORIENTATION.isPortRait;
    private TextView txtPtz;
    private boolean isPTZ;
    private boolean hasRecorded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHander = new Handler();
    }

    /** 自带布局的子类在这里放入自己的播放窗口 */
    @Override
    public void addView(LayoutInflater inflater, ViewGroup content) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (mSurfaceParentView == null) {
            View view = inflater.inflate(R.layout.fragment_media_play, (ViewGroup) root.findViewById(R.id.fl_base_content));
            mSurfaceParentView = (ViewGroup) view.findViewById(R.id.live_window);
            mProgressDialog = (ProgressDialog) view.findViewById(R.id.live_play_load);
            mReplayTip = (TextView) view.findViewById(R.id.live_play_pressed);
            flow_top_banner = view.findViewById(R.id.flow_top_banner);
            layoutFlowBottom = view.findViewById(R.id.layout_flow_bottom);
            txt_flow_menu_talk = (TextView) view.findViewById(R.id.txt_flow_menu_talk);
            txt_flow_menu_sound = (TextView) view.findViewById(R.id.txt_flow_menu_sound);
            txt_flow_menu_mode = (TextView) view.findViewById(R.id.txt_flow_menu_mode);
            txtPtz = (TextView) view.findViewById(R.id.txt_flow_menu_ptz);
            for (int id : new int[]{R.id.live_play_pressed, R.id.txt_flow_menu_talk, R.id.txt_flow_menu_sound, R.id.txt_flow_menu_mode,
                    R.id.txt_flow_menu_rotate, R.id.txt_flow_menu_snapshot, R.id.txt_flow_menu_record, R.id.txt_flow_menu_ptz}) {
                view.findViewById(id).setOnClickListener(this);
            }
            showBackBtn(true);
            titleTextV.setText("实时视频");
        }
        mPlayWin.initPlayWindow(getActivity(), mSurfaceParentView, 0);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetViews(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? ORIENTATION.isLandScape : ORIENTATION.isPortRait;
        resetViews(newConfig);
    }

    /** 横屏时画面占满屏幕，不显示标题栏 */
    protected void resetViews(Configuration newConfig) {
        toolbar.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_play_pressed) {
            replay();
        } else if (id == R.id.txt_flow_menu_talk) {
            if (isTalking() || isTalkpre()) stopTalk();
            else startTalk();
        } else if (id == R.id.txt_flow_menu_sound) {
            if (isOpenSound) {
                closeAudio();
                isOpenSound = false;
            } else {
                isOpenSound = openAudio();
            }
        } else if (id == R.id.txt_flow_menu_mode) {
            bateMode = bateMode == 0 ? 1 : 0;
            play(0);
        } else if (id == R.id.txt_flow_menu_snapshot) {
            capture();
        } else if (id == R.id.txt_flow_menu_record) {
            if (isRecord) stopRecord();
            else isRecord = startRecord();
            hasRecorded |= isRecord;
            v.setSelected(isRecord);
        } else if (id == R.id.txt_flow_menu_ptz) {
            isPTZ = isPTZ ? !closePTZ() : openPTZ();
            txtPtz.setSelected(isPTZ);
        }
        resetViews(getResources().getConfiguration());
    }

    /** 播放器就绪：收起重播提示 */
    @Override
    public void run() {
        if (isAdded() && mReplayTip != null) {
            mReplayTip.setVisibility(View.GONE);
        }
    }

    protected void replay() {
        if (mReplayTip != null) mReplayTip.setVisibility(View.GONE);
    }

    public boolean openPTZ() {
        return false;
    }

    public boolean closePTZ() {
        return false;
    }

    public void sendCloudOrder(Cloud cloud, boolean isLongClick) {
    }

    /** 包内可见：录像页各有自己的 play */
    void play(int rate) {
    }

    /** currentRes 大于 0 时是停止的原因，显示重播提示 */
    public void stop(int currentRes) {
        if (currentRes > 0 && mReplayTip != null) mReplayTip.setVisibility(View.VISIBLE);
    }

    public String capture() {
        return null;
    }

    public boolean startRecord() {
        return false;
    }

    public void stopRecord() {
    }

    public boolean openAudio() {
        return false;
    }

    public boolean closeAudio() {
        return false;
    }

    public void startTalk() {
        mOpenTalk = AudioTalkStatus.talk_opening;
    }

    public void stopTalk() {
        mOpenTalk = AudioTalkStatus.talk_close;
    }

    public boolean isTalking() {
        return mOpenTalk == AudioTalkStatus.talk_open;
    }

    public boolean isTalkpre() {
        return mOpenTalk == AudioTalkStatus.talk_opening;
    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void showLoading(int resId) {
        mProgressDialog.setStart(getString(resId));
    }

    /** 截图、录像文件的路径，见 CameraFileSave */
    public String getCaptureAndVideoPath(String path, DHFilesType type, String name) {
        return CameraFileSave.getCaptureAndVideoPath(path, CameraPlayStateCode.DHFilesType.valueOf(type.name()), name);
    }

    /** 把是否录过像交给宿主，返回键后摄像头面板据此刷新录像列表 */
    public void setRecordResult() {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("recorded", hasRecorded));
    }
}
