/*
 * Plays a local video file, whose path comes from the fragment arguments, on a SurfaceView with a
 * play/pause button, a seek bar, elapsed and total time labels and a full-screen toggle. The
 * surface callback drives playback: creating the surface calls play(). play() prepares the player
 * asynchronously. Once prepared, it starts playback, sets the seek bar range in seconds and
 * launches a thread that polls the position every half second. Destroying the surface saves the
 * position and resets the player. mOpenPlay holds the state that the play/pause button switches
 * on, and the completion and error listeners update it or show the replay or error view. Positions
 * are kept in whole seconds and multiplied by 1000 only when handed to MediaPlayer.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.RecoderSeekBar;
import com.dalravex.assistance.control.devices.camera_device.MediaPlayFragment;

import java.io.File;
import java.io.IOException;

public class MediaPlayRecordFragment extends MediaPlayFragment implements View.OnClickListener {
    private LinearLayout mRecordMenu;
    private ImageView mRecordPlayPause;
    private TextView mRecordStartTime;
    private RecoderSeekBar mRecordSeekbar;
    private TextView mRecordEndTime;
    private ImageView mRecordScale;
    private SurfaceView sv;
    private TextView mRecorcPlayError;
    /**
     * Position in whole seconds. It is written when the seek bar is released and when the surface
     * is destroyed. surfaceCreated reads it to resume, then sets it back to 0.
     */
    private int currentPosition=0;
    private MediaPlayer mediaPlayer;
    /**
     * Starts as play_close, so a tap on the play/pause button before playback has begun goes to
     * replay().
     */
    private PlayStatus mOpenPlay=PlayStatus.play_close;
    private RelativeLayout rlBack;
    private String path;
    /**
     * Volatile because the UI thread writes it and the polling thread reads it; setting it to
     * false ends the polling loop at its next check.
     */
    private volatile boolean isPlaying;
    /**
     * Holds the newest polling thread; an older loop sees it has been replaced and exits, so one
     * poller at a time keeps updating the seek bar.
     */
    private volatile Thread progressThread;
    private Bundle mBundle;
    /**
     * Set by the error listener so the completion listener keeps the replay tip hidden after a
     * playback error.
     */
    private boolean isError;
    private int progress;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video path is read from the "path" argument; play() checks that the file exists
        // before using it.
        mBundle=getArguments();
        if(mBundle!=null){
            path=mBundle.getString("path");
            Log.e("Stone","onCreate(MediaPlayRecordFragment.java:64)-->>Mp4路径："+path);
        }

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parentView) {
        super.addView(inflater, parentView);
        super.addView(inflater, parentView);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_record, parentView, false);
        initView(view);
        showBackBtn(true);
        parentView.addView(view);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView releases this player, so a new one is made for each view. The toolbar
        // shows only in portrait.
        mediaPlayer=new MediaPlayer();
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            toolbar.setVisibility(View.VISIBLE);
        }else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Stone","onActivityCreated(MediaPlayRecordFragment.java:97)-->>建立");
        setSeekBarListener();
        // Seeking stays off until play() has set up the player without error.
        setCanSeekChanged(false);
        MediaPlayHelper.setFullScreen(getActivity());
    }

    private void setSeekBarListener(){
        mRecordSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in seconds because the max is set to duration/1000, and seekTo takes
                // milliseconds: a release at 75 seeks to 75000 ms.
                currentPosition=seekBar.getProgress();
                Log.e("Stone","onStopTrackingTouch(MediaPlayRecordFragment.java:115)-->>当前播放位置："+currentPosition+"开始时间："+getTime(seekBar.getProgress()));
                mediaPlayer.seekTo(currentPosition*1000);
                mRecordStartTime.setText(getTime(seekBar.getProgress()));
            }
        });
    }
    public void setCanSeekChanged(boolean isSeek) {
        // play() turns touch seeking on after setup succeeds, and the completion listener turns it
        // off again.
        mRecordSeekbar.setCanTouchAble(isSeek);
    }

    private void initView(ViewGroup view) {
        titleTextV.setText("本地视频");
        // Sizes the video container as a square as wide as the screen; on a 1080 px wide display
        // it becomes 1080x1080 with no margins.
        mSurfaceParentView = (ViewGroup) view.findViewById(R.id.record_window);
        LinearLayout.LayoutParams contentLayoutP = (LinearLayout.LayoutParams) mSurfaceParentView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        contentLayoutP.width = dm.widthPixels;
        contentLayoutP.height = dm.widthPixels;
        contentLayoutP.setMargins(0, 0, 0, 0);
        mSurfaceParentView.setLayoutParams(contentLayoutP);
        mProgressDialog = (ProgressDialog) view.findViewById(R.id.record_play_load);
        mReplayTip = (TextView) view.findViewById(R.id.record_play_pressed);
        mRecordMenu = (LinearLayout) view.findViewById(R.id.record_menu);
        mRecordPlayPause = (ImageView) view.findViewById(R.id.record_play_pause);
        mRecordStartTime = (TextView) view.findViewById(R.id.record_startTime);
        mRecordSeekbar = (RecoderSeekBar) view.findViewById(R.id.record_seekbar);
        mRecordEndTime = (TextView) view.findViewById(R.id.record_endTime);
        mRecordScale = (ImageView) view.findViewById(R.id.record_scale);
        mRecorcPlayError = (TextView) view.findViewById(R.id.record_play_error);
        rlBack = (RelativeLayout) view.findViewById(R.id.back);
        sv = (SurfaceView) view.findViewById(R.id.record_window_content);
        Log.e("Stone","initView(MediaPlayRecordFragment.java:179)-->>"+sv.toString());
        mReplayTip.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        mRecordPlayPause.setOnClickListener(this);
        mRecordScale.setOnClickListener(this);
        mRecorcPlayError.setOnClickListener(this);
        // Playback begins only from surfaceCreated, because setDisplay needs a live surface
        // holder.
        sv.getHolder().addCallback(callback);
    }

    @Override
    protected void resetViews(Configuration newConfig) {
        super.resetViews(newConfig);
        super.resetViews(newConfig);
        // The tag records the current orientation so onClick knows which way the scale button
        // should switch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecordScale.setTag("LANDSCAPE");
            mRecordScale.setImageResource(R.mipmap.record_btn_smallscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRecordScale.setTag("PORTRAIT");
            mRecordScale.setImageResource(R.mipmap.record_btn_fullscreen);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_play_pause:
                // play_open and play_opening both pause; play_close, set on completion, restarts
                // from the beginning.
                switch (mOpenPlay){
                    case play_open://播放中
                        pause();
                        break;
                    case play_pause://暂停
                        resume();
                        break;
                    case play_opening://播放中
                        pause();
                        break;
                    case play_close://播放完毕
                        replay();
                        break;
                }
                break;
            case R.id.record_scale:
                // A "LANDSCAPE" tag means the view is full screen now, so a tap goes back to
                // portrait; any other tag, including none, requests landscape.
                if ("LANDSCAPE".equals(mRecordScale.getTag())) {
                    mOrientation = ORIENTATION.isPortRait;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mOrientation = ORIENTATION.isLandScape;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.record_play_pressed:
                replay();
                break;
            case R.id.record_play_error:
                back();
                break;
            case R.id.back:
                back();
                break;
        }
    }

    /**
     * play_opening is set right after preparation, play_open after resume(), play_pause after
     * pause() and play_close on completion.
     */
    private enum PlayStatus{
        play_close,play_open,play_opening,play_pause;
    }
    /**
     * Only the player is paused; the polling thread keeps running and keeps reporting the same
     * position.
     */
    public void pause(){
        mediaPlayer.pause();
        mOpenPlay=PlayStatus.play_pause;
        mRecordPlayPause.setImageResource(R.mipmap.record_btn_play);
    }


    @Override
    public void onResume() {
        super.onResume();


    }
    @Override
    public void onDestroyView() {
        // Clearing the flag first ends the polling loop before the player it reads from is
        // released.
        isPlaying=false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }
    public void resume(){
        // Continues from the paused position.
        mediaPlayer.start();
        mOpenPlay=PlayStatus.play_open;
        mRecordPlayPause.setImageResource(R.mipmap.record_btn_pause);
    }
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Resumes at the saved second: a surface destroyed at 42 s leads to play(42).
            // Resetting to 0 makes a later surface start from the beginning unless a new position
            // is saved.
            if(currentPosition>0){
                play(currentPosition);
                currentPosition=0;
            }else{
                play(0);
                Log.e("Stone","surfaceCreated(MediaPlayRecordFragment.java:300)-->>surface建立");

            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The position is saved only while playing; a paused player keeps whatever
            // currentPosition already holds. reset() returns the player to idle so play() can set
            // a data source again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition()/1000;
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                isPlaying=false;
                mediaPlayer.reset();
            }
        }
    };
    //播放视频
    private void play(final int seconds) {
        File file=new File(path);
        // A missing file shows a toast and returns before seeking is enabled.
        if(!file.exists()){
            Toast.makeText(getActivity(),"视频文件路径错误",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //AudioStreamType表示手机的音频通道，
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getAbsolutePath());//指定视频的数据源
            mediaPlayer.setDisplay(sv.getHolder());//使用SurfaceView播放视频
            Log.e("Stone","play(MediaPlayRecordFragment.java:332)-->>开始装载");
            mediaPlayer.prepareAsync();//进行缓冲
            //监听视频是否缓冲完毕，如果缓冲完毕，则开始播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts, then jumps to the requested second. A 125400 ms video gives a seek
                    // bar max of 125 and an end label of 00:02:05.
                    mediaPlayer.start();//开始播放
                    mediaPlayer.seekTo(seconds*1000);
                    mRecordSeekbar.setMax(mediaPlayer.getDuration()/1000);//seekbar最大值
                    mRecordEndTime.setText(getTime(mediaPlayer.getDuration()/1000));
                    mReplayTip.setVisibility(View.GONE);
                    mRecorcPlayError.setVisibility(View.GONE);
                    mOpenPlay=PlayStatus.play_opening;
                    mRecordPlayPause.setImageResource(R.mipmap.record_btn_pause);
                    //开启线程
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                // Registering itself as the current poller makes any earlier
                                // polling thread leave its loop.
                                progressThread=this;
                                isPlaying=true;
                                while(isPlaying && progressThread==this){
                                    // Whole seconds, matching the seek bar range; the label update
                                    // is posted to the UI thread.
                                    final int current = mediaPlayer.getCurrentPosition()/1000;//获取当前播放的视频位置
                                    mRecordSeekbar.setProgress(current);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecordStartTime.setText(getTime(current));

                                        }
                                    });
                                    sleep(500);//每0.5秒更新一次进度
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });
            //监听视频是否播放完毕
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the controls return to the start, and the replay tip appears
                    // unless an error caused the stop.
                    setCanSeekChanged(false);
                    isPlaying=false;
                    Log.e("Stone","onCompletion(MediaPlayRecordFragment.java:351)-->>播放完毕");
                    mOpenPlay=PlayStatus.play_close;
                    currentPosition=0;
                    mRecordPlayPause.setImageResource(R.mipmap.record_btn_play);
                    mRecordStartTime.setText(getTime(currentPosition));
                    mRecordSeekbar.setProgress(currentPosition);
                    if(isError){
                        mReplayTip.setVisibility(View.GONE);
                    }else{
                        mReplayTip.setVisibility(View.VISIBLE);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("Stone","onError(MediaPlayRecordFragment.java:359)-->>错误播放");
                    mReplayTip.setVisibility(View.GONE);
                    mRecorcPlayError.setText("播放失败，点击返回");
                    mRecorcPlayError.setVisibility(View.VISIBLE);
                    isPlaying=false;
                    isError=true;
                    // Returning false makes MediaPlayer call the completion listener next, which
                    // is why that listener checks isError.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Stone","play(MediaPlayRecordFragment.java:404)-->>异常"+e.toString());
            // A setup exception shows the error view, and the early return leaves seeking
            // disabled.
            mReplayTip.setVisibility(View.GONE);
            mRecorcPlayError.setText("播放失败，点击返回");
            mRecorcPlayError.setVisibility(View.VISIBLE);
            return;
        }
        // Seeking is enabled only when setup succeeded; a missing file or a setup error returns first.
        setCanSeekChanged(true);
    }

    protected void replay(){
        mReplayTip.setVisibility(View.GONE);
        // The player must be idle before setDataSource can be called again, so it is reset before
        // play(0).
        mediaPlayer.reset();
        isPlaying=false;
        play(0);
    }

    //获取视频时长（毫秒），失败返回-1
    private long getTime(String videoPath) {
        // It works on the shared mediaPlayer: it prepares it synchronously, then resets it. The
        // player must therefore be idle when this is called, and any loaded source is cleared
        // afterwards.
        File file=new File(videoPath);
        if(!file.exists()){
            Toast.makeText(getActivity(),"视频文件路径错误",Toast.LENGTH_SHORT).show();
            return -1;
        }
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            long duration = mediaPlayer.getDuration();
            mediaPlayer.reset();
            return duration;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
    private String appendStrs(String str){
        // Left-pads to two characters: "7" becomes "07", "12" stays "12", and null or blank gives
        // "00". getTime passes values under 24 or 60, so the input never has more than two digits.
        if(str==null||str.trim().isEmpty()){
            return "00";
        }
        String result="00";
        if(str.length()==result.length()){
            return str;
        }else{
            return result.substring(0,result.length()-str.length())+str;
        }
    }
    //将秒数格式化为 时:分:秒
    private String getTime(int time) {
        String result="00:00:00";
        try {
            // Whole seconds are wrapped at 24 hours and split up. 3725 gives 1 h, 2 min and 5 s,
            // which prints as "01:02:05". 90000 (25 h) wraps to 3600 and prints as "01:00:00".
            int hour=time%(24*60*60)/(60*60);
            int min=(time%(24*60*60))%(60*60)/60;
            int sec=((time%(24*60*60))%(60*60))%60;
            String strHour=""+hour;
            String strMin=""+min;
            String strSec=""+sec;
            strHour=appendStrs(strHour);
            strMin=appendStrs(strMin);
            strSec=appendStrs(strSec);
            result=strHour+":"+strMin+":"+strSec;
        }catch (Exception ex){
            result="00:00:00";
        }
        return result;
    }

}
