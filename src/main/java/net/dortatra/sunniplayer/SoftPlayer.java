/*
 * Wraps the libVLC MediaPlayer to play one url into either a SurfaceView or a TextureView and
 * forwards playback events to a SunniplayerListener. A status field (init, play, pause, stop,
 * destroy) guards play, pause and stop, so repeated calls do nothing and the base player only sees
 * allowed transitions. Events arrive through eventListener, and video geometry through the
 * IVLCVout callbacks, which store what changeSurfaceSize uses. A main-looper PlayerHandler delays
 * the end-of-media notice; stop, pause and destroy cancel a pending one. Construct, optionally set
 * codec, screen and display mode, then call startPlay.
 */
package net.dortatra.sunniplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCInstance;

public class SoftPlayer extends MediaPlayer implements IVLCVout.Callback, LibVLC.HardwareAccelerationError {
	private LibVLC mLibVlc;
	private Context mContext;
	private TextureView mTextureView = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceTextureListener mSurfaceTextureListener = null;
	private int mVideoWidth, mVideoHeight;
	private int mVideoVisibleWidth, mVideoVisibleHeight;
	private int mSarNum, mSarDen;
	protected SunniplayerListener mPlayerListener;

    private String mUrl;
	private boolean mIsHardCodec;
    private boolean isMute = false;
	private int mDisplayWidth, mDisplayHeight;
    private float mPos = 0;
	/**
	 * Pending seek time in ms, -1 when none; read and cleared on the next PositionChanged event.
	 */
	private long mSeek = -1;
    private Handler mHandler;

	private static final int MSG_CHANGESURFACESIZE = 0;
	private static final int MSG_CLEARSCREEN = 1;
	private static final int MSG_NOTICE_END = 2;

    /**
     * Playback states checked by play, pause, stop and onNewLayout.
     */
    private static final int INIT_STATUS = 0;
    private static final int PLAY_STATUS = 1;
    private static final int PAUSE_STATUS = 2;
    private static final int STOP_STATUS = 3;
    private static final int DESTROY_STATUS = 4;
    private int mStatus = INIT_STATUS;


	private int mDisplayMode;

	protected static final String TAG = "SoftPlayer";

	/**
	 * Runs for each libVLC event; with no listener set, events are only logged.
	 */
	private EventListener eventListener = new EventListener() {
		@Override
		public void onEvent(MediaPlayer.Event event) {
			Log.d(TAG, "onEvent " + event.type + " " + event.getTimeChanged() + " " + event.getPositionChanged());
			if (mPlayerListener == null) {
				return;
			}
			switch (event.type) {
			case MediaPlayer.Event.Playing:
			case MediaPlayer.Event.Vout:
				break;
            case MediaPlayer.Event.Paused:
                mPlayerListener.onPlayerPaused();
                break;
			case MediaPlayer.Event.Stopped:
				mPlayerListener.onPlayerStoped();
				break;
			case MediaPlayer.Event.EncounteredError:
				mPlayerListener.onPlayerEncounteredError();
				break;
			case MediaPlayer.Event.PositionChanged:
				// A pending seek is applied only when the media reports a positive length, but it
				// is cleared in both cases, so a seek pending before the length is known is
				// dropped.
				if (mSeek >= 0) {
					if (getDuration() > 0)
						setTime(mSeek);
					mSeek = -1;
				}
				mPlayerListener.onPlayerPositionChanged();
                mPos = event.getPositionChanged();
				break;
            case MediaPlayer.Event.EndReached:
                // delay the end notice so that a quick follow-up event can cancel it
                mHandler.removeMessages(MSG_NOTICE_END);
                // A second EndReached within 200 ms replaces the queued notice, so the listener
                // hears one end; a stop or pause inside that window cancels it.
                mHandler.sendEmptyMessageDelayed(MSG_NOTICE_END, 200);
                Log.i(TAG, "send MSG_NOTICE_END aaa");
                break;
			case MediaPlayer.Event.Buffering:
				mPlayerListener.onPlayerBuffering(event.getBuffering());
				break;
			}
		}
	};

	public SoftPlayer(Context context, SurfaceView surfaceView, SunniplayerListener playerListener) {
		// Both constructors pass the libVLC instance for this context to the base player; init
		// then binds the given view.
		super(VLCInstance.get(context));
		mContext = context;
		mSurfaceView = surfaceView;
		mPlayerListener = playerListener;
		init();
	}

	public SoftPlayer(Context context, TextureView textureView, SunniplayerListener playerListener, SurfaceTextureListener surfaceTextureListener) {
		super(VLCInstance.get(context));
		mContext = context;
		mTextureView = textureView;
		mPlayerListener = playerListener;
		mSurfaceTextureListener = surfaceTextureListener;
		init();
	}

