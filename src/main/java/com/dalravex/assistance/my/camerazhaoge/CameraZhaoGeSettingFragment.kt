/*
 * Shows a form for adding or editing a camera. onCreate loads the gateway's spaces into a picker
 * and reads the "device" and "isAdd" arguments; onViewCreated fills the fields in edit mode and
 * wires the delete, save and space buttons. Save and delete each start a worker thread that calls
 * DevicesHttp, downloads the gateway config again and writes it through ConfigEntity. The worker
 * then reports to handler: what 1 means saved, 0 means deleted. Success dismisses progress and
 * pops back to the camera list entry, while failures post a toast through the same handler.
 */
package com.dalravex.assistance.my.camerazhaoge

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalravex.assistance.R
import com.dalravex.assistance.commom.AppContext
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment
import com.dalravex.assistance.commom.util.SPUtil
import com.dalravex.assistance.commom.util.ToastUtil
import com.dalravex.assistance.commom.widget.NumberPickerDialog
import com.dalravex.assistance.commom.widget.ProgressBarDialog
import com.dalravex.assistance_core.dbbean.DevicesEntity
import com.dalravex.assistance_core.dbbean.SpacesEntity
import com.dalravex.assistance_core.httpbaen.ConfigEntity
import com.dalravex.assistance_core.httphelper.DevicesHttp
import com.dalravex.assistance_core.manager.AssistanceManager
import com.dalravex.assistance_core.manager.ZytCore
import com.dalravex.assistance_core.utils.UUIDUtil

/**
 * 摄像头的设置
 */
class CameraZhaoGeSettingFragment : BaseTitleFragment() {
    /**
     * Shown before each network thread starts and dismissed by handler or by a failure runnable
     * posted to it.
     */
    var progress: ProgressBarDialog? = null
    private lateinit var picker: NumberPickerDialog
    /**
     * Spaces of the current gateway: label is what the user sees, name is the value sent as
     * spatialname and stored as the device's spatial_name.
     */
    private var spaceList: List<SpacesEntity>? = null
    //是否是添加摄像头
    private var isAdd = true
    //接口
    var mZytCore: ZytCore? = null
    /**
     * Device being edited, taken from the "device" argument; a non-empty name on it makes save
     * send that name as well.
     */
    var deviceEntity: DevicesEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigns the lateinit imm declared further down; it must run before any read of that
        // field.
        imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mZytCore = AssistanceManager.getmAssistanceManager().getmZytCore()
        progress=ProgressBarDialog(getActivity(), R.style.DialogStyle)

