/*
 * Shows a titled screen with a back button and plays one camera stream into its SurfaceView
 * through the shared MediaPlayerManager, with this activity as the listener for player events.
 * Playback starts in onCreate and stops in onDestroy; only errors get a reaction, a toast.
 */
package net.dortatra.sz.flycam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.ToastUtil;

import net.dortatra.sunniplayer.MediaPlayerManager;
import net.dortatra.sunniplayer.SunniplayerListener;

/**
 * Plays a camera's live stream (extras "user", "cameraid", "cameraname") after Interface.login,
 * with the camera's name as title.
 */
public class PlayerActivity extends AppCompatActivity implements SunniplayerListener {
	/**
	 * Prefix of the stream address; the camera id and a user query follow it.
	 */
	private static final String LIVE = "rtsp://flycam.example/live/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		((TextView) findViewById(R.id.titleTextV)).setText(getIntent().getStringExtra("cameraname"));
		View back = findViewById(R.id.fontBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The manager is initialised with this activity before startPlay uses it.
		MediaPlayerManager.getManager().init(this);
		MediaPlayerManager.getManager().startPlay(LIVE + getIntent().getStringExtra("cameraid") + "?user="
				+ getIntent().getStringExtra("user"), (SurfaceView) findViewById(R.id.sv_player), this);
	}

	@Override
	protected void onDestroy() {
		// Stops the shared player so it does not keep playing after this screen closes.
		MediaPlayerManager.getManager().stop();
		super.onDestroy();
	}

	@Override
	public void onPlayerEncounteredError() {
		ToastUtil.showMessage(this, "视频播放失败");
	}

	/**
	 * The remaining player events need no reaction here.
	 */
	@Override
	public void onPlayerPlaying() {
	}

	@Override
	public void onPlayerPaused() {
	}

	@Override
	public void onPlayerStoped() {
	}

	@Override
	public void onPlayerEndReached() {
	}

	@Override
	public void onPlayerPositionChanged() {
	}

	@Override
	public void onPlayerBuffering(float buffering) {
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
	}
}
