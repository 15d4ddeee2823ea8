/*
 * Relays UDP datagrams that arrive on port 12580 to port 12581 on the loopback address. It runs as
 * a Runnable on its own thread until the volatile life flag is cleared.
 */
package net.dortatra.sz.flycam.udp;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPServer implements Runnable {
	private final int PORT = 12581;
	private final int REMOUNT_PORT = 12580;
	private String remoutUrl;
	private byte[] msg = new byte[512];
	/**
	 * Read by the relay loop and set from other threads; receive blocks, so a false value takes
	 * effect only after the next datagram arrives.
	 */
	private volatile boolean life;
	private InetAddress iP;
	public boolean isLife() {
		return life;
	}
	public void setLife(boolean life) {
		this.life = life;
	}
	public UDPServer(String remoutUrl) {
		life = true;
		iP = null;
		this.remoutUrl = remoutUrl;
	}

	@Override
	public void run() {
		byte[] buf = new byte[512];
		DatagramPacket dp = new DatagramPacket(buf, buf.length);
		DatagramSocket ds = null;
		DatagramSocket ds1 = null;
		try {
			iP = InetAddress.getByName("127.0.0.1");
			ds = new DatagramSocket(REMOUNT_PORT);
			ds.setReuseAddress(true);
			ds1 = new DatagramSocket();
			// Relay every datagram received on REMOUNT_PORT to the local port 12581.
			while (life) {
				try {
					ds.receive(dp);
					byte[] data = dp.getData();
					Log.i("DUPServer", new String(data));
					// Uses the received length, not the 512-byte buffer size, so only this
					// datagram's bytes are forwarded.
					DatagramPacket pack = new DatagramPacket(data, dp.getLength(),iP, PORT);
					ds.send(pack);
				} catch (Exception e) {
					// A failure on one packet is printed and the loop keeps relaying.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) ds.close();
			if (ds1 != null) ds1.close();
		}

	}

}
