package com.dalravex.assistance.commom.basefragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.R;

/**
 * 带标题栏的Fragment：标题栏下面放子类addView加入的内容
 */
public abstract class BaseTitleFragment extends BaseFragment {
    protected LinearLayout baseLl;
    protected View viewTop;
    protected Toolbar toolbar;
    protected TextView fontBack;
    protected TextView labelBack;
    protected TextView titleTextV;
    protected TextView label_settingBtn;
    protected TextView font_settingBtn;
    protected View iconSetting;
    protected HandlerThread mhandlerThread;
    protected Handler mHander;

    public abstract void addView(LayoutInflater inflater, ViewGroup content);

    /** 根布局，内容容器为 fl_base_content */
    protected int getLayoutId() {
        return R.layout.fragment_base_title;
    }

    /** 全屏：标题栏顶到状态栏下 */
    protected boolean fullScreen() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        baseLl = (LinearLayout) root.findViewById(R.id.baseLl);
        viewTop = root.findViewById(R.id.viewTop);
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        fontBack = (TextView) root.findViewById(R.id.fontBack);
        labelBack = (TextView) root.findViewById(R.id.label_back_btn);
        titleTextV = (TextView) root.findViewById(R.id.titleTextV);
        label_settingBtn = (TextView) root.findViewById(R.id.label_settingBtn);
        font_settingBtn = (TextView) root.findViewById(R.id.tv_font_setting);
        iconSetting = root.findViewById(R.id.icon_settiing);
        viewTop.getLayoutParams().height = fullScreen() ? getStatusBarHeight() : 0;
        addView(inflater, (ViewGroup) root.findViewById(R.id.fl_base_content));
        return root;
    }

    public void showBackBtn(boolean show) {
        fontBack.setVisibility(show ? View.VISIBLE : View.GONE);
        fontBack.setOnClickListener(show ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        } : null);
    }

    /** 返回：默认结束宿主Activity，在回退栈里的页面重写为出栈 */
    public void back() {
        getActivity().finish();
    }

    public void startThread() {
        mhandlerThread = new HandlerThread(getClass().getSimpleName());
        mhandlerThread.start();
        mHander = new Handler(mhandlerThread.getLooper());
    }

    public void stopThread() {
        if (mhandlerThread != null) {
            mhandlerThread.quit();
            mhandlerThread.interrupt();
            mhandlerThread = null;
        }
    }
}
