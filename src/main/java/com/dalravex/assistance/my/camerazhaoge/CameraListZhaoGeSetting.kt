/*
 * Shows a list of camera devices read from the local database by a fixed code and the current
 * gateway ID, and opens CameraZhaoGeSettingFragment to add a device or edit a tapped one. The
 * `data` field is shared: onStart and refresh replace it from the database and notify the adapter,
 * and the inner ListAdapter reads it for every row.
 */
package com.dalravex.assistance.my.camerazhaoge

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalravex.assistance.R
import com.dalravex.assistance.commom.AppContext
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment
import com.dalravex.assistance.commom.util.TypefaceUtil
import com.dalravex.assistance.commom.util.UIHelper
import com.dalravex.assistance_core.dbbean.DevicesEntity
import com.dalravex.assistance_core.dbhelper.DBManager
import com.dalravex.assistance_core.manager.ZytCore

class CameraListZhaoGeSetting : BaseRefreshFragment() {
    private var mZytCore: ZytCore? = null
    private val TAG = javaClass.name
    /**
     * Starts empty, so the list shows no rows until onStart loads it.
     */
    private var data: List<DevicesEntity> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the core or its info is null, the gateway ID passed to the database query is null.
        mZytCore = AppContext.getZytCore()
    }

    override fun addView(inflater: LayoutInflater?, container: ViewGroup?) {
        inflater?.inflate(R.layout.fragment_camera_list_zg, container)
        showBackBtn(true)
        label_settingBtn.visibility = View.VISIBLE
        label_settingBtn.text = "添加"
        titleTextV.text = "摄像头设置"
        label_settingBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The Add button passes no arguments, while a row tap passes the device and an
                // isAdd flag of false.
                UIHelper.replaceFragmentToBack(activity,R.id.fl_content_mine,CameraZhaoGeSettingFragment::class.java.name,null)
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be set here, because onStart and refresh look it up and cast it to
        // BaseAdapter to notify it.
        this.view!!.findViewById<ListView>(R.id.lv_content).adapter = ListAdapter()

        this.view!!.findViewById<ListView>(R.id.lv_content).onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var bundle =Bundle()
                // The entity is cast to Parcelable, so DevicesEntity must implement it or this
                // throws ClassCastException at runtime.
                bundle.putParcelable("device",data[position] as Parcelable)
                Log.d(TAG,"data="+data.size)
                bundle.putBoolean("isAdd" ,false)
                UIHelper.replaceFragmentToBack(activity,R.id.fl_content_mine,CameraZhaoGeSettingFragment::class.java.name,bundle)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every start also refreshes the list when the user returns from the settings
        // fragment through the back stack.
        data = DBManager.getDbManager(activity).getDeviceByHaid("01090459",mZytCore?.getmZytInfo()?.gwID) as List<DevicesEntity>
        (view!!.findViewById<ListView>(R.id.lv_content).adapter as BaseAdapter).notifyDataSetChanged()
    }

    override fun refresh() {
        data = DBManager.getDbManager(activity).getDeviceByHaid("01090459",mZytCore?.getmZytInfo()?.gwID) as List<DevicesEntity>
        (view!!.findViewById<ListView>(R.id.lv_content).adapter as BaseAdapter).notifyDataSetChanged()
        // This clears the pull-to-refresh indicator once the reload is done.
        if(mPtrFrame.isRefreshing){
            mPtrFrame.isRefreshing=false
        }
    }

    override fun back() {
        fragmentManager!!.popBackStack()
    }

    inner class ListAdapter() : BaseAdapter() {

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            // The ID is just the row position, not a device identifier.
            return position.toLong()
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var holder: ViewHolder
            var mview: View
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                holder = ViewHolder()
                mview = LayoutInflater.from(activity).inflate(R.layout.listview_item, null, false)
                holder.devicesID = mview.findViewById(R.id.devicesID)
                holder.name = mview.findViewById(R.id.name)
                holder.tvFontCamera = mview.findViewById(R.id.tv_font_camera)
                mview.tag = holder
            } else {
                mview = view
                holder = mview.tag as ViewHolder
            }

            holder.devicesID!!.text = data[position].label
            holder.name!!.text = data[position].inside_id
            // The custom typeface is applied again each time a row is bound.
            holder.tvFontCamera!!.typeface=TypefaceUtil.getFontTypeface()
            return mview
        }
    }
    inner class ViewHolder {
        var devicesID: TextView? = null
        var name: TextView ? = null
        var tvFontCamera: TextView? = null
    }
}
