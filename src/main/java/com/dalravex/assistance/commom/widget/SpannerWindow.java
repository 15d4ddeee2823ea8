package com.dalravex.assistance.commom.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.dbbean.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页的账号下拉框：列出记住的账号，点选后回调账号名
 */
public class SpannerWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ArrayAdapter<String> adapter;
    private OnShowAccountListener onShowAccountListener;

    public interface OnShowAccountListener {
        /** 选中的账号，"none" 表示没有选 */
        void onShowAccount(String userName);
    }

    public SpannerWindow(Activity activity) {
        super(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        notifyDataChange();
    }

    public void setOnShowAccountListener(OnShowAccountListener listener) {
        this.onShowAccountListener = listener;
    }

    /** 重新读取数据库里记住的账号 */
    public void notifyDataChange() {
        adapter.clear();
        List<UserEntity> users = AppContext.getDBManager().getList(UserEntity.class);
        for (UserEntity user : users) {
            if (user.isRemember()) adapter.add(user.getUsername());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (onShowAccountListener != null) onShowAccountListener.onShowAccount(adapter.getItem(position));
    }
}
