/*
 * Camera add and edit screen backed by the gateway's device list. onCreate loads the gateway's
 * spaces and, by the devicesID argument, any existing camera record. onViewCreated fills the form
 * and switches controls on isAdd. Save and delete each run on a new thread; an add first binds the
 * camera to the camera account with the security code and token. Then the equipment is posted or
 * removed, and finish reloads the gateway config on success. The handler either pops back to the
 * camera settings screen or shows the error text.
 */
package com.dalravex.assistance.my.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.camerabean.UserBindBean;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.httphelper.HttpMessageEntity;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 乐橙摄像头详情。isAdd：用机身安全码把摄像头绑定到摄像头账号，再加入网关配置；
 * 否则修改名称和所属空间，或从摄像头账号解绑并从网关配置删除。成功后重新下载网关配置，回到摄像头列表
 */
public class CameraDetailedFragment extends BaseTitleFragment {
    /**
     * Message codes for mHandler: SAVED pops back, FAILED shows msg.obj as a toast.
     */
    private static final int SAVED = 1;
    private static final int FAILED = 2;
    @BindView(R.id.deleteBtn)
    Button deleteBtn;
    @BindView(R.id.devicesID)
    EditText deviceIDEditT;
    @BindView(R.id.nameEidtT)
    EditText nameEditT;
    @BindView(R.id.et_security_code)
    EditText securityCodeEdit;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.font_scan_code)
    TextView tvScanCode;
    private Unbinder unbinder;
    private boolean isAdd;
    private DevicesEntity devices;
    private List<SpacesEntity> spaces;
    private ZytCore mZytCore;
    private ProgressBarDialog progress;

    /**
     * Runs on the main thread and returns early once the fragment has no activity, because the
     * toast and fragment manager need one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            progress.dismiss();
            if (msg.what == SAVED) {
                // Pops every entry above the camera settings fragment's back-stack entry; flag 0
                // keeps that entry itself on top.
                getFragmentManager().popBackStack(LeChangeCameraSettingFragment.class.getName(), 0);
            } else {
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AppContext.getZytCore();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        spaces = mZytCore.getmDBManager().getSpacesList(mZytCore.getmZytInfo().getGwID());
        isAdd = getArguments().getBoolean("isAdd");
        // Null when no record matches the id, as for a new camera. save sends "name" only when a
        // record exists, which ties an edit to that record.
        devices = (DevicesEntity) mZytCore.getmDBManager().getSingleDevicesEntity("01090456", mZytCore.getmZytInfo().getGwID(), getArguments().getString("devicesID"));
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup content) {
        // Views are bound here and released in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, inflater.inflate(R.layout.fragment_camera_detailed, content));
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(isAdd ? "添加摄像头" : "摄像头详情");
        deviceIDEditT.setText(getArguments().getString("devicesID"));
        nameEditT.setText(getArguments().getString("label", ""));
        // 已添加的摄像头：序列号不能改，不再需要安全码和扫码；新摄像头没有可删的
        deviceIDEditT.setEnabled(isAdd);
        securityCodeEdit.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        tvScanCode.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        deleteBtn.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        List<String> labels = new ArrayList<>();
        int selected = 0;
        // Preselects the space whose name equals the spatialName argument, e.g. spaces A, B, C
        // with spatialName B selects index 1. With no match the first space stays selected.
        for (int i = 0; i < spaces.size(); i++) {
            labels.add(spaces.get(i).getLabel());
            if (spaces.get(i).getName().equals(getArguments().getString("spatialName"))) selected = i;
        }
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, labels));
        spinner.setSelection(selected);
    }

    @OnClick({R.id.saveBtn, R.id.deleteBtn, R.id.font_scan_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                save();
                break;
            case R.id.deleteBtn:
                delete();
                break;
            case R.id.font_scan_code:
                // 回到扫码页重新扫
                back();
                break;
        }
    }

    private void save() {
        final String deviceId = deviceIDEditT.getText().toString().trim();
        final String name = nameEditT.getText().toString().trim();
        final String code = securityCodeEdit.getText().toString().trim();
        // An empty space list is rejected too, since the selected position indexes into spaces
        // below.
        if (deviceId.isEmpty() || name.isEmpty() || spaces.isEmpty()) {
            ToastUtil.showMessage(getActivity(), "请输入序列号、名称并选择空间");
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("haid", "01090456");
        params.put("customicon", "camera");
        params.put("label", UUIDUtil.getUTF8Encode(name));
        params.put("typename", "camera");
        // The spinner shows labels, but the request takes the name of the space at the same index.
        params.put("spatialname", spaces.get(spinner.getSelectedItemPosition()).getName());
        params.put("equipmentid", deviceId);
        params.put("subtype", "0");
        if (devices != null) params.put("name", devices.getName());
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a new camera is bound to the camera account first. A null reply or any code
                // other than "0" stops before the gateway is touched, and the toast shows the
                // server's message or a network error.
                if (isAdd) {
                    UserBindBean bound = CameraHttp.getInstance().bindDevice(code, deviceId, mZytCore.getmCameraManager().getToken());
                    if (bound == null || !"0".equals(bound.getResult().getCode())) {
                        mHandler.obtainMessage(FAILED, bound == null ? "网络连接错误" : bound.getResult().getMsg()).sendToTarget();
                        return;
                    }
                }
                // Any non-empty reply from saveEquipment counts as success.
                finish(DevicesHttp.getInstance().saveEquipment(params).length() > 0, "保存失败，请重试");
            }
        }).start();
    }

    private void delete() {
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success here is judged only by the mSuccess flag of removeEquipment.
                CameraHttp.getInstance().unBindDevice(devices.getInside_id(), mZytCore.getmCameraManager().getToken());
                HttpMessageEntity removed = DevicesHttp.getInstance().removeEquipment(devices.getName());
                finish(removed != null && removed.mSuccess, "删除失败，请重试");
            }
        }).start();
    }

    /** 成功后重新下载网关配置写入本地库 */
    private void finish(boolean ok, String failure) {
        if (ok) {
            ConfigEntity configEntity = new ConfigEntity();
            configEntity.init(DevicesHttp.getInstance().downloadConfig(mZytCore.getmZytInfo().getClientID()), mZytCore.getmZytInfo().getGwID());
            configEntity.writeData();
        }
        // Called on the worker thread. The failure text travels with both outcomes, but the
        // handler shows it only for FAILED.
        mHandler.obtainMessage(ok ? SAVED : FAILED, failure).sendToTarget();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Releases the view bindings so fields do not point at destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