	private void init() {
		mLibVlc = VLCInstance.get(mContext);
		mHandler = new PlayerHandler(Looper.getMainLooper());
		final IVLCVout vlcVout = getVLCVout();
		if (mSurfaceView != null) {
			// The view size may still be 0 if it is not laid out yet; onSurfacesCreated and
			// changeSurfaceSize read it again while the stored size is not positive.
			mDisplayWidth = mSurfaceView.getWidth();
			mDisplayHeight = mSurfaceView.getHeight();
			vlcVout.setVideoView(mSurfaceView);
		} else {
			mDisplayWidth = mTextureView.getWidth();
			mDisplayHeight = mTextureView.getHeight();
			vlcVout.setVideoView(mTextureView);
			vlcVout.setSurfaceTextureListener(mSurfaceTextureListener);
		}
		vlcVout.addCallback(this);
		// Views are attached after this object is registered as the output callback, so surface
		// and layout callbacks for this view reach it.
		vlcVout.attachViews();
		setEventListener(eventListener);
        mStatus = INIT_STATUS;
	}

	public void setHardCodec(boolean isHardCodec) {
		mIsHardCodec = isHardCodec;
	}

    public int startPlay(String url) {
        mUrl = url;
        final Media m = new Media(mLibVlc, Uri.parse(url));
        // The codec flag is read only here, so setHardCodec or the hardware-error fallback takes
        // effect at the next startPlay.
        if (mIsHardCodec) {
            m.setHWDecoderEnabled(true, false);
        } else {
            m.setHWDecoderEnabled(false, false);
        }
        setMedia(m);
        m.release();
        setVideoTitleDisplay(-1, 0);
        // mStatus is reset so the override goes on to super.play() even if this player was
        // already playing. It is then set below.
        mStatus = INIT_STATUS;
        play();
        Log.i(TAG, "startPlay " + url);
        mStatus = PLAY_STATUS;
        return 0;
    }

	@Override
	public void play() {
		Log.i(TAG, "play start");
		// A null url (never started or destroyed) or a playing status makes this do nothing; from
		// init, pause or stop it starts or resumes.
		if (mUrl != null && mStatus != PLAY_STATUS) {
			super.play();
            mStatus = PLAY_STATUS;
		}
		Log.i(TAG, "play end");
	}

	@Override
	public void stop() {
		Log.i(TAG, "stop start");
		// Repeated stops reach libVLC once, and a queued end notice is dropped so a stopped player
		// does not report end of media.
		if (mStatus != STOP_STATUS) {
			super.stop();
            mHandler.removeMessages(MSG_NOTICE_END);
			mStatus = STOP_STATUS;
		}
		Log.i(TAG, "stop end");
	}

	@Override
	public void pause() {
		Log.i(TAG, "pause start");
		// Only a playing player pauses; a pause from init, stop or destroy is ignored.
		if (mStatus == PLAY_STATUS) {
			super.pause();
            mHandler.removeMessages(MSG_NOTICE_END);
			mStatus = PAUSE_STATUS;
		}
		Log.i(TAG, "pause end");
	}

	// s 毫秒
	public void seekTo(long s) {
		Log.i(TAG, "seekTo " + s);
        // Seeks at once through setTime; mSeek is not used on this path.
        setTime(s);
		Log.i(TAG, "seekTo end");
	}

	@Override
	public boolean isPlaying() {
		return super.isPlaying();
	}

	public long getDuration() {
		return super.getLength();
	}

	public long getCurrentPlayTime() {
		return getTime();
	}

	public void setDisplayMode(int displayMode) {
		// A negative mode keeps the current one but still recomputes the layout, so
		// setDisplayMode(-1) reruns changeSurfaceSize with the old mode.
		if (displayMode >= 0)
			mDisplayMode = displayMode;
        changeSurfaceSize();
		Log.i(TAG, "setDisplayMode " + displayMode);
	}

	@Override
	public void setMute(boolean mute) {
		isMute = mute;
		super.setMute(isMute);
	}

	/**
	 * Only stored; the new size is used at the next changeSurfaceSize call.
	 */
	public void setScreen(int width, int height) {
		mDisplayWidth = width;
		mDisplayHeight = height;
	}

	public void clearScreen() {
		mHandler.sendEmptyMessage(MSG_CLEARSCREEN);
	}

