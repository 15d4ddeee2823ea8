/*
 * Shows a camera's live stream in a play window from the LCOpenSDK, with its own overlays on top:
 * a control bar, a play button, a loading indicator, an error panel and a recording timer. One
 * field, deviceState, decides which overlays are visible: load, stop, setmCameraParams and the SDK
 * callbacks each set it and then call showView. A caller builds the view, registers an
 * ADVideoPlayerListener, passes CameraParams through setmCameraParams and then calls load to
 * request the RTSP stream. stop ends talk, audio, recording and PTZ before it stops the stream,
 * and destroy also releases the play window. SDK callbacks post their view and state changes to
 * the main looper through mHandler.
 */
package com.dalravex.assistance.home.sgai.video.widget;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.listener.LCOpenSDK_TalkerListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.lechange.opensdk.media.LCOpenSDK_Talk;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.widget.ProgressDialog;
import com.dalravex.assistance.control.devices.camera_device.CameraUtil;
import com.dalravex.assistance.control.devices.camera_device.ChannelPTZInfo;
import com.dalravex.assistance.home.sgai.camera.CameraFileSave;
import com.dalravex.assistance.home.sgai.camera.CameraPlayStateCode;
import com.dalravex.assistance.home.sgai.video.CameraParams;
import com.dalravex.assistance_core.httphelper.CameraHttp;

/**
 * Acts as the click listener for all eight menu layouts, the play button and the retry button;
 * onClick picks the action by comparing the clicked view's identity.
 */
public  class CustomVideoView extends RelativeLayout implements View.OnClickListener{

    private static final String TAG = "CustomVideoView";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 父容器
     */
    private ViewGroup mParentContainer;

    /**
     * 显示屏幕宽度
     */
    private int mScreenWidth;

    /**
     * 显示屏幕高度
     */
    private int mDestationHeight;

    /**
     * 播放主容器
     */
    private RelativeLayout mPlayerView;

    //----码流模式，0 高清（主码流），1 流畅（辅码流）
    protected int mMediaMode = 0;

    /**
     * 视频处于暂停状态时是否是由用户手动触发引起的，用于区分视频失去焦点被暂停 和 由用户手动触发被暂停
     */
    private boolean mIsRealPause;

    /**
     * 视频是否播放完成
     */
    private boolean mIsComplete;

    /**
     * Several paths call this without checking it (a null CameraParams, player failure, play,
     * retry and full-screen clicks), so setListener has to run before any of them can happen.
     */
    private ADVideoPlayerListener mADVideoPlayerListener;

//----------------控制控件--------------
    private LinearLayout flow_btn_layout;

    // 上一层的layout
    private ImageView txt_flow_menu_stop,txt_flow_menu_talk,txt_flow_menu_snapshot,txt_flow_menu_record,txt_flow_menu_sound,txt_flow_menu_mode,txt_flow_menu_rotate,txt_flow_menu_full;

    /**
     * These containers are the real click targets. The txt_flow_menu_* images inside them show
     * state only through their background and are resized by the two layout-mode methods.
     */
    private LinearLayout menu_stop_layout,menu_talk_layout,menu_snapshot_layout,menu_record_layout,menu_sound_layout,menu_mode_layout,menu_rotate_layout,menu_full_layout;

    /**
     * Starts playback through load(deviceLoad) and then reports onClickPlayBtn.
     */
    private TextView play_btn;

    //----加载提示
    private ProgressDialog play_load;
//---开启播放布局
    private FrameLayout play_btn_layout;
    /**
     * Shows the channel's background image, which setmCameraParams loads with Glide only while the
     * channel is online.
     */
    private ImageView play_image;
    //-----错误提示
    private FrameLayout fail_layout;
    private TextView fail_text;
    /**
     * Retries playback. When the state is paramsFailed it first asks the listener to reload the
     * parameters.
     */
    private TextView fail_btn;
   //录制时间布局
    private LinearLayout record_time_layout;
    private TextView record_text_time;
    /**
     * Blinks while recording: the timer runnable toggles it on each tick.
     */
    private ImageView record_image;


    private boolean canPlay = true;
    //设备状态
    private CameraPlayStateCode.DEVICESTATE deviceState = CameraPlayStateCode.DEVICESTATE.deviceIdel;

//-----videoWin------------
    private LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();

    //-----摄像头参数
    private CameraParams mCameraParams = null;

    /**
     * Bound to the main looper. The SDK listeners and the recording timer post through it, so
     * views and state are changed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static final int TIME_MSG = 1;

    /**
     * Delay between recording-timer ticks in milliseconds. The on-screen time counts ticks, so it
     * shows seconds only while this stays at 1000.
     */
    private static final int TIME_INVAL = 1000;

    /**
     * Also decides whether the timer runnable schedules itself again, and tells stop whether a
     * recording has to be ended.
     */
    private boolean isRecord = false; // 是否录像

    /**
     * The last timer created by showTimeView; hideTimeView removes only this instance from
     * mHandler.
     */
    private Runnable runnable;

    /**
     * Output file of the current recording, kept so stopRecord can pass it to the media scanner
     * once recording ends.
     */
    private String path = null;

    private int mCurrentCount;

    /**
     * Whether stream audio is on. openTalk turns it off, stopTalk turns it back on, and the sound
     * button does nothing while talk is active.
     */
    private boolean isAudio = false; // 是否有声音

