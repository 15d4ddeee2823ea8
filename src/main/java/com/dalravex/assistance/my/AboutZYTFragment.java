/*
 * Builds the "about app" screen as one ListView whose rows are all described in onCreate as maps
 * holding an icon key, a label and a layout tag. The adapter picks a row layout by tag: tags 0 and
 * 1 are dividers, 2 a label with a value, and 3 a tappable entry. Taps are dispatched by label
 * text: two labels open HelpInfoActivity with an "info" extra of 0 or 1, and "退出" asks for
 * confirmation, logs out through AppContext and finishes the activity. The version value is read
 * from PackageManager in onCreate. The network status is computed each time its row is bound.
 */
package com.dalravex.assistance.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于应用界面
 */
public class AboutZYTFragment extends BaseTitleFragment implements AdapterView.OnItemClickListener {


    private ListView listView;

    /**
     * Each map holds "font" (icon key), "label" and "tag" (row type, 0 to 3); it is filled once in
     * onCreate and handed to the adapter.
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();

    private FontUtil fontUtil;
    /**
     * Filled in initDate; holds an empty string when the version can't be read.
     */
    private String versionName;


    /**
     * 获取应用版本号
     *
     * @param ctx 上下文
     * @return 版本名，获取不到时为空字符串
     */
    private static String getAppVersionName(Context ctx) {
        // Starting from an empty string means any failure below returns "".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and addView, so fontUtil and mZytCore are set before any
        // row is bound.
        fontUtil = AppContext.getFontUtil();
        mZytCore = AppContext.getZytCore();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows must exist before addView creates the adapter; getActivity is non-null here because
        // the fragment is already attached.
        initDate();
        progress = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_about_zyt, container, false);
        showBackBtn(true);

        listView = (ListView) viewGroup.findViewById(R.id.listView_about_zyt_mine);
        listView.setAdapter(new ListAdapter(list, getActivity()));
        listView.setOnItemClickListener(this);

