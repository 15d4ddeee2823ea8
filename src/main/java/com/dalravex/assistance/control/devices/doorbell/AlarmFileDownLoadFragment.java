/*
 * Plays a doorbell alarm recording as a local MP4 file, and downloads it first when it is not
 * already on disk. The arguments read in onCreate supply the file id, the buddy id and the ring
 * time. When the SurfaceView's surface is created, the callback builds the local path from the
 * ring time and either plays the file at once or starts a DownLoadImage thread. That thread writes
 * the HTTPS response to the path and posts to mHandler, which then sets path and calls play, or
 * shows a failure toast. play prepares the shared MediaPlayer asynchronously, and a polling thread
 * then drives the seek bar and time label while isPlaying stays true.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.dalravex.assistance.commom.util.DateUtils;
import com.dalravex.assistance.commom.util.StringHandler;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.RecoderSeekBar;
import com.dalravex.assistance.control.devices.camera_device.MediaPlayFragment;
import com.dalravex.assistance.control.devices.camera_device.record.ProgressDialog;
import com.dalravex.assistance.control.devices.doorbell.loader.FileHelper;
import com.dalravex.assistance.control.devices.doorbell.loader.HttpsURLConnectionHelp;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/****
 * 文件下载模式 就是所有文件下载到本地
 */
public class AlarmFileDownLoadFragment extends MediaPlayFragment implements View.OnClickListener {
	/**
	 * Playback state that decides what the play/pause button does in onClick; play_opening is set
	 * when preparation finishes, and play_open only after resume.
	 */
	private enum PlayStatus {play_close, play_open, play_opening, play_pause}
	private PlayStatus mOpenPlay = PlayStatus.play_close;

	private ImageView mRecordPlayPause,mRecordScale;
	private TextView mRecordStartTime,mRecordEndTime,showRingTime;
	private LinearLayout mRecordMenu;
	private RecoderSeekBar  mRecordSeekbar;
	private TextView mRecorcPlayError;

	private MediaPlayer mediaPlayer;
	/**
	 * Playback position in seconds, set by seek bar drags and by surfaceDestroyed, and reset to 0
	 * on completion.
	 */
	private int currentPosition = 0;
	/**
	 * Set by the error listener so that the completion listener keeps the replay tip hidden after
	 * a failed playback.
	 */
	private boolean isError;

	private RelativeLayout rlBack;
	private SurfaceView  sv;

	private Bundle mBundle;
	/**
	 * Loop condition for the polling thread; clearing it stops seek bar updates within one 500 ms
	 * tick.
	 */
	private volatile boolean isPlaying;
	/**
	 * The current polling thread; an older thread exits once this no longer refers to itself, so a
	 * new play never leaves two threads updating the bar.
	 */
	private volatile Thread mPollThread;
	private Context mContext;
	private String alarmFid;
	private String buddyBid;
	private String alarmTime;
	private String rootFilePath;
	private DoorbellHttp doorbellHttp;
	private int progress;