    private boolean isTalk = false;  //是否对讲

    /**
     * Chooses what the next rotate tap sends: true sends "reverse" and false sends "normal". It
     * starts true, so the first tap requests "reverse".
     */
    private boolean isNormal = true;
    /**
     * Guards isNormal, because each rotate tap runs its request on a new thread.
     */
    private final Object frameStatusLock = new Object();

    /**
     * Set only by openPTZ when the channel has the PTZ ability. While it is true, sendCloudOrder
     * sends commands and the pinch and drag gestures stop scaling or panning the local picture.
     */
    private boolean isPTZOpen = false;

    /**
     * 视频广告相关状态回调监听封装类
     */
    public interface ADVideoPlayerListener {
        void onAdVideoLoadSuccess();//加载成功
        /**
         * Called for a null CameraParams and, after stop(playFailed), for a player failure.
         */
        void onAdVideoLoadFailed(); //加载失败
        void onAdVideoLoadComplete();//播放完成
        void onClickFullScreenBtn();//点击全屏按钮
        /**
         * Receives isShowBtn before it is toggled, so true means the control bar is about to be
         * shown.
         */
        void onClickVideoView(boolean vis);
        /**
         * Fired after load has already started, for both the play button and the retry button.
         */
        void onClickPlayBtn();
        void onBufferUpdate(int time);//更新缓存时长
        /**
         * Requested only by a retry from paramsFailed; load still runs right after it with
         * whatever mCameraParams holds at that moment.
         */
        void onLoadParams();
    }

    /**
     * initData must run before initView, because initSmallLayoutMode sizes the icons from
     * mScreenWidth. The view group is only stored here; this view is not added to it.
     */
    public CustomVideoView(Context context, ViewGroup viewGroup) {
        super(context);
        mContext = context;
        mParentContainer = viewGroup;
        initData();
        initView();
    }

    /**
     * 设置视频广告相关状态回调监听
     *
     * @param listener
     */
    public void setListener(ADVideoPlayerListener listener) {
        this.mADVideoPlayerListener = listener;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If no WindowManager is available, dm is never filled and both sizes keep their default
        // of zero, which makes every menu icon 0 px.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // 获取设备的宽度,然后自适应播放器视图
        mScreenWidth = dm.widthPixels;
        // Used only by initFullLayoutMode. Both sizes are read once at construction, so a later
        // rotation does not re-measure them.
        mDestationHeight = dm.heightPixels;
        Log.e(TAG, "mScreenWidth=" + mScreenWidth + "--mDestationHeight=" + mDestationHeight);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // With this view passed as the root, inflate attaches the layout to this view and returns
        // it, so mPlayerView is this view; that is why the findViewById calls on this below also
        // work.
        mPlayerView = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.lc_video_player, this);
        //----初始化播放控件-------------
        mPlayWin.initPlayWindow(getContext(),(ViewGroup) mPlayerView.findViewById(R.id.play_window),0);
        // LCEventListener receives the play window's results, taps and gestures; the window's
        // touch listener is turned on right after.
        mPlayWin.setWindowListener(new LCEventListener());
        mPlayWin.openTouchListener();


        //---初始化控件布局---------------------
        flow_btn_layout = (LinearLayout) mPlayerView.findViewById(R.id.flow_btn_layout);

