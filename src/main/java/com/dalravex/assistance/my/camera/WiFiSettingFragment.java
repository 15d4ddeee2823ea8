/*
 * Collects the Wi-Fi name and password for a camera network step and forwards them to
 * CheckPowerFragment. The name is prefilled with the phone's current SSID and may be edited; the
 * password must be non-empty. Both values are added to this fragment's own arguments Bundle, which
 * is then handed on as the next screen's arguments.
 */
package com.dalravex.assistance.my.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;

public class WiFiSettingFragment extends BaseTitleFragment {


    @BindView(R.id.wifi_name)
    EditText etWifiName;
    @BindView(R.id.wifi_password)
    EditText etWifiPassword;
    @BindView(R.id.btn_next)
    Button btnNext;
    Unbinder unbinder;
    /**
     * The arguments Bundle, kept so the click handler can add to it and pass it on.
     */
    private Bundle bundle;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup root) {
        // Inflated into root without binding; binding waits for onCreateView, which has the full
        // view from the base class.
        inflater.inflate(R.layout.camera_net_setting_first, root);
        showBackBtn(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the whole view returned by super, so the fields in the inflated layout are
        // found.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefilled with the SSID the phone is currently connected to.
        etWifiName.setText(MobilePhoneNetworkManager.getCurrentSSID(getActivity()));
        titleTextV.setText("添加设备");
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The name is not checked, so an empty name passes; only an empty password stops here.
        String wifiName = etWifiName.getText().toString();
        String wifiPassword = etWifiPassword.getText().toString();
        if (wifiPassword.isEmpty()) {
            ToastUtil.showMessage("WiFi密码不能为空!");
            return;
        }

        // The keys go into the same Bundle returned by getArguments, so any keys it already held
        // reach CheckPowerFragment along with these two.
        bundle.putString("wifiName", wifiName);
        bundle.putString("wifiPassword", wifiPassword);
        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CheckPowerFragment.class.getName(), bundle);

    }
}
