/*
 * Maps a row of user_gateways, linking a user name to a gateway uuid together with an integer user
 * type and a permission string. DBManager queries these links by user_username in
 * queryUserGateways and removes all of a user's links in deleteUserGateways.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_gateways")
public class UserGateways {

    //唯一id
    @DatabaseField(generatedId = false)
    private String uuid;

    //用户名
    @DatabaseField(columnName = "user_username")
    private String user_username;

    //网关id
    @DatabaseField(columnName = "gateways_gateway_uuid")
    private String gateways_gateway_uuid;

    //用户类型
    @DatabaseField(columnName = "user_type")
    private int user_type;

    //权限 permission
    @DatabaseField(columnName = "permission")
    private String permission;

    /**
     * uuid is not generated by ORMLite (generatedId = false), so it must be set before insertion.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getGateways_gateway_uuid() {
        return gateways_gateway_uuid;
    }

    public void setGateways_gateway_uuid(String gateways_gateway_uuid) {
        this.gateways_gateway_uuid = gateways_gateway_uuid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        // user_type is an int but is printed inside single quotes like the String fields, so a
        // type of 2 appears as user_type='2'.
        return "UserGateways{" +
                "uuid='" + uuid + '\'' +
                ", user_username='" + user_username + '\'' +
                ", gateways_gateway_uuid='" + gateways_gateway_uuid + '\'' +
                ", user_type='" + user_type + '\'' +
                ", permission='" + permission + '\'' +
                '}';
    }
}
