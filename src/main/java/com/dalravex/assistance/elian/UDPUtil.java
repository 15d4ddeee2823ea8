/*
 * Sends and receives UTF-8 text over UDP through one lazily created shared instance. sendData()
 * sends each message from its own short-lived thread to remoteIP on port 2500. startReceiveData()
 * runs a single background thread listening on port 2501 that hands each non-blank datagram to the
 * registered listener. stopReceiveData() closes the socket, which unblocks receive() and ends that
 * thread; the thread's cleanup clears the shared fields only if they still belong to it.
 */
package com.dalravex.assistance.elian;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPUtil {

	private static volatile UDPUtil mUDPUtil;

	public OnReceiveUDPListener onReceiveUDPListener = null;

	public interface OnReceiveUDPListener {
		public void onReceiveMessage(String message);
	}

	/**
	 * Double-checked locking on the volatile field ensures only one instance is created even when
	 * called from several threads.
	 */
	public static UDPUtil getInstance() {
		if (mUDPUtil == null) {
			synchronized (UDPUtil.class) {
				if (mUDPUtil == null) {
					mUDPUtil = new UDPUtil();
				}
			}
		}
		return mUDPUtil;

	}

	// 本机IP地址
	private String localIP = null;

	public String getLocalIP() {
		return localIP;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	public String getRemoteIP() {
		return remoteIP;
	}

	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	// 远程IP地址
	private String remoteIP = null;
	// 本机端口号
	private int localPort = 2501;
	// 远程端口号
	private int remotePort = 2500;

	private Thread thread = null;

	private DatagramSocket receiveDS = null;

	/**
	 * 
	 * @方法名: sendData
	 * @功能: 发送UDP数据(线程)
	 * @参数 @param data
	 * @返回值 void
	 */
	public void sendData(final String data) {

		// A new socket on an ephemeral port is opened and closed per message. remoteIP is read
		// when this thread runs, not when sendData() is called, and send errors are only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramSocket ds = null;
				try {
					ds = new DatagramSocket();
					/** 向服务端发送数据 */
					byte[] buffer = data.getBytes("UTF-8");
					// 生成发送数据；
					DatagramPacket dp = new DatagramPacket(buffer,
							buffer.length, InetAddress.getByName(remoteIP),
							remotePort);
					ds.send(dp);// 发送数据；
					Log.e("UDPUTIL", "senddata data:" + data);
				} catch (IOException e) {
					Log.e("UDPUTIL", "senddata error:" + e.getMessage());
				} finally {
					if (ds != null) {
						ds.close();
					}
				}
			}
		}).start();

	}

	public void startReceiveData() {
		Log.e("test", "开启接收");
		// Does nothing while a receive thread is running, so repeated calls keep a single
		// listening socket.
		if (thread == null) {
			receiveData();
		}
	}

	public void stopReceiveData() {
		if (receiveDS != null) {
			receiveDS.close();
			receiveDS = null;
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;

			Log.e("test", "停止接收");
		}
	}

	private void receiveData() {
		if (thread == null) {
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Log.e("UDPUtil", "开启接收");
					DatagramSocket socket = null;
					try {
						/** 创建服务器端DatagramSocket，指定端口号 */
						socket = new DatagramSocket(localPort);
						receiveDS = socket;

						// The identity check ends this loop once stopReceiveData() has nulled the
						// thread field or a newer thread has replaced it.
						while (Thread.currentThread() == thread
								&& !thread.isInterrupted()) {
							/** 创建接收数据的 DatagramPacket对象 */
							byte[] buffer = new byte[1024];
							// Datagrams longer than the 1024-byte buffer are cut to that length by
							// receive().
							DatagramPacket dpReceive = new DatagramPacket(buffer,
									buffer.length);
							Log.e("UDPUTIL", "接收的数据1：receiver=" + "");
							/** 接收客户端的数据 */
							socket.receive(dpReceive);

							/** 解析接收的数据 */
							String receiver = new String(dpReceive.getData(), 0,
									dpReceive.getLength(), "UTF-8").trim();
							if (receiver.trim().isEmpty()) {
								continue;
							}
							Log.e("UDPUTIL", "接收的数据2：receiver=" + receiver);
							if (onReceiveUDPListener != null) {
								// The listener is called on this background thread, not the UI
								// thread.
								onReceiveUDPListener.onReceiveMessage(receiver);
							}

						}
					} catch (Exception e) {
						Log.e("UDPUTIL", "接收数据失败" + e.getMessage());
						e.printStackTrace();
					}finally {
						Log.e("UDPUTIL", "接收数据失败111111111111111111111");
						if (socket != null) {
							socket.close();
						}
						// These checks stop a finishing old thread from clearing a socket or
						// thread that a later startReceiveData() has already set.
						if (receiveDS == socket) {
							receiveDS = null;
						}
						if (thread == Thread.currentThread()) {
							thread = null;
						}
					}
				}
			});

			thread.start();
		}
	}

	public void setOnReceiveUDPListener(
			OnReceiveUDPListener onReceiveUDPListener) {
		this.onReceiveUDPListener = onReceiveUDPListener;
	}

}
