/*
 * Add or edit screen for an air-energy device. The isAdd argument picks the source: when adding,
 * the id and name come from plain strings; otherwise they come from a DevicesEntity, whose
 * extfield holds the id. Save runs on a single-thread pool and posts the equipment with a fixed
 * haid and icon. A non-empty server reply triggers a download and write of the gateway config. The
 * reply then goes to the main-thread handler, which closes the screen or shows a failure toast.
 */
package com.dalravex.assistance.my.airenergy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.HashMap;

/**
 * Des：空气能设备添加、修改。设备号存在电器的 extfield, 保存到网关后重新下载配置
 */
public class AirEnergyDetailedFragment extends BaseTitleFragment implements View.OnClickListener {
    private EditText edit_air_energy_id;
    private EditText edit_air_energy_name;
    private ProgressBarDialog progress;
    private ZytCore zytCore;
    private boolean isAdd;
    private String devicesID;
    private String name;
    /**
     * Empty for a new device; only the edit path sets it. It is sent as "name" only when
     * non-empty, which is what separates an edit request from an add.
     */
    private String deviceName = "";

    /**
     * Runs on the main thread. msg.obj is the raw saveEquipment reply; any non-empty text counts
     * as success and pops back to the previous screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();
            if (((String) msg.obj).length() != 0) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtil.showMessage(getActivity(), "保存设备失败");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zytCore = AppContext.getZytCore();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        // Not cancelable, so the dialog stays up until the save thread reports back.
        progress.setCancelable(false);
        Bundle bundle = getArguments();
        isAdd = bundle.getBoolean("isAdd");
        if (isAdd) {
            devicesID = bundle.getString("devicesID");
            name = bundle.getString("name");
        } else {
            DevicesEntity device = bundle.getParcelable("device");
            devicesID = device.getExtfield();
            name = device.getLabel();
            deviceName = device.getName();
        }
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_airenergy_detailed, container);
        edit_air_energy_id = (EditText) view.findViewById(R.id.edit_air_energy_id);
        edit_air_energy_name = (EditText) view.findViewById(R.id.edit_air_energy_name);
        view.findViewById(R.id.btn_air_energy_save).setOnClickListener(this);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(isAdd ? "添加空气能" : "修改空气能");
        edit_air_energy_id.setText(devicesID);
        edit_air_energy_name.setText(name);
    }

    @Override
    public void onClick(View v) {
        final String id = edit_air_energy_id.getText().toString().trim();
        final String label = edit_air_energy_name.getText().toString().trim();
        // Both fields are trimmed first, so input made only of whitespace is rejected here.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(label)) {
            ToastUtil.showMessage(getActivity(), "设备号和名称不能为空");
            return;
        }
        progress.show();
        ThreadPoolUtil.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("haid", "01090342");
                params.put("customicon", "air_energy");
                // The label is encoded with UUIDUtil.getUTF8Encode before sending; the id goes
                // into extfield as typed.
                params.put("label", UUIDUtil.getUTF8Encode(label));
                params.put("extfield", id);
                if (!deviceName.isEmpty()) {
                    params.put("name", deviceName);
                }
                String result = DevicesHttp.getInstance().saveEquipment(params);
                // The config is downloaded and written only after a successful save. The handler
                // is messaged in both cases so the dialog always closes.
                if (result.length() != 0) {
                    ConfigEntity configEntity = new ConfigEntity();
                    configEntity.init(DevicesHttp.getInstance().downloadConfig(zytCore.getmZytInfo().getClientID()), zytCore.getmZytInfo().getGwID());
                    configEntity.writeData();
                }
                handler.sendMessage(handler.obtainMessage(0, result));
            }
        });
    }

    @Override
    public void back() {
        // Guarded because the fragment may already be detached.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
