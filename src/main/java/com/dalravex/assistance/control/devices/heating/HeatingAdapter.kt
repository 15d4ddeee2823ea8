/*
 * Lists the entries of one heating device and turns taps into device commands or into edit and
 * delete requests, which it hands to the host through OnCallbackListener. In normal mode each row
 * shows the entry's online and on/off state, an on/off switch, and the current and set
 * temperatures, with a picker to change the set point. In edit mode rows show read-only
 * temperatures plus delete and edit actions, and one add row follows the data. The state field
 * drives both the item count and each row's view type, and toggleEdit and toggleNormal change it
 * and redraw every row.
 */
package com.dalravex.assistance.control.devices.heating

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.solrono.assistance.HA_ATTRID_E
import com.solrono.assistance.HA_ATTR_E
import com.solrono.assistance.HA_CMDID_E
import com.solrono.assistance.zyt
import com.dalravex.assistance.R
import com.dalravex.assistance.commom.AppContext
import com.dalravex.assistance.commom.adapter.BaseAdapter
import com.dalravex.assistance.commom.adapter.BaseHolder
import com.dalravex.assistance.commom.util.ToastUtil
import com.dalravex.assistance.commom.widget.NumberPickerDialog
import com.dalravex.assistance.commom.widget.SimpleProgressDialog
import com.dalravex.assistance_core.dbbean.DevicesEntity
import com.dalravex.assistance_core.dbbean.SpacesEntity

/**
 * tempList is handed unchanged to the picker dialog as its choices. devicesEntity is the device
 * every row belongs to and goes into each edit bundle and delete request.
 */
