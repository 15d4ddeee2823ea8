/*
 * Shows a lock-control screen that is gated by a password. When the PasswordView finishes input,
 * the first check fetches a hash from the server on a background thread. DoorLockHandler receives
 * that hash on the main looper, stores it in doorPassword and sets finish, so later attempts
 * compare locally. A correct code hides the password entry and reveals line_door, whose open and
 * close buttons send on/off commands through action, while refresh sends a read request. Replies
 * arrive in updateUI, which writes the lock and battery text, and onDestroyView clears finish so a
 * recreated view fetches the hash again.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.PasswordView;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.GetPasswordEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.utils.UUIDUtil;

public class DoorLockViewFragment extends AbstractEqtFragment implements View.OnClickListener {
    private LinearLayout line_door;
    private PasswordView door_password;
    private ImageView img_door_open, img_door_close, img_door_refresh;
    private TextView door_lock_status, door_battery_status;
    /**
     * Last code typed into door_password. The handler reads this field after the fetch returns, so
     * it must be set before getPassword runs.
     */
    private String password = "";
    private LinearLayout refreshLl;
    private LoginHttp loginHttp;
    private ProgressBarDialog progressBarDialog;
    /**
     * Message code for the fetch result; DoorLockHandler acts only on this value.
     */
    private static final int GET_PASSWORD = 1001;
    private DoorLockHandler mHandler;
    private DBManager mDbManager;
    /**
     * Hash returned by the server, compared against UUIDUtil.MD5 of the typed code.
     */
    private String doorPassword;
    /**
     * True once doorPassword holds a server value; while false, the next finished input goes to
     * the server first.
     */
    private boolean finish;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDbManager = zytCore.getmDBManager();
        progressBarDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        loginHttp = LoginHttp.getInstance();
        // Created once per fragment instance on the main looper, so handleMessage runs on the UI
        // thread and may touch views.
        if (mHandler == null) {
            mHandler = new DoorLockHandler(Looper.getMainLooper());
        }
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.equipment_door_lock, container, false);
        door_lock_status = (TextView) group.findViewById(R.id.door_lock_status);
        door_battery_status = (TextView) group.findViewById(R.id.door_battery_status);
        line_door = (LinearLayout) group.findViewById(R.id.line_door);
        door_password = (PasswordView) group.findViewById(R.id.door_password);
        img_door_open = (ImageView) group.findViewById(R.id.img_door_open);
        img_door_close = (ImageView) group.findViewById(R.id.img_door_close);
        img_door_refresh = (ImageView) group.findViewById(R.id.img_door_refresh);
        refreshLl = (LinearLayout) group.findViewById(R.id.record_ll);
        // Only the device with haid "04000314" shows the status line and refresh row; every other
        // device has them set to GONE.
        if (isSingle()) {
            door_lock_status.setVisibility(View.GONE);
            img_door_refresh.setVisibility(View.GONE);
            refreshLl.setVisibility(View.GONE);
        } else {
            door_lock_status.setVisibility(View.VISIBLE);
            img_door_refresh.setVisibility(View.VISIBLE);
            refreshLl.setVisibility(View.VISIBLE);
        }
        showBackBtn(true);
        container.addView(group);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
        img_door_open.setOnClickListener(this);
        img_door_close.setOnClickListener(this);
        img_door_refresh.setOnClickListener(this);
        door_password.setOnInputFinishListener(new PasswordView.OnInputFinishListener() {
            @Override
            public void inputFinish() {
                // Stored before branching because the handler path reads this field, not the view,
                // once the fetch completes.
                password = door_password.getPassword();
                if (finish) {
                    if (passwordIsRight(password, doorPassword)) {
                        door_password.setVisibility(View.GONE);
                        line_door.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                        door_password.cleanPassword();
                    }
                } else {
                    getPassword();
                }
            }
        });
        // Only this haid gets an immediate status read when the view is created, with the read
        // flag set before read() is called.
        if ("04000314".equals(getDevicesEntity().getHaid())) {
            setReadFlag(true);
            read();
        }
    }

    private boolean passwordIsRight(String input, String result) {
        // The server value is the receiver, so the input is hashed with UUIDUtil.MD5 and the two
        // are compared as case-sensitive strings.
        if(result.equals(UUIDUtil.MD5(input))){
            return true;
        }
        return false;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return !"04000314".equals(getDevicesEntity().getHaid());
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        // Open maps to HA_ATTR_ON and close to HA_ATTR_OFF, each converted to its string form for
        // the on/off status attribute; refresh only asks for a read.
        switch (v.getId()) {
            case R.id.img_door_close:
                actionCMD(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                break;
            case R.id.img_door_open:
                actionCMD(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                break;
            case R.id.img_door_refresh:
                readStatus();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressBarDialog.dismiss();
        // Forgets the fetched state so the next view for this fragment asks the server again
        // instead of reusing doorPassword.
        finish = false;
    }

    /**
     * Builds a request with the on/off command id, the device name and the given status string,
     * then hands it to action for sending.
     */
    private void actionCMD(String value) {
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = msg.getAttrEditable();
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
        attr.setEqName(getDevicesEntity().getName());
        attr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, value);
        action(msg);
    }

    /**
     * Same request shape as actionCMD but with the read command id and no attribute value; the
     * reply reaches updateUI.
     */
    private void readStatus() {
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = msg.getAttrEditable();
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attr.setEqName(getDevicesEntity().getName());
        action(msg);
    }

    @Override
    public void updateError(ProtocolMessage msg) {
        super.updateError(msg);
        ToastUtil.showMessage(msg.getError());
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        if (msg == null) {
            return;
        }
        ControlXML ctlxml = msg.getAttr();
        if (ctlxml != null) {
            String onoff = ctlxml.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
            HA_ATTR_E ha_attr_e = zyt.str2ha_attr(onoff);
            // A status that maps to neither ON nor OFF leaves the current lock text untouched.
            if (ha_attr_e == HA_ATTR_E.HA_ATTR_ON) {
                // The views are null until addView has run, so each write is guarded.
                if (door_lock_status != null) {
                    door_lock_status.setText("门锁状态:打开");
                }
            } else if (ha_attr_e == HA_ATTR_E.HA_ATTR_OFF) {
                if (door_lock_status != null) {
                    door_lock_status.setText("门锁状态:关闭");
                }
            }
            String battery = ctlxml.getValue(HA_ATTRID_E.HA_ATTRID_BATTERY_LOW);
            if (door_battery_status != null) {
                // TextUtils.isEmpty treats null and "" alike, so an absent battery-low attribute
                // shows normal, while any non-empty value, even "0", shows low voltage.
                if (TextUtils.isEmpty(battery)){
                    door_battery_status.setText("电池状态:正常");
                }else {
                    door_battery_status.setText("电池状态:低电压");
                }
            }
        }
    }

    /**
     * Shows the progress dialog, then makes the blocking HTTP call off the UI thread with the
     * stored device ID and user token. The result, which may be null, is posted back as a
     * GET_PASSWORD message.
     */
    private void getPassword() {
        progressBarDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetPasswordEntity entity = loginHttp.getDoorPassword(AppContext.getZytInfo().getDeviceID(), AppContext.getZytInfo().getUserToken());
                Message msg = mHandler.obtainMessage();
                msg.what = GET_PASSWORD;
                msg.obj = entity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private class DoorLockHandler extends Handler {

        public DoorLockHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PASSWORD:
                    // Dismissed first so the dialog never stays up, even when the fragment is
                    // gone.
                    progressBarDialog.dismiss();
                    // The fetch can finish after the fragment is detached or its view destroyed;
                    // in that case the result is dropped and finish stays false.
                    if (getActivity() == null || getView() == null) {
                        break;
                    }
                    GetPasswordEntity entity = (GetPasswordEntity) msg.obj;
                    if (entity != null) {
                        // Result "1" is the success case: the hash is cached, finish is set, and
                        // the code typed before the fetch is checked exactly as in inputFinish.
                        if ("1".equals(entity.getResult())) {
                            doorPassword = entity.getExtdata();
                            finish = true;
                            if (passwordIsRight(password, doorPassword)) {
                                door_password.setVisibility(View.GONE);
                                line_door.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                                door_password.cleanPassword();
                            }
                        } else {
                            // Any other result shows the server message, and a null entity shows a
                            // generic failure toast. Both clear the entry for retyping, and finish
                            // stays false so the next attempt fetches again.
                            ToastUtil.showMessage(entity.getMsg());
                            door_password.cleanPassword();
                        }
                    } else {
                        ToastUtil.showMessage("获取密码失败");
                        door_password.cleanPassword();
                    }
                    break;
            }
        }
    }
}
