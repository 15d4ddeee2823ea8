/*
 * Lists the users registered to the current device and lets one be deleted by long press. Network
 * calls run on plain worker threads and post their results as Messages to MyHandler, which runs on
 * the thread that created it in onCreate and there updates userListData, the adapter or the login
 * state. Each onStart reloads the list. Deleting a sub-user reloads it again, while deleting the
 * main user logs out and finishes the activity. The title button opens UserSettingFragment.
 */
package com.dalravex.assistance.my.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.httpbaen.ResetPasswordEntity;
import com.dalravex.assistance_core.httpbaen.UserByGatewayEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import java.util.ArrayList;

public class UserListFragment extends BaseTitleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.listView)
    ListView listView;
    private Unbinder unbinder;
    private ProgressBarDialog progressBar;

    /**
     * Backing list for ListAdapter, replaced by reference when a fetch succeeds. The adapter reads
     * this field on every call, so reassigning it and then calling notifyDataSetChanged is enough.
     */
    ArrayList<UserByGatewayEntity.ExtData.Data> userListData = new ArrayList<>();
    /**
     * Created in onCreate, before onStart first starts a worker thread that posts to it.
     */
    private MyHandler handler = null;
    private ListAdapter adapter = new ListAdapter();
    /**
     * Message codes that tell MyHandler which background call a result came from.
     */
    private static int PHONE_BY_GATEWAY = 1001;
    private static int REMOVE_USER = 1002;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        // Built on the thread running onCreate, so handleMessage runs there too and may touch
        // views.
        handler = new MyHandler();
    }

    @Override
    public void addView(LayoutInflater mInflater, ViewGroup container) {
        View view = mInflater.inflate(R.layout.fragment_user_list, container);
        showBackBtn(true);
        // Views bound here are released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTextV.setText("用户管理");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setText("编辑");
        label_settingBtn.setOnClickListener(this);

        // The adapter exists from field initialisation, so the list shows empty until the first
        // fetch arrives.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refetches on every start, not only the first, so the list is reloaded whenever the
        // fragment starts again.
        init();
    }

    @Override
    public boolean onPressBack() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_settingBtn:
                // Replaces the content of fl_content_mine with UserSettingFragment.
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fl_content_mine, UserSettingFragment.class.getName(), null);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fetches the users for the device id and token held by AppContext on a new thread, since the
     * HTTP call blocks. The entity, which may be null, goes to MyHandler under PHONE_BY_GATEWAY.
     */
    private void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取用户列表
                UserByGatewayEntity getPhoneByDevice = LoginHttp.getInstance().getPhoneByDevice(AppContext.getZytInfo().getDeviceID(), AppContext.getZytInfo().getUserToken());
                //发送消息
                Message msg = handler.obtainMessage();
                msg.what = PHONE_BY_GATEWAY;
                msg.obj = getPhoneByDevice;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the dialog's click listener can still read it after this method
        // returns.
        final UserByGatewayEntity.ExtData.Data item = (UserByGatewayEntity.ExtData.Data) parent.getAdapter().getItem(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("删除");
        builder.setMessage("是否删除【" + item.getPhone() + "】该用户？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 子用户传1，主用户传0
                removeUser(item.getPhone(), item.isUser_type() ? 1 : 0);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Returning true consumes the long press, so onItemClick is not also called for it.
        return true;
    }

    // 发送删除用户
    private void removeUser(final String username, final int usertype) {
        // The server call gets only the device id, user name and token. The usertype travels in
        // msg.arg1 only so MyHandler can choose what to do after a success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResetPasswordEntity response = LoginHttp.getInstance().removeUser(AppContext.getZytInfo().getDeviceID(), username, AppContext.getZytInfo().getUserToken());

                Message msg = handler.obtainMessage();
                msg.what = REMOVE_USER;
                msg.arg1 = usertype;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }).start();
    }


    // 适配器
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userListData.size();
        }

        @Override
        public Object getItem(int position) {
            return userListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder as the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.user_list_item, null);
                viewHolder.usernaem = (TextView) convertView.findViewById(R.id.username);
                viewHolder.usertype = (TextView) convertView.findViewById(R.id.usertype);
                viewHolder.tv_font_user_more = (TextView) convertView.findViewById(R.id.tv_font_user_more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_font_user_more.setTypeface(TypefaceUtil.getFontTypeface());
            viewHolder.usernaem.setText(userListData.get(position).getPhone());
            // A false user_type marks the main user, matching the 0/1 code passed in
            // onItemLongClick. Both branches hide the more icon and differ only in the label.
            if (!userListData.get(position).isUser_type()) {
                viewHolder.usertype.setText("主用户");
                viewHolder.tv_font_user_more.setVisibility(View.GONE);
            } else {
                viewHolder.tv_font_user_more.setVisibility(View.GONE);
                viewHolder.usertype.setText("子用户");
            }
            return convertView;
        }
    }

    /**
     * Caches the three text views of one row for reuse with convertView.
     */
    private class ViewHolder {
        TextView tv_font_user_more;
        TextView usernaem;
        TextView usertype;

    }

    /**
     * Dispatches on msg.what. Both code checks are independent ifs, but each message carries only
     * one code.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PHONE_BY_GATEWAY) {
                // Dismissed on every list result, including a null one, before any check.
                progressBar.dismiss();
                UserByGatewayEntity entity = (UserByGatewayEntity) msg.obj;
                if (entity == null) {
                    Log.e("TEST", "数据是空的1");
                    // A null entity only logs and leaves the current list and adapter as they
                    // were.
                    return;
                }
                // A result code of 1 counts as success. Any other code shows a failure toast and
                // keeps the old list.
                if (entity.getResult() == 1) {
                    userListData = entity.getExtdata().getData();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showMessage("获取失败");
                }
            }
            if (msg.what == REMOVE_USER) {
                ResetPasswordEntity obj = (ResetPasswordEntity) msg.obj;

                // 0 for the main user and 1 for a sub-user, as set in onItemLongClick.
                int usertype = msg.arg1;

                if (obj != null) {
                    if (obj.getResult() == 1) {
                        if (usertype == 0) {//主用户，注销并关闭当前界面
                            // Deleting the main user ends the session, so after logout the hosting
                            // activity is finished instead of the list being refreshed.
                            AppContext.getInstance().logout(getActivity());
                            getActivity().finish();
                        } else {//子用户，重新获取列表
                            // A sub-user removal just refetches, and the new list arrives through
                            // another PHONE_BY_GATEWAY message.
                            init();
                        }

                    } else {
                        // A non-1 result and a null response both show the same failure toast.
                        ToastUtil.showMessage("删除用户失败");
                    }
                } else {
                    ToastUtil.showMessage("删除用户失败");
                }
            }
        }
    }

}
