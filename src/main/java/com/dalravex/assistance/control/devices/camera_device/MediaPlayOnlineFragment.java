/*
 * Plays a live camera stream for one device channel and adds device controls on top of the shared
 * player screen: snapshot, local recording, audio, two-way talk, picture flip and pan/tilt/zoom.
 * The channel's parameters come from the fragment arguments in onCreate; onResume starts the
 * stream, and onPause stops the stream and talk. Player events reach MyBaseWindowListener and talk
 * events reach AudioTalkerListener, usually on non-UI threads. Both hand work to the main thread
 * through mHander, and each posted task checks isAdded before touching views. The IsPTZOpen flag
 * chooses what gestures do: with it off they zoom and pan the picture locally, and with it on they
 * send pan/tilt/zoom commands to the device.
 */
package com.dalravex.assistance.control.devices.camera_device;

import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.listener.LCOpenSDK_TalkerListener;
import com.lechange.opensdk.media.LCOpenSDK_Talk;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.utils.LogUtil;

public class MediaPlayOnlineFragment extends MediaPlayFragment{
    private AudioTalkerListener audioTalkerListener =null;
    /**
     * Channel parameters from the "params" argument. Only capture and startRecord guard against
     * null, so every other path expects the argument to be present.
     */
    private CameraUtil.CameraParams params;
    private CameraHttp cameraHttp;
    /**
     * Flip state kept only on the client. It starts as normal, so the first rotate press always
     * sends "reverse", whatever the device currently reports.
     */
    private boolean isNormal = true;
    /**
     * Guards the read-and-toggle of isNormal, because each rotate press runs on its own thread and
     * two quick presses could otherwise send the same value twice.
     */
    private final Object frameStatusLock = new Object();
    /**
     * When true, pinch and slide gestures send device pan/tilt/zoom commands through
     * sendCloudOrder, and local scaling and panning are skipped.
     */
    private boolean IsPTZOpen = false;
    /**
     * Path of the last recording started, kept so stopRecord can pass the finished file to the
     * media scanner.
     */
    String path = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            params = arguments.getParcelable("params");
        }
        cameraHttp = CameraHttp.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the player's event listener so that this fragment's handling of play, error and
        // gesture events is used.
        listener = new MyBaseWindowListener();
        mPlayWin.setWindowListener(listener);
        mPlayWin.openTouchListener();
        // Without parameters, the talk button keeps its default behaviour because the ability
        // check cannot run.
        if (params == null) {
            return;
        }
        // Devices without the "AudioTalk" ability get a talk button that only shows an
        // unsupported-feature toast.
        if (!params.getAbilities().contains("AudioTalk")) {
            txt_flow_menu_talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast("该设备不支持语音对讲功能");
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frame status is requested on a background thread while playback starts at the same
        // time; the returned value is not kept here.
        getFrameStatus();
        // Passing 0 makes play show the default loading text.
        play(0);
    }

    private void getFrameStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it makes a network request with the camera
                // manager's token, the device id and the channel index.
                cameraHttp.getFrameStatus(AppContext.getZytCore().getmCameraManager().getToken(), params.getDeviceId(), String.valueOf(params.getIndex()));
            }
        }).start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the rotate button adds behaviour here; every other click is handled by the parent
        // class.
        if (id == R.id.txt_flow_menu_rotate) {
            setFrameStatus(AppContext.getZytCore().getmCameraManager().getToken(), params.getDeviceId(), String.valueOf(params.getIndex()));
        }
    }

    private void setFrameStatus(final String token, final String deviceId, final String channelId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request and the flag flip are done together under the lock, so the flag
                // always matches the last value sent.
                synchronized (frameStatusLock) {
                    if (isNormal) {
                        cameraHttp.setFrameStatus(token, deviceId, channelId, "reverse");
                        isNormal = false;
                    }else {
                        cameraHttp.setFrameStatus(token, deviceId, channelId, "normal");
                        isNormal = true;
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isStop is set before stopTalk runs, so stopTalk does not schedule the speaker to reopen
        // while the screen goes away.
        isStop = true;
        // -1 tells stop not to show a loading message.
        stop(-1);
        stopTalk();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The play window is released only after the parent has torn down the view.
        mPlayWin.uninitPlayWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void resetViews(Configuration newConfig) {
        // Rebuilds the menu after a configuration change: both control bars are shown again, and
        // the mode, sound and talk icons are reset from the current state.
        super.resetViews(newConfig);
        flow_top_banner.setVisibility(View.VISIBLE);
        layoutFlowBottom.setVisibility(View.VISIBLE);
        if (bateMode == 0) {
            txt_flow_menu_mode.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_high_hor), null, null);
            txt_flow_menu_mode.setText("流畅");
        } else if (bateMode == 1) {
            txt_flow_menu_mode.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_low_hor), null, null);
            txt_flow_menu_mode.setText("高清");
        }
        if (isOpenSound) {
            txt_flow_menu_sound.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_soundon_hor), null, null);
        }else {
            txt_flow_menu_sound.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_soundoff_hor), null, null);
        }

        // The talk icon shows as on both while talk is running and while it is still being set up.
        if (isTalking() || isTalkpre()) {
            txt_flow_menu_talk.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_talkon_hor), null, null);
        }else {
            txt_flow_menu_talk.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_talkoff_hor), null, null);
        }
    }

    @Override
    public void replay() {
        super.replay();
        // Restarts the stream with the default loading message after the parent's replay handling.
        play(0);
    }

    @Override
    public boolean openPTZ() {
        // Only devices that list the "PTZ" ability switch into device control; others get a toast.
        // The method returns true either way.
        if (params.getAbilities().contains("PTZ")) {
            // Stream callback mode 1 goes with pan/tilt/zoom mode, and closePTZ sets it back to 0.
            mPlayWin.setStreamCallback(1);
            IsPTZOpen = true;
            Log.e("Stone", "openPTZ(MediaPlayOnlineFragment.java:392)-->>旋转打开" );
        }else {
            toast("设备不具备云台能力级");
        }
        return true;
    }

    @Override
    public boolean closePTZ() {
        if (params.getAbilities().contains("PTZ")) {
            mPlayWin.setStreamCallback(0);
            IsPTZOpen = false;
        }else {
            toast("设备不具备云台能力级");
        }
        return true;
    }

    @Override
    public void sendCloudOrder(Cloud cloud, boolean isLongClick) {
        // Commands are dropped unless pan/tilt/zoom mode is on and the stream is playing, so
        // gestures made in local zoom mode never reach the device.
        if (!IsPTZOpen) {
            return;
        }
        if (!isPlaying) {
            return;
        }
        System.out.println("-----is longclick:" + isLongClick);
        ChannelPTZInfo.Operation operation = ChannelPTZInfo.Operation.Move;
        // The stop case leaves the direction null and changes only the operation to Stop. Cloud
        // values with no case here, such as the diagonal ones from direction2Cloud, return early
        // and send nothing.
        ChannelPTZInfo.Direction direction = null;

        switch (cloud) {
            case up:
                direction = ChannelPTZInfo.Direction.Up;
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:423)-->>-----Up" );
                break;
            case down:
                direction = ChannelPTZInfo.Direction.Down;
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:427)-->>-----Down" );
                break;
            case left:
                direction = ChannelPTZInfo.Direction.Left;
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:431)-->>-----case left" );
                break;
            case right:
                direction = ChannelPTZInfo.Direction.Right;
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:434)-->>-----case right" );
                break;
            case zoomin:
                direction = ChannelPTZInfo.Direction.ZoomIn;
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:438)-->>-----ZoomIn" );
                break;
            case zoomout:
                direction = ChannelPTZInfo.Direction.ZoomOut;
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:442)-->>-----ZoomOut" );
                break;
            case stop:
                Log.e("Stone", "sendCloudOrder(MediaPlayOnlineFragment.java:447)-->>-----stop" );
                operation = ChannelPTZInfo.Operation.Stop;
                break;
            default:
                return;
        }
        final ChannelPTZInfo ptzParams = new ChannelPTZInfo(operation, direction);
        // Duration is Short by default and Long only for long presses. A long-press-begin
        // therefore sends a long move, and onWindowLongPressEnd later sends the matching stop.
        ptzParams.setDuration(ChannelPTZInfo.Duration.Short);
        if (isLongClick) {
            ptzParams.setDuration(ChannelPTZInfo.Duration.Long);
        }
        // The handler receives the asynchronous result: what 0 means success and is only logged,
        // and any other value shows the message carried in the RetObject.
        CameraUtil.getInstance().AsynControlPtz(ptzParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The reply can arrive after the fragment has been removed, so it is ignored when
                // no activity is attached.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                CameraUtil.RetObject ret = (CameraUtil.RetObject) msg.obj;
                if (msg.what == 0) {
                    LogUtil.e("control","-----control result: true");
                }else {
                    toast(ret.mMsg);
                }
            }
        });
    }
    /**
     * 点播视频
     *
     * @param rate 大于0时为加载提示的字符串资源
     */
    @Override
    public synchronized void play(int rate) {
        // A stream that is already running is stopped first, so each call leaves exactly one
        // stream running.
        if (isPlaying) {
            stop(-1);
        }
        // rate is a string resource id: values above 0 pick that loading message, and 0 or less
        // use the default one.
        if (rate > 0) {
            showLoading(rate);
        }else {
            showLoading(R.string.video_monitor_loading);
        }
        // Opens the real-time stream for the device and channel at the current quality mode.
        // onPlayBegan sets isPlaying later, once frames actually begin.
        mPlayWin.playRtspReal(CameraUtil.getInstance().getZytCore().getmCameraManager().getToken(), params.getDeviceId(), params.getIndex(), bateMode);
    }
    @Override
    public void stop(final int currentRes) {
        super.stop(currentRes);
        // Recording and sound are closed before the stream, so the recording file is finalised and
        // the audio flag matches the player.
        if (isRecord) {
            stopRecord();
        }
        if (isOpenSound) {
            closeAudio();
            isOpenSound = false;
        }
        mPlayWin.stopRtspReal();
        isPlaying = false;
        // The loading message is posted to the main thread, because stop is also called from
        // player callbacks. For example, stop(R.string.video_monitor_play_error) shows that error,
        // while stop(-1) shows nothing.
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    if (currentRes > 0) {
                        showLoading(currentRes);
                    }
                }
            });
        }
    }

    @Override
    public String capture() {
        // Hyphens are removed from the device name before it is used in the file path.
        String name = params != null ? params.getName() : "";
        name = name.replace("-", "");
        String fileName = getCaptureAndVideoPath("dhDemo", DHFilesType.DHImage, name);
        int result = mPlayWin.snapShot(fileName);
        // snapShot returns 1 on success. The image is then scanned into the media store so gallery
        // apps can list it, and null is returned on failure.
        if (result == 1) {
            MediaScannerConnection.scanFile(getActivity(), new String[]{fileName}, null, null);
            Toast.makeText(getActivity(), "截图成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "截图失败", Toast.LENGTH_SHORT).show();
            fileName = null;
        }
        return fileName;
    }

    @Override
    public boolean startRecord() {
        // Recording needs a running stream; otherwise it fails at once with a toast.
        if (!isPlaying) {
            toast(R.string.video_monitor_video_record_failed);
            return false;
        }
        String name = params != null ? params.getName() : "";
        name = name.replace("-", "");
        // The path is kept in the field so that stopRecord can scan the same file.
        path = getCaptureAndVideoPath(name, DHFilesType.DHVideo, name);
        Log.e("Stone", "startRecord(MediaPlayOnlineFragment.java:613)-->>录制路径：" + path );
        int result = mPlayWin.startRecord(path);
        if (result != 1) {
            toast(R.string.video_monitor_video_record_failed);
            return false;
        }
        return true;
    }

    @Override
    public void stopRecord() {
        super.stopRecord();
        mPlayWin.stopRecord();
        isRecord = false;
        // A success toast and a media scan of the saved path happen on every call, including when
        // stop calls this because isRecord is set.
        toast(getString(R.string.video_monitor_video_record_success));
        MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
    }

    @Override
    public boolean openAudio() {//客户端打开声音功能
        return mPlayWin != null && mPlayWin.playAudio() == 1;
    }

    @Override
    public boolean closeAudio() {//客户端关闭声音功能
        return mPlayWin.stopAudio() == 1;
    }

    @Override
    public void startTalk() {
        super.startTalk();
        LogUtil.e("MediaPlayOnlineFragment", "startTalk");
        // A new listener is made for each talk session.
        audioTalkerListener = new AudioTalkerListener();
        // The speaker is switched off by clicking the sound button, so the normal button handler
        // updates both the flag and the icon. The button then stays unclickable until stopTalk.
        if (isOpenSound) {//关闭扬声器
            txt_flow_menu_sound.performClick();
        }
        txt_flow_menu_sound.setClickable(false);
        try {
            LCOpenSDK_Talk.setListener(audioTalkerListener);
            // Failures to start talk are only printed; failures reported later arrive through
            // onTalkResult.
            LCOpenSDK_Talk.playTalk(CameraUtil.getInstance().getZytCore().getmCameraManager().getToken(), params.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopTalk() {
        super.stopTalk();
        LogUtil.e("MediaPlayOnlineFragment", "stopTalk");
        try {
            // Re-enables the sound button first, so it works again even if stopping the talk
            // session throws.
            txt_flow_menu_sound.setClickable(true);
            try {
                LCOpenSDK_Talk.stopTalk();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The speaker turned off by startTalk is turned on again by a click after 500 ms,
            // unless the fragment is pausing (isStop).
            if (!isOpenSound && !isStop) {//恢复打开扬声器
                Log.e("Stone", "stopTalk(MediaPlayOnlineFragment.java:637)-->>延时开启扬声器" );
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txt_flow_menu_sound.performClick();
                    }
                },500);
            }
        }catch (Exception e) {
            LogUtil.e("stopTalk", "stopTalk");
        }
    }


    /**
     * 音频对讲监听
     */
    public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
        @Override
        public void onTalkPlayReady() {
        }

        @Override
        public void onTalkResult(String errorCode, int type) {
            Log.e("Stone", "onTalkResult(MediaPlayOnlineFragment.java:655)-->>对讲type："+type+"error："+errorCode );
            // Type 99 or error codes "-1000", "0", "1" or "3" count as failure. The toast and
            // stopTalk run on the main thread because they touch views.
            if (type == 99 || errorCode.equals("-1000") || errorCode.equals("0") || errorCode.equals("1") || errorCode.equals("3")) {
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            toast(R.string.video_monitor_talk_open_error);
                            stopTalk();
                        }
                    });
                }
            } else if (errorCode.equals("4")) {
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            toast(R.string.video_monitor_media_talk_ready);
                            Log.e("Stone", "run(MediaPlayOnlineFragment.java:676)-->>对讲准备好！" );
                        }
                    });
                }
                // Code "4" means talk is ready. This state is set directly on the callback thread,
                // not in the posted task.
                mOpenTalk = AudioTalkStatus.talk_open;
            }
        }
    }

    class MyBaseWindowListener extends LCOpenSDK_EventListener {
        /**
         * 视频流回调
         *
         * @param windowId
         * @param buffer
         * @param type
         */
        @Override
        public void onStreamCallback(int windowId, byte[] buffer, int type) {
            super.onStreamCallback(windowId, buffer, type);
        }

        @Override
        public void onPlayerResult(int windowId, String exceptionType, int errorcode) {
            // Error code 99 always stops playback with the play-error message, whatever the
            // exception type.
            if (errorcode == 99) {
                switch (exceptionType) {

                }
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            stop(R.string.video_monitor_play_error);
                        }
                    });
                }
            } else {
                switch (exceptionType) {
                    case "1":
                    case "3":
                    // Exception types "0", "1" and "3" are treated the same way, as a play
                    // failure.
                    case "0":

                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    stop(R.string.video_monitor_play_error);
                                }
                            });
                        }
                        break;
                    case "4":
                        if (mHander != null) {
                            // Type "4" posts the fragment itself as a Runnable to the main thread,
                            // then dismisses the progress dialog.
                            mHander.post(MediaPlayOnlineFragment.this);
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.setStop();
                                }
                            });
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void onPlayBegan(int windowId) {
            // isPlaying is set on the callback thread straight away, so sendCloudOrder and
            // startRecord work before the posted task runs.
            isPlaying = true;
            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.setStop();
                        if (!isAdded()) {
                            return;
                        }
                        // In landscape, when talk is not being set up, the sound button's click
                        // handler is run once to switch the sound state as playback begins.
                        if (!isTalkpre() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            onClick(txt_flow_menu_sound);
                        }
                        isPlaying = true;

                    }
                });
            }
        }

        @Override
        public void onReceiveData(int windowId, int size) {
            // Adds up the bytes received, giving the total data flow for the session.
            mTotalFlow += size;
        }

        @Override
        public void onZooming(int windowId, float scale) {
            // Pinch scaling acts on the picture only when pan/tilt/zoom mode is off. In
            // pan/tilt/zoom mode, onZoomEnd sends a device zoom instead.
            if (!IsPTZOpen) {//没有打开云台才能缩放
                mPlayWin.doScale(scale);
            }
        }

        @Override
        public void onZoomEnd(int windowId, ZoomType type) {
            System.out.println("onPTZZoomEnd");
            sendCloudOrder(type == ZoomType.ZOOM_IN ? Cloud.zoomin : Cloud.zoomout, false);
        }

        @Override
        public boolean onSlipBegin(int windowId, Direction direction, float offsetx, float offsety) {
            // Calling getScale here does not use its result.
            if (!IsPTZOpen) {
                mPlayWin.getScale();
            }
            // Slides always go to sendCloudOrder, which ignores them unless pan/tilt/zoom mode is
            // on.
            sendCloudOrder(direction2Cloud(direction), false);
            return true;
        }

        @Override
        public void onSlipping(int windowId, Direction direction, float offsetx, float offsety, float tranX, float tranY) {
            // Local panning is allowed only when the picture is zoomed in, meaning a scale above
            // 1.
            if (!IsPTZOpen && mPlayWin.getScale() > 1) {
                mPlayWin.doTranslate(tranX, tranY);
            }
        }

        @Override
        public void onSlipEnd(int windowId, Direction direction, float offsetx, float offsety) {
        }

        @Override
        public void onWindowLongPressBegin(int windowId, Direction direction, float offsetx, float offsety) {
            System.out.println("onWindowLongPressBegin");
            sendCloudOrder(direction2Cloud(direction), true);
        }

        @Override
        public void onWindowLongPressEnd(int windowId) {
            System.out.println("onWindowLongPressEnd");
            sendCloudOrder(Cloud.stop, false);
        }

        /**
         * Maps each touch direction to the opposite camera move, so the picture follows the
         * finger: a swipe Up sends down, and Left_up sends RightDown.
         */
        private Cloud direction2Cloud(Direction direction) {
            Cloud cloud = null;
            switch (direction) {
                case Up:
                    cloud = Cloud.down;
                    break;
                case Down:
                    cloud = Cloud.up;
                    break;
                case Left:
                    cloud = Cloud.right;
                    break;
                case Right:
                    cloud = Cloud.left;
                    break;
                case Left_up:
                    cloud = Cloud.RightDown;
                    break;
                case Left_down:
                    cloud = Cloud.rightUp;
                    break;
                case Right_up:
                    cloud = Cloud.leftDown;
                    break;
                case Right_down:
                    cloud = Cloud.leftUp;
                    break;
            }
            return cloud;
        }
    }
}