        txt_flow_menu_stop = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_stop);
        txt_flow_menu_talk = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_talk);
        txt_flow_menu_snapshot  = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_snapshot);
        txt_flow_menu_record = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_record);
        txt_flow_menu_sound = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_sound);
        txt_flow_menu_mode = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_mode);
        txt_flow_menu_rotate = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_rotate);
        txt_flow_menu_full = (ImageView) mPlayerView.findViewById(R.id.txt_flow_menu_full);

        menu_stop_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_stop_layout);
        menu_talk_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_talk_layout);
        menu_snapshot_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_snapshot_layout);
        menu_record_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_record_layout);
        menu_sound_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_sound_layout);
        menu_mode_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_mode_layout);
        menu_rotate_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_rotate_layout);
        menu_full_layout = (LinearLayout) mPlayerView.findViewById(R.id.menu_full_layout);

        // All eight containers share onClick, which tells them apart by identity.
        menu_stop_layout.setOnClickListener(this);
        menu_talk_layout.setOnClickListener(this);
        menu_snapshot_layout.setOnClickListener(this);
        menu_record_layout.setOnClickListener(this);
        menu_sound_layout.setOnClickListener(this);
        menu_mode_layout.setOnClickListener(this);
        menu_rotate_layout.setOnClickListener(this);
        menu_full_layout.setOnClickListener(this);

        // Shown only in the loading and mode-switch states, where setStart supplies its message.
        play_load = (ProgressDialog)mPlayerView.findViewById(R.id.play_load);//加载
        play_btn_layout = (FrameLayout) mPlayerView.findViewById(R.id.play_btn_layout);
        play_image = (ImageView) mPlayerView.findViewById(R.id.play_image);
        play_btn = (TextView)mPlayerView.findViewById(R.id.play_btn);
        play_btn.setOnClickListener(this);
        fail_layout = (FrameLayout) mPlayerView.findViewById(R.id.fail_layout);
        fail_text = (TextView) mPlayerView.findViewById(R.id.fail_text);
        fail_btn = (TextView) mPlayerView.findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);


        //录像布局
        record_time_layout = (LinearLayout) findViewById(R.id.record_time_layout);
        record_image = (ImageView) findViewById(R.id.record_image);
        record_text_time = (TextView) findViewById(R.id.record_text_time);

        //----初始化状态
        initSmallLayoutMode();

        // With the initial deviceIdel state, only the play-button overlay is visible.
        showView();
    }

    /**
     * Each block tests deviceState against one value, so at most one block runs. A state with no
     * block here leaves every overlay as it was.
     */
    private void showView() {
        //------设备在线------
        if(deviceState == CameraPlayStateCode.DEVICESTATE.deviceIdel ||
                deviceState == CameraPlayStateCode.DEVICESTATE.deviceOline
                ||deviceState == CameraPlayStateCode.DEVICESTATE.deviceStop){
            // Idle, online and stopped all offer the play button and hide everything else.
            play_load.setVisibility(GONE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(VISIBLE);
            fail_layout.setVisibility(GONE);

            play_btn.setText("");
        }

        //------设备参数失败------
        if(deviceState == CameraPlayStateCode.DEVICESTATE.paramsFailed){
            // Parameters missing: error panel with a retry button. onClick turns that retry into
            // onLoadParams followed by a reload.
            play_load.setVisibility(GONE);
            flow_btn_layout.setVisibility(GONE);
                play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(VISIBLE);
            fail_text.setText("设备获取数据失败，请重试");
            fail_btn.setVisibility(VISIBLE);
        }

        //------设备离线
        if(deviceState == CameraPlayStateCode.DEVICESTATE.deviceOffline){
            // Offline and upgrading show their message without a retry button, so the user cannot
            // restart from here.
            play_load.setVisibility(GONE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(VISIBLE);
            fail_text.setText("设备离线");
            fail_btn.setVisibility(GONE);

        }
        //------设备升级中..
        if(deviceState == CameraPlayStateCode.DEVICESTATE.deviceUpgrade){
            play_load.setVisibility(GONE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(VISIBLE);
            fail_text.setText("设备升级中...");
            fail_btn.setVisibility(GONE);

        }

        //------设备加载
        if(deviceState == CameraPlayStateCode.DEVICESTATE.deviceLoad){
            // Loading states show only the spinner, with a message; the two mode-switch blocks
            // below differ only in their message, which names the target stream mode.
            play_load.setVisibility(VISIBLE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(GONE);
            fail_text.setText("");
            fail_btn.setVisibility(VISIBLE);
            play_load.setStart("努力加载中");
        }

        //------设备切换主码流
        if(deviceState == CameraPlayStateCode.DEVICESTATE.deviceMainModeSwitch){
            play_load.setVisibility(VISIBLE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(GONE);
            fail_text.setText("");
            fail_btn.setVisibility(VISIBLE);
            play_load.setStart("正在切换成\"高清\"模式");
        }

        //------设备切换辅码流
        if(deviceState == CameraPlayStateCode.DEVICESTATE.deviceAssistModeSwitch){
            play_load.setVisibility(VISIBLE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(GONE);
            fail_text.setText("");
            fail_btn.setVisibility(VISIBLE);
            play_load.setStart("正在切换成\"流畅\"模式");
        }

        //---设置播放
        if(deviceState == CameraPlayStateCode.DEVICESTATE.devicePlay){
            // Playing: the spinner stops and the control bar appears. onPlayBegan hides the bar
            // again right away so that the first tap reveals it.
            play_load.setStop();
            play_load.setVisibility(GONE);
            flow_btn_layout.setVisibility(VISIBLE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(GONE);
            fail_text.setText("");
            fail_btn.setVisibility(VISIBLE);
        }

        //----播放失败
        if(deviceState == CameraPlayStateCode.DEVICESTATE.playFailed){
            // Playback failed: error panel with retry, reached through stop(playFailed) in
            // LCEventListener.
            play_load.setVisibility(GONE);
            flow_btn_layout.setVisibility(GONE);
            play_btn_layout.setVisibility(GONE);
            fail_layout.setVisibility(VISIBLE);
            fail_text.setText("播放失败，点击重试");
            fail_btn.setVisibility(VISIBLE);
        }
    }
    /**
     * The icon side is 10% of the screen width, for example 1080 px wide gives 108 px squares. One
     * LayoutParams object is shared by all eight icons. Mode, rotate and sound are hidden in this
     * mode.
     */
    public void initSmallLayoutMode() {

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        int width = (int)(mScreenWidth * 0.1f);
        Log.e(TAG,"width="+width);
        LinearLayout.LayoutParams params = null;
        params = new LinearLayout.LayoutParams(width,width);
        txt_flow_menu_stop.setLayoutParams(params);
        txt_flow_menu_talk.setLayoutParams(params);
        txt_flow_menu_snapshot.setLayoutParams(params);
        txt_flow_menu_record.setLayoutParams(params);
        txt_flow_menu_mode.setLayoutParams(params);
        txt_flow_menu_sound.setLayoutParams(params);
        txt_flow_menu_rotate.setLayoutParams(params);
        txt_flow_menu_full.setLayoutParams(params);
        txt_flow_menu_full.setBackgroundResource(R.mipmap.menu_full);
        menu_mode_layout.setVisibility(GONE);
        menu_rotate_layout.setVisibility(GONE);
        menu_sound_layout.setVisibility(GONE);
    }
    /**
     * The icon side is 7.5% of the screen height measured at construction, for example 1920 px
     * gives 144 px squares. This mode shows the mode, rotate and sound buttons and swaps the
     * full-screen icon for its shrink image.
     */
    public void initFullLayoutMode() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        int width = (int)(mDestationHeight * 0.075f);
        Log.e(TAG,"width="+width);
        LinearLayout.LayoutParams params = null;
        params = new LinearLayout.LayoutParams(width,width);
        txt_flow_menu_stop.setLayoutParams(params);
        txt_flow_menu_talk.setLayoutParams(params);
        txt_flow_menu_snapshot.setLayoutParams(params);
        txt_flow_menu_record.setLayoutParams(params);
        txt_flow_menu_mode.setLayoutParams(params);
        txt_flow_menu_sound.setLayoutParams(params);
        txt_flow_menu_rotate.setLayoutParams(params);
        txt_flow_menu_full.setLayoutParams(params);
        txt_flow_menu_full.setBackgroundResource(R.mipmap.menu_small);
        menu_mode_layout.setVisibility(VISIBLE);
        menu_rotate_layout.setVisibility(VISIBLE);
        menu_sound_layout.setVisibility(VISIBLE);
    }

    /**
     * Returning true consumes every touch that reaches this layout, so it does not pass through to
     * views behind the player.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 当前UI改变回调这个方法
     *
     * @param changedView 当前视图
     * @param visibility  视图的可视类型
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        Log.e(TAG,"onVisibilityChanged"+visibility);
        super.onVisibilityChanged(changedView, visibility);

    }


    @Override
    public void onClick(View v) {
        //------停止播放-----
        if(v == menu_stop_layout){
            // Stop works only while playing; in any other state the tap does nothing.
            if(deviceState == CameraPlayStateCode.DEVICESTATE.devicePlay){
                Log.e(TAG,"停止播放");
                stop(CameraPlayStateCode.DEVICESTATE.deviceStop);
            }
        }

        //------双向对讲----
        else if(v  == menu_talk_layout){
            // Toggles two-way talk; the talk button stays unclickable between openTalk and the
            // SDK's ready or failure callback.
            if(isTalk){
                stopTalk();
            }else{
                openTalk();
            }
        }

        //----截图---
        else if(v == menu_snapshot_layout){
            capture();
        }

        //----录像----
        else if(v == menu_record_layout){
            if(isRecord){
                stopRecord();
            }else{
                startRecord();
            }
        }

        //------开启/关闭音频----
        else if(v == menu_sound_layout){
            // Ignored during talk, because openTalk turned audio off and stopTalk is the path that
            // restores it.
            if(isTalk){
                return;
            }
            if(isAudio){
                stopAudio();
            }else{
                playAudio();
            }
        }

        //-----主辅码流切换点击事件----
        else if(v == menu_mode_layout){
            // mMediaMode must change before load, which passes it to playRtspReal. Example: from 0
            // a tap sets 1, stops the stream while keeping the current state, then reloads showing
            // the switch-to-assist message.
            if(mMediaMode == 0){
                mMediaMode = 1;
                txt_flow_menu_mode.setBackgroundResource(R.drawable.menu_low_hor);
                //切换为辅码流
                stop(deviceState);
                load(CameraPlayStateCode.DEVICESTATE.deviceAssistModeSwitch);

            }else if(mMediaMode == 1){
                mMediaMode = 0;
                txt_flow_menu_mode.setBackgroundResource(R.drawable.menu_high_hor);
                stop(deviceState);
                load(CameraPlayStateCode.DEVICESTATE.deviceMainModeSwitch);
            }
        }

        //-----画面旋转----
        else if(v == menu_rotate_layout){
            // Sends the channel index, converted to a string, as the channel id. The request runs
            // on a background thread and its result is not used.
            setFrameStatus(AppContext.getZytCore().getmCameraManager().getToken(),mCameraParams.getDeviceId(),String.valueOf(mCameraParams.getIndex()));
        }

        //----全屏按钮----
        else if(v == menu_full_layout){
            Log.e(TAG,"点击全屏按钮");
            // Full-screen switching is left to the listener, which is expected to call
            // initFullLayoutMode or initSmallLayoutMode.
            mADVideoPlayerListener.onClickFullScreenBtn();

        }
        //----开始播放
        else if(v == play_btn){
            load(CameraPlayStateCode.DEVICESTATE.deviceLoad);
            mADVideoPlayerListener.onClickPlayBtn();
        }else if(v == fail_btn){
            // Parameters are reloaded through the listener, but load runs at once with the current
            // mCameraParams, so the stream starts only if those are already set.
            if(deviceState == CameraPlayStateCode.DEVICESTATE.paramsFailed){
                mADVideoPlayerListener.onLoadParams();
            }

            load(CameraPlayStateCode.DEVICESTATE.deviceLoad);
            mADVideoPlayerListener.onClickPlayBtn();

        }
    }

    /**
     * Runs on a new thread per tap so the CameraHttp request stays off the UI thread.
     */
    private void setFrameStatus(final String token , final String deviceId, final String channelId){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each tap alternates between "reverse" and "normal". The flag is read and flipped
                // under the lock together with the request, so taps are sent one at a time.
                synchronized (frameStatusLock) {
                    if(isNormal){
                        CameraHttp.getInstance().setFrameStatus(token,deviceId,channelId,"reverse");
                        isNormal = false;
                    }else{
                        CameraHttp.getInstance().setFrameStatus(token,deviceId,channelId,"normal");
                        isNormal = true;
                    }
                }
            }
        }).start();
    }


    /**
     * The state and overlays change before the stream request. With null mCameraParams only the UI
     * changes, and the loading overlay stays up.
     */
    public void load(CameraPlayStateCode.DEVICESTATE deviceState){
        this.deviceState = deviceState;
        showView();
        if(mCameraParams != null){
            mPlayWin.playRtspReal(AppContext.getZytCore().getmCameraManager().getToken(),mCameraParams.getDeviceId(),mCameraParams.getIndex(),mMediaMode);
        }
    }

    /**
     * Sets the target state and overlays first, then ends talk, audio, recording and PTZ, and
     * stops the stream last. Example: during talk, stopTalk turns audio back on, and the isAudio
     * check right after turns it off again.
     */
    public void stop(CameraPlayStateCode.DEVICESTATE deviceState){
        this.deviceState = deviceState;
        showView();
        if(isTalk){
            stopTalk();
        }
        if(isAudio){
            stopAudio();
        }
        if(isRecord){
            stopRecord();
        }

        if(isPTZOpen){
            closePTZ();
        }
        //播放stop
        mPlayWin.stopRtspReal();

    }

    public void seekAndPause(int seek){

    }

    public void seekAndResume(int seek){

    }

    /**
     * Stops with the current state, so the overlays do not change, then releases the play window;
     * this view cannot play again afterwards.
     */
    public void destroy() {
        stop(deviceState);
        mPlayWin.uninitPlayWindow();

    }

    //--------录制视频处理---------------------

    private void startRecord() {
        // The button is unclickable while the start is attempted and clickable again at the end,
        // whatever the outcome.
        recordBtnClickable(false);

        // The channel name with hyphens removed, for example "cam-01" becomes "cam01", is passed
        // as both the first and the last path argument. Without params the name is empty.
        String name = "";
        if(null != mCameraParams){
            name = mCameraParams.getName();
        }
            name = name.replace("-","");
        path = CameraFileSave.getCaptureAndVideoPath(name, CameraPlayStateCode.DHFilesType.DHVideo, name);
        Log.e(TAG, "startRecord(MediaPlayOnlineFragment.java:427)-->>录制路径：" + path);

        int result =  mPlayWin.startRecord(path);
        // Only a return of 1 counts as success; any other value leaves isRecord false and shows
        // the failure toast.
        if(result == 1){
            isRecord = true;
            // 开始更新录像计时
            showTimeView();

        }else{
            isRecord = false;
            CameraPlayStateCode.getInstance().toast(R.string.video_monitor_video_record_failed);

        }
        showRecordBtnImg();
        recordBtnClickable(true);
    }

    /**
     * isRecord is cleared first, so a timer tick that is already queued does not schedule itself
     * again.
     */
    private void stopRecord() {
        // 停止定时
        isRecord = false;
        mPlayWin.stopRecord();
        // 显示图片
        showRecordBtnImg();
        // 隐藏定时
        hideTimeView();
        // Hands the finished file to the media scanner, and the success toast follows whatever the
        // SDK stop returned.
        MediaScannerConnection.scanFile(AppContext.getInstance(), new String[]{path}, null, null);
        CameraPlayStateCode.getInstance().toast(R.string.video_monitor_video_record_success);
    }

    private void showRecordBtnImg() {
        if (isRecord) {
            txt_flow_menu_record.setBackgroundResource(R.mipmap.menu_record_live);

        } else {
            txt_flow_menu_record.setBackgroundResource(R.mipmap.menu_record_before);
        }
    }

    /**
     * 录像按钮是否可用
     * @param clickable
     */
    private void recordBtnClickable(boolean clickable){
        menu_record_layout.setClickable(clickable);
    }

    /**
     * The runnable starts with no delay and then reschedules every TIME_INVAL while isRecord
     * holds. Because count rises before display, the first tick shows 00:01 and tick 75 shows
     * 01:15.
     */
    private void showTimeView() {
        record_time_layout.setVisibility(View.VISIBLE);
        runnable = new Runnable() {
            int count=0; // 定时器
            @Override
            public void run() {

                // 计数超过5998后自动停止录像
                if(count>5998){
                    // When count reaches 5999, stopRecord clears isRecord and removes the
                    // runnable, so this tick does not reschedule. It still sets count to 6000 and
                    // shows 100:00.
                    stopRecord();
                }
                count++;
                // 录制图标闪烁
                if(count % 2==0){
                    record_image.setVisibility(View.VISIBLE);
                }else{
                    record_image.setVisibility(View.INVISIBLE);
                }

                // 根据标识位定时
                if(isRecord){
                    mHandler.postDelayed(this,TIME_INVAL);
                }

                // 真实计时
                Log.e(TAG,"开始录像计时");
                // Minutes are not capped, and each part is padded to two digits only when it is
                // below 10.
                int sec = count % 60 ;
                int min = count / 60;
                record_text_time.setText(
                        (min>9?String.valueOf(min):"0" +min) + ":"+
                        (sec >9 ? String.valueOf(sec) :"0"+sec));
            }
        };
        mHandler.postDelayed(runnable,0);
    }

    /**
     * Removes only the runnable stored by the last showTimeView.
     */
    private void hideTimeView() {
        mHandler.removeCallbacks(runnable);
        record_time_layout.setVisibility(View.GONE);
    }

    //截图功能
    private String capture() {
        String path = null;
        String name ="";
        if(null != mCameraParams){
            name = mCameraParams.getName();
        }
        name = name.replace("-","");
        // The first argument is a fixed string, unlike startRecord, which uses the channel name
        // there.
        path = CameraFileSave.getCaptureAndVideoPath("dhDemo", CameraPlayStateCode.DHFilesType.DHImage, name);
        int ret = mPlayWin.snapShot(path);
        if(ret == 1){
            MediaScannerConnection.scanFile(AppContext.getInstance(), new String[]{path}, null, null);
            CameraPlayStateCode.getInstance().toast("截图成功");

        }else {
            CameraPlayStateCode.getInstance().toast("截图失败");
            path = null;
        }
        return path;
    }

    /**
     * The flag and the icon change before the SDK call, so the UI shows the request and not the
     * SDK outcome.
     */
    private void playAudio() {
        isAudio = true;
        showAudioBtnImg();

        mPlayWin.playAudio();
    }

    private void stopAudio() {
        isAudio = false;
        showAudioBtnImg();

        mPlayWin.stopAudio();
    }

    private void showAudioBtnImg() {
        if (isAudio) {
            txt_flow_menu_sound.setBackgroundResource(R.drawable.menu_soundon_hor);

        } else {
            txt_flow_menu_sound.setBackgroundResource(R.drawable.menu_soundoff_hor);

        }
    }

    /**
     * Audio is turned off before talk starts. The listener is registered before playTalk so that
     * the result reaches AudioTalkerListener.
     */
    private void openTalk() {
        isTalk = true;
        showTalkBtnImg();
        // 防止焦点抢占
        if(isAudio){
            stopAudio();
        }
        talkBtnClickable(false);
        LCOpenSDK_Talk.setListener(new AudioTalkerListener());
        // Reads mCameraParams directly, so talk requires parameters to have been set.
        LCOpenSDK_Talk.playTalk(CameraUtil.getInstance().getZytCore().getmCameraManager().getToken(), mCameraParams.getDeviceId());
    }

    /**
     * Because openTalk turns audio off, stream audio is on after talk ends, whether or not it was
     * on before talk started.
     */
    private void stopTalk() {
        isTalk = false;
        showTalkBtnImg();
        // 停止完成之后设置转态为可点击状态
        talkBtnClickable(true);
        LCOpenSDK_Talk.stopTalk();
        LCOpenSDK_Talk.setListener(null);
        // 恢复声音
        if(!isAudio){
            playAudio();
        }
    }

    private void talkBtnClickable(boolean clickable) {
        menu_talk_layout.setClickable(clickable);
    }

    private void showTalkBtnImg() {
        if (isTalk) {
            txt_flow_menu_talk.setBackgroundResource(R.drawable.menu_talkon_hor);

        } else {

            txt_flow_menu_talk.setBackgroundResource(R.drawable.menu_talkoff_hor);
        }
    }

    /**
     * 对讲状态栏回调
     */
    public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
        // 打开对讲回调
        @Override
        public void onTalkResult(String errorCode, int type) {
            // Type 99 and the listed codes count as a failed open: on the main thread the user
            // gets a toast and stopTalk resets the state and re-enables the button. Code "4" and
            // any other code do nothing.
            if (type == 99 || errorCode.equals("-1000") || errorCode.equals("0")||errorCode.equals("1")||errorCode.equals("3")) {
                if(null != mHandler){
                    // 主线程执行更新
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CameraPlayStateCode.getInstance().toast(R.string.video_monitor_talk_open_error);
                            stopTalk();
                        }
                    });
                }

            } else if (errorCode.equals("4")) {

            }
        }

        // 媒体对讲准备好
        @Override
        public void onTalkPlayReady() {
            // Talk is ready, so the talk button becomes clickable again on the main thread.
            Log.e(TAG,"对讲准备好了");
            if(null != mHandler){
                // 主线程执行更新
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        talkBtnClickable(true);
                        CameraPlayStateCode.getInstance().toast(R.string.video_monitor_media_talk_ready);
                    }
                });
            }

        }
    }

    /**
     * 监听整个视频监听过程
     */
    class LCEventListener extends LCOpenSDK_EventListener {

        /**
         * True means the next tap on the picture shows the control bar; each tap flips it.
         */
        private boolean isShowBtn = false;

        // 播放窗口回调
        @Override
        public void onPlayerResult(int windowId, final String errorCode,
                                   final int videoType) {
            // 99 播放失败
            if (videoType == 99) {

                // Failure path: stop(playFailed) ends talk, audio, recording and PTZ, stops the
                // stream, shows the retry panel and then notifies the listener.
                if(null != mHandler){
                    // 主线程执行更新
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stop(CameraPlayStateCode.DEVICESTATE.playFailed);
                            mADVideoPlayerListener.onAdVideoLoadFailed();
                        }
                    });
                }

            } else if (errorCode.equals("0") || errorCode.equals("1") || errorCode.equals("3") || errorCode.equals("7")) {

                // The listed error codes take the same failure path as type 99; any other code is
                // ignored here.
                if(null != mHandler){
                    // 主线程执行更新
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stop(CameraPlayStateCode.DEVICESTATE.playFailed);
                            mADVideoPlayerListener.onAdVideoLoadFailed();
                        }
                    });
                }
            }

        }

        @Override
        public void onPlayBegan(int windowId) {
            Log.e(TAG ,"开始播放 onPlayBegan ");
            if(null != mHandler){
                // 主线程执行更新
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG ,"开始播放 onPlayBegan222222222 ");
                        // Marks the view as playing, then hides the control bar that showView just
                        // showed and sets isShowBtn, so the first tap brings the bar back.
                        deviceState = CameraPlayStateCode.DEVICESTATE.devicePlay;
                        showView();
                        isShowBtn = true;
                        flow_btn_layout.setVisibility(View.GONE);

                        // PTZ is attempted and stream audio is switched on each time playback
                        // begins.
                        openPTZ();
                        playAudio();
                    }
                });
            }
        }

        // 点击窗口回调
        @Override
        public void onControlClick(int windowId, float x, float y) {

            // Taps count only while playing: the listener gets the current isShowBtn, and then the
            // bar's visibility is toggled.
            super.onControlClick(windowId, x, y);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(deviceState == CameraPlayStateCode.DEVICESTATE.devicePlay){
                        if(null != mADVideoPlayerListener){
                            mADVideoPlayerListener.onClickVideoView(isShowBtn);
                        }
                        if(isShowBtn){
                            isShowBtn = false;
                            flow_btn_layout.setVisibility(View.VISIBLE);
                        }else{
                            isShowBtn = true;
                            flow_btn_layout.setVisibility(View.GONE);
                        }

                    }
                }
            });

        }

        @Override
        public void onReceiveData(int windowId, int dataSize) {

        }

        // 双击窗口回调
        @Override
        public void onWindowDBClick(int windowId, float x, float y) {
            super.onWindowDBClick(windowId, x, y);

        }

        // 云台长按
        @Override
        public void onWindowLongPressBegin(int windowId, Direction cur,
                                           float x, float y) {

            // A long press sends a Long-duration move in the direction given by direction2Cloud;
            // sendCloudOrder drops it when PTZ is closed.
            Log.e(TAG, "云台长按开始");
            sendCloudOrder(direction2Cloud(cur),true);
        }

        @Override
        public void onWindowLongPressEnd(int windowId) {
            Log.e(TAG, "云台长按结束");
            // Ending the long press sends Stop, which cancels the Long move.
            sendCloudOrder(CameraPlayStateCode.Cloud.stop,false);
        }

        // 云台调焦
        @Override
        public void onZooming(int windowId, float scale) {
            // 当云台打开的时候 处理云台不处理缩放
            if (!isPTZOpen){
                // With PTZ closed the pinch scales the picture locally; with PTZ open, onZoomEnd
                // sends a zoom command to the camera instead.
                mPlayWin.doScale(scale);
            }

            Log.e(TAG, "手势缩放");
        }

        // 云台调焦缩小(放大)
        @Override
        public void onZoomEnd(int windowId, ZoomType type) {

            // ZOOM_IN maps to zoomin and anything else to zoomout; sendCloudOrder ignores both
            // while PTZ is closed.
            sendCloudOrder(type==ZoomType.ZOOM_IN?CameraPlayStateCode.Cloud.zoomin:CameraPlayStateCode.Cloud.zoomout,false);
            Log.e(TAG, "云台缩放");
        }

        // 云台点击拖动
        @Override
        public boolean onSlipBegin(int windowId, Direction cur, float x, float y) {


            // 当云台打开的时候 处理云台不处理缩放
            if (!isPTZOpen){
                mPlayWin.getScale();
            }


            Log.e(TAG, "滑动开始");
            // A drag start sends one Short move in the mapped direction, only when PTZ is open.
            sendCloudOrder(direction2Cloud(cur),false);
            return true;
        }

        @Override
        public void onSlipping(int windowId, Direction cur,float x, float y, float offsetX, float offsetY) {
            // 当云台打开的时候 处理云台不处理缩放
            if (!isPTZOpen){
                float scal = mPlayWin.getScale();
                if (scal > 1)
                {
                    // With PTZ closed, dragging pans the picture only when it is zoomed in beyond
                    // 1x.
                    mPlayWin.doTranslate(offsetX, offsetY);
                }
            }


            Log.e(TAG, "滑动中");
        }

        @Override
        public void onSlipEnd(int windowId, Direction cur,float x, float y) {
            // 当云台打开的时候 处理云台不处理缩放
            if (!isPTZOpen){
                float scal = mPlayWin.getScale();
                if (scal > 1)
                {
                    return;
                }
            }

            Log.e(TAG, "滑动结束");
        }

        /**
         * Maps each gesture direction to its opposite, for example Up gives down and Left_up gives
         * RightDown, so a drag moves the view the way the finger moves. A direction not listed
         * returns null.
         */
        private CameraPlayStateCode.Cloud direction2Cloud(Direction cur){
            CameraPlayStateCode.Cloud cloud = null;
            switch (cur)
            {
                case Up:
                    cloud = CameraPlayStateCode.Cloud.down;
                    break;
                case Down:
                    cloud = CameraPlayStateCode.Cloud.up;
                    break;
                case Left:
                    cloud = CameraPlayStateCode.Cloud.right;
                    break;
                case Right:
                    cloud = CameraPlayStateCode.Cloud.left;
                    break;
                case Left_up:
                    cloud = CameraPlayStateCode.Cloud.RightDown;
                    break;
                case Left_down:
                    cloud = CameraPlayStateCode.Cloud.rightUp;
                    break;
                case Right_up:
                    cloud = CameraPlayStateCode.Cloud.leftDown;
                    break;
                case Right_down:
                    cloud = CameraPlayStateCode.Cloud.leftUp;
                    break;
            }

            return cloud;
        }
    }

    /**
     * 赋值CameraParams
     * @param cameraParams
     */
    public void setmCameraParams(CameraParams cameraParams){
        // Sets the state from the parameters and refreshes the overlays; it never starts playback.
        // Null gives paramsFailed and a failure callback, Online gives deviceOline, Offline gives
        // deviceOffline, and any other state gives deviceUpgrade.
        this.mCameraParams = cameraParams;
        if(mCameraParams == null){
            deviceState = CameraPlayStateCode.DEVICESTATE.paramsFailed;
            showView();
            mADVideoPlayerListener.onAdVideoLoadFailed();
            return;
        }
        if(mCameraParams.getState() == CameraParams.ChannelState.Online){
            deviceState = CameraPlayStateCode.DEVICESTATE.deviceOline;
            String ImgURL = mCameraParams.getBackgroudImgURL();
            if(!ImgURL.isEmpty()){
                Log.e(TAG ,"加载图片 --url="+ImgURL);
                // Loads the background image as a bitmap into play_image and shows default_bg if
                // the load fails. Only online channels with a non-empty URL get one.
                Glide.with(mContext).load(ImgURL).asBitmap().error(R.mipmap.default_bg).into(play_image);
            }
        }else if(mCameraParams.getState() == CameraParams.ChannelState.Offline){
            deviceState = CameraPlayStateCode.DEVICESTATE.deviceOffline;
        }else{
            deviceState = CameraPlayStateCode.DEVICESTATE.deviceUpgrade;
        }
        showView();
    }

