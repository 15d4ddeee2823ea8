/*
 * Lets the user name a code-library device and pick one of the current gateway's spaces, then
 * saves the device to the server and, on success, downloads and stores the new config before
 * returning to the settings list. onCreate reads the arguments (type, brand and model strings, a
 * type id, and in modify mode the stored device) and loads the space list from the database;
 * onViewCreated fills the name field and the spinner from that state. The save click validates
 * input, shows a non-cancelable dialog and hands the request to a single-thread pool. The worker
 * sends its result as a message to mHandler, which dismisses the dialog and either pops back or
 * shows a failure toast. A new device takes a fixed haid and icon chosen by its type id, while a
 * modified one keeps its own.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.CodeAuthorizeEntity;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EncodeSaveFragment extends BaseTitleFragment implements View.OnClickListener {
    private EditText edit_encode_name;
    private Spinner spinner_encode_space;
    /**
     * Space names kept index-aligned with list_space_label, the labels the spinner shows, so a
     * spinner position can index this array directly.
     */
    private String[] mSpacesNameItems = null;
    private List<String> list_space_label = null;
    private List<SpacesEntity> list_space;
    private Bundle bundle;
    private String device_label;
    private DevicesEntity device;
    private DBManager dbManager;
    private ZytCore mZytCore;
    private final static int SAVE_DEVICE = 0;
    private final static int SAVE_ENCODE = 1;
    /**
     * Chooses the fixed haid and icon pair in saveDevice(); Bundle.getInt gives 0 when the key is
     * absent.
     */
    private  int device_type_id;
    private ProgressBarDialog progress;
    private String deviceExtfield;
    /**
     * Stays empty for a new device, which makes initParams send a generated equipmentid; in modify
     * mode it holds the stored name, which is sent instead.
     */
    private String deviceName="";
    private ThreadPoolUtil.ThreadPoolProxy threadPoolProxy;
    private boolean isModify=false;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment; workers post their results here so the dialog, toasts and back-stack changes run
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Dismissed before the isAdded check, so the dialog closes for both message types even
            // when the fragment is gone.
            progress.dismiss();
            // The user has left this screen: the result is not shown.
            if (!isAdded()) return;
            switch (msg.what) {
                case SAVE_DEVICE:
                    String resultDevice = (String) msg.obj;
                    // The worker passes saveEquipment's string unchanged; an empty string counts
                    // as failure. popBackStack with flags 0 removes the entries above the
                    // EncodeSettingFragment entry and keeps that entry.
                    if (resultDevice.length() != 0) {
                        getFragmentManager().popBackStack(EncodeSettingFragment.class.getName(), 0);
                    } else {
                        ToastUtil.showMessage(getActivity(), "保存设备失败");
                    }
                    break;
                case SAVE_ENCODE:
                    CodeAuthorizeEntity codeAuthorizeEntity = (CodeAuthorizeEntity) msg.obj;
                    // A non-null result with a non-zero code counts as success and goes on to the
                    // type-based device save; by then the dialog has already been dismissed above.
                    if (codeAuthorizeEntity != null && codeAuthorizeEntity.getResult() != 0) {
                        saveDevice();
                    } else {
                        ToastUtil.showMessage(getActivity(), "添加编码库失败");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        progress.setCancelable(false);
        threadPoolProxy = ThreadPoolUtil.getSinglePool();
        bundle = getArguments();
        if (bundle != null) {
            // Example: type_name "TV", brand_name "B", model_rmodel "M" gives "TV_B_M"; a missing
            // key is concatenated as the text "null".
            deviceExtfield = bundle.getString("type_name")+"_"+bundle.getString("brand_name")+"_"+bundle.getString("model_rmodel");
            device_label = deviceExtfield;
            device_type_id = bundle.getInt("type_id");
            isModify =getArguments().getBoolean("isModify");
            // In modify mode the stored device's label, extfield and name replace the values
            // composed from the arguments.
            if (isModify) {
                device =  getArguments().getParcelable("device");
                if (device != null) {
                    device_label = device.getLabel();
                    deviceExtfield = device.getExtfield();
                    deviceName= device.getName();
                }
            }
        }
        mZytCore = AppContext.getZytCore();
        dbManager = mZytCore.getmDBManager();
        // initData needs mZytCore and dbManager, so it must run after they are assigned.
        initData();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_encoding_add, container);
        titleTextV.setText("码库设备添加");
        edit_encode_name = (EditText) view.findViewById(R.id.edit_encode_name);
        spinner_encode_space = (Spinner) view.findViewById(R.id.spinner_encode_space);
        Button btn_encode_save = (Button) view.findViewById(R.id.btn_encode_save);
        btn_encode_save.setOnClickListener(this);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edit_encode_name.setText(device_label);
        ArrayAdapter<String> adapterSpace = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_space_label);
        adapterSpace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_encode_space.setAdapter(adapterSpace);
        // Selects the spinner row whose space name equals the device's spatial name, e.g. names
        // ["a","b"] and spatial name "b" give index 1; a name not in the list falls back to row 0.
        if (isModify) {
            String spaceName=device.getSpatial_name();
            int index= Arrays.asList(mSpacesNameItems).indexOf(spaceName);
            if(index==-1)index=0;
            spinner_encode_space.setSelection(index);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only spaces of the current gateway id are loaded; the two lists below are filled in the
        // same loop so their indexes stay aligned.
        list_space = dbManager.getSpacesList(mZytCore.getmZytInfo().getGwID());
        mSpacesNameItems = new String[list_space.size()];
        list_space_label = new ArrayList<String>();
        for (int i = 0; i < list_space.size(); i++) {
            list_space_label.add(list_space.get(i).getLabel());
            mSpacesNameItems[i] = list_space.get(i).getName();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_encode_save:
                // The name is checked first and the space second; a position below zero means the
                // spinner has no selection, such as when the gateway has no spaces.
                if (TextUtils.isEmpty(edit_encode_name.getText().toString()))
                    ToastUtil.showMessage(getActivity(), "设备名称不能为空");
                else if (spinner_encode_space.getSelectedItemPosition() < 0)
                    ToastUtil.showMessage(getActivity(), "请选择空间");
                else {
                    // The dialog was made non-cancelable in onCreate. It is shown before saving, so
                    // that an unsupported type can dismiss it again; otherwise the handler
                    // dismisses it once the result message arrives.
                    progress.show();
                    // Editing reuses the device's own haid and icon and skips the type-id lookup.
                    if(isModify) saveDevice(device.getHaid(),device.getCustom_icon());
                    else saveDevice();
                }
                break;
        }
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Types 1 and 10 share one pair. For any other type no worker is started, so no message will
     * reach mHandler and the dialog is dismissed here.
     */
    private void saveDevice() {
        switch (device_type_id) {
            case 7:
                saveDevice("08000351", "0000E61F");
                break;
            case 1:
                saveDevice("08000353","0000E734");
                break;
            case 2:
                saveDevice("08000352","0000E734");
                break;
            case 10:
                saveDevice("08000353","0000E734");
                break;
            default:
                ToastUtil.showMessage(getActivity(), device_label + "暂未设置");
                progress.dismiss();
                break;
        }
    }

    /**
     * 添加编码
     */
    private void saveCmdStr() {
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                CodeAuthorizeEntity obj = LoginHttp.getInstance()
                        .saveEncoding(device_label,
                                bundle.getString("cmdStr"),
                                AppContext.getZytInfo().getUserToken());
                Message message = mHandler.obtainMessage();
                message.what = SAVE_ENCODE;
                message.obj = obj;
                mHandler.sendMessage(message);
            }
        });

    }

    /**
     * 保存设备
     */
    private void saveDevice(final String haid, final String customicon1) {
        // Runs on the single-thread pool, so saves queue one after another. The config is
        // downloaded and written only after a non-empty save response.
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                String obj = DevicesHttp
                        .getInstance().saveEquipment(initParams(haid, customicon1,deviceName));
                if(obj.length()!=0){//同步server
                    String downloadConfig = DevicesHttp.getInstance().downloadConfig(
                            mZytCore
                                    .getmZytInfo()
                                    .getClientID());
                    ConfigEntity configEntity = new ConfigEntity();
                    // Parses the downloaded config for the current gateway and writes it, so the
                    // local data reflects the saved device before the list screen is shown again.
                    configEntity.init(downloadConfig,mZytCore.getmZytInfo().getGwID());
                    configEntity.writeData();
                }
                // Sent on success and on failure alike, so the handler always dismisses the
                // dialog.
                Message message = mHandler.obtainMessage();
                message.what = SAVE_DEVICE;
                message.obj = obj;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Reads the name field and spinner position while it builds the map, so those views must still
     * hold the values the user confirmed.
     */
    private HashMap<String, Object> initParams(String haid, String customIcon,String name) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("haid", haid);
        map.put("customicon", customIcon);
        map.put("label", UUIDUtil.getUTF8Encode(edit_encode_name.getText().toString()));
        LogUtil.e("label",edit_encode_name.getText().toString());
        map.put("controlequipmentname", "57");
        map.put("typename", "2");
        map.put("checked", "off");
        // Uses the spinner position as an index into the name array, which works because initData
        // fills both lists in the same order.
        map.put("spatialname", mSpacesNameItems[spinner_encode_space.getSelectedItemPosition()]);
        LogUtil.e("spatialname", mSpacesNameItems[spinner_encode_space.getSelectedItemPosition()]);
        map.put("role", device_label);
        map.put("extfield", deviceExtfield);//主品牌型号
        LogUtil.e("role", device_label);
        if(!name.isEmpty()) {
            map.put("name",name);
        }else{
            int max=10000;
            int min=0;
            // Each value lies in 0..9999 and the two are joined as decimal text, e.g. a=42 and b=7
            // give "427".
            int a = (int) (Math.random() * (max - min) + min);//随机生成a
            int b = (int) (Math.random() * (max - min) + min);//随机生成b
            map.put("equipmentid", String.valueOf(a) + String.valueOf(b));//设备唯一标识
        }
        map.put("subtype", "0");
        return map;
    }
}
