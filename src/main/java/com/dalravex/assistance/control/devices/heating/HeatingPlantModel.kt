/*
 * Saves heating equipment and checks whether the gateway is reachable on the local network. Both
 * jobs run off the main thread on a pool kept in the companion object, so every instance shares
 * it. Results go back through a handler on the app's main looper. addApart sends the device fields
 * and URL-encoded XML to the HTTP helper, and on success downloads and writes the config.
 * checkIsNativeNet polls local broadcast results for the current gateway and records the outcome
 * in isNativeNet.
 */
package com.dalravex.assistance.control.devices.heating

import android.content.Context
import android.os.Handler
import android.util.Log
import com.dalravex.assistance.commom.AppContext
import com.dalravex.assistance.commom.util.ThreadPoolUtil
import com.dalravex.assistance.commom.widget.SimpleProgressDialog
import com.dalravex.assistance_core.httpbaen.ConfigEntity
import com.dalravex.assistance_core.httpbaen.Params
import com.dalravex.assistance_core.httphelper.DevicesHttp
import com.dalravex.assistance_core.manager.AssistanceManager
import com.dalravex.assistance_core.manager.GatewayInfoEntity
import java.net.URLEncoder

class HeatingPlantModel {

    private val TAG = javaClass.name
    /**
     * Bound to the main looper, so next and error callbacks always run on the main thread, never
     * on the worker.
     */
    private val handler: Handler

    init {
        handler = Handler(AppContext.getInstance().mainLooper)
        // The pool is created only when absent, for example after onDestroy cleared it.
        if(null == threadPoolProxy) {
            threadPoolProxy = ThreadPoolUtil.getSinglePool()
        }
    }

    fun addApart(setupParam: HeatingSetupParam, next: (String) -> Unit,error:()->Unit) {
        threadPoolProxy?.execute(object : Runnable{
            override fun run() {
                Log.d(TAG, "name:" + setupParam.device.name + "/line_name:" + setupParam.lineName +
                        "/line_spatialname:" + setupParam.lineSpace + //设备的空间name
                        "/action:" + setupParam.action)
                val map = HashMap<String, Any>()
                map["name"] = setupParam.device.name
                map["line_name"] = setupParam.lineName
                map["line_spatialname"] = setupParam.lineSpace //设备的空间name
                map["action"] = setupParam.action
                val xml_data = Params.getParams().getXml("1", setupParam.apartAccount)
                Log.d(TAG, "xml_data:$xml_data")
                try {
                    // If encoding throws, the exception is only printed and the request is sent
                    // without an xml_data entry.
                    map["xml_data"] = URLEncoder.encode(xml_data, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val name = DevicesHttp.getInstance().saveEquipment(map)
                Log.d("HeatingPlantAddActivity", "name:$name")
                // An empty returned name counts as failure. On success the config download and
                // write finish on the worker before next is posted.
                if (name.isNotEmpty()) {
                    val str = DevicesHttp.getInstance().downloadConfig(AppContext.getZytInfo().clientID)
                    val configEntity = ConfigEntity()
                    configEntity.init(str, AppContext.getZytInfo().gwID)
                    configEntity.writeData()
                    handler.post {
                        next(name)
                    }
                } else {
                    handler.post {
                        error()
                    }
                }
            }
        })

    }

    fun checkIsNativeNet(context: Context, next: () -> Unit,error: () -> Unit){
        if(null == threadPoolProxy) {
            threadPoolProxy = ThreadPoolUtil.getSinglePool()
        }
        SimpleProgressDialog.showProgress(context)
        threadPoolProxy?.execute(object : Runnable {
            override fun run() {
                // Nothing is returned from this check; the caller learns the result only through
                // next, error and isNativeNet.
                val zytCore = AssistanceManager.getmAssistanceManager().getmZytCore()
                val zytInfo = zytCore.getmZytInfo()
                val gwID = zytInfo.gwID
                Log.e("test", "gwID" + gwID)
                // The broadcast is stopped before starting so it restarts from a fresh state. It
                // is stopped again after polling in both outcomes.
                zytCore.getmLocalQueryManager().stopIPBroadCast()
                zytCore.getmLocalQueryManager().startIPBroadCast()
                var info: GatewayInfoEntity? = null
                // Up to 60 polls 100 ms apart, about 6 seconds. The first hit stores the gateway
                // IP, sets isNativeNet, posts next and breaks.
                for (i in 1..60) {
                    try {
                        Thread.sleep(100)
                        info = zytCore.getmLocalQueryManager().getOnLineGateway(gwID)
                        if (info != null) {
                            zytCore.getmZytInfo().setmGwLocalhostIP(info.ip)
                            isNativeNet = true
                            SimpleProgressDialog.finishProgress()
                            handler.post(next)
                            break
                        }
                    } catch (e: InterruptedException) {
                        // An interrupt is only printed; polling carries on with the next try.
                        e.printStackTrace()
                    }

                }
                if (info == null) {
                    SimpleProgressDialog.finishProgress()
                    isNativeNet = false
                    handler.post(error)
                }
                zytCore.getmLocalQueryManager().stopIPBroadCast()
            }
        })

    }

    fun onDestroy(){
        // The pool is shared, so this stops it for every instance. Clearing it lets the
        // constructor or checkIsNativeNet create a new one.
        threadPoolProxy?.shutdown()
        threadPoolProxy = null
    }

    companion object {
        /**
         * Holds the last result of checkIsNativeNet and stays false until a check succeeds.
         */
        var isNativeNet = false
        private var threadPoolProxy : ThreadPoolUtil.ThreadPoolProxy? = null
    }

}
