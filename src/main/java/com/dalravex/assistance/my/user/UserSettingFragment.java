/*
 * Shows the user settings screen, a menu of three rows that each open another fragment in
 * fl_content_mine. addView inflates the layout, binds the views and gives six label views one
 * typeface. onViewCreated then sets the title and click listeners, and onDestroyView releases the
 * bindings.
 */
package com.dalravex.assistance.my.user;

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
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;

import java.util.List;

/**
 * 用户设置
 */
public class UserSettingFragment extends BaseTitleFragment implements View.OnClickListener {
    @BindView(R.id.content_layout)
    LinearLayout content_layout;
    @BindView(R.id.ll_child_user_setting)
    LinearLayout ll_child_user_setting;
    @BindView(R.id.ll_main_user_setting)
    LinearLayout ll_main_user_setting;
    @BindView(R.id.ll_door_password_setting)
    LinearLayout ll_door_password_setting;
    /**
     * The binding fills these six text views in this order, and SET_TYPEFACE later styles them
     * together.
     */
    @BindViews({R.id.tv_font_child_user_setting, R.id.tv_font_child_user_more, R.id.tv_font_main_user_setting, R.id.tv_font_main_user_more,R.id.tv_font_door_password_setting,R.id.tv_font_door_password_more})
    List<TextView> list_tv_font;
    private Unbinder unbinder;

    /**
     * ButterKnife.apply calls this setter once for each view in the list. The index is not used.
     */
    private ButterKnife.Setter<TextView, Typeface> SET_TYPEFACE = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater mInflater, ViewGroup container) {
        View view = mInflater.inflate(R.layout.fragment_user_setting, container);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, view);
        // Must run after bind, because list_tv_font is only filled by the binding.
        ButterKnife.apply(list_tv_font, SET_TYPEFACE, TypefaceUtil.getFontTypeface());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("用户设置");

        ll_child_user_setting.setOnClickListener(this);
        ll_main_user_setting.setOnClickListener(this);
        // The three rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        ll_door_password_setting.setOnClickListener(this);
    }

    @Override
    public void back() {
        // Pops the fragment manager's top back-stack entry.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A second call would throw, since the binding keeps no target
        // after the first.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onClick(View view) {
        // The three ids differ, so at most one branch matches even though the checks are not
        // chained with else. Each match replaces the content of fl_content_mine.
        int id = view.getId();
        if (id == R.id.ll_child_user_setting) {
            UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, ChildUserSettingFragment.class.getName(), null);
        } if (id == R.id.ll_main_user_setting) {
            UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, MainUserChangeFragment.class.getName(), null);
        } if (id == R.id.ll_door_password_setting) {
            UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, DoorPasswordChangeFragment.class.getName(), null);
        }
    }

}
