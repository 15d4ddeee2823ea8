package com.dalravex.assistance.commom.basefragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.interf.BackHandlerInterf;
import com.dalravex.assistance_core.utils.FontUtil;

/**
 * Fragment基类：宿主Activity、图标字体，显示时告诉宿主自己是当前Fragment
 */
public class BaseFragment extends Fragment {
    protected AppCompatActivity activity;
    protected FontUtil fontUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
        fontUtil = AppContext.getFontUtil();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandlerInterf) {
            ((BackHandlerInterf) getActivity()).setSelectedBack(this);
        }
    }

    /**
     * 返回键：true 由宿主弹出回退栈，false 由宿主结束
     */
    public boolean onPressBack() {
        return true;
    }

    protected int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** 支持库 28 的 Fragment 没有的 requireView()：视图还没建好时抛错 */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    /** 支持库 28 的 Fragment 没有的 requireArguments()：没有参数时抛错 */
    public final Bundle requireArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        return arguments;
    }
}
