package com.dalravex.assistance.commom.basefragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.R;

/**
 * 带标题栏、可下拉刷新的Fragment
 */
public abstract class BaseRefreshFragment extends BaseTitleFragment {
    protected SwipeRefreshLayout mPtrFrame;
    protected TextView tvAllChoose;
    protected TextView tvDeleatChoose;

    public abstract void refresh();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        tvAllChoose = (TextView) root.findViewById(R.id.tv_all_choose);
        tvDeleatChoose = (TextView) root.findViewById(R.id.tv_deleat_choose);
        mPtrFrame = BaseRefreshNotitleFragment.initRefresh(root, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        return root;
    }
}
