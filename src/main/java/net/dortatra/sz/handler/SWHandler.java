package net.dortatra.sz.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs its messages in order on a thread of its own, named as given. Subclasses handle them in
 * {@link #handleMessage(Message)}.
 */
public class SWHandler implements Handler.Callback {
	private final Handler mHandler;

	public SWHandler(String name) {
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		mHandler = new Handler(thread.getLooper(), this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public boolean sendEmptyMessage(int what) {
		return mHandler.sendEmptyMessage(what);
	}

	public boolean sendMessage(Message msg) {
		return mHandler.sendMessage(msg);
	}

	public void removeMessages(int what) {
		mHandler.removeMessages(what);
	}
}
