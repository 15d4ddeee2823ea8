/*
 * Hosts a RecordListFragment as a child. onViewCreated creates it with this fragment's own
 * arguments and places it in record_content, onStart marks it visible, and update asks it to
 * refresh.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.control.devices.camera_device.RecordListFragment;

/**
 * 摄像头面板下方的录像区：放入录像列表(参数原样交给 RecordListFragment)，显示时开始查询
 */
public class RecordFragmentContent extends BaseFragment {
    private RecordListFragment list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // list is set only here, so onStart and update rely on the view having been created first;
        // an earlier call to update throws a NullPointerException.
        list = (RecordListFragment) Fragment.instantiate(getActivity(), RecordListFragment.class.getName(), getArguments());
        // replace removes whatever fragment already sits in record_content, so a recreated view
        // holds just the new list.
        getChildFragmentManager().beginTransaction().replace(R.id.record_content, list).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 列表在页面可见时才查询第一页
        list.setUserVisibleHint(true);
    }

    /** 刷新第 index 页的录像，只有一页：本地录像 */
    public void update(int index) {
        list.refresh();
    }
}
