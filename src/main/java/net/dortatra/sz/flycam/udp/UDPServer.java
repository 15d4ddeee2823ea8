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
	private boolean life;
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
		try {
			iP = InetAddress.getByName("127.0.0.1");
			DatagramSocket ds = new DatagramSocket(REMOUNT_PORT);
			ds.setReuseAddress(true);
			DatagramSocket ds1 = new DatagramSocket(PORT);
			// Relay every datagram received on REMOUNT_PORT to the local port 12581.
			while (life) {
				try {
					// Blocks until a datagram arrives, so setLife(false) only ends the loop after
					// the next packet.
					ds.receive(dp);
					byte[] data = dp.getData();
					Log.i("DUPServer", new String(data));
					DatagramPacket pack = new DatagramPacket(data, data.length,iP, 12581);
					ds.send(pack);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
