/*
 * Edits one doorbell camera entry in the gateway configuration: its label and space, or its
 * removal. onCreate loads the current gateway's spaces and reads the devices, devicesID and isAdd
 * arguments, and onViewCreated fills the name field and a spinner whose positions follow the
 * spaces list. Each button runs its HTTP call on the single-thread pool. On success finish()
 * reloads the configuration into the local database, then mHandler on the main thread pops back or
 * shows the failure text.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.HttpMessageEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能猫眼详情：名称和所属空间保存到网关配置（isAdd为新加入网关的猫眼），删除时从网关配置移除并解绑猫眼
 */
public class DoorbellDetailedFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * Message codes for mHandler; a FAILED message carries its toast text in obj.
     */
    private static final int SAVED = 1;
    private static final int FAILED = 2;
    /**
     * May be null; then save sends no name parameter and delete skips the configuration removal.
     */
    private DevicesEntity devices;
    private String devicesID;
    private boolean isAdd;
    private EditText nameEditT;
    private Spinner spinner;
    private List<SpacesEntity> spaces;
    private ZytCore mZytCore;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results come from the pool thread and may arrive after the fragment has left its
            // activity; this guard stops popBackStack and the toast from running then.
            if (getActivity() == null) return;
            if (msg.what == SAVED) {
                // Flag 0 pops every entry above DoorbellSettingFragment but leaves that entry
                // itself on the stack.
                getFragmentManager().popBackStack(DoorbellSettingFragment.class.getName(), 0);
            } else {
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AppContext.getZytCore();
        // Loaded once; spinner position i stands for spaces.get(i), so this list must not change
        // between onViewCreated and onClick.
        spaces = mZytCore.getmDBManager().getSpacesList(mZytCore.getmZytInfo().getGwID());
        Bundle args = getArguments();
        // The fragment must be created with an arguments Bundle, otherwise getArguments() is null
        // here.
        devices = args.getParcelable("devices");
        devicesID = args.getString("devicesID");
        isAdd = args.getBoolean("isAdd");
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup content) {
        View view = inflater.inflate(R.layout.fragment_doorbell_detailed, content);
        nameEditT = (EditText) view.findViewById(R.id.nameEidtT);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        view.findViewById(R.id.saveBtn).setOnClickListener(this);
        view.findViewById(R.id.deleteBtn).setOnClickListener(this);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(isAdd ? "添加智能猫眼" : "智能猫眼");
        ((TextView) view.findViewById(R.id.devicesID)).setText(devicesID);
        String label = getArguments().getString("label");
        nameEditT.setText(label == null ? "智能猫眼" : label);
        List<String> labels = new ArrayList<>();
        // Defaults to the first space. With spaces named hall, kitchen and study and a device in
        // kitchen, the loop sets selected to 1; with several equal names the last one wins.
        int selected = 0;
        for (int i = 0; i < spaces.size(); i++) {
            labels.add(spaces.get(i).getLabel());
            if (devices != null && spaces.get(i).getName().equals(devices.getSpatial_name())) selected = i;
        }
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, labels));
        spinner.setSelection(selected);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveBtn) {
            final String name = nameEditT.getText().toString().trim();
            // The empty-spaces check also keeps spaces.get below from running on an empty list,
            // where the spinner has no valid position.
            if (name.isEmpty() || spaces.isEmpty()) {
                ToastUtil.showMessage(getActivity(), "请输入名称并选择空间");
                return;
            }
            final HashMap<String, Object> params = new HashMap<>();
            params.put("haid", "01090457");
            params.put("customicon", "cat_eye");
            params.put("label", UUIDUtil.getUTF8Encode(name));
            // The configuration links the device by space name, not by the label shown in the
            // spinner.
            params.put("spatialname", spaces.get(spinner.getSelectedItemPosition()).getName());
            params.put("equipmentid", devicesID);
            params.put("subtype", "0");
            if (devices != null) params.put("name", devices.getName());
            ThreadPoolUtil.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    // Any non-empty reply string counts as saved.
                    String saved = DevicesHttp.getInstance().saveEquipment(params);
                    finish(saved.length() > 0, "保存失败，请重试");
                }
            });
        } else if (v.getId() == R.id.deleteBtn) {
            // The camera unbind is requested on the click thread before the pool task starts,
            // whatever that task then reports.
            DoorbellHttp.getInstance(getActivity()).equesDelDevice(devicesID);
            ThreadPoolUtil.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    // Without a local record there is nothing to remove from the configuration, so
                    // the fragment returns without reloading it.
                    if (devices == null) {
                        mHandler.sendEmptyMessage(SAVED);
                        return;
                    }
                    HttpMessageEntity removed = DevicesHttp.getInstance().removeEquipment(devices.getName());
                    finish(removed != null && removed.mSuccess, "删除失败，请重试");
                }
            });
        }
    }

    /** 成功后重新下载网关配置写入本地库，再回到猫眼列表 */
    private void finish(boolean ok, String failure) {
        if (ok) {
            ConfigEntity configEntity = new ConfigEntity();
            // Runs on the pool thread: the download and database write finish before the message
            // is sent, so the list shown after popping reads the new configuration.
            configEntity.init(DevicesHttp.getInstance().downloadConfig(mZytCore.getmZytInfo().getClientID()), mZytCore.getmZytInfo().getGwID());
            configEntity.writeData();
        }
        // The failure text is attached even on success; the handler ignores obj for SAVED.
        mHandler.obtainMessage(ok ? SAVED : FAILED, failure).sendToTarget();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
