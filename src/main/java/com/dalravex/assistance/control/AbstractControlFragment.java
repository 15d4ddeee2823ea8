/*
 * Base fragment for one space's device page. onCreate takes the core and database manager from
 * AssistanceManager, and the space name and position from the arguments. It also builds a
 * main-looper Handler that forwards each message to handleMessages for subclasses.
 * initShowDevicesList loads the device entities, either from the gateway's shortcut table when the
 * space name equals GlobalVariable.ShortcutId or from that space. For each device with a template
 * it creates a control fragment from the template's handler class name. It then fills
 * showDevicesList and a uuid-to-index map. The static isFirst flag makes only the first build of
 * the shortcut page read every device's status; ControlFragment sets it back to true in its
 * onDestroy.
 */
package com.dalravex.assistance.control;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshNotitleFragment;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesTemplateEntity;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.dbbean.ShortcutDevicesEntity;
import com.dalravex.assistance_core.dbbean.ShortcutScenesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractControlFragment extends BaseRefreshNotitleFragment {
    private static String TAG=AbstractControlFragment.class.getSimpleName();
    private String spaceName;
    private int position=0;
    /**
     * Static, so it is shared by every page instance; ControlFragment.onDestroy resets it to 0.
     */
    public static int currentView=0;
    /**
     * Shared across instances. initShowDevicesList sets it to false after the first shortcut-page
     * build.
     */
    public static boolean isFirst=true;// 是不是第一次进入常用电器界面
    public static boolean isAdd = false;

    private DBManager mDBManager;
    private Toast toast = null;
    private List<ScenesEntity> scenesList=new ArrayList<>();
    private List<DevicesEntity> devicesList=new ArrayList<>();
    private List<Devices> showDevicesList=new ArrayList<>();
    /**
     * Maps a device uuid to its Integer position in showDevicesList. It is rebuilt together with
     * that list on every initShowDevicesList call.
     */
    private HashMap<String,Object> showDevicesMap=new HashMap<>();
    private ZytCore mZytCore;
    protected MainUIHander mUIHander;
    protected boolean isLoad=true;
    protected int LOAD_VIEW = 1001;
    /**
     * Hook for subclasses; MainUIHander passes every message here, and the default does nothing.
     */
    protected void handleMessages(android.os.Message msg) {
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public List<ScenesEntity> getScenesList() {
        return scenesList;
    }

    public ZytCore getmZytCore() {
        return mZytCore;
    }

    public DBManager getmDBManager() {
        return mDBManager;
    }
    public List<Devices> getShowDevicesList() {
        return showDevicesList;
    }

    public HashMap<String, Object> getShowDevicesMap() {
        return showDevicesMap;
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, then calls onVisible or onInvisible, both
        // empty by default.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The core and database manager are fetched here, so their getters return null before
        // onCreate.
        mZytCore=AssistanceManager.getmAssistanceManager().getmZytCore();
        mDBManager=mZytCore.getmDBManager();
        Bundle bundle = getArguments();
        if (bundle!=null){
            setSpaceName(bundle.getString("spaceName"));// 空间名字
            setPosition(bundle.getInt("position"));
        }
        // Uses the activity's main looper, so handleMessages always runs on the UI thread.
        mUIHander = new MainUIHander(getActivity().getMainLooper());
    }
    class MainUIHander extends Handler {
        protected MainUIHander(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            handleMessages(msg);
        }
    }

    // 获取场景列表
    public void initScenesList(){
        // Cleared first so repeated calls do not add the same scenes twice.
        scenesList.clear();
        ContentValues contentValues = new ContentValues();
        contentValues.put("gateway_uuid", AppContext.getZytInfo().getGwID());
        // Only shortcuts of the current gateway are loaded.
        shortcutScenesList = mDBManager.getEntityList(ShortcutScenesEntity.class, contentValues);
        for (int i=0; i<shortcutScenesList.size(); i++){
            // A shortcut whose scene no longer exists is skipped.
            ScenesEntity scenesEntity= (ScenesEntity) mDBManager.getSingleScenesEntity(shortcutScenesList.get(i).getScenes_uuid(),mZytCore.getmZytInfo().getGwID());
            if (scenesEntity==null){
                continue;
            }
            LogUtil.e(TAG,scenesEntity.toString());
            scenesList.add(scenesEntity);
        }
    }
    private List<ShortcutDevicesEntity> shortcutDevicesList;
    private List<ShortcutScenesEntity> shortcutScenesList;
    // 构建要显示的电器列表
    public void initShowDevicesList(){
        // Must run before the rebuild, so the old device fragments drop their listeners while they
        // are still in the list.
        removeShowDevicesList();
        devicesList.clear();
        showDevicesMap.clear();
        // 判断当前的页面是不是常用电器fragment
        if (getSpaceName().equals(GlobalVariable.ShortcutId)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("gateway_uuid", AppContext.getZytInfo().getGwID());
            shortcutDevicesList = mDBManager.getEntityList(ShortcutDevicesEntity.class, contentValues);
            for (ShortcutDevicesEntity entity : shortcutDevicesList){
                LogUtil.e("shortcut", entity.toString());
            }
            for (int i=0; i<shortcutDevicesList.size(); i++){
                // Keeps the stored shortcut order. A null result is skipped in the display loop below.
                DevicesEntity entity = mDBManager.getDevice(shortcutDevicesList.get(i).getDevices_uuid(), mZytCore.getmZytInfo().getGwID());
                devicesList.add(entity);
            }
        }else {
            // Replaces the list reference with the space query result instead of filling the
            // cleared list.
            devicesList = mDBManager.getSpaceDevicesEntity(getSpaceName(),mZytCore.getmZytInfo().getGwID());
        }// 页面的电器列表，常用电器或其他的电器
        // Counts only devices actually shown, so it can differ from i. For example, with [A, null,
        // C], A maps to 0 and C maps to 1.
        int index=0;
        for (int i=0;i<devicesList.size();i++){
            DevicesEntity devicesEntity=devicesList.get(i);
            // Skips a null entity; later devices in the list are still shown.
            if (devicesEntity==null){
                continue;
            }
            LogUtil.e("devicesEntity=",devicesEntity.toString());
            DevicesTemplateEntity devicesTemplateEntity=(DevicesTemplateEntity) mDBManager.getDevicesTemplate(devicesEntity.getHaid(),devicesEntity.getSubtype());
            // A device whose template is missing is left out of the page entirely.
            if (devicesTemplateEntity!=null){
                LogUtil.e("devicesTemplateEntity",devicesTemplateEntity.toString());
                // Every device starts with the default state text. showType -1 and isRead false
                // stay as they are when no fragment is created.
                String operation = GlobalVariable.Devices_default;
                int showType = -1;
                boolean isRead = false;
                AbstractEqtFragment fragment=null;
                devicesEntity.setCustom_icon(devicesTemplateEntity.getIcon());// 添加图标参数保存
                // 按模板的handler类名创建电器的fragment
                if (!TextUtils.isEmpty(devicesTemplateEntity.getHandler())&&devicesTemplateEntity.getHandler().length()>0){
                    try {
                        fragment=(AbstractEqtFragment)Class.forName(devicesTemplateEntity.getHandler()).newInstance();
                    } catch (java.lang.InstantiationException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    if (fragment!=null){
                        fragment.setmContext(getActivity());
                        fragment.setDevicesEntity(devicesEntity);
                        showType=fragment.showType();
                        isRead=fragment.isRead();
                        // Each created fragment subscribes to messages here; removeShowDevicesList
                        // undoes this before the next rebuild.
                        fragment.registerListener();
                    }
                }
                Devices devices=new Devices();
                devices.setName(devicesEntity.getName());
                devices.setUuid(devicesEntity.getUuid());
                devices.setLabel(devicesEntity.getLabel());
                devices.setSpatial_name(devicesEntity.getSpatial_name());
                devices.setType_uuid(devicesEntity.getType_uuid());
                devices.setTemplate_uuid(devicesEntity.getTemplate_uuid());
                devices.setCustom_icon(devicesEntity.getCustom_icon());
                devices.setHaid(devicesEntity.getHaid());
                devices.setInside_id(devicesEntity.getInside_id());
                devices.setAllowed_remote(devicesEntity.isAllowed_remote());
                devices.setRole(devicesEntity.getRole());
                devices.setGateway_uuid(devicesEntity.getGateway_uuid());
                devices.setSubtype(devicesEntity.getSubtype());
                devices.setSort(devicesEntity.getSort());
                devices.setShowType(showType);
                devices.setDecicesState(operation);
                devices.setRead(isRead);
                devices.setAbstractEqtFragment(fragment);
                showDevicesList.add(devices);
                showDevicesMap.put(devicesEntity.getUuid(),index);
                index++;
            }
        }
        // Only the shortcut page, and only on its first build since isFirst was last reset, starts
        // a full status read.
        if (getSpaceName().equals(GlobalVariable.ShortcutId)&&isFirst){
            Log.e(TAG,"第一次进入电器读取常用电器状态");
            isFirst = false;
            readAllDevicesStatus();
        }
    }
    // 读取所有电器的状态，调用每种类型的fragment的读取一个状态的方法，将读取任务调用任务列表的方法，将所有电器状态的读取的任务加入到任务列表中
    public void readAllDevicesStatus(){
        // Devices without a control fragment are skipped. The static readAll runs only after every
        // fragment has queued its task.
        for (int i=0;i<getShowDevicesList().size();i++){
            Devices devices = getShowDevicesList().get(i);
            LogUtil.e("readStatus","Devices--"+devices.getLabel());
            AbstractEqtFragment abstractEqtFragment = devices.getAbstractEqtFragment();
            if (abstractEqtFragment!=null){
                abstractEqtFragment.initTask();
            }
        }
        AbstractEqtFragment.readAll();
    }
    // 移除每个电器fragment的监听，并清空显示列表
    public void removeShowDevicesList(){
        for (int i=0;i<getShowDevicesList().size();i++){
            AbstractEqtFragment fragment = getShowDevicesList().get(i).getAbstractEqtFragment();
            if (fragment!=null){
                fragment.removeListener();
            }
        }
        // Cleared only after every fragment in it has removed its listener.
        getShowDevicesList().clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops queued messages so handleMessages is not called after the fragment is destroyed.
        mUIHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
