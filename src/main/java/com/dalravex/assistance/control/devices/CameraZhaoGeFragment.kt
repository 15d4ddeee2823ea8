/*
 * Hosts a camera device screen that logs in to the camera service and then hands off to
 * PlayerActivity. onStart runs the login on a background thread with a user name and password
 * stored under keys built from the device's inside_id. On success, mHandler opens the player on
 * the main thread and sets showd. When the fragment starts again after the player closes, showd
 * makes it finish its activity instead of logging in again.
 */
package com.dalravex.assistance.control.devices

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalravex.assistance.R
import com.dalravex.assistance.commom.util.SPUtil

import net.dortatra.sz.flycam.Interface
import net.dortatra.sz.flycam.PlayerActivity

/**
 * 摄像头
 */
class CameraZhaoGeFragment : AbstractEqtFragment() {


    override fun addView(inflater: LayoutInflater?, container: ViewGroup?) {
        inflater?.inflate(R.layout.fragment_camera_zg, container)
        showBackBtn(true)
    }

    override fun showType(): Int {
        return 2
    }

    override fun isRead(): Boolean {
        return false
    }

    override fun isSingle(): Boolean {
        return false
    }


    override fun onStart() {
        super.onStart()

        if (!showd) {
            // The login is a blocking call, so it runs on its own thread and reports back through
            // mHandler.
            Thread {
                val login = Interface.login(
                        activity as Context,
                        SPUtil.get(activity as Context,
                                devicesEntity!!.inside_id + "user", "") as String,
                        SPUtil.get(activity as Context,
                                devicesEntity!!.inside_id + "ps", "") as String
                        , 3)

                // A failed login sends no message, so the user stays on this fragment's layout.
                if (login == true) {
                    mHandler.sendEmptyMessage(1)

                }
            }.start()

        } else {
            // The flag is cleared before finishing, so a later start of this fragment logs in
            // again.
            showd = false
            activity.finish()
        }
    }

    private var showd = false

    private var mHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // isAdded skips the launch if the fragment was detached while the login ran, when
            // activity would be null.
            if (msg.what == 1 && isAdded) {
                showd = true
                var intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("user", SPUtil.get(activity as Context,
                        devicesEntity!!.inside_id + "user", "") as String)
                intent.putExtra("cameraid", devicesEntity!!.inside_id)
                intent.putExtra("cameraname", devicesEntity!!.label)
                startActivity(intent)
            }
        }
    }


}
