/**
 * Stand-in for MediaTek's Elian Wi-Fi smart-config library (not served by any registry): no
 * native library. The real one sends the Wi-Fi's SSID, password and a custom text over the air to
 * a device in smart-config mode; here this machine stands in for the air: StartSmartConnection
 * sends them, as one UDP datagram "ssid\npassword\ncustom", to this machine's port 2502, where
 * the gateway stand-in listens.
 */
package com.mediatek.elian;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class ElianNative {
    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        final byte[] frame = (ssid + "\n" + password + "\n" + custom).getBytes(StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), 2502));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