class HeatingAdapter(context: Context, val tempList: List<String>, data: List<HeatingData>, val devicesEntity: DevicesEntity)
    : BaseAdapter<HeatingData>(context, R.layout.item_heating_plant, data) {
    val TAG = this.javaClass.name
    /**
     * These three values are view types. state holds NORMAL_ITEM in normal mode; otherwise it
     * holds whichever of EDIT_ITEM or ADD_ITEM getItemViewType last returned, and both of those
     * count as edit mode because the code only tests for != NORMAL_ITEM.
     */
    private val ADD_ITEM = 256
    private val NORMAL_ITEM = 257
    private val EDIT_ITEM = 258
    private var state = NORMAL_ITEM
    var callback: OnCallbackListener? = null
    /**
     * Set to the row whose set-temperature area was last tapped while that row was online.
     */
    var clickPos = 0

    override fun getItemCount(): Int {
        // Edit mode adds one row for the add button at position data.size, so 3 entries give 4
        // rows.
        return if (state != NORMAL_ITEM) {
            data.size + 1
        } else {
            data.size
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            ADD_ITEM -> {
                BaseHolder(LayoutInflater.from(context).inflate(R.layout.item_heating_plant_add, parent, false))
            }
            NORMAL_ITEM -> {
                BaseHolder(LayoutInflater.from(context).inflate(R.layout.item_heating_plant, parent, false))
            }
            EDIT_ITEM -> {
                BaseHolder(LayoutInflater.from(context).inflate(R.layout.item_heating_plant_edit, parent, false))
            }
            else -> {
                // Any unknown type falls back to the base adapter's layout.
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Writes state as a side effect, but only switches between EDIT_ITEM and ADD_ITEM, so edit
        // mode survives. Positions below data.size are EDIT_ITEM and the last one is ADD_ITEM. In
        // normal mode every row is NORMAL_ITEM.
        if (state != NORMAL_ITEM) {
            state = if (position < data.size) {
                EDIT_ITEM
            } else {
                ADD_ITEM
            }
        }
        return state
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // With no data only the add row that edit mode still shows is bound.
        if (data.isEmpty() && getItemViewType(position) != ADD_ITEM) {
            return
        }
        // Recomputing the type gives the same result for the same position.
        when (getItemViewType(position)) {
            ADD_ITEM -> {
                // The add row's bundle carries only the device under "device", while an edit row's
                // bundle also carries the entry's details.
                holder.findView(R.id.iv_add).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putParcelable("device", devicesEntity)
                    callback?.onEditDevice(bundle)
                }
            }
            NORMAL_ITEM -> {
                bindData(holder, position)
            }
            EDIT_ITEM -> {
                editItem(holder, position)
            }
        }

    }

    private fun bindData(holder: BaseHolder, position: Int) {
        val extParam = data[position].apart

        Log.d(TAG, "extParam:" + extParam.ext_line_spatialname + "+gatewayId:" + extParam.gateway_uuid)
        // The space is looked up by spatial name and gateway id so its label can prefix the row
        // name: label "Hall" with ext_value "2" shows as "Hall—2".
        val spaceEntity = AppContext.getDBManager().getSpace(extParam.ext_line_spatialname, extParam.gateway_uuid) as SpacesEntity

        holder?.apply {

            var label = spaceEntity.label + "—"
            setTvText(R.id.tv_apart, label + extParam.ext_value)

        }

        (holder.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView).text = "——℃"
        (holder.findView(R.id.tv_set_temperature) as TextView).text = "——℃"
        // The dashes written just above stay in place whenever this method returns early, so a
        // recycled holder never shows another row's temperatures.
        toggleState(holder, data[position].online, data[position].on_off)

        // Offline rows stop here with no listeners attached; toggleState has already disabled and
        // unchecked their switch.
        if (!data[position].online) {
            return
        }

        val swOnOff = holder.findView(com.dalravex.assistance.community.R.id.sw_on_off) as SwitchCompat
        swOnOff.isChecked = data[position].on_off
        // The listener also fires when isChecked is set in code, for example by the assignment
        // above on a recycled holder; the isPressed check lets only real user taps send a command.
        swOnOff.setOnCheckedChangeListener { component, isChecked ->
            if (!component.isPressed) {
                return@setOnCheckedChangeListener
            }
            // The progress dialog is opened here but is not dismissed anywhere in this class.
            SimpleProgressDialog.showProgress(context)
            if (isChecked) {
                callback?.onSendCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), extParam.ext_value)
            } else {
                callback?.onSendCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), extParam.ext_value)
            }
        }
        // Rows that are off keep the dashed temperatures and the disabled set-temperature area
        // that toggleState chose.
        if (!data[position].on_off) {
            return
        }

        val tvTemperature = holder.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView
        val curTemp = data[position].curTemp
        // An empty curTemp shows dashes; otherwise ℃ is appended, so "21" becomes "21℃".
        tvTemperature.text = if (curTemp.isEmpty()) {
            "——℃"
        } else {
            "${curTemp}℃"
        }

        // Values without a decimal part are shown with ".0"
        val set_temp = data[position].setTemp
        // True if the string contains a '.' anywhere.
        val haveDot = (set_temp.lastIndex downTo 0).any { set_temp[it] == '.' }
        // For example, "22.5" becomes "22.5℃", "22" becomes "22.0℃", and text that does not parse
        // as a number becomes "", which is shown as dashes.
        var value = if (set_temp.substringBefore("℃").toDoubleOrNull() == null) {
            ""
        } else if (haveDot) {
            set_temp.substringBefore("℃") + "℃"
        } else {
            set_temp.substringBefore(".") + ".0℃"
        }

        val tvSetTemperature = holder.findView(R.id.tv_set_temperature) as TextView
        tvSetTemperature.text = if (value.isEmpty()) {
            "——℃"
        } else {
            value
        }

        Log.d(TAG, "set_temp:" + data[position].setTemp + "℃")
        holder.findView(R.id.rl_set_temperature).setOnClickListener {
            // Reads online at tap time, not at bind time.
            if (data[position].online) {
                clickPos = position
            }

            val dialog = NumberPickerDialog(context, tempList)
            dialog.showAtLocation(it, Gravity.BOTTOM, 0, 0)
            dialog.setLabel(spaceEntity.label + "—" + extParam.ext_value)
            // Preselects the currently shown set point in the picker.
            dialog.setValue(value)
            dialog.setListener {
                SimpleProgressDialog.showProgress(context)
                Log.d(TAG, "set_temp:" + data[position].setTemp.substringBefore(".") + "℃" + ",temp:" + it.substringBefore("℃") + "}")

                // The picked text is sent with its ℃ suffix removed, so "23.5℃" is sent as "23.5",
                // targeted at the entry's ext_value.
                callback?.onSendCmd(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, it.substringBefore("℃"), extParam.ext_value)

                // The row is updated locally before the device answers. value is reassigned
                // because the click lambda captures it, so the next time the picker opens it
                // preselects the new choice.
                data[position].temperature = it.substringBefore("℃")
                val tvSetTemperature = holder.findView(R.id.tv_set_temperature) as TextView
                tvSetTemperature.text = it
                value = it
            }
        }
    }

    /**
     * Offline rows grey all text and disable both the switch and the set-temperature area. Online
     * rows get dark name text and an enabled switch, and the temperature texts and set area are
     * dark and enabled only while on_off is true.
     */
    private fun toggleState(holder: BaseHolder, online: Boolean, on_off: Boolean) {

        if (!online) {
            holder?.findView(R.id.tv_online)?.apply {
                visibility = View.VISIBLE
            }
            (holder?.findView(R.id.tv_apart_label) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
            (holder.findView(R.id.tv_apart) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
            (holder.findView(R.id.tv_room_temperature) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
            (holder.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
            (holder.findView(R.id.tv_set_temperature_label) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
            (holder.findView(R.id.tv_set_temperature) as TextView).setTextColor(Color.parseColor("#BCBCBC"))

            holder.findView(R.id.rl_set_temperature).isEnabled = false
            holder.findView(com.dalravex.assistance.community.R.id.sw_on_off).isEnabled = false
            (holder.findView(com.dalravex.assistance.community.R.id.sw_on_off) as SwitchCompat).isChecked = false
        } else {
            holder?.findView(R.id.tv_online)?.apply {
                visibility = View.GONE
            }
            (holder?.findView(R.id.tv_apart_label) as TextView).setTextColor(Color.parseColor("#333333"))
            (holder.findView(R.id.tv_apart) as TextView).setTextColor(Color.parseColor("#333333"))
            holder.findView(com.dalravex.assistance.community.R.id.sw_on_off).isEnabled = true
            if (on_off) {
                holder.findView(R.id.rl_set_temperature).isEnabled = true
                (holder.findView(R.id.tv_room_temperature) as TextView).setTextColor(Color.parseColor("#333333"))
                (holder.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView).setTextColor(Color.parseColor("#333333"))
                (holder.findView(R.id.tv_set_temperature_label) as TextView).setTextColor(Color.parseColor("#333333"))
                (holder.findView(R.id.tv_set_temperature) as TextView).setTextColor(Color.parseColor("#333333"))
            } else {
                holder.findView(R.id.rl_set_temperature).isEnabled = false
                (holder.findView(R.id.tv_room_temperature) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
                (holder.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
                (holder.findView(R.id.tv_set_temperature_label) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
                (holder.findView(R.id.tv_set_temperature) as TextView).setTextColor(Color.parseColor("#BCBCBC"))
            }
        }

    }

    /**
     * Binds an edit-mode row. It never calls toggleState, so colours and enabled states come from
     * the edit layout.
     */
    private fun editItem(holder: BaseHolder, position: Int) {

        val extParam = data[position].apart
        val spaceEntity = AppContext.getDBManager().getSpace(extParam.ext_line_spatialname, extParam.gateway_uuid) as SpacesEntity

        holder?.apply {
            var label = spaceEntity.label + "—"
            setTvText(R.id.tv_apart, label + extParam.ext_value)
        }

        holder?.findView(R.id.iv_delete)?.setOnClickListener {
            SimpleProgressDialog.showProgress(context)
            val extLineName = extParam.ext_line_name
            // Deletion is requested through addApart with the action "delete", the entry's line
            // name and two empty fields.
            val setupParam = HeatingSetupParam(devicesEntity, "delete", extLineName, "", "")
            // The first lambda closes the progress dialog, shows a message and calls
            // onDeleteDevice so the host can react. The second lambda only closes the dialog and
            // shows a message.
            HeatingPlantModel().addApart(setupParam, {
                SimpleProgressDialog.finishProgress()
                ToastUtil.showMessage(context, "删除成功")
                callback?.onDeleteDevice()
            }, {
                SimpleProgressDialog.finishProgress()
                ToastUtil.showMessage(context, "删除失败")
            })
        }

        // Tapping the whole row opens the editor with ext_value as apartAccount, the space label
        // and the line name.
        holder?.itemView?.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("device", devicesEntity)
            bundle.putString("apartAccount", extParam.ext_value)
            bundle.putString("apartSpaceName", spaceEntity.label)
            bundle.putString("lineName", extParam.ext_line_name)
            callback?.onEditDevice(bundle)
        }

        (holder.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView).text = "——℃"
        (holder.findView(R.id.tv_set_temperature) as TextView).text = "——℃"
        // Offline edit rows keep the dashes. Online rows show both temperatures whether or not
        // on_off is true.
        if (!data[position].online) {
            return
        }

        // Uses the same set-point formatting as bindData, so "22" becomes "22.0℃".
        val set_temp = data[position].setTemp
        val haveDot = (set_temp.lastIndex downTo 0).any { set_temp[it] == '.' }
        var value = if (set_temp.substringBefore("℃").toDoubleOrNull() == null) {
            ""
        } else if (haveDot) {
            set_temp.substringBefore("℃") + "℃"
        } else {
            set_temp.substringBefore(".") + ".0℃"
        }

        val tvCurTemperature = holder?.findView(com.dalravex.assistance.community.R.id.tv_temperature) as TextView
        val curTemp = data[position].curTemp
        tvCurTemperature.text = if (curTemp.isEmpty()) {
            "——℃"
        } else {
            "${curTemp}℃"
        }

        val tvSetTemperature = holder.findView(R.id.tv_set_temperature) as TextView
        tvSetTemperature.text = if (value.isEmpty()) {
            "——℃"
        } else {
            value
        }
    }

    /**
     * notifyDataSetChanged is needed because the item count and every row's view type change
     * together.
     */
    fun toggleEdit() {
        state = EDIT_ITEM
        notifyDataSetChanged()
    }

    /**
     * Returns to normal mode, which drops the add row and rebinds every row with the normal
     * layout.
     */
    fun toggleNormal() {
        state = NORMAL_ITEM
        notifyDataSetChanged()
    }

    /**
     * Implemented by the host, which receives deletions, edit requests and device commands from
     * the rows.
     */
    interface OnCallbackListener {
        fun onDeleteDevice()
        fun onEditDevice(bundle: Bundle)
        /**
         * cmdId and attr identify the command and attribute, attr_value is its text value, and
         * apart is the entry's ext_value.
         */
        fun onSendCmd(cmdId: HA_CMDID_E, attr: HA_ATTRID_E, attr_value: String, apart: String)
    }
}
