package com.dalravex.assistance.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.adapter.GridViewAdapter;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance.control.devices.ControlUtil;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.utils.HaidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电器页的一页：一个空间（或“我的收藏”及其场景）的电器格子。
 * 单击一键电器直接控制，单击其余电器打开它的控制界面，长按灯打开绑定开关界面；
 * 电器的状态由 AbstractEqtFragment.notification() 的广播更新。
 */
public class ControlSpaceFragment extends AbstractControlFragment {
    private GridView gvDevices;
    private GridViewAdapter devicesAdapter;
    private final List<String> status = new ArrayList<>();

    @Override
    public void addView(LayoutInflater inflater, ViewGroup content) {
        View view = inflater.inflate(R.layout.fragment_control_space, content, true);
        gvDevices = (GridView) view.findViewById(R.id.gv_devices);
        GridView gvScenes = (GridView) view.findViewById(R.id.gv_scenes);
        initShowDevicesList();
        List<String> icons = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Devices devices : getShowDevicesList()) {
            icons.add(devices.getCustom_icon());
            labels.add(devices.getLabel());
            status.add(devices.getDecicesState());
        }
        devicesAdapter = new GridViewAdapter(getActivity(), icons, labels, status);
        gvDevices.setAdapter(devicesAdapter);
        gvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onDeviceClick(getShowDevicesList().get(position));
            }
        });
        gvDevices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Devices devices = getShowDevicesList().get(position);
                if (!HaidUtil.LIGHT.equals(devices.getHaid())) return false;
                Intent intent = new Intent(getActivity(), DevicesControlsActivity.class);
                intent.putExtra("device", devices.getAbstractEqtFragment().getDevicesEntity());
                intent.putExtra("position", position);
                startActivity(intent);
                return true;
            }
        });
        if (GlobalVariable.ShortcutId.equals(getSpaceName())) {
            initScenesList();
            List<String> sceneIcons = new ArrayList<>();
            List<String> sceneLabels = new ArrayList<>();
            for (ScenesEntity scene : getScenesList()) {
                sceneIcons.add(scene.getIcon());
                sceneLabels.add(scene.getLabel());
            }
            gvScenes.setAdapter(new GridViewAdapter(getActivity(), sceneIcons, sceneLabels));
            gvScenes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                    msg.getAttrEditable().setCmdId(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE);
                    msg.getAttrEditable().setValue(HA_ATTRID_E.HA_ATTRID_UUID, getScenesList().get(position).getScenes_uuid());
                    getmZytCore().getmMessageManager().sendMessage(msg);
                    ToastUtil.showMessage(getActivity(), "已执行场景：" + getScenesList().get(position).getLabel());
                }
            });
        } else {
            gvScenes.setVisibility(View.GONE);
        }
    }

    private void onDeviceClick(Devices devices) {
        AbstractEqtFragment fragment = devices.getAbstractEqtFragment();
        if (fragment == null) return;
        if (devices.getShowType() == 1) {
            String state = status.get(getShowDevicesMapIndex(devices.getUuid()));
            if (HaidUtil.DOOR_LOCK.equals(devices.getHaid())) fragment.controlLock(state);
            else fragment.control(state);
        } else if (devices.getShowType() == 2) {
            ControlUtil.getInstance().setAbstractEqtFragment(fragment);
            startActivity(new Intent(getActivity(), DevicesControlsActivity.class));
        }
    }

    private int getShowDevicesMapIndex(String uuid) {
        return (Integer) getShowDevicesMap().get(uuid);
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Object index = getShowDevicesMap().get(bundle.getString("devices_uuid"));
            if (index == null) return;
            String state = bundle.getString("status");
            if (state != null) {
                status.set((Integer) index, state);
                devicesAdapter.notifyDataSetChanged();
            }
            String msg = bundle.getString("msg");
            if (msg != null && !msg.isEmpty()) ToastUtil.showMessage(getActivity(), msg);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(statusReceiver, new IntentFilter(GlobalVariable.BROADCAST_DEVICES_READ_CONTROL_NOTIFY_ACTION));
        if (!GlobalVariable.ShortcutId.equals(getSpaceName())) readAllDevicesStatus();
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(statusReceiver);
        super.onStop();
    }

    @Override
    public void refresh() {
        readAllDevicesStatus();
        mPtrFrame.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        removeShowDevicesList();
        super.onDestroy();
    }
}