        // The spaces come from the local database, keyed by the gateway ID held in AppContext.
        spaceList = AppContext.getDBManager().getSpacesList(
            AppContext.getZytInfo().gwID
        ) as List<SpacesEntity>
        val labelList: MutableList<String> = ArrayList()
        spaceList?.forEach { spacesEntity ->
            labelList.add(spacesEntity.label)
        }
        //获取空间
        picker = NumberPickerDialog(activity, labelList)
        picker.setLabel("请选择所属空间")
        picker.setListener(object : NumberPickerDialog.OnPickListener {
            override fun onPick(value: String) {
                // Only the visible label is stored here; saveEquipment resolves it to a space name
                // again from tv_space.
                val device_space: TextView = requireView().findViewById(R.id.tv_space)
                device_space.setText(value)
                picker.setValue(value)
                querySpaceId(value)
            }
        })
        // isAdd stays true when the argument is absent, so a missing flag opens the add form.
        if (arguments != null) {
            deviceEntity = requireArguments().getParcelable("device") //设备
            isAdd = requireArguments().getBoolean("isAdd", true)
        }
    }

    /**
     * Returns the name of the first space whose label equals label, because the return inside
     * forEach leaves the function at the first match; "" when spaceList is null or nothing
     * matches.
     */
    fun querySpaceId(label: String): String {
        spaceList?.let {
            it.filter { it.label == label }.forEach { return it.name }
        }
        return ""
    }

    /**
     * Reverse of querySpaceId: first label for a space name, or "" when none matches.
     */
    private fun querySpaceLabel(name: String): String {
        spaceList?.let {
            it.filter { it.name == name }.forEach { return it.label }
        }
        return ""
    }
    override fun addView(inflater: LayoutInflater?, container: ViewGroup?) {
        inflater?.inflate(R.layout.fragment_camera_zg_setting, container)
        showBackBtn(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Add mode hides delete; edit mode fills every field from deviceEntity and the stored
        // credentials.
        if (isAdd) {
            titleTextV.text = "添加摄像头"
            requireView().findViewById<Button>(R.id.btn_delete).visibility = View.GONE
        } else {
            var device_user = requireView().findViewById<EditText>(R.id.et_camera_user)
            // Credentials are read under keys built from the device's inside_id plus "user" or
            // "ps", e.g. "A1user". These are the same keys saveEquipment writes from the camera ID
            // field.
            device_user.setText(SPUtil.get( activity,deviceEntity?.inside_id.toString() + "user","") as String)
            var device_ps = requireView().findViewById<EditText>(R.id.et_camera_ps)
            device_ps.setText(SPUtil.get( activity,deviceEntity?.inside_id.toString() + "ps","") as String)
            var device_no = requireView().findViewById<EditText>(R.id.et_camera_id)
            device_no.setText(deviceEntity?.inside_id)
            var device_name = requireView().findViewById<EditText>(R.id.et_camera_name)
            device_name.setText(deviceEntity?.label)
            var device_space: TextView = requireView().findViewById(R.id.tv_space)
            // Edit mode requires deviceEntity and its spatial_name to be non-null, or this throws.
            device_space.setText(querySpaceLabel(deviceEntity?.spatial_name!!))
            titleTextV.text = "修改摄像头"
            requireView().findViewById<Button>(R.id.btn_delete).visibility = View.VISIBLE
        }
        //删除设备
        requireView().findViewById<Button>(R.id.btn_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deleteDevice()
            }
        })
        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //保存
                saveEquipment()
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.rl_space).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //空间的选择
                picker.showAtLocation(v, Gravity.BOTTOM, 0, 0)
            }
        })
    }

    /**
     * Removes the device on the server, then refreshes the local config. The network work runs on
     * a new thread, while dialog and navigation go back through handler.
     */
    private fun deleteDevice() {
        progress?.show()
        Thread(object : Runnable {
            override fun run() {
                val removeCode = DevicesHttp.getInstance().removeEquipment(deviceEntity?.name)
                // A null result and a result whose mSuccess is false both count as failure.
                if (removeCode != null && removeCode.mSuccess) {
                    // The config is downloaded for the client ID and written for the gateway ID,
                    // both from mZytCore's info.
                    val configCode = DevicesHttp.getInstance().downloadConfig(mZytCore?.getmZytInfo()?.clientID)
                    //创建配置文件
                    val configEntity = ConfigEntity()
                    configEntity.init(configCode, mZytCore?.getmZytInfo()?.gwID)
                    configEntity.writeData()
                    handler.sendEmptyMessage(0)
                } else {
                    // UI work is posted to handler, since this code runs on the worker thread.
                    handler.post(object : Runnable {
                        override fun run() {
                            progress?.dismiss()
                            ToastUtil.showMessage(activity, "删除失败，请重试")
                        }
                    })
                }
            }
        }).start()

    }

    private lateinit var imm: InputMethodManager

    /**
     * Checks user, password, ID, name and space in that order; the first empty one shows a toast
     * and returns before anything is stored or sent.
     */
    private fun saveEquipment() {
        //用户
        val device_user = requireView().findViewById<EditText>(R.id.et_camera_user)
        if (device_user.getText().length == 0) {
            ToastUtil.showMessage(activity, "请输入绑定的摄像头用户")
            return
        }
        //密码
        val device_ps = requireView().findViewById<EditText>(R.id.et_camera_ps)
        if (device_ps.getText().length == 0) {
            ToastUtil.showMessage(activity, "请输入绑定的摄像头用户密码")
            return
        }
        //Id
        val device_no = requireView().findViewById<EditText>(R.id.et_camera_id)
        if (device_no.getText().length == 0 ) {
            ToastUtil.showMessage(activity, "请输入摄像头上的ID号")
            return
        }
        //别名
        val device_name = requireView().findViewById<EditText>(R.id.et_camera_name)
        if (device_name.getText().length == 0 ) {
            ToastUtil.showMessage(activity, "请输入摄像头的别称")
            return
        }
        //空间
        val device_space: TextView = requireView().findViewById(R.id.tv_space)
        if (device_space.getText().length == 0 ) {
            ToastUtil.showMessage(activity, "请选择空间")
            return
        }
        progress?.show()
        // Credentials are stored before the request, so they remain even when the save fails.
        SPUtil.put( activity,device_no.text.toString() + "user",device_user.text.toString())
        SPUtil.put( activity,device_no.text.toString() + "ps",device_ps.text.toString())
        // The worker reads text from the views found above and builds the request from them.
        Thread(object : Runnable{
            override fun run() {
                val paramMap= HashMap<String,Any>()
                paramMap.put("haid","01090459")
                // Fixed values sent with every camera: haid, icon, controlequipmentname, typename
                // and checked.
                var deviceIcon = "equiment_security_camermac"
                paramMap.put("customicon",deviceIcon)
                //摄像头别名
                var deviceName=device_name.text.toString()
                //将device_name转码utf-8的格式
                var device_name_utf8 = UUIDUtil.getUTF8Encode(deviceName)
                // The alias is sent in the encoded form produced by UUIDUtil.getUTF8Encode, not as
                // raw text.
                paramMap.put("label",device_name_utf8)
                //默认
                paramMap.put("controlequipmentname","75")
                //摄像头类型
                paramMap.put("typename","2")
                //默认
                paramMap.put("checked","off")
                //房间名称
                var space_id = querySpaceId(device_space.text as String)
                // Becomes "" when the shown label matches no space.
                paramMap.put("spatialname",space_id)
                //ID
                paramMap.put("equipmentid",device_no?.text.toString())
                //保存了名字，是更新
                if(!deviceEntity?.name.isNullOrEmpty()){
                    //设备ID
                    paramMap.put("name",deviceEntity?.name!!)
                }
                // The map gets "name" only when deviceEntity has a non-empty name, marking an
                // update of that device. A non-empty result is taken as success.
                var saveCode = DevicesHttp.getInstance().saveEquipment(paramMap)
                if (saveCode.length > 0) {
                    // After a successful save, the config is downloaded and written the same way
                    // as after a delete.
                    val configCode = DevicesHttp.getInstance().downloadConfig(mZytCore?.getmZytInfo()?.clientID)
                    //2，创建配置文件
                    val configEntity = ConfigEntity()
                    configEntity.init(configCode, mZytCore?.getmZytInfo()?.gwID)
                    configEntity.writeData()
                    // When the fragment is being removed, no success message is sent, so no
                    // back-stack pop is started from it.
                    if (!isRemoving) {
                        handler.obtainMessage().apply {
                            what = 1
                            obj = saveCode
                        }.also {
                            handler.sendMessage(it)
                        }
                    }
                } else {
                    handler.post(object : Runnable {
                        override fun run() {
                            progress?.dismiss()
                            ToastUtil.showMessage(activity, "保存失败，请重试")
                        }
                    })
                }
            }
        }).start()
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. The worker threads
     * pass results here with what 1 (obj is the save result string) or what 0 (delete done).
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Other what values are ignored.
            when (msg?.what) {
                1 -> {
                    progress?.dismiss()
                    val result = msg.obj as String
                    if (result.length != 0) {
                        //设备 添加成功
                        Log.e("test","添加设备成功")
                        //跳转到设备列表
                        fragmentManager?.popBackStack(CameraListZhaoGeSetting::class.java.name, 0)
                    }
                }
                0 -> {
                    progress?.dismiss()
                    //跳转到设备列表
                    fragmentManager?.popBackStack(CameraListZhaoGeSetting::class.java.name, 0)
                }
            }
        }
    }

    /**
     * The back button pops only the top entry, unlike the success paths, which return to the
     * camera list entry.
     */
    override fun back() {
        fragmentManager?.popBackStack()
    }
}
