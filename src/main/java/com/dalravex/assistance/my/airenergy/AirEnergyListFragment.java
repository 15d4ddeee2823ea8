/*
 * Shows the air-energy devices stored for the current gateway as a list, and lets the user open
 * one for editing or start adding a new one. onCreate takes the shared DB manager, core and font
 * helper from AppContext. addView inflates the layout and binds the views, and onViewCreated then
 * loads the gateway's devices and attaches the adapter. The adapter reads list_device directly, so
 * its rows always follow that field. A row tap sends the chosen DevicesEntity with isAdd false to
 * AirEnergyDetailedFragment, while the title-bar button sends empty ID and name with isAdd true.
 */
package com.dalravex.assistance.my.airenergy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.squareup.okhttp.Request;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.OkHttpClientManager;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;

import java.util.List;

/**
 * Des：空气能列表
 */
public class AirEnergyListFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in addView and nulled by unbinder.unbind in onDestroyView, so it can
     * only be used between those two calls.
     */
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Handle returned by ButterKnife.bind; its unbind throws IllegalStateException if called a
     * second time.
     */
    private Unbinder unbinder;

    private DBManager dbManager;
    /**
     * Filled in onViewCreated; when the query returns null the adapter is never attached, so
     * getCount is never asked to read a null list.
     */
    private List<DevicesEntity> list_device;    //空气能设备列表
    private ListDeviceAdapter adapterDeviceLv;
    private FontUtil fontUtil;
    private ZytCore zytCore;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getZytInfo().getGwID();
        // These shared instances are fetched before any view exists because onViewCreated and the
        // adapter's getView depend on them.
        dbManager = AppContext.getDBManager();
        zytCore = AppContext.getZytCore();
        fontUtil = AppContext.getFontUtil();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup containerView) {
        View targetView = inflater.inflate(R.layout.fragment_airenergy_list, containerView);
        // Binding must happen here, before onViewCreated runs, because onViewCreated uses
        // listView.
        unbinder = ButterKnife.bind(this, targetView);

        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTextV.setText("空气能设置");

        // font_settingBtn comes from the base fragment; onClick only reacts when the clicked
        // view's id is R.id.tv_font_setting.
        font_settingBtn.setVisibility(View.VISIBLE);
        font_settingBtn.setOnClickListener(this);

        adapterDeviceLv = new ListDeviceAdapter();
        // Devices are queried by the current gateway ID, so switching gateways shows a different
        // list.
        list_device = dbManager.getAirEnergyDevices(AppContext.getZytInfo().getGwID());
        if (list_device != null) {
            listView.setAdapter(adapterDeviceLv);
        }
    }

    /**
     * The position maps straight into list_device, because the adapter's getItem uses the same
     * index.
     */
    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        DevicesEntity device = list_device.get(position);

        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        // isAdd false tells the detail screen to edit the Parcelable device passed under the key
        // "device" rather than create a new one.
        bundle.putBoolean("isAdd", false);
        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, AirEnergyDetailedFragment.class.getName(), bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the bindings, including listView and its item click listener, are
        // cleared as the view goes away.
        unbinder.unbind();
    }

    @Override
    public void back() {
        // The fragment manager is null once the fragment is detached, and then back does nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_font_setting:
                Bundle bundle = new Bundle();
                // The add path has no device yet, so ID and name are empty strings and isAdd is
                // true.
                bundle.putString("devicesID", "");
                bundle.putString("name", "");
                bundle.putBoolean("isAdd", true);
                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, AirEnergyDetailedFragment.class.getName(), bundle);
                break;
        }
    }

    /**
     * 从服务器获取空气能信息
     */
    private void getBindInf(String gwid) {
        // The gateway ID is the only form parameter, and the reply is parsed as AirEngergyInf.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("gwid", gwid)//云管家GwID
        };
        // onError only logs. onResponse shows a toast for any non-null reply and does not read its
        // contents.
        OkHttpClientManager.postAsyn("http://api.example/HeatPump/getHeatpump", new OkHttpClientManager.ResultCallback<AirEngergyInf>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("Rowan", "onError(AirEnergyListFragment.java:109)-->>");
            }

            @Override
            public void onResponse(AirEngergyInf response) {
                if (response != null) {
                    ToastUtil.showMessage(getActivity(), "成功");
                }
            }
        }, params);
    }

    /**
     * The adapter holds no copy of the data; count and items come from list_device each time they
     * are asked for.
     */
    private class ListDeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_device.size();
        }

        @Override
        public Object getItem(int position) {
            return list_device.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are stable only while the list order is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View mView = convertView;
            // A new row inflates encode_listview_item and caches its three child views in the tag,
            // and a recycled row reads that holder back instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                mView = View.inflate(getActivity(), R.layout.encode_listview_item, null);
                holder.tv_font_encode_setting = (TextView) mView.findViewById(R.id.tv_font_encode_setting);
                holder.tv_label_encode_setting = (TextView) mView.findViewById(R.id.tv_label_encode_setting);
                holder.cb_encode_setting = (CheckBox) mView.findViewById(R.id.cb_encode_setting);
                mView.setTag(holder);
            } else {
                //复用过的
                holder = (ViewHolder) convertView.getTag();
            }

            // The device's custom_icon selects an icon style, which gives the glyph text and its
            // colour drawn in the icon font.
            IconStyleEntity iconStyle = fontUtil.getDevicesIcon(list_device.get(position).getCustom_icon());
            holder.tv_font_encode_setting.setText(fontUtil.getIcon(iconStyle.getNews_image()));
            holder.tv_font_encode_setting.setTypeface(TypefaceUtil.getFontTypeface());
            holder.tv_font_encode_setting.setTextColor(fontUtil.getColor(iconStyle.getDef_color()));
            holder.tv_label_encode_setting.setText(list_device.get(position).getLabel());
            // The checkbox is always reset, so a recycled row never shows a state left by another
            // device.
            holder.cb_encode_setting.setChecked(false);

            return mView;
        }

        /**
         * Caches the child views of one row so getView can skip findViewById when a row is reused.
         */
        private class ViewHolder {
            TextView tv_font_encode_setting;
            TextView tv_label_encode_setting;
            CheckBox cb_encode_setting;

        }
    }
}
