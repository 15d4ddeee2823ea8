/*
 * Exposes one shared playback controller that turns each public command into a numbered message on
 * a handler, and does the player work in the matching private method when that message is handled.
 * It owns at most one SoftPlayer at a time, built by startPlay0 from the url, view and listener
 * that startPlay stored. Display size, display mode and codec choice are kept in fields so they
 * reach both the current player and every player created later. Query methods read the current
 * player directly and return 0, false or null when none exists yet.
 */
package net.dortatra.sunniplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;

import net.dortatra.sz.handler.SWHandler;

import org.videolan.libvlc.LibVLC;

public class MediaPlayerManager {
	private Context mContext;
	private String mUrl;
	private boolean isHardCodec = false;
	private SoftPlayer mPlayer;
	private SunniplayerListener mListener;
	private int mDisplayMode = 0;
	private int mDisplayWidth, mDisplayHeight;

	private TextureView mTextureView = null;
	private SurfaceView mSurfaceView = null;

	/**
	 * Created when the class loads and handed out by getManager; init must be given a Context
	 * before the first start, because startPlay0 passes mContext to the new player.
	 */
	private static MediaPlayerManager mManager = new MediaPlayerManager();
	private LibVLC sLibVLC = null;
	private SurfaceTextureListener mSurfaceTextureListener = null;
	/**
	 * Message codes: 1 start, 2 play, 3 pause, 4 seek with the position in the "ms" extra, 5 stop.
	 */
	private SWHandler mHandler = new SWHandler("mediaPlayerManager") {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startPlay0();
				break;
			case 2:
				play0();
				break;
			case 3:
				pause0();
				break;
			case 4:
				int ms = msg.getData().getInt("ms");
				seekTo0(ms);
				break;
			case 5:
				stop0();
				break;
			}
			return false;
		};
	};

	public static MediaPlayerManager getManager() {
		return mManager;
	}

	public void init(Context context) {
		mContext = context;
	}

	public void startPlay(String url, TextureView textureView, SunniplayerListener listener, SurfaceTextureListener surfaceTextureListener) {
		mUrl = url;
		mTextureView = textureView;
		mListener = listener;
		mSurfaceTextureListener = surfaceTextureListener;
		mTextureView.setKeepScreenOn(true);
		startPlayReal();
	}

	public void startPlay(String url, SurfaceView surfaceView, SunniplayerListener listener) {
		mUrl = url;
		mSurfaceView = surfaceView;
		mListener = listener;
		mSurfaceView.setKeepScreenOn(true);
		startPlayReal();
	}

	/**
	 * Pending commands are dropped first, then a stop is queued ahead of the start, so the old
	 * player is halted before startPlay0 releases and replaces it; a play sent just before
	 * startPlay is discarded.
	 */
	private void startPlayReal() {
		clearMessage();
		mHandler.sendEmptyMessage(5);
		mHandler.sendEmptyMessage(1);
	}

	public void setMute(boolean mute) {
		if (mPlayer != null)
			mPlayer.setMute(mute);
	}

	public void setDisplay(int width, int height, int displayMode) {
		mDisplayWidth = width;
		mDisplayHeight = height;
		mDisplayMode = displayMode;
		if (mPlayer != null) {
			// Both values go to the live player; startPlay0 applies the stored ones again to any
			// player it creates later.
			mPlayer.setScreen(mDisplayWidth, mDisplayHeight);
			mPlayer.setDisplayMode(mDisplayMode);
		}
	}

	public void setDisplayMode(int displayMode) {
		mDisplayMode = displayMode;
		if (mPlayer != null) {
			mPlayer.setDisplayMode(mDisplayMode);
		}
	}

	public void setHardCodec(boolean isHard) {
		isHardCodec = isHard;
		if (mPlayer != null) {
			mPlayer.setHardCodec(isHardCodec);
		}
	}

	public void play() {
		mHandler.sendEmptyMessage(2);
	}

	public void pause() {
		mHandler.sendEmptyMessage(3);
	}

	public void seekTo(int s) {
		// Only the newest seek is kept: a seek still waiting in the queue is removed, so quick
		// seeks to 10000 and then 30000 ms end in one seek to 30000.
		mHandler.removeMessages(4);
		Message msg = new Message();
		msg.what = 4;
		msg.getData().putInt("ms", s);
		mHandler.sendMessage(msg);
	}

	public void stop() {
		// Dropping queued start, play, pause and seek messages keeps them from running after this
		// stop.
		clearMessage();
		mHandler.sendEmptyMessage(5);
	}

	public int getDuration() {
		if (mPlayer != null) {
			return (int) mPlayer.getDuration();
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (mPlayer != null) {
			return (int) mPlayer.getCurrentPlayTime();
		}
		return 0;
	}

	public boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

	public void clearScreen() {
		if (mPlayer != null) {
			mPlayer.clearScreen();
		}
	}

	public Bitmap takeSnapShot() {
		if (mPlayer != null) {
			return mPlayer.takeSnapShot();
		}
		return null;
	}

	private void startPlay0() {
		// With no url no player is built, and any previous player is left as it was.
		if (mUrl == null || mUrl.equals("")) {
			return;
		}
		// The old instance is stopped and released before a new one is built, so it stops decoding
		// first.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		// A stored SurfaceView takes priority; the TextureView path is used only while
		// mSurfaceView is null, since neither startPlay overload clears the other view field.
		if (mSurfaceView != null) {
			mPlayer = new SoftPlayer(mContext, mSurfaceView, mListener);
		} else {
			mPlayer = new SoftPlayer(mContext, mTextureView, mListener, mSurfaceTextureListener);
		}
		mPlayer.setHardCodec(isHardCodec);
		// A width or height of zero or less means no size was set, so the player keeps the size it
		// read from its view.
		if (mDisplayWidth > 0 && mDisplayHeight > 0) {
			mPlayer.setScreen(mDisplayWidth, mDisplayHeight);
		}
		mPlayer.setDisplayMode(mDisplayMode);
		mPlayer.startPlay(mUrl);
	}

	private void play0() {
		if (mPlayer != null) {
			mPlayer.play();
		}
	}

	private void pause0() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	private void seekTo0(int s) {
		if (mPlayer != null) {
			mPlayer.seekTo(s);
		}
	}

	private void stop0() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	private void clearMessage() {
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mHandler.removeMessages(5);
	}
}
