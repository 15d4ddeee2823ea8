/*
 * Shows the lines of one heating device in a RecyclerView and keeps their state current from
 * gateway reports. onCreate reads the device from the intent, builds the temperature choices and
 * the adapter, registers for reports under the device name and loads the lines; onDestroy
 * unregisters. loadLines fills data from the database and sends a read for each line, and
 * OnReportReceived merges each reply into the matching row. The adapter calls back to send
 * commands, to reload after a delete, or to open the add and edit form.
 */
package com.dalravex.assistance.control.devices.heating

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.solrono.assistance.HA_ATTRID_E
import com.solrono.assistance.HA_ATTR_E
import com.solrono.assistance.HA_CMDID_E
import com.solrono.assistance.MSG_TYPE_E
import com.solrono.assistance.ProtocolMessage
import com.solrono.assistance.zyt
import com.dalravex.assistance.R
import com.dalravex.assistance.commom.AppContext
import com.dalravex.assistance.commom.util.ToastUtil
import com.dalravex.assistance.commom.widget.SimpleProgressDialog
import com.dalravex.assistance.core.IMessageSendListener
import com.dalravex.assistance_core.dbbean.DevicesEntity
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity
import com.dalravex.assistance_core.dbbean.SpacesEntity
import com.dalravex.assistance_core.manager.MessageManager
import com.dalravex.assistance_core.utils.UUIDUtil

/**
 * The lines (extensions) of a heating plant: each with its state and controls, and in edit mode
 * deleting, changing and adding lines on the gateway (equipment/save through HeatingPlantModel).
 */
