/*
 * Shows live playback of the gateway's cameras, one at a time, inside a VideoAdSlot that this
 * fragment hosts and listens to. The camera list is read from the database once in onCreate. On
 * the first start with a non-empty list, onStart creates the slot and selects the current item;
 * the toolbar menu then lets the user switch cameras through checkCamer. The isStop flag, toggled
 * by the full-screen callbacks, decides whether onStop halts playback, and onDestroy releases the
 * slot.
 */
package com.dalravex.assistance.home.sgai.camera;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.noober.menu.FloatMenu;
import com.noober.menu.MenuItem;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.home.sgai.video.VideoAdSlot;
import com.dalravex.assistance_core.dbbean.DevicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐橙Media播放界面
 */
public class MediaPlayOnlineFragment extends BaseFragment implements VideoAdSlot.AdSDKSlotListener {

    /**
     * Null until the first onStart with at least one camera; checkCamer assumes that point has
     * passed.
     */
    private VideoAdSlot mVideoAdSlot;

    private ViewGroup mViewGroup;

    private CameraInfoManager mCameraInfoManager;
    private List<DevicesEntity> mCameraList;
    /**
     * True in normal view. It is set false on entering full screen so that an onStop while full
     * screen does not stop playback.
     */
    private boolean isStop = true;
    /**
     * Index into mCameraList of the camera being played; starts at the first camera.
     */
    private int selectItem = 0;

    protected Toolbar toolbar;
    protected TextView titleTextV;
    protected ImageView icon_settiing;
    private LinearLayout bg_image_layout;
    private LinearLayout top_toolbar_layout;
    protected View viewTop;


    public MediaPlayOnlineFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraInfoManager = new CameraInfoManager();
        mCameraList = mCameraInfoManager.getCameraDevicesList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_camera_sgai, container, false);
        viewTop = view.findViewById(R.id.viewTop);

        // 获取标题栏参数
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        // The spacer view is sized to the status-bar height so the toolbar sits below the status
        // bar.
        linearParams.height = getStatusBarHeight();
        viewTop.setLayoutParams(linearParams);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        titleTextV = (TextView) view.findViewById(com.dalravex.assistance.community.R.id.titleTextV);
        top_toolbar_layout = (LinearLayout) view.findViewById(R.id.top_toolbar_layout);

        icon_settiing = (ImageView) view.findViewById(R.id.icon_settiing);
        icon_settiing.setImageResource(R.mipmap.home_more);
        icon_settiing.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                popWindow(v);
            }
        });

        bg_image_layout = (LinearLayout) view. findViewById(R.id.bg_image_layout);
        mViewGroup = (ViewGroup) view.findViewById(R.id.play_view);

        // The background image stays visible until a camera is selected in checkCamer.
        bg_image_layout.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置toolbar属性
        toolbar.setTitle("");
        toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(toolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check means the slot is built and the first camera selected only once; later
        // onStart calls reuse it. With no cameras nothing is created and the background stays
        // shown.
        if (mVideoAdSlot == null && mCameraList.size() > 0){
            mVideoAdSlot = new VideoAdSlot(mCameraInfoManager, this);
            checkCamer(true, selectItem);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void popWindow(View v){
        Point point = new Point();
        v.getDisplay().getSize(point);
        int width = point.x;
        point.y = getStatusBarHeight() + 56;
        FloatMenu hello = new FloatMenu(getActivity(),v);
        List<MenuItem> items = new ArrayList<>();
        for (int i =0; i < mCameraList.size(); i ++){
            MenuItem menuItem = new MenuItem();
            menuItem.setItem(mCameraList.get(i).getLabel());
            items.add(menuItem);
        }
        hello.items(items, width /3);
        hello.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                //当重复点击时不做任何事情
                if (pos == selectItem){
                    return;
                }else{//切换
                    checkCamer(false, pos);
                }
            }
        });
        hello.show(point);
    }

    /**
     * didStart is true only for the first selection from onStart, where nothing is playing yet, so
     * stop is skipped. A switch stops the current stream before the new device id is set.
     */
    private void checkCamer(boolean didStart, int pos){
        selectItem = pos;
        titleTextV.setText(mCameraList.get(selectItem).getLabel());
        bg_image_layout.setVisibility(View.GONE);
        if (!didStart){
            mVideoAdSlot.stop();
        }
        mVideoAdSlot.setmDeviceID(mCameraList.get(selectItem).getInside_id());

        // With a single camera there is nothing to switch to, so the menu icon is hidden.
        if (mCameraList.size() == 1){//单台则不显示菜单
            icon_settiing.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Skipped while full screen (isStop false), so playback continues through that stop.
        if (isStop && mVideoAdSlot != null){
            mVideoAdSlot.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mVideoAdSlot != null){
            mVideoAdSlot.destroy();
        }
        super.onDestroy();
    }

    @Override
    public ViewGroup getAdParent() {
        return mViewGroup;
    }

    @Override
    public void onAdVideoLoadComplete() {

    }

    @Override
    public void onAdVideoLoadSuccess() {

    }

    @Override
    public void onAdVideoLoadFailed() {
        // A failed load brings the toolbar back, since starting playback hides it in
        // onClickPlayBtn.
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickVideo(String playUrl) {

    }

    @Override
    public void onClickFullScreen() {
        isStop = false;
    }

    @Override
    public void onBackToSmallScreen() {
        isStop = true;
    }

    @Override
    public void onClickPlayBtn() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClickVideoView(boolean isFullScreen) {
        // In full screen a tap on the video shows the toolbar; in normal view it hides it.
        if (isFullScreen){
            toolbar.setVisibility(View.VISIBLE);
        }else{
            toolbar.setVisibility(View.GONE);
        }
    }
}
