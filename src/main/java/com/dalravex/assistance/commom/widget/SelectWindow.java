/*
 * A popup list of the gateways linked to the user name stored in WorkConfig. The constructor first
 * loads the data (the user's gateway links, then each gateway by its uuid) and only then builds
 * the window, whose ListView adapter reads that list. Picking a row just closes the popup, and the
 * list is not reloaded after construction.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance_core.dbbean.GatewayEntity;
import com.dalravex.assistance_core.dbbean.UserGateways;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.WorkConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectWindow extends PopupWindow {
    private Context context;
    /** 数据信息 */
    private DBManager dbManager;
    /** 用户网关关系 */
    private List<UserGateways> userGatewaysList;
    /** 网关信息 */
    private List<GatewayEntity> gatewayEntityList;


    public SelectWindow(Context context,DBManager dbManager){
        super(context);
        this.context=context;
        this.dbManager=dbManager;
        // initData must run first, because setting the adapter in initWindow asks it for a count,
        // which reads gatewayEntityList.
        initData();
        initWindow();

    }

    private void initWindow(){
        this.setOutsideTouchable(true);

        // Color 0 is fully transparent, so only the list's own drawing shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup root=(ViewGroup) View.inflate(context,R.layout.control_popup,null);
        ListView listView = (ListView) root.findViewById(R.id.left_drawer_listView);
        // The ListView is detached from its inflated parent because a view can have only one
        // parent, and the popup becomes the new one.
        root.removeView(listView);
        this.setContentView(listView);

        //设置宽度
        this.setWidth(dp2px(150));
        //设置高度
        this.setHeight(dp2px(300));

        listView.setAdapter(new DrawerListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectWindow.this.dismiss();
            }
        });
    }


    /**
     * dp转换px
     */
    private int dp2px(float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Adding 0.5 before truncating rounds the result: at density 2.0, 150 dp becomes 300 px
        // and 300 dp becomes 600 px; at density 1.5, 150 dp becomes 225 px.
        return (int) (dp * dm.density + 0.5f);
    }


    /**
     * 获取数据
     */
    private void initData(){
        String username= WorkConfig.getValuesString(context, WorkConfig.USER_NAME);
        userGatewaysList=dbManager.queryUserGateways(username);
        gatewayEntityList=new ArrayList<>();
        // Gateways are added in the same order as the user's links, so each row's position matches
        // the link list.
        for(int i=0;i<userGatewaysList.size();i++){
            GatewayEntity gatewayEntity=dbManager.queryGateway(userGatewaysList.get(i).getGateways_gateway_uuid());
            gatewayEntityList.add(gatewayEntity);
        }


    }


    private class DrawerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gatewayEntityList.size();
        }
        @Override
        public Object getItem(int position) {
            return gatewayEntityList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null ;
            View rootView ;
            // A new row stores its two TextViews in a ViewHolder tag, and recycled rows reuse them
            // instead of looking them up again.
            if(convertView == null){
                holder=new ViewHolder();
                rootView = View.inflate(context,R.layout.control_drawer_listview_item,null);
                holder.drawer_layout_gw_label=(TextView) rootView.findViewById(R.id.drawer_layout_gw_label);
                holder.drawer_layout_gw_id=(TextView) rootView.findViewById(R.id.drawer_layout_gw_id);

                rootView.setTag(holder);
            }else{
                rootView = convertView ;
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the gateway's label and its uuid.
            holder.drawer_layout_gw_label.setText(gatewayEntityList.get(position).getLabel());
            holder.drawer_layout_gw_id.setText(gatewayEntityList.get(position).getGateway_uuid());
            return rootView;
        }


    }

    private class ViewHolder{
        TextView drawer_layout_gw_label ;
        TextView drawer_layout_gw_id ;
    }
}
