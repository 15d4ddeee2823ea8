/*
 * Runs a live video call with a doorbell camera inside DoorbellActivity, from connecting to
 * hanging up. Once the video surface exists it logs in through DoorbellHttp, fetches the device
 * list, maps the passed-in bid to an online uid and opens a call that draws onto that surface.
 * Message and disconnect callbacks from DoorbellHttp, and every timer expiry, become Messages for
 * mHandler, which updates the UI and the flags isLoad, isTimeOut and isHangUp. Three
 * java.util.Timer objects bound call setup, the wait for the close confirmation and the pause
 * before finishing. Buttons handle snapshot, mute, push-to-talk, hang-up and a door-unlock
 * command.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eques.icvss.utils.ELog;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class VideoCallFragment extends AbstractEqtFragment implements DoorbellHttp.ListenerDoorbell {

    /**
     * The six message codes used with mHandler hold the distinct values 0 to 5, so the cases of
     * its switch never collide; keep them distinct when adding codes.
     */
    public static final int GETED_DEVICE_LIST = 4;
    private static final int HANDLER_WAHT_MSGRESP = 0;
    private static final int HANDLER_WAHT_ONDISCONNECT = 5;
    private static final int CALL_TIME_OUT = 1;
    private AudioManager audioManager;

    private DoorbellActivity doorbellActivity;

    private Button btnSoundSwitch;
    private ImageButton btnMute;
    private ImageButton btnHangupCall;
    private ImageButton btnCapture;
    private ImageButton btnOpenDoor;
    private RelativeLayout relativeLayout;
    private Chronometer timer;

    private View closeBackground;


    private boolean isSoundSwitch;
    private boolean isMuteFlag;
    private boolean isHangUp;


    /**
     * Each timer only posts a Message to mHandler when it fires, so all UI work still runs on the
     * handler's thread. onDestroyView cancels all three.
     */
    private Timer mHangUpDelayTimer;
    private Timer mHangUpTimeOutTimer;
    private Timer mCallTimer;
    private ProgressBar progressBar;
    private TextView progressBarTitle;
    /**
     * Shared by all three timers and overwritten each time one is scheduled; each task only posts
     * its own message code.
     */
    private TimerTask mTimerTask;
    private int current;
    /**
     * isLoad turns true once video is playing, and a disconnect only hangs up while it is true.
     * isTimeOut makes hangUpCall finish at once instead of waiting for a close confirmation.
     */
    private boolean isLoad;
    private boolean isTimeOut;

    private LinearLayout linear_padding;
    private boolean hasVideo;
    private DoorbellHttp doorbellHttp;

    public static final int HANG_UP_DELAY_TIME = 2;
    public static final int HANG_UP_TIME_OUT = 3;
    private int currVolume;

    private ConnectionReceiver receiver;

    private String callId;
    private String uid;
    /**
     * Both maps are rebuilt from each "bdylist" response: onlines maps bid to uid (null when the
     * entry has no uid) and bdylists maps bid to name.
     */
    private HashMap<String, String> onlines;
    private HashMap<String, String> bdylists;
    private String bid;
    private String sn;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int screenWidthDip;
    private int screenHeightDip;
    /**
     * Call setup gets 45 s before CALL_TIME_OUT ends the screen. After a hang-up request the close
     * confirmation gets 7 s, and once it arrives the screen finishes 3 s later.
     */
    private long callTimeOut = 45000;
    private long hangUpTimeOut = 7000;
    private int devType=0;
    private String from;
    private String doorExtfield="";
    private long hangUpDelayTime = 3 * 1000;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * every case below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WAHT_MSGRESP:
                    JSONObject message = (JSONObject) msg.obj;
                    String method = message.optString("method");
                    Log.e("Tracer", "handleMessage(VideoCallFragment.java:105)-->>" + "方法名：" + method);
                    // Only a "close" state is acted on. A matching sid while isHangUp is true
                    // confirms our own hang-up; a matching sid without it means the far end closed
                    // the call.
                    if ("call".equals(method)) {
                        String state = message.optString("state");
                        if (!"ok".equals(state)) {
                            if ("close".equals(state)) {
                                String sid = message.optString("sid");
                                if (sid.equals(callId) && isHangUp) {
                                    // The confirmation came in time, so the 7 s fallback is
                                    // dropped and a 3 s delay posts HANG_UP_DELAY_TIME before the
                                    // screen finishes.
                                    mHangUpTimeOutTimer.cancel();
                                    mHangUpDelayTimer = new Timer();
                                    mTimerTask = new TimerTask() {
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = HANG_UP_DELAY_TIME;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    mHangUpDelayTimer.schedule(mTimerTask, hangUpDelayTime);
                                } else if (sid.equals(callId)) {
                                    timer.stop();
                                    ToastUtil.showMessage(getActivity(), "猫眼视频被挂断");
                                    finishActivity();
                                }
                            }
                        }
                    }

                    // First video frame: cancels the 45 s setup timeout and restarts the
                    // chronometer from zero so the shown time counts from when video starts.
                    if ("videoplay_status_playing".equals(method)) {
                        Log.e("Tracer", "handleMessage(VideoCallFragment.java:159)-->>" + "正在播放视频");
                        isLoad = true;
                        mCallTimer.cancel();
                        progressBar.setVisibility(View.GONE);
                        progressBarTitle.setVisibility(View.GONE);
                        timer.setVisibility(View.VISIBLE);
                        timer.setBase(SystemClock.elapsedRealtime());
                        timer.start();
                    }
                    // optInt returns 0 when "status" is missing, so a "devst" message without a
                    // status also counts as offline and hangs up.
                    if ("devst".equals(method) && message.optInt("status") != 1) {
                        ToastUtil.showMessage(getActivity(), "设备已离线");
                        hangUpCall();
                    }

                    if ("login".equals(method)) {
                        int code = message.optInt("code");
                        ELog.e(TAG, "code: ", code);
                        // Only code 4000 moves on to the device list; any other login code shows a
                        // failure toast and closes the screen.
                        if (code == 4000) {
                            doorbellHttp.equesGetDeviceList();
                        } else {
                            ToastUtil.showMessage(getActivity(), "获取智能猫眼信息失败");
                            finishActivity();
                        }
                    }
                    // Fills both maps from this response, then posts GETED_DEVICE_LIST so the uid
                    // lookup runs as a separate handler message after both maps are built.
                    if (method.equals("bdylist")) {
                        JSONArray disleys = message.optJSONArray("onlines");
                        onlines = new HashMap<>();
                        for (int i = 0; i < disleys.length(); i++) {
                            JSONObject onlies = disleys.optJSONObject(i);
                            String onebid = onlies.optString("bid");
                            String onesn = onlies.optString("uid", null);
                            Log.e("Tracer", "handleMessage(VideoCallFragment.java:212)-->>" + "online:bid" + i + ":" + onebid + " uid" + i + ":" + onesn);
                            onlines.put(onebid, onesn);
                        }
                        JSONArray bdylists = message.optJSONArray("bdylist");
                        VideoCallFragment.this.bdylists = new HashMap<>();
                        for (int y = 0; y < bdylists.length(); y++) {
                            JSONObject dislay = bdylists.optJSONObject(y);
                            String bybid = dislay.optString("bid");
                            String bysn = dislay.optString("name", "");
                            Log.e("Tracer", "handleMessage(VideoCallFragment.java:223)-->>" + "online:bid" + y + ":" + bybid + " sn" + y + ":" + bysn);
                            VideoCallFragment.this.bdylists.put(bybid, bysn);
                        }

                        Message message1 = new Message();
                        message1.what = GETED_DEVICE_LIST;
                        mHandler.sendMessage(message1);

                    }

                    break;
                case CALL_TIME_OUT:
                    isTimeOut = true;
                    Log.e("Tracer", "handleMessage(VideoCallFragment.java:183)-->>" + "呼叫超时");
                    progressBar.setVisibility(View.GONE);
                    mCallTimer.cancel();
                    ToastUtil.showMessage(getActivity(), "视频加载异常");
                    finishActivity();
                    break;
                case HANG_UP_TIME_OUT:
                case HANG_UP_DELAY_TIME:
                    if (isHangUp) {
                        progressBar.setVisibility(View.GONE);
                        progressBarTitle.setVisibility(View.GONE);
                        finishActivity();
                        isHangUp = false;
                    }
                    break;
                // Looks up the call uid by the bid passed in the arguments. An empty onlines map
                // or no entry for bid (null uid) both end the screen.
                case GETED_DEVICE_LIST:
                    Log.e("Tracer", "handleMessage(VideoCallFragment.java:257)-->>" + "传递过来的bid:" + bid);
                    Log.e("Tracer", "handleMessage(VideoCallFragment.java:258)-->>" + "获取到的SN:" + sn);
                    if (onlines.size() > 0) {
                        uid = onlines.get(bid);
                        Log.e("Tracer", "handleMessage(VideoCallFragment.java:262)-->>" + "获取到的uid:" + uid);
                    }else {
                        ToastUtil.showMessage(getActivity(), "获取视频失败");
                        finishActivity();
                        break;
                    }
                    if (uid == null) {
                        ToastUtil.showMessage(getActivity(), "获取视频失败");
                        finishActivity();
                        break;
                    } else if (hasVideo) {
                        Log.e("Tracer", "surfaceCreated(VideoCallFragment.java:234)-->>" + "得到的uid:" + uid);
                        // The returned callId is the key for every later audio, close and mute
                        // call; null means the call could not be opened.
                        callId = doorbellHttp.equesOpenCall(uid, surfaceHolder.getSurface());
                        if (callId == null) {
                            progressBar.setVisibility(View.GONE);
                            isTimeOut = true;
                            ToastUtil.showMessage(getActivity(), "获取视频失败");
                            timer.stop();
                            finishActivity();
                        }
                        Log.e("Tracer", "surfaceCreated(VideoCallFragment.java:236)-->>" + "callId:" + callId);
                    }
                    break;
                // Only status code 4003 is acted on, and only while video is playing; other codes
                // and disconnects during setup are ignored here.
                case HANDLER_WAHT_ONDISCONNECT:
                    int statusCode = (int) msg.obj;
                    if (statusCode == 4003) {
                        if (isLoad) {
                            ToastUtil.showMessage(getActivity(), "网络异常");
                            hangUpCall();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Default capture dimensions; the capture handler sets height to 360 when devType is 9.
     */
    int width = 640;
    int height = 480;

    /**
     * 判断网络连接是否已开
     *
     * @param contxt
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context contxt) {
        // Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It
        // returns false when there is no ConnectivityManager, the array is null or none is
        // connected.
        ConnectivityManager cm = (ConnectivityManager) (contxt).getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == cm) {
            Log.i("NetWorkState", "Unavailabel");
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (null != info) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DoorbellActivity or this cast throws. onCreate relies on this field
        // because onAttach runs before it.
        this.doorbellActivity = (DoorbellActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the call show over the lock screen for as long as this
        // window is up.
        this.doorbellActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        doorbellHttp = DoorbellHttp.getInstance(doorbellActivity);
        doorbellHttp.setListenerDoorbell(this);
        doorbellHttp.setIsTask(true);
        // bid comes from the "uid" argument. If no "extfield" is passed, the lock name is read
        // from the stored device entity for that bid and stays "" when none exists.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bid = bundle.getString("uid");
            sn = bundle.getString("sn");
            hasVideo = bundle.getBoolean("hasVideo");
            doorExtfield = bundle.getString("extfield","");
            from=bundle.getString("from");
            if (doorExtfield.isEmpty()){
                DevicesEntity eq = (DevicesEntity) AppContext.getZytCore().getmDBManager().getSingleDevicesEntity(bid);
                if (eq !=null){
                    doorExtfield=eq.getExtfield();
                }
            }
            // Gives the base fragment a device entity with a fixed haid and the lock's extfield,
            // so the unlock command in actionCMD can reach the lock.
            DevicesEntity eqMessage=new DevicesEntity();
            eqMessage.setHaid("01040314");
            eqMessage.setExtfield(doorExtfield);
            setDevicesEntity(eqMessage);
            setmContext(getActivity());
        }
        audioManager = (AudioManager) doorbellActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // current is read and written back unchanged. It is the music volume that
            // onDestroyView and setAudioMute restore later.
            current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        }
        currVolume = current;
        Log.e("Tracer", "onCreate(VideoCallFragment.java:149)-->>" + "获取的门锁name："+doorExtfield);

        // Audio plays through the loudspeaker unless a wired headset is plugged in.
        if (!audioManager.isWiredHeadsetOn()) {
            openSpeaker();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setVisibility(View.GONE);
        initUI(view);

        // time is whole seconds since the chronometer's base, and hh is whole minutes. For example
        // 125 s gives hh "2" and the format "02:%s", which prefixes the chronometer's own text.
        long timeSinceBoot = SystemClock.elapsedRealtime();
        long time = timeSinceBoot - timer.getBase();
        time = time / 1000;// 秒.
        String hh = (int) (time / 60) + "";
        timer.setFormat("0" + hh + ":%s");


    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the call layout into the container the base fragment supplies and hides its
        // back button.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_doorbell_videocall, container, false);
        showBackBtn(false);
        container.addView(view);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground closes any open call straight away, without the closing overlay
        // or the confirmation wait.
        hangUpCallFinsh();
    }

    //这个方法会在onPause()之后调用
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the audio changes made during the call: unmutes, restores the saved volume and
        // turns the loudspeaker off. It also cancels every timer so no pending message fires after
        // the view is gone.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        if (doorbellHttp != null)
            doorbellHttp.setIsTask(false);
        closeSpeaker();
        if (mCallTimer != null) mCallTimer.cancel();
        if (mHangUpTimeOutTimer != null) mHangUpTimeOutTimer.cancel();
        if (mHangUpDelayTimer != null) mHangUpDelayTimer.cancel();
    }

    @Override
    public void back() {
        // The back key goes through the same closing flow as the hang-up button.
        hangUpCall();
    }

    private void hangUpCallFinsh() {
        if (callId != null) {
            doorbellHttp.equesCloseCall(callId);
        }
    }

    /**
     * Returns at once while a hang-up is pending, so repeated taps don't send a second close.
     * After a setup timeout it finishes straight away; otherwise it shows the closing overlay and
     * waits for a close confirmation of at most 7 s.
     */
    public void hangUpCall() {

        if (isHangUp) {
            return;
        }
        // Presumably DoorbellHttp's task flag; it is switched off before closing, matching
        // onCreate turning it on.
        doorbellHttp.setIsTask(false);
        isLoad = false;
        if (!isTimeOut) {
            // Null when back comes before the surface exists: no call was dialled yet.
            if (mCallTimer != null) mCallTimer.cancel();
            Log.e("Tracer", "hangUpCall(VideoCallFragment.java:311)-->>" + "取消呼叫计时");
            closeBackground.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBarTitle.setVisibility(View.VISIBLE);
            progressBarTitle.setText("关闭中...");
            isHangUp = true;
            if (callId != null) {
                doorbellHttp.equesCloseCall(callId);
                timer.stop();
                // Fallback if no "close" confirmation arrives: after 7 s HANG_UP_TIME_OUT finishes
                // the screen anyway.
                mHangUpTimeOutTimer = new Timer();
                mTimerTask = new TimerTask() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = HANG_UP_TIME_OUT;
                        mHandler.sendMessage(msg);
                    }
                };
                mHangUpTimeOutTimer.schedule(mTimerTask, hangUpTimeOut);
            } else {
                // No call was ever opened, so there is nothing to confirm; the flag is reset and
                // the screen closes at once.
                isHangUp = false;
                progressBar.setVisibility(View.GONE);
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    private void initUI(View view) {


        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_surf);

        btnCapture = (ImageButton) view.findViewById(R.id.btn_capture);
        btnCapture.setOnClickListener(new MyOnClickListener());

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBarTitle = (TextView) view.findViewById(R.id.progress_title);
        closeBackground = view.findViewById(R.id.close_background);

        btnMute = (ImageButton) view.findViewById(R.id.btn_mute);
        btnMute.setOnClickListener(new MyOnClickListener());

        btnHangupCall = (ImageButton) view.findViewById(R.id.btn_hangupCall);
        btnHangupCall.setOnClickListener(new MyOnClickListener());

        btnSoundSwitch = (Button) view.findViewById(R.id.btn_soundSwitch);
        btnSoundSwitch.setOnTouchListener(new MyOnTouchListener());

        btnOpenDoor = (ImageButton) view.findViewById(R.id.btn_lock);
        btnOpenDoor.setOnClickListener(new MyOnClickListener());

        timer = (Chronometer) view.findViewById(R.id.timer);

        LinearLayout linear_videocall_sv = (LinearLayout) view.findViewById(R.id.relative_videocall);
        linear_videocall_sv.setOnClickListener(new MyOnClickListener());

        // Video can only be drawn once the surface exists, so login and the 45 s setup timeout
        // both start here. Any earlier setup timer is cancelled before a new one is made.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VideoCallFragment.this.surfaceHolder = surfaceHolder;
                String gwID = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID();
                doorbellHttp.login(gwID);
                Log.e("Tracer", "handleMessage(VideoCallFragment.java:474)-->>" + "开始拨打计时");
                if (mCallTimer != null) mCallTimer.cancel();
                mCallTimer = new Timer();
                mTimerTask = new TimerTask() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = CALL_TIME_OUT;
                        mHandler.sendMessage(msg);
                    }
                };
                mCallTimer.schedule(mTimerTask, callTimeOut);
            }


            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        // setVideoSize also applies the initial mute state, which at this point unmutes and turns
        // the loudspeaker on.
        setVideoSize();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the snapshot folder as root, then "Doorbell/", the sn, then "/capture/", ending in a
     * separator so a file name can be appended directly.
     */
    public String getCamPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(getRootFilePath());
        sb.append("Doorbell/");
        sb.append(sn);
        sb.append("/capture");
        sb.append(File.separator);
        return sb.toString();
    }

    /**
     * Uses external storage when it is mounted, otherwise the data directory; both paths end in
     * "/".
     */
    public String getRootFilePath() {
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";//filePath:/sdcard/
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/";//filePath:/data
        }
    }

    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns true when the folder already exists or mkdirs created it. It returns false for a
     * null path or a failed mkdirs.
     */
    public boolean createDirectory(String path) {
        if (null == path) {
            return false;
        }
        File dir = new File(path);
        boolean bRet = true;

        if (!dir.exists()) {
            bRet = dir.mkdirs();
        }

        return bRet;
    }

    @Override
    public void onDisconnect(int statusCode) {
        // Hands the status code to mHandler so any reaction runs on the handler's thread,
        // whichever thread DoorbellHttp calls back on.
        Log.e("Tracer", "onDisconnect(VideoCallFragment.java:293)-->>" + statusCode);
        Message msg = new Message();
        msg.what = HANDLER_WAHT_ONDISCONNECT;
        msg.obj = statusCode;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPingPong(int avg) {
        Log.e("Tracer", "onPingPong(VideoCallFragment.java:298)-->>" + avg);
    }

    @Override
    public void onMeaasgeResponse(JSONObject message) {
        // Every DoorbellHttp response is forwarded whole; the method switch in mHandler decides
        // what to do with it.
        Log.e("Tracer", "onMeaasgeResponse(VideoCallFragment.java:317)-->>" + message.toString());
        Message msg = new Message();
        msg.obj = message;
        msg.what = HANDLER_WAHT_MSGRESP;
        mHandler.sendMessage(msg);
    }

    public void closeSpeaker() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    // Reads the current music volume before switching the loudspeaker off and sets
                    // it again right after, so the switch does not leave a different level.
                    // openSpeaker does the same when switching it on.
                    currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSpeaker() {
        try {
            // Fetches AudioManager again because openSpeaker can be called from onCreate's headset
            // check and from callSpeakerSetting.
            audioManager = (AudioManager) doorbellActivity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Half-duplex talk: true turns recording on and playback off and leaves the loudspeaker off;
     * false does the reverse. The call is only touched when callId exists, while the button text
     * and speaker change either way.
     */
    private void callSpeakerSetting(boolean flag) {
        if (flag) {
            btnSoundSwitch.setText("松开 结束");
            if(callId != null) {
                doorbellHttp.equesAudioRecordEnable(true, callId);
                doorbellHttp.equesAudioPlayEnable(false, callId);
            }
            closeSpeaker();
        } else {
            btnSoundSwitch.setText("按住 说话");
            if(callId != null){
                doorbellHttp.equesAudioPlayEnable(true, callId);
                doorbellHttp.equesAudioRecordEnable(false, callId);
            }
            openSpeaker();
        }
    }

    /**
     * Muting stops both playback and recording on the call. Unmuting restores the saved volume and
     * returns to listening mode through callSpeakerSetting(false).
     */
    private void setAudioMute() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuteFlag);
        if (isMuteFlag) {
            if(callId != null) {
                doorbellHttp.equesAudioPlayEnable(false, callId);
                doorbellHttp.equesAudioRecordEnable(false, callId);
            }
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
            callSpeakerSetting(false);
        }
    }

    private void setVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        doorbellActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both values are raw pixel counts from DisplayMetrics.
        screenWidthDip = dm.widthPixels;
        screenHeightDip = dm.heightPixels;

        setAudioMute();
        // Landscape fills the whole screen; portrait keeps the full width and derives the height
        // from the video aspect.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            surfaceView.getHolder().setFixedSize(screenWidthDip, screenHeightDip);
        } else {
            getVerticalPixel();
        }

    }

    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the mobile and Wi-Fi network info into locals; onReceive does nothing else
            // with them.
            ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
    }

    private void getVerticalPixel() {
        int verticalHeight = 0;
        // devType 9 uses a 16:9 height and any other value uses 4:3. A 1080-pixel width gives 607
        // (1080*9/16 truncated) or 810 (1080*3/4).
        if (devType == 9){
            verticalHeight = screenWidthDip * 9 / 16;
        }else {
            verticalHeight = screenWidthDip * 3 / 4;
        }
        surfaceView.getHolder().setFixedSize(screenWidthDip, verticalHeight);
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_capture:
                    String camPath = getCamPath();
                    Log.e("Tracer", "onClick(VideoCallFragment.java:432)-->>" + "猫眼图片存储位置："+camPath);
                    // The file name is the current time as fourteen digits in yyyyMMddHHmmss form
                    // plus ".jpg", joined directly onto the folder path, which already ends in a
                    // separator.
                    if (createDirectory(camPath)) {
                        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Calendar.getInstance().getTime());
                        String path = StringUtils.join(new String[]{camPath, name, ".jpg"});
                        if(devType==9){
                            height=360;
                        }
                         doorbellHttp.equesSnapCapture(5, path);
                        ELog.showToastLong(doorbellActivity, "抓拍成功");
                    } else {
                        ELog.showToastLong(doorbellActivity, "抓拍失败");
                    }
                    break;
                case R.id.btn_hangupCall:
                    hangUpCall();
                    break;
                case R.id.btn_mute:
                    // Mute only toggles once a call is open, since muting sends play and record
                    // commands keyed by callId.
                    if (callId != null){
                        isMuteFlag = !isMuteFlag;
                        if (isMuteFlag) {
                            btnMute.setBackgroundResource(R.mipmap.doorbell_soundoff);
                            ToastUtil.showMessage(getActivity(),"静音模式");
                        } else {
                            btnMute.setBackgroundResource(R.mipmap.doorbell_soundon);
                            ToastUtil.showMessage(getActivity(),"外放模式");
                        }
                        setAudioMute();
                    }

                    break;
                case R.id.btn_soundSwitch:
                    isSoundSwitch = !isSoundSwitch;
                    if (isSoundSwitch) {
                        toastWithImg("开始对讲", R.mipmap.video_pic_talkback);
                        btnSoundSwitch.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_talkon_hor), null, null);
                    } else {
                        toastWithImg("对讲关闭", R.mipmap.video_pic_talkback);
                        btnSoundSwitch.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_talkoff_hor), null, null);
                    }

                    // Applies the toggled state as a talk or listen setting through
                    // callSpeakerSetting.
                    callSpeakerSetting(isSoundSwitch);
                    break;
                case R.id.btn_lock:
                    // An empty extfield means no lock name was passed or stored, so no command is
                    // sent.
                    if (doorExtfield.isEmpty()) {
                     ToastUtil.showMessage(getActivity(), "获取门锁绑定信息失败，请确定是否绑定门锁");
                    } else {
                        actionCMD(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), doorExtfield);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void toastWithImg(String message, int resId) {
        if (null == doorbellActivity || doorbellActivity.isFinishing()) {
            return;
        }
        // Assumes the toast's default view is a LinearLayout and inserts the icon at index 0,
        // above the message text. It skips the toast if the activity is gone or finishing.
        Toast toast = Toast.makeText(doorbellActivity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(doorbellActivity);
        imageCodeProject.setImageResource(resId);
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Push-to-talk: pressing turns recording on and releasing returns to listening.
            // Returning true consumes the whole gesture so press and release both arrive here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    callSpeakerSetting(true);
                    break;
                case MotionEvent.ACTION_UP:
                    callSpeakerSetting(false);
                    break;
            }
            return true;
        }
    }

    /**
     * 智能设备控制命令
     */
    private void actionCMD(String eq_onoff, String extfield) {
        // Sends a request that sets the on/off status of the equipment named by extfield, using
        // the value given by the caller (the unlock button passes HA_ATTR_ON). It is sent through
        // the base fragment's action method.
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXml = msg.getAttrEditable();
        controlXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
        controlXml.setEqName(extfield);
        controlXml.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, eq_onoff);
        action(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every path that ends the call closes the screen here; with no host attached it does nothing.
     */
    private void finishActivity() {
        if (doorbellActivity != null)
            doorbellActivity.finish();

    }

}
