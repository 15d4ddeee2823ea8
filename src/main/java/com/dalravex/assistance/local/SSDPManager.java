/*
 * Sends SSDP M-SEARCH requests to a multicast group and, on a thread running run(), reads the
 * replies from that same socket. Each reply is split into header lines and mapped by name. Replies
 * whose ST matches the configured URN have their USN and SERVER fields handed to the listener. The
 * constructor must create the socket before either call. stop() clears the loop flag and closes
 * the socket, which makes the blocked receive throw so the loop can exit.
 */
package com.dalravex.assistance.local;

import android.util.Log;

import com.solrono.assistance.GlobalEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * 该Class实现SSDP广播的发送，及SSDP设备扫描结果的接收、处理。
 */
public class SSDPManager implements Runnable {

	// 接收数据组播的Socket
	private DatagramSocket mSSDPMultiSocket;

	// 最大扫描回复时间
	private static final int MAX_REPLY_TIME = 5;

	// MAN属性 标准属性
	private static final String MAN = "MAN:\"ssdp:discover\"";

	// 查询字符串
	private static final String STRING_MSEARCH = "M-SEARCH * HTTP/1.1";

	// 回调接口定义
	private ISSDPMsgReceiveListener mSSDPMessageHandler;

	/**
	 * Volatile so a stop() from another thread is seen by the receive loop.
	 */
	private volatile boolean mIsReceive = true;

	/**
	 * Only the send target: replies arrive as unicast on the socket's own local port.
	 */
	private SocketAddress mMulticastGroup = new InetSocketAddress(
			GlobalEntity.getMULTICAST_IP(), GlobalEntity.getMULTICAST_PORT());

	public interface ISSDPMsgReceiveListener {
		public void process(String udn, String address, String friendlyName,
				String model, String field);
	}

	public SSDPManager(final ISSDPMsgReceiveListener listener)
			throws IOException {

		// No port is given, so the system picks an ephemeral one that responders answer to.
		mSSDPMultiSocket = new DatagramSocket();
		mSSDPMultiSocket.setBroadcast(true);
		mSSDPMessageHandler = listener;
		mIsReceive = true;

	}

	/**
	 * send UDP Multicast
	 * 
	 * @throws IOException
	 */
	public synchronized void sendMessage(String myRoomId) throws IOException {

		if (null != mSSDPMultiSocket) {
			// HOST
			StringBuilder strMSearch = new StringBuilder();
			// MX 5 allows responders up to five seconds of delay; CLIENT carries the caller's room
			// id.
			strMSearch.append(STRING_MSEARCH).append(GlobalEntity.getNEWLINE())
					.append(
							"HOST: " + GlobalEntity.getMULTICAST_IP() + ":"
									+ GlobalEntity.getMULTICAST_PORT())
					.append(GlobalEntity.getNEWLINE()).append(MAN).append(
							GlobalEntity.getNEWLINE()).append(
							"MX: " + MAX_REPLY_TIME).append(
							GlobalEntity.getNEWLINE()).append(
							"ST:" + GlobalEntity.getSSDP_URN()).append(
							GlobalEntity.getNEWLINE()).append(
							"CLIENT:" + myRoomId);
			byte[] data = strMSearch.toString().getBytes("UTF-8");
			DatagramPacket dgp = new DatagramPacket(data, data.length,
					mMulticastGroup);
			// 发送SSDP设备扫描请求
			mSSDPMultiSocket.send(dgp);
		}

	}

	/**
	 * 接收 UDP广播数据
	 */
	@Override
	public void run() {
		// 错误提示信息
		String ERR_MESSAGE = "接收SSDP数据中ST为空,或者不正确.";
		// 设备标识，头信息定义
		String TAG_USN = "USN", TAG_ST = "ST", TAG_SERVER = "SERVER";

		while (mIsReceive) {
			try {
				// 接收数据的缓冲区
				byte[] buf = new byte[768];
				// Constructs a DatagramPacket for receiving packets length
				// length specified by length.
				DatagramPacket dgp = new DatagramPacket(buf, buf.length);

				// 调用阻塞操作接收数据
				mSSDPMultiSocket.receive(dgp);
				// 当接收到数据，转换为字符串,并解析处理。
				if (dgp.getLength() > 4) {
					String strTemp = new String(dgp.getData(), 0, dgp
							.getLength());
					// 处理数据
					if (null != mSSDPMessageHandler && null != strTemp) {
						// 开始解析数据
						Map<String, String> mapStrData = new HashMap<String, String>();
						String str;

						BufferedReader reader = new BufferedReader(
								new StringReader(strTemp));
						try {
							while ((str = reader.readLine()) != null) {
								// Splitting at the first colon keeps values like "host:1900"
								// whole; lines starting with a colon are skipped and a repeated
								// header keeps its last value.
								if (str.length() > 0 && str.contains(":")) {
									int nSplitPos = str.indexOf(':');
									if (nSplitPos > 0) {
										mapStrData.put(str.substring(0,
												nSplitPos).trim(), str
												.substring(nSplitPos + 1)
												.trim());
									}
								}
							}
						} catch (Exception e) {
							// 解析中断时，使用已解析的部分继续处理
						}

						// 判断设备类型，如果是目标类型的设备，则进行后续处理。
						if (mapStrData.containsKey(TAG_ST)
								&& mapStrData.get(TAG_ST).equals(
										GlobalEntity.getSSDP_URN())) {
							// 解析USN
							String tempUNS = mapStrData.get(TAG_USN);
							// For "uuid:abc::name:Hall::f:2::x", udn is "abc", friendlyName "Hall"
							// and field1 "2"; a part that does not split into exactly two keeps
							// its default. Without a USN header this throws and the outer catch
							// drops the packet.
							String[] arrayUsn = tempUNS.split("::");
							if (null != arrayUsn && arrayUsn.length > 3) {
								// 从IP数据包中获取发送IP地址：主机IPV4地址
								String ip = dgp.getAddress().getHostAddress();
								// 广播过来的设备的id信息
								String udn = "";
								if (arrayUsn[0].split(":").length == 2)
									udn = arrayUsn[0].split(":")[1];
								// 广播过来的设备的名字
								String friendlyName = "智能网关";
								if (arrayUsn[1].split(":").length == 2)
									friendlyName = arrayUsn[1].split(":")[1];
								String field1 = "1";
								if (2 == arrayUsn[2].split(":").length)
									field1 = arrayUsn[2].split(":")[1];

								String server = "";
								// split always yields at least one element, so "Linux/3.0,
								// UPnP/1.0" gives "Linux/3.0".
								if (mapStrData.get(TAG_SERVER).split(",").length > 0)
									server = mapStrData.get(TAG_SERVER).split(
											",")[0];

								// The SERVER token is passed as the model argument and field1 as
								// the field argument.
								this.mSSDPMessageHandler.process(udn, ip,
										friendlyName, server, field1);

							}
						} else {
							Log.e("SSDPManager", ERR_MESSAGE);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including the closed-socket error after stop(), returns to the flag
				// check.
				continue;
			}
		}
	}

	/**
	 * Synchronized with sendMessage so the socket is not closed in the middle of a send.
	 */
	public synchronized void stop() {
		this.mIsReceive = false;
		if (mSSDPMultiSocket != null) {
			mSSDPMultiSocket.close();
		}
	}

}
