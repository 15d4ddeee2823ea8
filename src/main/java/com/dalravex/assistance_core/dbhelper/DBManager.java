/*
 * Gives the app one shared entry point for reading and changing the local ORMLite database. Each
 * method asks DataBaseHelper.getDaos for the DAO of an entity class, builds a query, delete or
 * update with ORMLite's builders, and most lookups filter by gateway_uuid so data from different
 * gateways stays apart. Each method catches SQLException itself, prints the stack trace and falls
 * back to a default: an empty list, null, 0 or -1, depending on the method. Callers therefore
 * cannot tell a failed query from one that matched no rows.
 */
package com.dalravex.assistance_core.dbhelper;

import android.content.ContentValues;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbbean.DevicesTemplateEntity;
import com.dalravex.assistance_core.dbbean.GatewayEntity;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.dbbean.ShortcutDevicesEntity;
import com.dalravex.assistance_core.dbbean.ShortcutScenesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.dbbean.UserEntity;
import com.dalravex.assistance_core.dbbean.UserGateways;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static String TAG = DBManager.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getDbManager publish a fully built instance to
     * other threads.
     */
    private static volatile DBManager dbManager;
    private DataBaseHelper mDataBaseHelper;
    private ImportDB mImportDB;

    /**
     * ImportDB is created first because DataBaseHelper.getInstance keeps it and calls its creatDB
     * from onUpgrade when the database version rises.
     */
    private DBManager(Context context) {
        mImportDB = new ImportDB(context);
        mDataBaseHelper = DataBaseHelper.getInstance(context, mImportDB);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the context is
     * used only by the call that builds it; later calls return the same DBManager whatever context
     * they pass.
     */
    public static DBManager getDbManager(Context context) {
        if (dbManager == null) {
            synchronized (DBManager.class) {
                if (dbManager == null)
                    dbManager = new DBManager(context);
            }
        }
        return dbManager;
    }

    /**
     * Returns every row of the table mapped by cla, or an empty list if no DAO can be made or the
     * query fails.
     */
    public List getList(Class cla) {
        List list = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(cla);
        if (Suitedao != null) {
            try {
                list = Suitedao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Returns the scenes stored for one gateway; the list starts empty and is replaced only by a
     * successful query.
     */
    public List<ScenesEntity> getSenceList(String gateway_uuid) {
        List<ScenesEntity> list = new ArrayList<ScenesEntity>();
        Dao Suitedao = mDataBaseHelper.getDaos(ScenesEntity.class);
        if (Suitedao != null) {
            Where where = Suitedao.queryBuilder().where();
            try {
                list = where.eq("gateway_uuid", gateway_uuid).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Same filter as getSenceList, applied to the spaces table.
     */
    public List getSpacesList(String gateway_uuid) {
        List list = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(SpacesEntity.class);
        if (Suitedao != null) {
            Where where = Suitedao.queryBuilder().where();
            try {
                list = where.eq("gateway_uuid", gateway_uuid).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * 根据条件，得到符合条件的空间数据
     *
     * @param gateway_uuid：网关id
     * @param isFontispiece:是否在最前面加上我的收藏空间
     * @return
     */
    public List getSpacesList(String gateway_uuid, boolean isFontispiece) {
        // allDataList is the result; sourceList holds the raw query rows and stays empty if the
        // DAO is missing or the query fails, so then only the optional favourites entry is
        // returned.
        List<SpacesEntity> allDataList = new ArrayList<SpacesEntity>();
        List<SpacesEntity> sourceList = new ArrayList<SpacesEntity>();
        Dao Suitedao = mDataBaseHelper.getDaos(SpacesEntity.class);
        if (Suitedao != null) {
            Where where = Suitedao.queryBuilder().where();
            try {
                sourceList = where.eq("gateway_uuid", gateway_uuid).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        // The favourites entry is built in memory and never saved: sort -1, name and uuid both set
        // to GlobalVariable.ShortcutId, label 我的收藏, and it goes first in the list.
        if (isFontispiece) {
            SpacesEntity entity = new SpacesEntity();
            entity.setSort(-1);
            entity.setName(GlobalVariable.ShortcutId);
            entity.setUuid(GlobalVariable.ShortcutId);
            entity.setLabel("我的收藏");
            entity.setIcon("");
            entity.setSpatial_group("");
            entity.setGateway_uuid(gateway_uuid);
            allDataList.add(entity);
        }
        //查询空间关联的设备数目，如果为0 不显示该空间
        for (int i = 0; i < sourceList.size(); i++) {
            SpacesEntity spacesEntity = sourceList.get(i);
            // Runs one device query per space, matched on the space name and gateway. For example,
            // with three stored spaces where one has no devices and isFontispiece true, the result
            // holds the favourites entry plus the two non-empty spaces, in query order.
            List spaceDevicesList = getSpaceDevicesEntity(spacesEntity.getName(), gateway_uuid);
            if (spaceDevicesList.size() > 0) {//设备数目大于0才显示空间
                allDataList.add(spacesEntity);
            }
        }
        return allDataList;
    }

    /**
     * Looks up icon styles whose handler_name equals type; the result is empty when none match or
     * the query fails.
     */
    public List getIconList(String type) {
        List list = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(IconStyleEntity.class);
        if (Suitedao != null) {
            Where where = Suitedao.queryBuilder().where();
            try {
                list = where.eq("handler_name", type).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * 添加配置信息
     *
     * @param cla
     * @param object
     */
    public void addEntity(Class cla, Object object) {
        // Inserts object as a new row in the table mapped by cla; object is expected to be an
        // instance of cla. A failed insert only prints the stack trace, so the caller is not told.
        Dao dao = mDataBaseHelper.getDaos(cla);
        if (dao != null) {
            try {
                dao.create(object);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 删除表中全部数据
     *
     * @param cla
     */
    public void deletAllEntityData(Class cla) {
        // Works for any entity class: the IconStyleEntity type argument on the builder only
        // satisfies the generics, and the table comes from cla. With no where clause the delete
        // removes every row of that table.
        Dao dao = mDataBaseHelper.getDaos(cla);
        if (dao != null) {
            try {
                DeleteBuilder<IconStyleEntity, String> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.prepare();
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * @param scenes_uuid:场景id
     * @param gateway_uuid：网关id
     */
    public Object getSingleScenesEntity(String scenes_uuid, String gateway_uuid) {
        // Returns the first scene whose scenes_uuid and gateway_uuid both match, or null when
        // nothing matches, the DAO is missing or the query fails; callers must cast the result to
        // ScenesEntity.
        Dao Suitedao = mDataBaseHelper.getDaos(ScenesEntity.class);
        if (Suitedao != null) {
            try {
                return Suitedao.queryBuilder().where().eq("scenes_uuid", scenes_uuid).and().eq("gateway_uuid", gateway_uuid).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据模组id（inside_id）、网关id查询符合条件的数据
     *
     * @param inside_id
     * @param gateway_uuid
     * @return
     */
    public Object getSingleDevicesEntity(String inside_id, String gateway_uuid) {
        // Looks a device up by inside_id within one gateway and returns the first match as an
        // Object, or null.
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        Object entityObject = null;
        if (Suitedao != null) {
            try {
                entityObject = Suitedao.queryBuilder().where().eq("inside_id", inside_id).and().eq("gateway_uuid", gateway_uuid).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityObject;
    }

    /**
     * 根据网关id查询haid为01040318的设备信息
     *
     * @param gateway_uuid：网关id
     */
    public List getDeviceByHaid(String gateway_uuid) {
        List entityList = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        if (Suitedao != null) {
            try {
                // The haid is fixed here, so this overload always lists the same device type for
                // the given gateway; the overload below takes the haid as an argument.
                String haid = "01040318";
                Where<DevicesEntity, String> queryBuilder = Suitedao.queryBuilder().where().eq("haid", haid).and().eq("gateway_uuid", gateway_uuid);
                entityList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * 根据haid和网关id查询设备信息
     *
     * @param haid
     * @param gateway_uuid：网关id
     */
    public List getDeviceByHaid(String haid, String gateway_uuid) {
        // Returns all devices of one gateway with exactly the given haid, or an empty list.
        List entityList = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        if (Suitedao != null) {
            try {
                Where<DevicesEntity, String> queryBuilder = Suitedao.queryBuilder().where().eq("haid", haid).and().eq("gateway_uuid", gateway_uuid);
                entityList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * 根据设备id、网关id查询符合条件的数据
     *
     * @param uuid
     * @param gateway_uuid
     * @return
     */
    public DevicesEntity getDevice(String uuid, String gateway_uuid) {
        // Unlike the getSingleDevicesEntity overloads, this matches on the device's own uuid
        // column and returns a typed DevicesEntity, null when absent.
        DevicesEntity devicesEntity = null;
        Dao daoConfig = mDataBaseHelper.getDaos(DevicesEntity.class);
        if (daoConfig != null) {
            try {
                Where<DevicesEntity, String> queryBuilder = daoConfig.queryBuilder().where().eq("uuid", uuid).and().eq("gateway_uuid", gateway_uuid);
                devicesEntity = queryBuilder.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return devicesEntity;
    }

    /**
     * 根据haid、网关id、inside_id查询符合条件的数据
     *
     * @param haid
     * @param gateway_uuid 网关id
     * @param inside_id
     * @return
     */
    public Object getSingleDevicesEntity(String haid, String gateway_uuid, String inside_id) {
        // Narrowest device lookup: haid, gateway_uuid and inside_id must all match; returns the
        // first row or null.
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        Object entityObject = null;
        if (Suitedao != null) {
            try {
                entityObject = Suitedao.queryBuilder().where().eq("haid", haid).and().eq("gateway_uuid", gateway_uuid).and().eq("inside_id", inside_id).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityObject;
    }
    /**
     * 根据模组id（inside_id）查询符合条件的数据
     *
     * @param inside_id 模组id
     * @return
     */
    public Object getSingleDevicesEntity(String inside_id) {
        // Matches inside_id alone, across all gateways, so if two gateways hold the same inside_id
        // the row returned is whichever the database gives first.
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        Object entityObject = null;
        if (Suitedao != null) {
            try {
                entityObject = Suitedao.queryBuilder().where().eq("inside_id", inside_id).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityObject;
    }

    /**
     * 根据条件查询不同的对象
     *
     * @param cla
     * @param map
     * @return
     */
    public List getEntityList(Class cla, ContentValues map) {
        // Builds an AND of equality tests from the keys and values of map against the table of
        // cla. The first key opens the where clause with eq and each later key is joined with
        // and(); for example {gateway_uuid: G, haid: H} gives gateway_uuid = G AND haid = H. Since
        // every test is joined by AND, the order of keys in map does not change the result.
        List list = new ArrayList();
        Dao daoConfig = mDataBaseHelper.getDaos(cla);
        if (daoConfig != null) {
            Where where = daoConfig.queryBuilder().where();
            int i = 0;
            try {
                for (String key : map.keySet()) {
                    if (i == 0)
                        where = where.eq(key, map.get(key));
                    else
                        where = where.and().eq(key, map.get(key));
                    i++;
                }
                list = where.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Sets the columns in map2 to their values on every row of cla's table that passes all
     * equality tests in map, built the same way as in getEntityList. Returns ORMLite's count of
     * updated rows, or -1 when an SQLException is thrown.
     */
    public int update(Class cla, ContentValues map, ContentValues map2) {
        Dao daoConfig = mDataBaseHelper.getDaos(cla);
        int result = -1;
        try {
            UpdateBuilder updateBuilder = daoConfig.updateBuilder();
            Where where = updateBuilder.where();
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0)
                    where = where.eq(key, map.get(key));
                else
                    where = where.and().eq(key, map.get(key));
                i++;
            }
            for (String key : map2.keySet()) {
                updateBuilder.updateColumnValue(key, map2.get(key));
            }
            result = updateBuilder.update();
        } catch (SQLException e) {
            return -1;
        }

        return result;
    }

    /**
     * 根据空间名称，网关id查询空间下所有设备
     *
     * @param spatial_name 空间name
     * @param gateway_uuid 网关id
     * @return
     */
    public List getSpaceDevicesEntity(String spatial_name, String gateway_uuid) {
        // Lists the devices placed in one space of a gateway; getSpacesList(String, boolean) uses
        // the size of this list to hide spaces that have no devices.
        List entityList = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        if (Suitedao != null) {
            try {
                Where<DevicesEntity, String> queryBuilder = Suitedao.queryBuilder().where().eq("spatial_name", spatial_name).and().eq("gateway_uuid", gateway_uuid);
                entityList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * 根据网关id查询haid中包含0800的设备信息
     *
     * @param gateway_uuid：网关id
     */
    public List getEncodeDevices(String gateway_uuid) {
        List entityList = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        if (Suitedao != null) {
            try {
                String haid = "0800";
                // The % on both sides makes this a substring match, so any haid containing 0800
                // anywhere is included, not only those starting with it.
                Where<DevicesEntity, String> queryBuilder = Suitedao.queryBuilder().where().like("haid", "%" + haid + "%").and().eq("gateway_uuid", gateway_uuid);
                entityList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * Returns the first device template with the given haid and subtype, or null; there is no
     * gateway filter here.
     */
    public Object getDevicesTemplate(String haid, String subtype) {
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesTemplateEntity.class);
        if (Suitedao != null) {
            try {
                return Suitedao.queryBuilder().where().eq("haid", haid).and().eq("subtype", subtype).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Finds one space by its name within a gateway, the same key getSpacesList uses to match
     * devices, returning null when absent or on failure.
     */
    public Object getSpace(String name, String gatewayId) {
        Dao Suitedao = mDataBaseHelper.getDaos(SpacesEntity.class);
        if (Suitedao != null) {
            try {
                return Suitedao.queryBuilder().where().eq("name", name).and().eq("gateway_uuid", gatewayId).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询指定表中的第一条数据
     *
     * @return
     */
    public Object getFirstEntity(Class cla) {
        // No ordering is applied, so the row returned is whichever the database yields first; null
        // for an empty table, a missing DAO or a failed query.
        Dao dao = mDataBaseHelper.getDaos(cla);
        if (dao != null) {
            try {
                return dao.queryBuilder().queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 根据网关id，查询对应网关下所有的场景收藏信息
     *
     * @param gateway_uuid
     * @return
     */
    public List getShortcutScenesList(String gateway_uuid) {
        // Returns the favourite-scene rows of one gateway as ShortcutScenesEntity objects.
        List list = new ArrayList();
        Dao daoConfig = mDataBaseHelper.getDaos(ShortcutScenesEntity.class);
        if (daoConfig != null) {
            Where where = daoConfig.queryBuilder().where();
            try {
                list = where.eq("gateway_uuid", gateway_uuid).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 根据网关id，查询对应网关下所有的设备收藏信息
     *
     * @param gateway_uuid
     * @return
     */
    public List getShortcutDevicesList(String gateway_uuid) {
        // Returns the favourite-device rows of one gateway; empty on no match or failure.
        List list = new ArrayList();
        Dao daoConfig = mDataBaseHelper.getDaos(ShortcutDevicesEntity.class);
        if (daoConfig != null) {
            Where where = daoConfig.queryBuilder().where();
            try {
                list = where.eq("gateway_uuid", gateway_uuid).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 删除指定网关id的所有数据
     */
    public void deleteData(Class cla, String gateway_uuid) {
        // Deletes every row of cla's table whose gateway_uuid equals the argument, so cla must map
        // a gateway_uuid column; otherwise the SQLException is printed and nothing is deleted.
        Dao dao = mDataBaseHelper.getDaos(cla);
        if (dao != null) {
            try {
                DeleteBuilder<IconStyleEntity, String> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("gateway_uuid", gateway_uuid).prepare();
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除收藏数据
     *
     * @param columnName 匹配的列名
     * @param value      该列的值
     */
    public void deleteShortcut(Class cla, String columnName, String value, String gateway_uuid) {
        // Deletes the favourite rows where columnName equals value within one gateway, for example
        // columnName scenes_uuid for ShortcutScenesEntity or devices_uuid for
        // ShortcutDevicesEntity.
        Dao dao = mDataBaseHelper.getDaos(cla);
        if (dao != null) {
            try {
                DeleteBuilder<IconStyleEntity, String> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq(columnName, value).and().eq("gateway_uuid", gateway_uuid).prepare();
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据网关id和设备id查询符合条件的扩展参数
     *
     * @param gateway_uuid：网关id
     * @param devices_uuid：设备id
     */
    public List getDeviceExtParamsList(String gateway_uuid, String devices_uuid) {
        // Unlike most list methods here, the result starts as null, so it is null rather than
        // empty when the DAO is missing or the query fails; callers need a null check.
        List entityList = null;
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesExtParamEntity.class);
        if (Suitedao != null) {
            try {
                Where<DevicesEntity, String> queryBuilder = Suitedao.queryBuilder().where().eq("gateway_uuid", gateway_uuid).and().eq("devices_uuid", devices_uuid);
                entityList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * 获取设备中ext_key为line的扩展参数
     */
    public List getWaterParams(String gateway_uuid, String devices_uuid) {
        // Narrows getDeviceExtParamsList to the rows whose ext_key is line and also returns null
        // on failure. The eq and and calls add clauses to the same Where, so querying where
        // afterwards applies all three tests.
        List entityList = null;
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesExtParamEntity.class);
        if (Suitedao != null) {
            try {
                Where where = Suitedao.queryBuilder().where();
                where.eq("gateway_uuid", gateway_uuid).and().eq("devices_uuid", devices_uuid)
                        .and().eq("ext_key", "line");
                entityList = where.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * 删除用户信息表
     *
     * @param userName
     * @return
     */
    public int deleteUser(String userName) {
        // Removes the user rows whose username matches and returns how many were deleted, 0 when
        // none matched or on failure.
        int num = 0;
        Dao dao = mDataBaseHelper.getDaos(UserEntity.class);
        if (dao != null) {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            try {
                deleteBuilder.where().eq("username", userName);
                num = deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * Returns the first user row with this username, or null.
     */
    public UserEntity queryUser(String userName) {
        Dao dao = mDataBaseHelper.getDaos(UserEntity.class);
        UserEntity user = null;
        if (dao != null) {
            QueryBuilder queryBuilder = dao.queryBuilder();
            try {
                queryBuilder.where().eq("username", userName);
                user = (UserEntity) queryBuilder.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Matches the gateway_uuid column, not a uuid column, and returns the first gateway found or
     * null.
     */
    public GatewayEntity queryGateway(String uuid) {
        Dao dao = mDataBaseHelper.getDaos(GatewayEntity.class);
        GatewayEntity gatewayEntity = null;
        if (dao != null) {
            QueryBuilder queryBuilder = dao.queryBuilder();
            try {
                queryBuilder.where().eq("gateway_uuid", uuid);
                gatewayEntity = (GatewayEntity) queryBuilder.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return gatewayEntity;
    }

    /**
     * 根据用户名查询所有不同网关信息
     *
     * @param userName
     * @return
     */
    public List queryUserGateways(String userName) {

        // Returns every user-gateway link for this user name, or null if the DAO is missing or the
        // query fails; an unknown user gives an empty list instead.
        Dao dao = mDataBaseHelper.getDaos(UserGateways.class);
        List infor = null;
        if (dao != null) {
            QueryBuilder queryBuilder = dao.queryBuilder();
            try {
                queryBuilder.where().eq("user_username", userName);
                infor = queryBuilder.query();

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return infor;
    }

    /**
     * 删除用户对于网关的关联数据
     *
     * @param userName
     * @return
     */
    public int deleteUserGateways(String userName) {
        // Removes all gateway links of one user and returns the number deleted, 0 on failure.
        int num = 0;
        Dao dao = mDataBaseHelper.getDaos(UserGateways.class);
        if (dao != null) {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            try {
                deleteBuilder.where().eq("user_username", userName);
                num = deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 根据网关id查询所有空气能设备信息
     *
     * @param gateway_uuid：网关id
     */
    public List getAirEnergyDevices(String gateway_uuid) {
        List entityList = new ArrayList();
        Dao Suitedao = mDataBaseHelper.getDaos(DevicesEntity.class);
        if (Suitedao != null) {
            try {
                // The pattern has no % or _ wildcards, so this like selects rows whose haid is
                // exactly this value.
                String haid = "01090342";//空气能模组id
                Where<DevicesEntity, String> queryBuilder = Suitedao.queryBuilder().where().like("haid", haid).and().eq("gateway_uuid", gateway_uuid);
                entityList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }
}
