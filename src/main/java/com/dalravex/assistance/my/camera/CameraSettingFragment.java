/*
 * Shows a camera settings menu with two rows, each opening another settings screen in
 * fl_content_mine. When GlobalVariable.authorities equals authoritiesSgai, the second row is
 * hidden. The four label views in listTvFont all get the font from TypefaceUtil. Views are bound
 * in addView and released in onDestroyView.
 */
package com.dalravex.assistance.my.camera;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.my.camerazhaoge.CameraListZhaoGeSetting;

import java.util.List;

/**
 * 摄像头设置
 */

public class CameraSettingFragment extends BaseTitleFragment {
    /**
     * The four labels whose font is set together in onViewCreated.
     */
    @BindViews({R.id.tv_font_camera_lechange_setting, R.id.tv_font_camera_lechange_more, R.id.tv_font_camera_zg_setting, R.id.tv_font_camrera_zg_more})
    List<TextView> listTvFont;
    private Unbinder unbinder;
    /**
     * One static setter serves every bind; it ignores index and sets the given typeface on each
     * view.
     */
    private static final ButterKnife.Setter<TextView, Typeface> typefaceSetter = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };
    @BindView(R.id.ll_camera_lechange_setting)
    LinearLayout llCameraLechangeSetting;
    @BindView(R.id.ll_camera_zg_setting)
    LinearLayout llCameraZgSetting;

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        unbinder = ButterKnife.bind(this, inflater.inflate(R.layout.fragment_camera_setting, container));
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("摄像头设置");
        // Hiding with GONE removes the row from the layout, so no gap is left.
        if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesSgai)){
            llCameraZgSetting.setVisibility(View.GONE);
        }
        // Runs typefaceSetter once for each of the four labels in listTvFont.
        ButterKnife.apply(listTvFont, typefaceSetter, TypefaceUtil.getFontTypeface());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both rows route here and are told apart by view ID. The first row uses
     * replaceFragmentRightInLeftOut and the second uses replaceFragmentToBack.
     */
    @OnClick({ R.id.ll_camera_lechange_setting, R.id.ll_camera_zg_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_camera_lechange_setting:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, LeChangeCameraSettingFragment.class.getName(), null);
                break;
            case R.id.ll_camera_zg_setting:
                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraListZhaoGeSetting.class.getName(), null);
                break;
        }
    }

    @Override
    public void back() {
        // The manager is null once the fragment is detached, so back does nothing then.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
