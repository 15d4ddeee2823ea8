package com.dalravex.assistance.commom.basefragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;

/**
 * 没有标题栏、可下拉刷新的Fragment
 */
public abstract class BaseRefreshNotitleFragment extends BaseFragment {
    protected SwipeRefreshLayout mPtrFrame;

    public abstract void addView(LayoutInflater inflater, ViewGroup content);

    public abstract void refresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_refresh_notitle, container, false);
        addView(inflater, (ViewGroup) root.findViewById(R.id.fl_base_content));
        mPtrFrame = initRefresh(root, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        return root;
    }

    static SwipeRefreshLayout initRefresh(View root, SwipeRefreshLayout.OnRefreshListener listener) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.mPtrFrame);
        refreshLayout.setColorSchemeColors(0xff397ff5);
        refreshLayout.setOnRefreshListener(listener);
        return refreshLayout;
    }
}
