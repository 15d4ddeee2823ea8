/*
 * Signs a user in and prepares local data for the session. It checks the network and logs in to
 * the server. It then refreshes the cached menu and icon-style tables, records the user's gateways
 * and downloads any newer gateway configuration. Finally it picks one gateway, connects to it
 * remotely and stores the user row. The accepted user name, password and token go into the shared
 * ZytInfo first, because later steps read them back from it instead of taking them as parameters.
 * A failing step ends login early and returns one of the public result codes with a message in the
 * LoginEntity.
 */
package com.dalravex.assistance.login;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.camerabean.UserTokenBean;
import com.dalravex.assistance_core.dbbean.GatewayEntity;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbbean.MenuEntity;
import com.dalravex.assistance_core.dbbean.UserEntity;
import com.dalravex.assistance_core.dbbean.UserGateways;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.AppIconStyleEntity;
import com.dalravex.assistance_core.httpbaen.AppMenuEntity;
import com.dalravex.assistance_core.httpbaen.CameraUserBean;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httpbaen.UserLoginEntity;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.WorkConfig;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.mobile.MobilePhoneInfo;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.List;

public class LoginUtil {

    /**
     * Result codes that login and its helpers write into LoginEntity; only loginOK (1) means the
     * whole sequence succeeded, including the remote connection.
     */
    public static int noBindGateway = 3;

    public static int loginOK = 1;

    public static int noNetwork = -1;

    public static int loginFail = 0;

    public static int downloadBaseTableFail = 2;

    public static int downloadGatewayTableFail = 4;

    public static int connectRemoteFail = 5;

    /**
     * Core object taken from AppContext when the instance is built. Its ZytInfo holds the
     * session's user, token and chosen gateway, and it also supplies the message, camera and
     * database managers.
     */
    private ZytCore zytCore = null;

    private DBManager dbManager = null;

    private static final Object lock = new Object();

    private static volatile LoginUtil loginUtil = null;

    private static Context context = null;

    /**
     * AppContext's core must already exist when this runs, since the database manager used by
     * every table method is fetched from it here.
     */
    private LoginUtil(Context context) {
        this.context = context;
        this.zytCore = AppContext.getZytCore();
        dbManager = zytCore.getmDBManager();
    }

    public static LoginUtil getInstance() {
        // Double-checked locking: volatile makes a fully built instance visible to other threads,
        // and the second null check inside the lock stops two racing callers from creating two
        // instances.
        if (loginUtil == null) {
            synchronized (lock) {
                if (loginUtil == null) {
                    loginUtil = new LoginUtil(context);
                    return loginUtil;
                }
            }
        }
        return loginUtil;
    }