	public Bitmap takeSnapShot() {
		try {
			// Only the TextureView path can give a bitmap; with a SurfaceView mTextureView is
			// null, the NullPointerException is caught and null is returned.
			return mTextureView.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    public void destroy() {
        // Clearing the url makes later play calls do nothing, and DESTROY_STATUS makes onNewLayout
        // ignore late layout callbacks.
        mUrl = null;
        mStatus = DESTROY_STATUS;
        mHandler.removeMessages(MSG_NOTICE_END);
        final IVLCVout vlcVout = getVLCVout();
        if (vlcVout != null) {
            vlcVout.removeCallback(this);
            vlcVout.setSurfaceTextureListener(null);
        }
    }

	@Override
	public void eventHardwareAccelerationError() {
		// switch the decoder mode and report the error
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		String ha = pref.getString("hardware_acceleration", "0");
		editor.putString("hardware_acceleration", "" + ha);
		editor.putString("aout", "0");
		editor.apply();
		// Flipping the flag makes the next startPlay build its Media with the other decoder
		// setting.
		mIsHardCodec = !mIsHardCodec;
		if (mPlayerListener != null)
			mPlayerListener.onPlayerEncounteredError();
	}

	private void clearScreen0() {
	}

	@Override
	public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
		// Layout callbacks after destroy are dropped so the listener is not told a destroyed
		// player is playing.
		if (mStatus == DESTROY_STATUS) {
			return;
		}
		mVideoWidth = width;
		mVideoHeight = height;
		mVideoVisibleWidth = visibleWidth;
		mVideoVisibleHeight = visibleHeight;
		mSarNum = sarNum;
		mSarDen = sarDen;
		// The listener hears of playback here rather than on the Playing event, which is ignored
		// above, and the saved mute state is applied again to the base player.
		if (mPlayerListener != null) {
            mPlayerListener.onVideoSizeChanged(visibleWidth, visibleHeight);
            mPlayerListener.onPlayerPlaying();
            setMute(isMute);
        }
    }

    private void changeSurfaceSize() {
        if (mSurfaceView != null) {
            // A stored positive size wins; otherwise the current view size is used.
            mDisplayWidth = mDisplayWidth > 0 ? mDisplayWidth : mSurfaceView.getWidth();
            mDisplayHeight = mDisplayHeight > 0 ? mDisplayHeight : mSurfaceView.getHeight();
		} else {
            mDisplayWidth = mDisplayWidth > 0 ? mDisplayWidth : mTextureView.getWidth();
            mDisplayHeight = mDisplayHeight > 0 ? mDisplayHeight : mTextureView.getHeight();
		}
        Log.i(TAG, "changeSurfaceSize start " + mDisplayWidth + " " + mDisplayHeight + " " + mVideoWidth + " " + mVideoHeight + " " + mDisplayMode);
        int width = mDisplayWidth;
        int height = mDisplayHeight;
        boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Width and height are swapped to match the device orientation: a 1920x1080 size in
        // portrait becomes 1080x1920, while in landscape it stays.
        if ((width > height && isPortrait) || (width < height && !isPortrait)) {
            int i = width;
            width = height;
            height = i;
        }

        // A zero surface or video dimension stops here, for example before onNewLayout has
        // supplied a video size.
        if (width * height == 0 || mVideoWidth * mVideoHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        // compute the aspect ratio
        double aspectRatio, visibleWidth;
        // The sample aspect ratio scales the visible width: 720x576 with a ratio of 16/15 gives
        // 768/576, about 1.333.
        double sar = (double) mSarNum / mSarDen;
        if (sar == 1.0) {
            /* square pixels */
            visibleWidth = mVideoVisibleWidth;
            aspectRatio = visibleWidth / mVideoVisibleHeight;
        } else {
            /* Use the specified aspect ratio */
            visibleWidth = mVideoVisibleWidth * sar;
            aspectRatio = visibleWidth / mVideoVisibleHeight;
        }

        double surfaceRatio = (double) width / height;
        int surfaceSizeCompare;
        // surfaceSizeCompare becomes -1, 0 or 1 as the surface ratio is below, equal to or above
        // the target; a 1920x1080 surface (1.777) against 1.333 gives 1. Modes other than 0, 4 and
        // 5 leave it unset.
        switch (mDisplayMode) {
            case 0: // video aspect ratio
                surfaceSizeCompare = surfaceRatio < aspectRatio ? -1 : surfaceRatio == aspectRatio ? 0 : 1;
                break;
            case 4: // 16:9
                surfaceSizeCompare = surfaceRatio < 16d/9 ? -1 : surfaceRatio == 16d/9 ? 0 : 1;
                break;
            case 5: // 4:3
                surfaceSizeCompare = surfaceRatio < 4d/3 ? -1 : surfaceRatio == 4d/3 ? 0 : 1;
                break;
            case 6:
                break;
            default:
                break;
        }
    }

	private void noticePlayEnd() {
		if (mPlayerListener != null) {
            mPlayerListener.onPlayerEndReached();
		}
	}

	@Override
	public void onSurfacesCreated(IVLCVout vout) {
		// Fills in the size only when none is stored, so a size given through setScreen is kept.
		if (mDisplayWidth <= 0 || mDisplayHeight <= 0) {
			if (mSurfaceView != null) {
				mDisplayWidth = mSurfaceView.getWidth();
				mDisplayHeight = mSurfaceView.getHeight();
			} else {
				mDisplayWidth = mTextureView.getWidth();
				mDisplayHeight = mTextureView.getHeight();
			}
		}
	}

	@Override
	public void onSurfacesDestroyed(IVLCVout vout) {
	}

	/**
	 * Bound to the main looper in init, so its messages are handled on the main thread whichever
	 * thread posted them.
	 */
	class PlayerHandler extends Handler {
		public PlayerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage " + msg.what);
			switch (msg.what) {
			case MSG_CHANGESURFACESIZE:
				changeSurfaceSize();
				break;
			case MSG_CLEARSCREEN:
				clearScreen0();
				break;
			case MSG_NOTICE_END:
				// Drops any end notice queued meanwhile, so the listener is told once.
				removeMessages(MSG_NOTICE_END);
				noticePlayEnd();
				break;
			}
		}
	}
}