// 打开或者关闭云台
    private void openPTZ(){

        // PTZ is enabled only when the abilities string contains "PTZ"; otherwise the user is told
        // the device lacks it, which happens on every play start.
        if(mCameraParams.getAbilities().contains("PTZ")){

            mPlayWin.setStreamCallback(1);
            isPTZOpen = true;

            Log.e(TAG ,"-----openPTZ is longclick:旋转打开");
        }else{
            CameraPlayStateCode.getInstance().toast("设备不具备云台能力级");
        }


    }
    private void closePTZ(){

        // Same ability check as openPTZ; isPTZOpen can only be true when that check passed.
        if(mCameraParams.getAbilities().contains("PTZ")){
            // 关闭云台
            mPlayWin.setStreamCallback(0);
            isPTZOpen = false;

        }
    }

// 发送云台转动指令
    //滑动屏幕手势指令
    public void sendCloudOrder(CameraPlayStateCode.Cloud cloud,boolean isLongClick){

        // A no-op unless openPTZ enabled PTZ, which keeps gestures from sending commands to
        // cameras without it.
        if(!isPTZOpen){
            return;
        }
        Log.e(TAG ,"-----is longclick:"+isLongClick);
        // Move is the default. Only stop switches to Stop, and it leaves the direction null.
        ChannelPTZInfo.Operation operation =
                ChannelPTZInfo.Operation.Move;

        ChannelPTZInfo.Direction direction = null;
        switch (cloud) {
            case up: //上
                direction = ChannelPTZInfo.Direction.Up;
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----Up");
                break;
            case down:
                direction = ChannelPTZInfo.Direction.Down;
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----Down");
                break;
            case left:
                direction = ChannelPTZInfo.Direction.Left;
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----case left");
                break;
            case right:
                direction = ChannelPTZInfo.Direction.Right;
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----right");
                break;
            case zoomin:
                direction = ChannelPTZInfo.Direction.ZoomIn;
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----ZoomIn");
                break;
            case zoomout:
                direction = ChannelPTZInfo.Direction.ZoomOut;
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----ZoomOut");
                break;
            case stop:
                Log.e(TAG,"sendCloudOrder CustomVideoView-->>-----stop");
                operation = ChannelPTZInfo.Operation.Stop;
                break;
            // Any other Cloud value, including the four diagonals that direction2Cloud returns,
            // sends nothing.
            default:
                return;
        }
        ChannelPTZInfo channelPTZInfo = new ChannelPTZInfo(operation, direction);
        // Short unless the call came from a long press, which the end-of-press Stop then cancels.
        channelPTZInfo.setDuration(ChannelPTZInfo.Duration.Short);
        // 是否长按
        if(isLongClick) {
            channelPTZInfo.setDuration(ChannelPTZInfo.Duration.Long);
        }
        CameraPlayStateCode.getInstance().AsynControlPtz(channelPTZInfo, mCameraParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CameraPlayStateCode.RetObject retObj = (CameraPlayStateCode.RetObject) msg.obj;
                Log.e(TAG,"control -----control result: false");
                // A what of 0 is success; anything else shows the message from the returned
                // RetObject.
                if (msg.what == 0) {
                    Log.e(TAG,"control -----control result: true");
                } else {
                    CameraPlayStateCode.getInstance().toast(retObj.mMsg);
                }
            }
        });
    }
}