    /**
     * 自动登录
     */
    public boolean autoLogin(Context context) {
        // The credentials come from the preferences that login writes after a successful server
        // login; isRelogin is passed as false, so the push account is bound again.
        String username = WorkConfig.getValuesString(context, WorkConfig.USER_NAME);
        String password = WorkConfig.getValuesString(context, WorkConfig.USER_PASSWORD);
        boolean result = false;
        // An empty stored user name skips the request, and false is returned; any result other
        // than loginOK also gives false.
        if (!username.equals("")) {
            LoginEntity loginEntity = login(context, username, password, false);
            if (loginEntity != null && loginEntity.getResult() == LoginUtil.loginOK) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 用户登录
     */
    public LoginEntity login(Context context, final String userName
            , final String password, boolean isRelogin) {
        LoginEntity loginEntity = new LoginEntity();
        // The network check short-circuits before any push binding or server call and returns
        // noNetwork (-1).
        if (MobilePhoneNetworkManager.isInvalidConnected(context)) {
            loginEntity.setResult(noNetwork);
            loginEntity.setMsg("没有连接网络");
            return loginEntity;
        }
        // Push account binding runs asynchronously and its callbacks only log, so login neither
        // waits for it nor fails because of it; a relogin skips it.
        if (!isRelogin) {
            PushServiceFactory.getCloudPushService().bindAccount(userName, new CommonCallback() {

                @Override
                public void onSuccess(String s) {
                    Log.d("pushBind", s);
                }

                @Override
                public void onFailed(String s, String s1) {
                    Log.d("pushBind", s);
                }
            });
        }
        String os = MobilePhoneInfo.getMobilePhoneBRAND_MODEL(context);
        // The device brand and model are sent as the client OS string together with the
        // application type.
        UserLoginEntity userLoginEntity = LoginHttp.getInstance()
                .userLogin(userName, password, GlobalVariable.applicationType, os);
        // A null response and a server result of 0 both give loginFail; only the latter carries
        // the server's own message.
        if (userLoginEntity == null) {
            loginEntity.setResult(loginFail);
            loginEntity.setMsg("登录失败");
            Log.e("test", "userLoginEntity == null 登录失败");
            return loginEntity;
        }
        if (userLoginEntity.getResult() == 0) {
            loginEntity.setResult(loginFail);
            loginEntity.setMsg(userLoginEntity.getMsg());
            Log.e("test", "userLoginEntity == 0 登录失败");
            return loginEntity;
        }
        // Server result 1 means the credentials were accepted; the steps below run in a fixed
        // order, and each failure returns at once.
        if (userLoginEntity.getResult() == 1) {
            // Stored before any download. downloadMenuData and the gateway helpers read the user
            // name back from ZytInfo, and insertUserInfo reads the name, password and token from
            // it.
            zytCore.getmZytInfo().setUserName(userName);
            zytCore.getmZytInfo().setPassword(password);
            zytCore.getmZytInfo().setUserToken(userLoginEntity.getUserToken());

            //下载基本表(APP_INDEX_MENU ,APP_ICON_STYLE)
            if (downloadBaseTable(userLoginEntity.getSync(), userLoginEntity.getTheme())) {
                //绑定网关
                LoginEntity gwEntity = bindGW(userLoginEntity, loginEntity);
                // bindGW returns null on success and the filled-in loginEntity on failure, so a
                // non-null value is already the finished error result.
                if (gwEntity != null) {
                    return gwEntity;
                }
            } else {
                loginEntity.setResult(downloadBaseTableFail);
                loginEntity.setMsg("下载数据失败!");
                Log.e("test", "返回下载基本表失败的信息 下载数据失败 登录失败");
                return loginEntity;
            }

            // bindGW has already rejected an empty gateway list, so index 0 exists here. The first
            // gateway is the default; the saved gateway is kept only when the same user logs in
            // again and it is still in the server's list. Example: the saved user matches and the
            // saved GW_ID equals the second entry of [g1, g2], so g2 is chosen; a different user
            // gets g1.
            String gwID = userLoginEntity.getGateway().get(0).getGateway();
            String tempUserName = WorkConfig.getValuesString(context, WorkConfig.USER_NAME);
            String tempGwID = WorkConfig.getValuesString(context, WorkConfig.GW_ID);
            if (tempUserName.equals(userName)) {
                boolean result = false;
                for (int i = 0; i < userLoginEntity.getGateway().size(); i++) {
                    if (tempGwID.equals(userLoginEntity.getGateway().get(i).getGateway())) {
                        gwID = tempGwID;
                        insertInfo(userLoginEntity.getGateway().get(i));
                        result = true;
                        break;
                    }
                }
                if (!result) {
                    gwID = userLoginEntity.getGateway().get(0).getGateway();
                    insertInfo(userLoginEntity.getGateway().get(0));
                }
            } else {
                gwID = userLoginEntity.getGateway().get(0).getGateway();
                insertInfo(userLoginEntity.getGateway().get(0));
            }

            // Saved before the remote connection, so these preferences are updated even when
            // connectRemote fails below; autoLogin and the next gateway choice read them.
            WorkConfig.setValuesString(context, WorkConfig.USER_NAME, userName);
            WorkConfig.setValuesString(context, WorkConfig.USER_PASSWORD, password);
            WorkConfig.setValuesString(context, WorkConfig.GW_ID, gwID);

            // On a relogin the message manager's gateway ID is cleared and its current remote
            // session stopped before a new connection is opened.
            if (isRelogin) {
                zytCore.getmMessageManager().setGatewayID("");
                zytCore.getmMessageManager().stopRemote();
            }
            // A failed connection returns connectRemoteFail (5) before insertUserInfo, so the user
            // row is written only after a successful connection.
            if (!connectRemote(userName, password, gwID)) {
                loginEntity.setResult(connectRemoteFail);
                loginEntity.setMsg("远程连接失败");
                return loginEntity;
            }
            insertUserInfo(gwID);
            // loginOK is set before the camera-cloud lookup, so nothing that happens there changes
            // the login result.
            loginEntity.setResult(loginOK);
            loginEntity.setMsg("登录成功");

            /* 设置监控云服务（获取用户手机号码） */
            CameraUserBean mCameraUserBean = LoginHttp.getInstance().getCameraUser(gwID, userLoginEntity.getUserToken());
            // If the camera user request fails, the camera manager is left untouched. Otherwise
            // its phone number is set. Its token is the camera service's token only when the phone
            // number is non-empty and the service answers code "0", and an empty string in every
            // other case.
            if (mCameraUserBean != null && mCameraUserBean.getResult() == 1) {
                zytCore.getmCameraManager().setPhoneNumber(mCameraUserBean.getExtdata().getPhoneNum());
                if (!TextUtils.isEmpty(mCameraUserBean.getExtdata().getPhoneNum())) {
                    UserTokenBean tokenBean = CameraHttp.getInstance().getUserToken(zytCore.getmCameraManager().getPhoneNumber());
                    if (tokenBean != null && tokenBean.getResult().getCode().equals("0")) {
                        zytCore.getmCameraManager().setToken(tokenBean.getResult().getData().getUserToken());
                    } else {
                        zytCore.getmCameraManager().setToken("");
                    }
                } else {
                    zytCore.getmCameraManager().setToken("");
                }
            }
        }

        // Returned on every path; when the server answers with a code other than 0 or 1, no branch
        // sets a result, and the entity is returned as constructed.
        return loginEntity;
    }

    /**
     * 下载基本表数据
     */
    private boolean downloadBaseTable(List<UserLoginEntity.SyncData> syncData,
                                      UserLoginEntity.Theme theme) {
        boolean flag = true;
        // Walks the sync list in order and stops at the first failure. Entries with other table
        // names are ignored, and an empty list counts as success.
        for (int i = 0; i < syncData.size(); i++) {
            String tableName = syncData.get(i).getTableName();
            // A missing table name is treated the same as a failed download.
            if (tableName == null) {
                flag = false;
                break;
            }
            Log.e("tableName", tableName);
            int version = syncData.get(i).getVersion();
            if (tableName.equals("APP_INDEX_MENU")) {
                Log.e("test", "downloadBaseTable APP_INDEX_MENU");
                if (!downloadMenu(dbManager, version)) {
                    flag = false;
                    break;
                }
            }
            if (tableName.equals("APP_ICON_STYLE")) {
                Log.e("test", "downloadBaseTable APP_ICON_STYLE");
                if (!downloadIcon(dbManager, version, theme.getUuid())) {
                    flag = false;
                    break;
                }
            }
        }
        Log.e("download:", String.valueOf(flag));
        return flag;
    }

    private boolean downloadMenu(DBManager dbManager, int version) {
        boolean result = false;
        // Only the first stored row's version is checked; this works because downloadMenuData
        // stamps every row with the same sync version. A download happens when the table is empty
        // or the server version is newer. Example: stored 3 and server 3 returns true with no
        // request, while server 4 triggers a download.
        MenuEntity menuEntity = (MenuEntity) dbManager.getFirstEntity(MenuEntity.class);
        if (menuEntity == null) {
            result = true;
        } else if (version > menuEntity.getSync_version()) {
            result = true;
        }
        // A table that is already up to date needs no download.
        return !result || downloadMenuData(dbManager, version);
    }

    private boolean downloadMenuData(DBManager dbManager, int version) {
        // Rows are deleted before the request, so a null response leaves the menu table empty and
        // returns false; downloadMenu then finds no row and downloads again the next time.
        dbManager.deletAllEntityData(MenuEntity.class);
        String username = zytCore.getmZytInfo().getUserName();
        boolean flag = false;
        AppMenuEntity appMenuEntity = LoginHttp.getInstance()
                .getAppMenu(username, GlobalVariable.applicationType, AppContext.getZytInfo().getUserToken());
        if (appMenuEntity != null) {
            flag = true;
            List<AppMenuEntity.IndexMenus> indexMenus = appMenuEntity.getIndexMenu();
            for (int i = 0; i < indexMenus.size(); i++) {
                AppMenuEntity.IndexMenus indexMenu = indexMenus.get(i);
                MenuEntity menuEntity = new MenuEntity();
                String uuid = indexMenu.getUuid();
                Log.e("test", "uuid=" + uuid);
                menuEntity.setUuid(indexMenu.getUuid());
                menuEntity.setLabel(indexMenu.getLabel());
                menuEntity.setIcon(indexMenu.getIcon());
                menuEntity.setHandler(indexMenu.getHandler());
                menuEntity.setRole(indexMenu.getRole());
                menuEntity.setEnable(indexMenu.isEnable());
                menuEntity.setSort(indexMenu.getSort());
                menuEntity.setIs_pad(indexMenu.is_pad());
                menuEntity.setSync_version(version);
                dbManager.addEntity(MenuEntity.class, menuEntity);
                Log.e("indexMenus", indexMenu.toString());
            }
        }
        return flag;
    }

    private boolean downloadIcon(DBManager dbManager, int version, String theme_uuid) {
        boolean result = false;
        // Same update rule as downloadMenu, applied to the icon-style table and its per-row
        // version stamp.
        IconStyleEntity styleEntity = (IconStyleEntity) dbManager.getFirstEntity(IconStyleEntity.class);
        if (styleEntity == null) {
            result = true;
        } else if (version > styleEntity.getSync_version()) {
            result = true;
        }
        // A table that is already up to date needs no download.
        return !result || downloadIconData(dbManager, version, theme_uuid);
    }

    private boolean downloadIconData(DBManager dbManager, int version, String theme_uuid) {
        boolean flag = false;
        // As with the menu table, the old rows are removed before the request, so a null response
        // leaves the icon table empty and reports failure.
        dbManager.deletAllEntityData(IconStyleEntity.class);
        AppIconStyleEntity iconStyleEntity = LoginHttp.getInstance().getIconStyle(theme_uuid, AppContext.getZytInfo().getUserToken());
        if (iconStyleEntity != null) {
            flag = true;
            List<AppIconStyleEntity.IconStyles> iconStyles = iconStyleEntity.getIconStyle();
            for (int i = 0; i < iconStyles.size(); i++) {
                AppIconStyleEntity.IconStyles iconStyles1 = iconStyles.get(i);
                IconStyleEntity iconStyle = new IconStyleEntity();
                iconStyle.setUuid(iconStyles1.getUuid());
                iconStyle.setDef_color(iconStyles1.getDefColor());
                iconStyle.setHeight_color(iconStyles1.getHeightColor());
                iconStyle.setFont_size(iconStyles1.getFontSize());
                iconStyle.setBackground_color(iconStyles1.getBackgroundColor());
                iconStyle.setBackground_size(iconStyles1.getBackgroundSize());
                iconStyle.setBackground_type(iconStyles1.getBackgroundType());
                iconStyle.setSelect_color(iconStyles1.getSelectColor());
                iconStyle.setSync_version(version);
                iconStyle.setHandler_name(iconStyles1.getHandlerName());
                String actionImage = iconStyles1.getActionItemImage();
                // A missing action image is stored as the literal "test" rather than null.
                if (actionImage == null) {
                    actionImage = "test";
                }
                iconStyle.setAction_item_image(actionImage);
                iconStyle.setNews_image(iconStyles1.getNewsImage());
                iconStyle.setTheme_uuid(theme_uuid);
                dbManager.addEntity(IconStyleEntity.class, iconStyle);
            }
        }
        return flag;
    }

    //绑定网关
    private LoginEntity bindGW(UserLoginEntity userLoginEntity, LoginEntity loginEntity) {
        LoginEntity result = null;
        // An empty gateway list fails login with noBindGateway (3) before any gateway table is
        // touched.
        if (userLoginEntity.getGateway().size() == 0) {
            loginEntity.setResult(noBindGateway);
            loginEntity.setMsg("没有绑定网关!");
            Log.e("test", "没有绑定网关 登录失败");
            return loginEntity;
        }
        if (!downloadGatewayTableList(userLoginEntity.getGateway())) {
            loginEntity.setResult(downloadGatewayTableFail);
            loginEntity.setMsg("下载数据失败!");
            Log.e("test", "下载数据失败 网关数据 登录失败");
            return loginEntity;
        }
        // Still null here, which tells login that both checks passed.
        return result;
    }

    private boolean downloadGatewayTableList(List<UserLoginEntity.GatewayData> gatewayData) {
        boolean flag = true;
        // The user's gateway links are rebuilt on each login: all rows for the current user name
        // are removed, then one row is added per server gateway. Unlike the base tables, the loop
        // does not stop at a failure. Every gateway is processed, and the result is false if any
        // config download failed.
        dbManager.deleteUserGateways(zytCore.getmZytInfo().getUserName());
        for (int i = 0; i < gatewayData.size(); i++) {
            insertUserGateways(gatewayData.get(i));
            if (!downloadGatewayTable(gatewayData.get(i))) {
                flag = false;
            }
        }
        return flag;
    }

    private void insertUserGateways(UserLoginEntity.GatewayData gatewayData) {
        UserGateways userGateways = new UserGateways();
        // Each link row gets a fresh random UUID, and a missing permission is stored as an empty
        // string.
        userGateways.setUuid(UUIDUtil.getUUID());
        userGateways.setUser_username(zytCore.getmZytInfo().getUserName());
        userGateways.setGateways_gateway_uuid(gatewayData.getGateway());
        userGateways.setUser_type(gatewayData.getUser_type());
        String permission = gatewayData.getPermission();
        if (permission == null) {
            permission = "";
        }
        userGateways.setPermission(permission);
        dbManager.addEntity(UserGateways.class, userGateways);
    }

    private boolean downloadGatewayTable(UserLoginEntity.GatewayData gatewayData) {
        boolean result = true;
        boolean flag = false;
        int version = gatewayData.getConfigVersion();
        List<GatewayEntity> gatewayEntityList = dbManager.getList(GatewayEntity.class);
        GatewayEntity gatewayEntity = null;
        // Finds the stored row for this gateway; gatewayEntity is reset to null after each
        // non-match, so it ends null when nothing matched.
        for (int i = 0; i < gatewayEntityList.size(); i++) {
            gatewayEntity = gatewayEntityList.get(i);
            if (gatewayEntity.getGateway_uuid().equals(gatewayData.getGateway())) {
                break;
            }
            gatewayEntity = null;
        }
        // Any old row is removed and replaced by one built from the server data. A download is
        // needed when there was no row or the stored config version is lower than the server's.
        // Example: stored 4 and server 5 downloads; stored 5 and server 5 does not, and the method
        // returns true.
        if (gatewayEntity != null) {
            dbManager.deleteData(GatewayEntity.class, gatewayEntity.getGateway_uuid());
            int verseion1 = gatewayEntity.getXml_version();
            if (verseion1 < version) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = true;
        }

        // The security PIN of a config that is not downloaded again is kept.
        insertGatewayEntity(gatewayData, gatewayEntity == null ? "" : gatewayEntity.getSecurity_password());

        // downloadGateway updates the row inserted just above, so that insert must come first.
        if (flag) {
            result = downloadGateway(gatewayData);
            if (!result) {
                // Without the new config the stored row keeps its previous version.
                dbManager.deleteData(GatewayEntity.class, gatewayData.getGateway());
                if (gatewayEntity != null) {
                    dbManager.addEntity(GatewayEntity.class, gatewayEntity);
                }
            }
        }
        return result;
    }

    private void insertGatewayEntity(UserLoginEntity.GatewayData gatewayData, String securityPassword) {
        // Net code and local IP are always written empty, so earlier values for this gateway are
        // lost along with the old row.
        GatewayEntity gatewayEntity = new GatewayEntity();
        gatewayEntity.setGateway_uuid(gatewayData.getGateway());
        gatewayEntity.setXml_version(gatewayData.getConfigVersion());
        gatewayEntity.setLabel(gatewayData.getLabel());
        gatewayEntity.setDevice_id(gatewayData.getDeviceID());
        gatewayEntity.setGateway_version(gatewayData.getGatewayVersion());
        gatewayEntity.setSecurity_password(securityPassword);
        gatewayEntity.setNet_code("");
        gatewayEntity.setLocal_ip("");
        LogUtil.e("GatewayEntity", gatewayEntity.toString());
        dbManager.addEntity(GatewayEntity.class, gatewayEntity);
    }

    //下载网关数据
    private boolean downloadGateway(UserLoginEntity.GatewayData gatewayData) {
        boolean result = true;
        String gatewayID = gatewayData.getGateway();
        String userToken = AppContext.getZytInfo().getUserToken();
        String data = LoginHttp.getInstance().downloadConfig(gatewayID, userToken);
        Log.e("GatewayEntity", "下载数据为=" + data);
        // An empty config string is a failure and nothing is written; once data is present the
        // method always returns true.
        if (data.isEmpty()) {
            Log.e("GatewayEntity", "下载数据为空");
            return false;
        }
        // ConfigEntity parses and writes the config for this gateway, and only then is its
        // security PIN copied onto the GatewayEntity row.
        ConfigEntity configEntity = new ConfigEntity();
        configEntity.init(data, gatewayData.getGateway());
        configEntity.writeData();
        // 保存配置中的安防密码
        ContentValues where = new ContentValues();
        where.put("gateway_uuid", gatewayID);
        // Updates only the row whose gateway_uuid matches, the one insertGatewayEntity just added.
        // It replaces the PIN that was carried over from the old row.
        ContentValues security = new ContentValues();
        security.put("security_password", configEntity.getSecutityPass());
        dbManager.update(GatewayEntity.class, where, security);
        return result;
    }


    public void insertInfo(UserLoginEntity.GatewayData gatewayData) {
        // Copies the chosen gateway's details into the shared ZytInfo, making it the session's
        // current gateway.
        zytCore.getmZytInfo().setGwVersion(gatewayData.getGatewayVersion());
        zytCore.getmZytInfo().setGwName(gatewayData.getLabel());
        zytCore.getmZytInfo().setGwID(gatewayData.getGateway());
        zytCore.getmZytInfo().setDeviceID(gatewayData.getDeviceID());
        zytCore.getmZytInfo().setUserType(gatewayData.getUser_type());
    }

    public void insertUserInfo(String gw_id) {
        // Any existing row for this user name is removed first so the insert below does not
        // duplicate it; the log only records whether something was deleted.
        boolean flag = dbManager.deleteUser(zytCore.getmZytInfo().getUserName()) > 0;
        LogUtil.e("delete", String.valueOf(flag));

        UserEntity userEntity = new UserEntity();
        userEntity.setUsername(zytCore.getmZytInfo().getUserName());
        userEntity.setPassword(zytCore.getmZytInfo().getPassword());
        userEntity.setRemember(true);
        userEntity.setGateway_uuid(gw_id);
        // The session ID is the login token that login stored in ZytInfo.
        userEntity.setSession_id(zytCore.getmZytInfo().getUserToken());
        userEntity.setImage("");
        userEntity.setUser_alias("");
        userEntity.setDesc("true");// LoginFragment fills the remembered password in when desc is "true"
        userEntity.setDef_room_no("");
        Log.e("test", userEntity.toString());
        dbManager.addEntity(UserEntity.class, userEntity);
    }

    //获取版本号
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Returns 0 when the package cannot be found.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            LogUtil.e("versionCode", "" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * getVersionName相当于APP版本名称
     */
    public String getVersionName(Context ctx) {
        // Returns an empty string when the package lookup fails.
        String versionName = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LoginBusinessHelper", "获取版本号错误，请检查");
        }
        return versionName;
    }

    private boolean connectRemote(String name, String pwd, String gw_id) {
        // Delegates to the AssistanceManager singleton; login turns a false result into
        // connectRemoteFail.
        return AssistanceManager.getmAssistanceManager().connectRemote(name, pwd, gw_id);
    }

}