	private String alarmFilePath;
	/**
	 * Relative to FileHelper.getRootFilePath(); recordings are stored as root +
	 * Doorbell/AlarmFile/fileImage/ + ringtime + separator + ringtime + .mp4.
	 */
	private static final String ALARMFILEDOWNLOAD_FILEALARM_ROOTPATH	= "Doorbell/AlarmFile/";
	public static final String ALARMFILEDOWNLOAD_FILEIMAGE_PATH 	= ALARMFILEDOWNLOAD_FILEALARM_ROOTPATH + "fileImage/";
	private String path;
	public static final int MESSAGE_WHAT_SUCCESS = 1000;
	public static final int MESSAGE_WHAT_FAILED = 1001;
	public static final int MESSAGE_WHAT_VIDEO_PLAY = 1002;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the download thread's
	 * results are handled there rather than on the download thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MESSAGE_WHAT_SUCCESS:
					break;
				case MESSAGE_WHAT_FAILED:
					// A failure posted without text, from the catch block or a failed file write,
					// falls back to the generic load-failure toast.
					String message = (String)msg.obj;
					if (message != null)ToastUtil.showMessage(mContext, message);
					else ToastUtil.showMessage(mContext, "加载失败");
					mProgressDialog.setStop();
					Log.e("Stone", "handleMessage(AlarmFileDownLoadFragment.java:598)-->>下载失败");
					break;
				// The object is the file path the download wrote; path must be set before play
				// reads it.
				case MESSAGE_WHAT_VIDEO_PLAY:
					String  downloadPath = (String)msg.obj;
					path = downloadPath;
					play(0);
					Log.e("Stone", "handleMessage(AlarmFileDownLoadFragment.java:604)-->>Mp4路径："+downloadPath);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		doorbellHttp = DoorbellHttp.getInstance(mContext);
		mBundle = getArguments();
		// Without arguments, alarmFid, buddyBid and alarmTime stay null, and initView and the
		// download URL then receive those nulls.
		if (mBundle != null) initData();
	}

	@Override
	public void addView(LayoutInflater inflater, ViewGroup viewGroup) {
		super.addView(inflater, viewGroup);
		super.addView(inflater, viewGroup);
		ViewGroup mChildRoot = (ViewGroup) inflater.inflate(R.layout.fragment_viideo_view, viewGroup, false);
		initView(mChildRoot);
		showBackBtn(true);
		viewGroup.addView(mChildRoot);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("Stone", "onActivityCreated(AlarmFileDownLoadFragment.java:97)-->>建立");
		setSeekBarListener();
		// Seeking stays disabled until play finishes setting up the player, and is disabled again
		// after each completion.
		setCanSeekChanged(false);
	}

	private void setSeekBarListener (){
		mRecordSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in seconds because setMax used the duration divided by 1000, so it
				// is multiplied back for seekTo; dragging to 75 seeks to 75000 ms.
				currentPosition=seekBar.getProgress();
				//从当前位置开始播放
				Log.e("Stone", "onStopTrackingTouch(AlarmFileDownLoadFragment.java:115)-->>当前播放位置："+currentPosition+"开始时间："+getTime(seekBar.getProgress()));
				mediaPlayer.seekTo(currentPosition * 1000);
				mRecordStartTime.setText(getTime(seekBar.getProgress()));
			}
		});
	}
	public void setCanSeekChanged(boolean isTouchAble){
		mRecordSeekbar.setCanTouchAble(isTouchAble);
	}
	/**
	 * 初始化View事件
	 */
	private void initView(ViewGroup mView){
		titleTextV.setText("报警记录");

		mSurfaceParentView 	= (ViewGroup) mView.findViewById(R.id.record_window);
		mProgressDialog 	= (ProgressDialog) mView.findViewById(R.id.record_play_load);
		mReplayTip 			= (TextView) mView.findViewById(R.id.record_play_pressed);
		mRecordMenu 		= (LinearLayout) mView.findViewById(R.id.record_menu);
		mRecordPlayPause 	= (ImageView) mView.findViewById(R.id.record_play_pause);
		mRecordStartTime 	= (TextView) mView.findViewById(R.id.record_startTime);
		mRecordSeekbar 		= (RecoderSeekBar) mView.findViewById(R.id.record_seekbar);
		mRecordEndTime 		= (TextView) mView.findViewById(R.id.record_endTime);
		mRecordScale		= (ImageView) mView.findViewById(R.id.record_scale);
		mRecorcPlayError	= (TextView) mView.findViewById(R.id.record_play_error);
		rlBack				= (RelativeLayout)mView.findViewById(R.id.back);
		sv					= (SurfaceView) mView.findViewById(R.id.record_window_content);
		showRingTime		= (TextView)mView.findViewById(R.id.time) ;
		Log.e("Stone", "initView(AlarmFileDownLoadFragment.java:179)-->>"+sv.toString());
		mReplayTip.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		mRecordPlayPause.setOnClickListener(this);
		mRecordScale.setOnClickListener(this);
		mRecorcPlayError.setOnClickListener(this);
		// Playback or download starts only from this callback's surfaceCreated, because the player
		// needs the surface holder as its display.
		sv.getHolder().addCallback(callback);

		// alarmTime comes from the arguments read in onCreate; the same value also names the
		// cached MP4.
		String time = DateUtils.timedate(alarmTime);
		showRingTime.setText("时间："+time);
	}

	@Override
	protected void resetViews(Configuration newConfig) {
		super.resetViews(newConfig);
		super.resetViews(newConfig);
		if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			// The tag records the current orientation, and the record_scale click toggles against
			// it.
			mRecordScale.setTag("LANDSCAPE");
			mRecordScale.setImageResource(R.mipmap.record_btn_smallscreen);
		} else if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			mRecordScale.setTag("PORTRAIT");
			mRecordScale.setImageResource(R.mipmap.record_btn_fullscreen);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				back();
				break;
			case R.id.record_play_error:
				back();
				break;
			case R.id.record_play_pause:
				// play_close means nothing is loaded or playback has ended, so the file is loaded
				// again from the start instead of resumed.
				switch (mOpenPlay) {
					case play_close:
						replay();
						break;
					case play_open:
						pause();
						break;
					case play_opening:
						pause();
						break;
					case play_pause:
						resume();
						break;
					default:
						break;
				}
				break;
			case R.id.record_play_pressed:
				replay();
				break;
			case R.id.record_scale:
				// Any tag other than LANDSCAPE, including no tag before the first configuration
				// change, switches to landscape.
				if ("LANDSCAPE".equals(mRecordScale.getTag())) {
					mOrientation = ORIENTATION.isPortRait;
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					mOrientation = ORIENTATION.isLandScape;
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			default:
				break;
		}
	}

	public void pause(){
		mediaPlayer.pause();
		mOpenPlay = PlayStatus.play_pause;
		mRecordPlayPause.setImageResource(R.mipmap.record_btn_play);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void resume(){
		mediaPlayer.start();
		mOpenPlay = PlayStatus.play_open;
		mRecordPlayPause.setImageResource(R.mipmap.record_btn_pause);
	}

	/**
	 * Loads path into the player and starts it asynchronously; the player must be idle (new or
	 * reset), and msec is the start offset in milliseconds. Any exception during setup shows the
	 * error text, which leads back when tapped, and leaves seeking disabled.
	 */
	private void play(final int msec) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(mContext, "视频文件路径错误", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.setDisplay(sv.getHolder());
			Log.e("Stone", "play(MediaPlayRecordFragment.java:332)-->>开始装载");
			// The loading dialog is hidden before preparation, which covers the case where the
			// file has just been downloaded.
			mProgressDialog.setStop();
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					mediaPlayer.seekTo(msec);
					// 配置播放器
					mRecordSeekbar.setMax(mediaPlayer.getDuration() / 1000);
					mRecordEndTime.setText(getTime(mediaPlayer.getDuration() / 1000));
					mReplayTip.setVisibility(View.GONE);
					mRecorcPlayError.setVisibility(View.GONE);
					mOpenPlay = PlayStatus.play_opening;
					mRecordPlayPause.setImageResource(R.mipmap.record_btn_pause);

					// Every 500 ms, until isPlaying clears or a newer thread replaces it, pushes
					// the position in seconds to the bar and to the start label.
					Thread pollThread = new Thread() {
						public void run() {
							try {
								while (isPlaying && mPollThread == this) {
									final int current =  mediaPlayer.getCurrentPosition() / 1000;
									mRecordSeekbar.setProgress(current);

									getActivity().runOnUiThread(new Runnable() {
										public void run() {
											mRecordStartTime.setText(getTime(current));
										}
									});
									sleep(500);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					// isPlaying is set before start so that the loop's first check passes.
					isPlaying = true;
					mPollThread = pollThread;
					pollThread.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setCanSeekChanged(false);
					isPlaying = false;
					Log.e("Stone", "onCompletion(MediaPlayRecordFragment.java:351)-->>播放完毕");
					mOpenPlay = PlayStatus.play_close;
					currentPosition = 0;
					mRecordPlayPause.setImageResource(R.mipmap.record_btn_play);
					mRecordStartTime.setText(getTime(currentPosition));
					mRecordSeekbar.setProgress(currentPosition);

					// After an error the replay tip stays hidden, so only the error text, which
					// navigates back, is offered.
					if (isError == true) mReplayTip.setVisibility(View.GONE);
					else mReplayTip.setVisibility(View.VISIBLE);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("Stone", "onError(MediaPlayRecordFragment.java:359)-->>错误播放");
					mProgressDialog.setStop();
					mReplayTip.setVisibility(View.GONE);
					mRecorcPlayError.setText("播放失败，点击返回");
					mRecorcPlayError.setVisibility(View.VISIBLE);
					isPlaying = false;
					isError = true;
					// Returning false makes MediaPlayer also call the completion listener, which
					// resets the controls to play_close.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Stone", "play(MediaPlayRecordFragment.java:404)-->>异常"+e.toString());
			mProgressDialog.setStop();
			mReplayTip.setVisibility(View.GONE);
			mRecorcPlayError.setText("播放失败，点击返回");
			mRecorcPlayError.setVisibility(View.VISIBLE);
			return;
		}
		// Reached only when setup did not throw; seeking is allowed even before preparation ends.
		setCanSeekChanged(true);
	}

	protected void replay() {
		mReplayTip.setVisibility(View.GONE);
		// reset returns the player to the idle state that setDataSource in play requires; clearing
		// isPlaying stops the old polling thread.
		mediaPlayer.reset();
		isPlaying = false;
		play(0);
	}

	/**
	 * 获取视频 进度条时间
	 */
	private long getTime(String path) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(mContext, "视频文件路径错误", Toast.LENGTH_SHORT).show();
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
			return -1;
		}
	}

	/**
	 * Left-pads to two characters, so "5" becomes "05"; null or blank input gives "00", and a
	 * two-character string is returned unchanged.
	 */
	private String appendStrs(String string){
		if (string == null || string.trim().isEmpty())return "00";
		if (string.length() == "00".length())return string;
		return "00".substring(0, "00".length() - string.length()) + string;
	}
	/**
	 * 将指定秒数转化为屏幕显示时间
	 */
	private String getTime(int second){
		try {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(appendStrs(second % 86400 / 3600 + ""));
			stringBuffer.append(":");
			stringBuffer.append(appendStrs(second % 3600 / 60 + ""));
			stringBuffer.append(":");
			stringBuffer.append(appendStrs(second % 60 + ""));
			return stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "00:00:00";
	}

	/***************doorBell机警事件回放******************/
	private void initData(){
		// Missing keys become empty strings.
		alarmFid = mBundle.getString("fid", "");
		buddyBid = mBundle.getString("bid", "");
		alarmTime = mBundle.getString("ringtime", "");
		Log.e("Stone", "initData(AlarmFileDownLoadFragment.java:503)-->>"+"alarmFid:"+alarmFid+",buddyBid:"+buddyBid+",alarmTime"+alarmTime);
	}
	/**
	 * Reads the stream in 1024-byte chunks and decodes each with code, which defaults to UTF-8
	 * when null or empty; an IOException returns an empty string.
	 */
	private  String Inputstr2Str_byteArr(InputStream in, String code) {
		StringBuilder sb = new StringBuilder();
		byte[] buf = new byte[1024];
		int len;
		try {
			if (code==null||code.equals("")){
				code = "utf-8";
			}
			while ((len = in.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, code));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}
	/**
	 * 下载的线程
	 * 辅助类
	 * */
	class DownLoadImage extends Thread{
		private String downLoadUrl;
		private String downLoadpath;
		public DownLoadImage(String downLoadUrl, String downLoadpath) {
			this.downLoadUrl = downLoadUrl;
			this.downLoadpath = downLoadpath;
		}
		@Override
		public void run() {
			HttpsURLConnection httpsConnection = null;
			try {
				httpsConnection = HttpsURLConnectionHelp.getHttpsConnection(downLoadUrl);
				httpsConnection.setInstanceFollowRedirects(true);
				int code = httpsConnection.getResponseCode();
				// Any status other than 200 is treated as a server error whose body carries a JSON
				// code.
				if (code == 200){
					/*****读取网络数据*****/
					InputStream inputStream = httpsConnection.getInputStream();
					/*****下载到本地*********/
					boolean isS = FileHelper.writeFile(downLoadpath, inputStream);

					if (isS) {
						Log.e("Stone", "run(AlarmFileDownLoadFragment.java:532)-->>下载成功");
						Message message = new Message();
						message.what = MESSAGE_WHAT_VIDEO_PLAY;
						message.obj = downLoadpath;
						mHandler.sendMessage(message);
					}else
						mHandler.sendEmptyMessage(MESSAGE_WHAT_FAILED);
				}else {
					// Drops any failure still queued so that only this more specific one is shown.
					mHandler.removeMessages(MESSAGE_WHAT_FAILED);
					/********拿取这个错误码*********/
					InputStream inputStream = httpsConnection.getErrorStream();
					String error = Inputstr2Str_byteArr(inputStream, "utf-8");
					inputStream.close();
					JSONObject jsonObject = new JSONObject(error);
					int e = jsonObject.optInt("code");
					Message message = new Message();
					message.what = MESSAGE_WHAT_FAILED;
					// Codes 4403 and 4607 map to their own messages; any other code, including a
					// missing one read as 0, gets the network-error message.
					message.obj = e == 4403 ? getString(R.string.file_has_been_deleted_by_other_users)
							: (e == 4607 ? getString(R.string.loading_failed_expired_token) : getString(R.string.loading_failed_network_error));
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				// Reached on connection errors, a missing error stream or an unparsable body; the
				// empty message makes the handler show the default text.
				mHandler.sendEmptyMessage(MESSAGE_WHAT_FAILED);
			} finally {
				if (httpsConnection != null) httpsConnection.disconnect();
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing queued messages keeps a late download result from calling play on the released
		// player.
		mHandler.removeMessages(MESSAGE_WHAT_SUCCESS);
		mHandler.removeMessages(MESSAGE_WHAT_FAILED);
		mHandler.removeMessages(MESSAGE_WHAT_VIDEO_PLAY);
		// Stops the polling thread before the player is released.
		isPlaying = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onPressBack() {
		return false;
	}

	/***
	 * SurfaceView生命周期
	 */
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.e("Stone", "surfaceCreated(AlarmFileDownLoadFragment.java:301)-->>surface建立");
			// path is set before the existence check so that play can use a cached file directly;
			// playback starts from 0 each time the surface is created.
			rootFilePath = FileHelper.getRootFilePath();
			String filePath = rootFilePath + ALARMFILEDOWNLOAD_FILEIMAGE_PATH;
			alarmFilePath = StringHandler.append(filePath, alarmTime,File.separator, alarmTime, ".mp4");
			path = alarmFilePath;
			boolean isExist = FileHelper.fileIsExist(alarmFilePath);
			if (isExist) {
				play(0);
				Log.e("Stone", "surfaceCreated(AlarmFileDownLoadFragment.java:310)-->>文件存在");
			} else {
				mProgressDialog.setStart("努力加载中");

				// The URL is built from the alarm and buddy ids read in onCreate.
				String downLoadUrl = doorbellHttp.equesGetAlarmfileUrl(alarmFid, buddyBid).toString();
				DownLoadImage downLoadImage = new DownLoadImage(downLoadUrl, alarmFilePath);
				downLoadImage.start();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					// Position is saved in seconds.
					currentPosition = mediaPlayer.getCurrentPosition() / 1000;
					mediaPlayer.stop();
				}
				isPlaying = false;
				// reset puts the player back to idle so that the next surfaceCreated can set its
				// data source again.
				mediaPlayer.reset();
			}
		}
	};
}
