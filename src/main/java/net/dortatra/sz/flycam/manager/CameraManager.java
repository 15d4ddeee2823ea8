/*
 * Keeps one shared instance that holds a camera's address and a single TCP socket with buffered
 * data streams. The first init call stores the IP and port and starts a send thread and a receive
 * thread. Connect opens the socket from the stored address and wraps its streams, and disConnect
 * closes and clears it.
 */
package net.dortatra.sz.flycam.manager;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class CameraManager {

    private final String TAG = "CameraManager";

    /**
     * Created lazily by getCameraManager; every later caller gets this same object and so shares
     * its socket and streams.
     */
    private static CameraManager mInstance = null;

    private String mIP = null;
    private String mPort = null;
    private String mMac = null;

    private boolean mIsRunning = true;
    /**
     * Set at the end of the first init, so later calls only update the address and start no
     * further threads.
     */
    private boolean initFlag = false;

    private Socket mWorkSocket = null;

    private DataOutputStream dos = null;
    private DataInputStream dis = null;

    private Thread mSendThread = null;
    private Thread mReceiveThread = null;

    private Runnable mReceiveRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };


    private CameraManager(){

    }

    public static CameraManager getCameraManager() {
        if (null == mInstance) {
            mInstance = new CameraManager();
        }
        return mInstance;
    }

    public void init(String ip , String port , String operatorNumber) {
        mIP = ip;
        mPort = port;

        if(initFlag)
        {
            return;
        }

        if(mReceiveThread == null)
        {
            mReceiveThread = new Thread(mReceiveRunnable);
            mReceiveThread.start();
            Log.i(TAG ,"mReceiveThread is start");
        }

        if(mSendThread == null)
        {
            mSendThread = new Thread(mSendRunnable);
            mSendThread.start();
            Log.i(TAG ,"mSendThread is start");
        }
        initFlag =true;
    }

    private void InitConnect() {
        Log.i(TAG, "InitConnect");
        this.disConnect();
        Connect();
    }

    /**
     * Close errors are printed and swallowed; dos and dis still refer to the closed socket's
     * streams.
     */
    public void disConnect() {
        try {
            Log.i(TAG, "disConnect");
            if (mWorkSocket != null) {
                mWorkSocket.close();
                Log.i(TAG, "reConnect mWorkSocket close");
                mWorkSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean Connect() {
        try {

            // mPort must be a decimal integer set by init; otherwise parseInt throws
            // NumberFormatException, which is not caught here.
            mWorkSocket = new Socket(mIP, Integer.parseInt(mPort));
            Log.i(TAG, "reConnect mIP : " + mIP + " mPort:" +  mPort + "mWorkSocket :" + mWorkSocket);
            if (mWorkSocket == null) {
                return false;
            }
            // Reads on dis block for at most 8000 ms before throwing SocketTimeoutException.
            mWorkSocket.setSoTimeout(8000);
            mWorkSocket.setKeepAlive(true);

            dos = new DataOutputStream(new BufferedOutputStream(
                    mWorkSocket.getOutputStream()));
            dis = new DataInputStream(new BufferedInputStream(
                    mWorkSocket.getInputStream()));
            Log.i(TAG ,"reConnect sendMessage FLY_CAM_LOGIN");
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
}
