/*
 * Lets the user bind this light switch to another light on the same gateway, or unbind it, and
 * keeps the local device table in step. onCreate takes the device and list position from the
 * arguments and hooks onResponseListener into an EqtSettingManager for that device. onStart picks
 * a mode from the device's btype and fills the picker lists or the label from the database. A
 * picker choice or a confirmed unbind sends a request through the manager; the reply runs
 * updateDB, then posts a code to handler, which fixes the label and the unbind button.
 * onDestroyView broadcasts the position back.
 */
package com.dalravex.assistance.control;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.control.setting.EqtSettingManager;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.utils.HaidUtil;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindFragment extends BaseTitleFragment {
    private Unbinder unbinder;
    @BindView(R.id.light)
    TextView light;
    /**
     * Created in onCreate for this device; its listener is set there and removed in onDestroy, so
     * replies reach onResponseListener between those two calls.
     */
    private EqtSettingManager eqtSettingManager = null;
    /**
     * Index-aligned with deviceNameList once getBindedDevice has run; getBindDevice instead fills
     * it with the partner row only.
     */
    private List<DevicesEntity> devicesEntityList = new ArrayList<>();
    private List<String> deviceNameList = new ArrayList<>();
    private DevicesEntity devicesEntity;
    private DBManager mDBManager;
    /**
     * Name of the switch this one is bound to, as last stored; updateDB clears that row before
     * writing a new partner, and it takes newbname only after a successful reply. Empty means no
     * partner.
     */
    private String oldbname = "";
    /**
     * Name in flight: the chosen switch's name for a bind, an empty string for an unbind, and
     * reset to null when a reply reports an error.
     */
    private String newbname = null;
    /**
     * Codes posted from onResponseListener to handler: BIND_OK after a bind, BINDED_OK after an
     * unbind, BIND_FAILURE on any error.
     */
    private static int BIND_OK = 1001;
    private static int BINDED_OK = 1002;
    private static int BIND_FAILURE = 1003;
    /**
     * Taken from the arguments and used only in the broadcast sent by onDestroyView.
     */
    private int position;
    private boolean isTask = false;
    private OptionsPickerView pickerView;
    @BindViews({R.id.tv_font_light_more})
    List<TextView> list_tv_font;
    private ProgressBarDialog progressBar;
    /**
     * Text put back on light when a request fails; refreshed after each successful reply and when
     * the current partner is found.
     */
    private String oldDeviceLabel = "选择被绑定开关";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            devicesEntity = bundle.getParcelable("device");
            Log.e("test", "bundle != null");

        }
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        // Dereferences the device, so the arguments must carry a "device" parcelable; without one
        // this throws a NullPointerException.
        oldbname = devicesEntity.getBname();
        progressBar = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        mDBManager = AppContext.getDBManager();
        // Listener set here, before any request can be sent from the UI, and removed in onDestroy.
        eqtSettingManager = new EqtSettingManager(devicesEntity);
        eqtSettingManager.registerListener();
        eqtSettingManager.setOnPublishListener(onResponseListener);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, so the view is added to container by hand below.
        View view = inflater.inflate(R.layout.fragment_device_bind, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Applies typefaceSetter to every view in list_tv_font with the shared font; needs the
        // bind above to have filled the list.
        ButterKnife.apply(list_tv_font, typefaceSetter, TypefaceUtil.getFontTypeface());
        showBackBtn(true);
        container.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("绑定开关");
        // label_settingBtn acts as the unbind button; here it only opens a non-cancelable confirm
        // dialog, and the request goes out from the positive button.
        label_settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle("解除绑定");
                builder.setMessage("确定要解除绑定吗？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                        ControlXML controlXML = msg.getAttrEditable();
                        controlXML.setEqName(devicesEntity.getName());
                        // Label and newbname are cleared before the reply comes back; on failure
                        // handler restores oldDeviceLabel and nulls newbname, on success updateDB
                        // writes the empty name as no binding.
                        light.setText("选择被绑定开关");
                        newbname = "";
                        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_SETTINGS_DEV_UNBIND);
                        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_BINDING_NAME, newbname);
                        isTask = true;
                        progressBar.show();
                        eqtSettingManager.sendMsg(msg);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Three modes from btype: the bound-to side (binder shown, no picker), a binder with a
        // partner (picker lists include the partner, unbind button shown), or neither (picker
        // lists unbound lights only). Calling equals needs btype to be non-null.
        if (devicesEntity.getBtype().equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_BINDED))) {
            Log.e("test", "被绑开关 获取绑定开关");
            //说明是被绑定的开关
            getBindDevice();
            // Hidden here and visible in the other two modes; onClick also refuses the picker for
            // this type.
            list_tv_font.get(0).setVisibility(View.INVISIBLE);
        } else if (devicesEntity.getBtype().equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_BIND))) {
            //说明这个开关已经绑定过了
            Log.e("test", "绑定开关 已经绑定过");
            getBindedDevice(true);
            list_tv_font.get(0).setVisibility(View.VISIBLE);
            label_settingBtn.setVisibility(View.VISIBLE);
            label_settingBtn.setText("解除绑定");
        } else {
            //说明这个开关没有绑定过
            Log.e("test", "绑定开关 没有绑定过");
            getBindedDevice(false);
            list_tv_font.get(0).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
                /*
                发送广播
                 */
        Intent intent = new Intent("dalravex.device.bind.action");
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        intent.putExtra("bundle", bundle);
        getActivity().sendBroadcast(intent);
    }

    EqtSettingManager.IOnResponseListener onResponseListener = new EqtSettingManager.IOnResponseListener() {
        @Override
        public void onResponse(ProtocolMessage message) {
            // Every reply, success or error, dismisses the progress dialog; an empty error string
            // means success.
            progressBar.dismiss();
            isTask = false;
            HA_CMDID_E cmdID = message.getAttr().getCmdId();
            String updateError = message.getError();
            if (TextUtils.isEmpty(updateError)) {
                // updateDB must run before oldbname is overwritten, because it uses oldbname to
                // clear the previous partner. Example: A bound to B, user picks C: updateDB clears
                // B's bname and btype, marks C as bound to A, writes bname C and the bind type on
                // A, then oldbname becomes C.
                updateDB();
                oldbname = newbname;
                // Replies with any other command id still update the database but post no handler
                // code.
                if (cmdID == HA_CMDID_E.HA_CMDID_SETTINGS_DEV_UNBIND) {
                    //说明是绑定开关解绑
                    ToastUtil.showMessage(getActivity(), "解绑成功");
                    handler.sendEmptyMessage(BINDED_OK);
                }
                if (cmdID == HA_CMDID_E.HA_CMDID_SETTINGS_DEV_BIND) {
                    //说明是被绑定开关绑定
                    ToastUtil.showMessage(getActivity(), "绑定成功");
                    handler.sendEmptyMessage(BIND_OK);
                }

            } else {
                // The error text from the reply is shown as is, and BIND_FAILURE rolls the label
                // back.
                ToastUtil.showMessage(getActivity(), updateError);
                handler.sendEmptyMessage(BIND_FAILURE);
            }
            LogUtil.e("updateError=", updateError);
        }
    };

    /**
     * Rows are picked by gateway, light haid and name in config; selection holds the bname and
     * btype written to them. Three writes in order: clear the old partner, mark the new partner as
     * bound to this device, then set this device's own fields.
     */
    private void updateDB() {

        // 把之前绑定的开关的状态设置为空
        if (oldbname.length() != 0 || !oldbname.equals("")) {
            ContentValues config = new ContentValues();
            config.put("gateway_uuid", AppContext.getZytInfo().getGwID());
            config.put("haid", HaidUtil.LIGHT);
            config.put("name", oldbname);

            ContentValues selection = new ContentValues();
            selection.put("bname", "");
            selection.put("btype", "");

            Boolean success = mDBManager.update(DevicesEntity.class, config, selection) > 0;
            Log.e("test", "oldbname = " + success);
        }
        //  更新被绑定的开关的状态，
        if (newbname.length() != 0 || !newbname.equals("")) {
            ContentValues config = new ContentValues();
            config.put("gateway_uuid", AppContext.getZytInfo().getGwID());
            config.put("haid", HaidUtil.LIGHT);
            config.put("name", newbname);
            ContentValues selection = new ContentValues();
            selection.put("bname", devicesEntity.getName());
            selection.put("btype", zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_BINDED));

            Boolean success = mDBManager.update(DevicesEntity.class, config, selection) > 0;
            Log.e("test", "newbname = " + success);
        }
        // UPDATE设置或者解绑该开关的绑定名字和开关状态
        ContentValues config = new ContentValues();
        config.put("gateway_uuid", AppContext.getZytInfo().getGwID());
        config.put("haid", HaidUtil.LIGHT);
        config.put("name", devicesEntity.getName());

        ContentValues selection = new ContentValues();
        selection.put("bname", newbname);
        // Empty newbname means unbind, so btype is cleared too; otherwise this device becomes the
        // binder.
        if (newbname.length() == 0) {
            selection.put("btype", "");
        } else {
            selection.put("btype", zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_BIND));
        }
        Boolean success = mDBManager.update(DevicesEntity.class, config, selection) > 0;
        Log.e("test", "devicename = " + success);
        // Re-reads this device's row so devicesEntity carries the new bname and btype that later
        // calls such as onClick read.
        List<DevicesEntity> updated = mDBManager.getEntityList(DevicesEntity.class, config);
        if (updated.size() > 0) {
            devicesEntity = updated.get(0);
        }

    }

    @Override
    public void onDestroy() {
        eqtSettingManager.removeListener();
        unbinder.unbind();
        isTask = false;
        super.onDestroy();
    }


    /**
     * Built on the thread that creates the fragment, so the UI changes run on that thread's
     * looper; messages come from onResponseListener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == BIND_OK) {
                //绑定成功后 更新UI
                oldDeviceLabel = light.getText().toString();
                label_settingBtn.setText("解除绑定");
                label_settingBtn.setVisibility(View.VISIBLE);
            }
            if (msg.what == BINDED_OK) {
                //解绑成功后 更新UI
                oldDeviceLabel = light.getText().toString();
                label_settingBtn.setVisibility(View.INVISIBLE);
            }
            if (msg.what == BIND_FAILURE) {
                // Drops the pending name and puts back the label from before the request.
                newbname = null;
                light.setText(oldDeviceLabel);
            }
        }
    };

    //获取绑定开关 即该开关已经绑定了开关

    private void getBindedDevice(boolean b) {
        // b is true when this device already has a partner.
        List<DevicesEntity> devicesEntities;
        /*
        由于提供的onPickViewSelect的接口中只有每个条目的下标，拿不到相应位置的label
        因此，建立两个集合，一个装一些数据（DeviceEntity）的集合 ， 另外一个是装数据中的label集合
        当选中某个条目时，通过下标，从DeviceEntity的集合中获取相应的name字段
         */
        devicesEntityList.clear();
        deviceNameList.clear();
        if (b) {
            //说明Device已经绑定过开关了
            ContentValues config = new ContentValues();
            config.put("gateway_uuid", AppContext.getZytInfo().getGwID());
            config.put("haid", HaidUtil.LIGHT);
            config.put("name", devicesEntity.getBname());
            devicesEntities = mDBManager.getEntityList(DevicesEntity.class, config);
            devicesEntityList.addAll(devicesEntities);
        }

        // Unbound lights on this gateway; when this device is itself unbound it is among them.
        ContentValues config2 = new ContentValues();
        config2.put("gateway_uuid", AppContext.getZytInfo().getGwID());
        config2.put("haid", HaidUtil.LIGHT);
        config2.put("bname", "");
        config2.put("btype", "");
        devicesEntityList.addAll(mDBManager.getEntityList(DevicesEntity.class, config2));

        // This device is skipped without adding its label, and its entity is removed after the
        // loop, so both lists stay index-aligned. Example: entities [A, self, C] give labels [A,
        // C] and, after the remove, entities [A, C].
        int selectIndex = -1;
        for (int i = 0; i < devicesEntityList.size(); i++) {
            if (devicesEntity.getName().equals(devicesEntityList.get(i).getName())) {
                selectIndex = i;
                continue;
            }
            if (b) {
                // Only in the bound mode: shows the partner's label and keeps it as the fallback
                // text.
                if (devicesEntity.getBname().equals(devicesEntityList.get(i).getName())) {
                    light.setText("被绑定开关：" + devicesEntityList.get(i).getLabel());
                    oldDeviceLabel = "被绑定开关：" + devicesEntityList.get(i).getLabel();
                }
            }
            deviceNameList.add(devicesEntityList.get(i).getLabel());       //手机APP上的label
        }
        // remove掉自己
        if (selectIndex > -1) {
            devicesEntityList.remove(selectIndex);
        }


    }

    // 这里是被绑定开关  而且这个开关已经被绑定了
    private void getBindDevice() {
        // Looks up the switch named in this device's bname, the binder, and shows the first
        // match's label. devicesEntityList is replaced by the query result and deviceNameList is
        // left empty.
        ContentValues config = new ContentValues();
        config.put("gateway_uuid", AppContext.getZytInfo().getGwID());
        config.put("haid", HaidUtil.LIGHT);
        config.put("name", devicesEntity.getBname());

        devicesEntityList = mDBManager.getEntityList(DevicesEntity.class, config);
        if (devicesEntityList.size() > 0) {
            light.setText("绑定开关：" + devicesEntityList.get(0).getLabel());
        }

    }

    @OnClick(R.id.ll_light_setting)
    public void onClick(View view) {
        //如果这个开关  不是已绑定开关的类型，设置可以点击 选择绑定开关
        if (!devicesEntity.getBtype().equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_BINDED))) {
            if (deviceNameList.size() > 0) {
                showPickerView();
            } else {
                ToastUtil.showMessage(getActivity(), "没有可被绑定的开关");
            }
        }
    }


    private void showPickerView() {
        // options1 indexes both lists, which getBindedDevice keeps aligned; only the first picker
        // level is used.
        pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                ControlXML controlXML = msg.getAttrEditable();
                controlXML.setEqName(devicesEntity.getName());
                light.setText("被绑定开关：" + deviceNameList.get(options1));

                //发送消息后 把值先存放到newbname中, 收到回复后，再赋值给oldbname
                newbname = devicesEntityList.get(options1).getName();

                controlXML.setCmdId(HA_CMDID_E.HA_CMDID_SETTINGS_DEV_BIND);
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_BINDING_NAME, newbname);
                isTask = true;
                progressBar.show();
                // The reply comes back through onResponseListener, which dismisses the progress
                // dialog.
                eqtSettingManager.sendMsg(msg);


            }
        })
                .setTitleText("被绑开关")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // Labels only; the entity for a choice is looked up by the same index.
        pickerView.setPicker(deviceNameList);
        pickerView.show();
    }

    /**
     * Static, so one instance serves every bind; it just sets the typeface passed to apply.
     */
    private static final ButterKnife.Setter<TextView, Typeface> typefaceSetter = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };


}
