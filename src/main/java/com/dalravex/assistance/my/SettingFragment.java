/*
 * Settings menu whose five rows each replace the contents of fl_content_mine with a detail
 * fragment. ButterKnife binds the rows and ten label TextViews in addView, and onDestroyView
 * unbinds them. onViewCreated gives all ten labels the app typeface. onPressBack returns false, so
 * a back press in MyInfoActivity finishes the activity rather than popping this fragment.
 */
package com.dalravex.assistance.my;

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

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.my.airenergy.AirEnergyListFragment;
import com.dalravex.assistance.my.camera.CameraSettingFragment;
import com.dalravex.assistance.my.encoding.EncodeSettingFragment;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellSettingFragment;

import java.util.List;

public class SettingFragment extends BaseTitleFragment {

    /**
     * Returned by ButterKnife.bind in addView and released in onDestroyView, once per view.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_other_setting)
    LinearLayout ll_other_setting;
    private ProgressBarDialog progress;


    /**
     * Ten labels, bound in this order by SettingFragment_ViewBinding; each one gets the same
     * typeface.
     */
    @BindViews({R.id.tv_font_camera_setting, R.id.tv_font_camera_more
            , R.id.tv_font_encoding_setting, R.id.tv_font_encoding_more
            , R.id.tv_font_other_setting, R.id.tv_font_other_more
            , R.id.tv_font_doorbell_setting, R.id.tv_font_doorbell_more
            ,R.id.tv_font_air_energy_setting, R.id.tv_font_air_energy_more})
    List<TextView> list_tv_font;

    /**
     * Stateless and shared by all instances. It ignores index because every label gets the same
     * typeface.
     */
    private static final ButterKnife.Setter<TextView, Typeface> typefaceSetter = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.fragment_my_setting, group);
        // SettingFragment_ViewBinding looks up every listed id in this view and sets the click
        // listeners.
        unbinder = ButterKnife.bind(this, (ViewGroup) view);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("设置");
        // Needs list_tv_font, so it must run after addView has bound the views.
        ButterKnife.apply(list_tv_font, typefaceSetter, TypefaceUtil.getFontTypeface());
    }

    @Override
    public boolean onPressBack() {
        // false tells MyInfoActivity.onKeyDown to finish the activity instead of popping the back
        // stack.
        return false;
    }

    @OnClick({R.id.ll_camera_setting, R.id.ll_encoding_setting, R.id.ll_other_setting,R.id.ll_doorbell_setting,R.id.ll_air_energy_setting})
    public void onClick(View view) {
        // Four rows open their fragment with a right-in, left-out transition; the air-energy row
        // uses replaceFragmentToBack instead.
        switch (view.getId()) {
            case R.id.ll_camera_setting:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, CameraSettingFragment.class.getName(), null);
                break;
            case R.id.ll_encoding_setting:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, EncodeSettingFragment.class.getName(), null);
                break;
            case R.id.ll_other_setting:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, OtherSettingFragment.class.getName(), null);
                break;
            case R.id.ll_doorbell_setting:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(),R.id.fl_content_mine, DoorbellSettingFragment.class.getName(),null);
                break;
            case R.id.ll_air_energy_setting:
                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, AirEnergyListFragment.class.getName(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners once the view hierarchy is gone.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
