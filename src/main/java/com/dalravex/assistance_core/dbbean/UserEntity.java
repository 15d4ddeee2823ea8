/*
 * Maps a login record to the user table: username, password, remember flag, current gateway id,
 * session token, avatar, alias, a desc text and a default room number. No field is marked as an
 * ORMLite id, so username is a key only through the way it is queried, and nothing here keeps it
 * unique. The class only holds values, with a no-argument constructor for ORMLite and getter and
 * setter pairs.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户实体表
 * <p>
 * DBManager selects and deletes rows by username. LoginUtil adds one row per login without
 * deleting older ones first, so queryUser returns the first matching row.
 */
@DatabaseTable(tableName = "user")
public class UserEntity {
    /***用户名(手机号)*/
    @DatabaseField(columnName = "username")
    private String  username;
    /***密码，明文保存*/
    @DatabaseField(columnName = "password")
    private String  password;
    /***是否记住密码*/
    @DatabaseField(columnName = "remember")
    private boolean remember;
    /***当前网关id*/
    @DatabaseField(columnName = "gateway_uuid")
    private String  gateway_uuid;
    /***登录token*/
    @DatabaseField(columnName = "session_id")
    private String  session_id;
    /***头像*/
    @DatabaseField(columnName = "image")
    private String  image;
    /***别名*/
    @DatabaseField(columnName = "user_alias")
    private String  user_alias;
    /**
     * 描述。LoginFragment reads "true"/"false" here to decide whether to fill in the password.
     */
    @DatabaseField(columnName = "desc")
    private String  desc;
    /***默认房间号*/
    @DatabaseField(columnName = "def_room_no")
    private String  def_room_no;

    /**
     * Needed by ORMLite.
     */
    public UserEntity() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    /**
     * Setters change only this object; the stored row changes only when it is written back through
     * a DAO.
     */
    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    /**
     * The login token text, null until set.
     */
    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser_alias() {
        return user_alias;
    }

    public void setUser_alias(String user_alias) {
        this.user_alias = user_alias;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * desc is free text, so a flag for LoginFragment has to be stored as the string "true" or
     * "false", for example setDesc(String.valueOf(flag)).
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDef_room_no() {
        return def_room_no;
    }

    public void setDef_room_no(String def_room_no) {
        this.def_room_no = def_room_no;
    }

    /**
     * Lists eight of the nine columns in declaration order.
     */
    @Override
    public String toString() {
        // The password is left out, because LoginUtil logs this string.
        return "UserEntity{" +
               "username='" + username + '\'' +
               ", remember=" + remember +
               ", gateway_uuid='" + gateway_uuid + '\'' +
               ", session_id='" + session_id + '\'' +
               ", image='" + image + '\'' +
               ", user_alias='" + user_alias + '\'' +
               ", desc='" + desc + '\'' +
               ", def_room_no='" + def_room_no + '\'' +
               '}';
    }
}