        container.addView(viewGroup);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("关于应用");
    }

    private void initDate() {
        // Row order is the screen order: divider rows (tags 0 and 1) separate the two info rows
        // (tag 2) and the three tappable entries (tag 3).
        addListItem("", "", 0);
        addListItem("netstatus", "网络状态：", 2);
        addListItem("", "", 1);
        addListItem("versioncode", "版本号：", 2);
        addListItem("", "", 0);
        addListItem("help", "功能介绍", 3);
        addListItem("", "", 1);
        addListItem("feedback", "帮助反馈", 3);
        addListItem("", "", 1);
        addListItem("exit", "退出", 3);
        addListItem("", "", 0);

        versionName = getAppVersionName(getActivity());

    }

    private void addListItem(String font, String label, int tag) {
        HashMap<String, Object> map01 = new HashMap<>();
        map01.put("font", font);
        map01.put("label", label);
        map01.put("tag", tag);
        list.add(map01);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by the label text, so each case string must equal a label added in initDate;
        // divider and info rows match no case and do nothing.
        String itemMy = (String) list.get(position).get("label");
        switch (itemMy) {
            case "功能介绍":
                help(itemMy);
                break;
            case "帮助反馈":
                suggestion(itemMy);
                break;
            case "帮助":
                function();
                break;
            case "退出":
                // isRun stops a second confirmation dialog from opening while one is showing; both
                // dialog buttons clear it.
                if (!isRun) {
                    isRun = true;
                    exitGW();
                }
                break;
        }

    }

    private void help(String label) {
        Intent intent = new Intent(getActivity(), HelpInfoActivity.class);
        // The "info" extra tells HelpInfoActivity which page to show: 0 here and 1 in suggestion,
        // with the tapped label passed along.
        intent.putExtra("info", 0);
        intent.putExtra("label", label);
        startActivity(intent);
    }

    private void suggestion(String label) {
        Intent intent = new Intent(getActivity(), HelpInfoActivity.class);
        intent.putExtra("info", 1);
        intent.putExtra("label", label);
        startActivity(intent);
    }

    private void loadFragment(String fragmentName, Bundle args) {
        Fragment fragment = Fragment.instantiate(getActivity(), fragmentName, args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.anim_out_500);
        transaction.replace(R.id.fl_content_mine, fragment);
        transaction.commit();
    }

    private ProgressBarDialog progress;

    private ZytCore mZytCore;

    private void function() {
    }


    private boolean isRun = false;

    protected void exitGW() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        // Because the dialog can't be cancelled, it closes only through a button, and both buttons
        // reset isRun.
        builder.setCancelable(false);
        builder.setTitle("退出登录");
        builder.setMessage("确定要退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isRun = false;
                // Logs out first and then finishes the host activity, so logout runs while the
                // activity is still alive.
                AppContext.getInstance().logout(getActivity());
                dialog.dismiss();
                getActivity().finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isRun = false;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onPressBack() {
        return false;
    }

    /**
     * Which fields are filled depends on the row tag: the text views for tags 2 and 3, and the
     * divider views for tags 0 and 1.
     */
    class ViewHolder {
        TextView label;
        TextView content;
        TextView font_icon;
        TextView font_more;

        View divider00;
        View divider01;
        View divider02;
    }

    /**
     * Reads the same list the fragment built, using the tag in each map to choose the layout for
     * that row.
     */
    class ListAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> list;
        private Context context;


        public ListAdapter(List<HashMap<String, Object>> list, Context context) {
            this.list = list;
            this.context = context;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Four view types match tags 0 to 3; because getItemViewType returns the tag, a
            // recycled convertView always comes from the same layout as the row being bound.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return (Integer) list.get(position).get("tag");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            HashMap<String, Object> map = list.get(position);
            String font = (String) map.get("font");
            String label = (String) map.get("label");
            // Looked up for every row, but the icon entity is used only by tags 2 and 3.
            IconStyleEntity entity = fontUtil.getMyAppIcon(font);
            // 0、1: divider rows; 2: label with value; 3: clickable entry
            int tag = (Integer) map.get("tag");
            // Divider rows need no binding after inflation, so only tags 2 and 3 store their
            // holder as the view tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (tag) {
                    case 2:
                        convertView = LayoutInflater.from(context).inflate(R.layout.about_zyt_list_item02, null);
                        holder.font_icon = (TextView) convertView.findViewById(R.id.img_list_item01_mine);
                        holder.label = (TextView) convertView.findViewById(R.id.label_01_list_item01_mine);
                        holder.content = (TextView) convertView.findViewById(R.id.label_02_list_item_mine);
                        // Tag 2 rows get a white background.
                        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                        convertView.setTag(holder);
                        break;
                    case 3:
                        convertView = LayoutInflater.from(context).inflate(R.layout.about_zyt_list_item03, null);
                        holder.font_icon = (TextView) convertView.findViewById(R.id.img_list_item02_mine);
                        holder.font_more = (TextView) convertView.findViewById(R.id.list_item_02_more);
                        holder.label = (TextView) convertView.findViewById(R.id.label_list_item_mine);
                        convertView.setTag(holder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(R.layout.about_zyt_list_item01, null);
                        holder.divider02 = convertView.findViewById(R.id.text_divider02_mine);
                        holder.divider02.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(R.layout.about_zyt_list_item01, null);
                        holder.divider00 = convertView.findViewById(R.id.text_divider00_mine);
                        holder.divider01 = convertView.findViewById(R.id.text_divider01_mine);
                        holder.divider00.setVisibility(View.VISIBLE);
                        holder.divider01.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs for both new and recycled views; divider tags fall through with nothing
            // to set.
            switch (tag) {
                case 2:
                    holder.font_icon.setText(fontUtil.getIcon(entity.getNews_image()));
                    holder.font_icon.setTextColor(fontUtil.getColor(entity.getDef_color()));
                    holder.font_icon.setTypeface(TypefaceUtil.getFontTypeface());
                    holder.label.setText(label);
                    if ("网络状态：".equals(label)) {
                        // The value comes from the message manager's remote-connection flag at
                        // bind time, so it changes only when the row is bound again.
                        String netType = mZytCore.getmMessageManager().isRemoteConnect() ? "互联网在线" : "不在线";
                        holder.content.setText(netType);
                    } else if ("版本号：".equals(label)) {
                        // An empty versionName, meaning the lookup failed, shows the fixed text
                        // "2.0.1" instead.
                        if (versionName.isEmpty()) {
                            holder.content.setText("2.0.1");
                        } else {
                            holder.content.setText(versionName);
                        }
                    }
                    break;
                case 3:
                    holder.font_icon.setText(fontUtil.getIcon(entity.getNews_image()));
                    holder.font_icon.setTextColor(fontUtil.getColor(entity.getDef_color()));
                    holder.font_icon.setTypeface(TypefaceUtil.getFontTypeface());
                    // The trailing "more" glyph also needs the icon typeface to render.
                    holder.font_more.setTypeface(TypefaceUtil.getFontTypeface());
                    holder.label.setText(label);
                    break;
            }
            return convertView;
        }
    }

}