class HeatingPlantAddActivity : AppCompatActivity(), IMessageSendListener, HeatingAdapter.OnCallbackListener {
    private lateinit var device: DevicesEntity
    private lateinit var adapter: HeatingAdapter
    private val data = ArrayList<HeatingData>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Flipped by the edit button; the button text and the adapter mode follow this flag.
     */
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heating_plant_add)
        device = intent.getParcelableExtra("device")!!
        findViewById<TextView>(R.id.titleTextV)!!.text = device.label
        findViewById<View>(R.id.font_back_btn)!!.setOnClickListener { finish() }
        val editBtn = findViewById<TextView>(R.id.label_settingBtn)!!
        editBtn.setOnClickListener {
            editing = !editing
            editBtn.text = if (editing) "完成" else "编辑"
            if (editing) adapter.toggleEdit() else adapter.toggleNormal()
        }
        val tempList = ArrayList<String>()
        // The choices run from 10.0℃ to 35.5℃ in steps of 0.5, giving 52 entries. 0.5 is exact in
        // a float, so the repeated addition does not drift and 36 itself is never added.
        var t = 10f
        while (t < 36) {
            tempList.add("$t℃")
            t += 0.5f
        }
        adapter = HeatingAdapter(this, tempList, data, device)
        adapter.callback = this
        val list = findViewById<RecyclerView>(R.id.rv_heating)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Registration under the device name happens before the reads go out, so replies to them
        // reach OnReportReceived; onDestroy removes the same registration.
        MessageManager.register(device.name, this)
        loadLines()
    }

    override fun onDestroy() {
        MessageManager.remove(device.name, this)
        SimpleProgressDialog.finishProgress()
        super.onDestroy()
    }

    /** The lines from the database, then a read of each line's state. */
    private fun loadLines() {
        // data is cleared and refilled from the database on each call, so a deleted line
        // disappears after onDeleteDevice or a save.
        data.clear()
        @Suppress("UNCHECKED_CAST")
        val lines = AppContext.getDBManager().getWaterParams(device.gateway_uuid, device.uuid) as List<DevicesExtParamEntity>
        lines.forEach { data.add(HeatingData(it)) }
        adapter.notifyDataSetChanged()
        val reads = lines.map {
            val msg = ProtocolMessage(MSG_TYPE_E.MSG_REQUEST)
            msg.attrEditable.cmdId = HA_CMDID_E.HA_CMDID_DEV_READ
            msg.attrEditable.eqName = device.name
            msg.attrEditable.setValue(HA_ATTRID_E.HA_ATTRID_LINE, it.ext_value)
            msg
        }
        // All reads go out together as one list, one DEV_READ for each line, carrying that line's
        // ext_value. With no lines, nothing is sent.
        if (reads.isNotEmpty()) AppContext.getZytCore().getmMessageManager().sendMessage(reads)
    }

    override fun OnReportReceived(message: ProtocolMessage) {
        // The report is handled on the main looper because it changes data and the adapter.
        handler.post {
            SimpleProgressDialog.finishProgress()
            if (!message.error.isNullOrEmpty()) {
                ToastUtil.showMessage(this, message.error)
                return@post
            }
            val attr = message.attr
            val line = attr.getValue(HA_ATTRID_E.HA_ATTRID_LINE)
            // Rows are matched by ext_value; a report for a line that is not in data is dropped.
            val row = data.firstOrNull { it.apart.ext_value == line } ?: return@post
            // Only the attributes present in the report overwrite the row. A reply carrying just
            // the current temperature keeps the stored online, switch and set-point values.
            if (attr.existAttr(HA_ATTRID_E.HA_ATTRID_ONLINE)) row.online = zyt.str2ha_attr(attr.getValue(HA_ATTRID_E.HA_ATTRID_ONLINE)) == HA_ATTR_E.HA_ATTR_ON
            if (attr.existAttr(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) row.on_off = zyt.str2ha_attr(attr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) == HA_ATTR_E.HA_ATTR_ON
            if (attr.existAttr(HA_ATTRID_E.HA_ATTRID_CUR_TEMP)) row.curTemp = attr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP)
            if (attr.existAttr(HA_ATTRID_E.HA_ATTRID_SET_TEMP)) row.setTemp = attr.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSendCmd(cmdId: HA_CMDID_E, attr: HA_ATTRID_E, attr_value: String, apart: String) {
        val msg = ProtocolMessage(MSG_TYPE_E.MSG_REQUEST)
        msg.attrEditable.cmdId = cmdId
        msg.attrEditable.eqName = device.name
        // The line number and the attribute both go into the request. No progress dialog is shown;
        // reports for the device arrive through OnReportReceived.
        msg.attrEditable.setValue(HA_ATTRID_E.HA_ATTRID_LINE, apart)
        msg.attrEditable.setValue(attr, attr_value)
        AppContext.getZytCore().getmMessageManager().sendMessage(msg)
    }

    override fun onDeleteDevice() {
        loadLines()
    }

    /** Adds a line (no "lineName" in the bundle) or changes the one named: its number and room. */
    override fun onEditDevice(bundle: Bundle) {
        val form = layoutInflater.inflate(R.layout.dialog_heating_apart, null)
        val account = form.findViewById<EditText>(R.id.et_apart_account)!!
        val spaceView = form.findViewById<Spinner>(R.id.sp_apart_space)!!
        @Suppress("UNCHECKED_CAST")
        val spaces = AppContext.getDBManager().getSpacesList(device.gateway_uuid) as List<SpacesEntity>
        spaceView.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spaces.map { it.label })
        account.setText(bundle.getString("apartAccount", ""))
        // The room is preselected by label; when no room has that label, the spinner keeps its
        // first entry.
        val current = spaces.indexOfFirst { it.label == bundle.getString("apartSpaceName") }
        if (current >= 0) spaceView.setSelection(current)
        form.findViewById<View>(R.id.tv_heating_help)!!.setOnClickListener {
            startActivity(Intent(this, HeatingHelpActivity::class.java))
        }
        val lineName = bundle.getString("lineName")
        AlertDialog.Builder(this)
                .setTitle(if (lineName == null) "添加分机" else "修改分机")
                .setView(form)
                .setPositiveButton("保存") { _, _ ->
                    val number = account.text.toString().trim()
                    // An empty number, or a gateway with no rooms, stops the save here. The check
                    // also keeps spaces[selectedItemPosition] from indexing an empty list.
                    if (number.isEmpty() || spaces.isEmpty()) {
                        ToastUtil.showMessage(this, "请填写分机号并选择房间")
                        return@setPositiveButton
                    }
                    // A new line gets a fresh UUID as its name and the add action; an existing
                    // line keeps its name and uses edit.
                    val param = HeatingSetupParam(device, if (lineName == null) "add" else "edit",
                            lineName ?: UUIDUtil.getUUID(), spaces[spaceView.selectedItemPosition].name, number)
                    // lines are saved on the gateway's LAN service, so the gateway is looked for on the LAN first
                    val model = HeatingPlantModel()
                    // The first callback performs the save when the gateway is found on the local
                    // network; the second only shows a message and sends nothing.
                    model.checkIsNativeNet(this, {
                        SimpleProgressDialog.showProgress(this)
                        model.addApart(param, {
                            SimpleProgressDialog.finishProgress()
                            ToastUtil.showMessage(this, "保存成功")
                            // After a successful save, the lines are reread from the database and
                            // their states are read again.
                            loadLines()
                        }, {
                            SimpleProgressDialog.finishProgress()
                            ToastUtil.showMessage(this, "保存失败")
                        })
                    }, {
                        ToastUtil.showMessage(this, "请在网关所在的局域网内添加分机")
                    })
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
