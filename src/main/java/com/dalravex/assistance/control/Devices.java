/*
 * Plain data holder for one device's fields, read and written through getter and setter pairs with
 * no checks or logic. Most string fields start as null; allowed_remote and isRead start false,
 * sort starts at 0, showType at -1, and decicesState at GlobalVariable.Devices_default. It can
 * also carry a fragment reference through abstractEqtFragment, which stays null until set. Nothing
 * here validates or copies values, so callers share whatever objects they pass in.
 */
package com.dalravex.assistance.control;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;

public class Devices {
    private String uuid;
    private String name;
    private String label;
    private String spatial_name;    //位置
    private String type_uuid;
    private String template_uuid;
    private String custom_icon;
    private String haid;
    private String inside_id;
    private boolean allowed_remote;
    private String role;
    private String gateway_uuid;
    private String subtype;
    //排序
    private int sort;
    /**
     * Starts at -1, not 0; any other value comes only from setShowType.
     */
    private int showType = -1;
    /**
     * Starts at GlobalVariable.Devices_default rather than null, so getDecicesState returns that
     * value until the setter is called.
     */
    private String decicesState = GlobalVariable.Devices_default;
    private boolean isRead = false;
    /**
     * Null until setAbstractEqtFragment; the getter returns the same instance that was stored.
     */
    private AbstractEqtFragment abstractEqtFragment = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSpatial_name() {
        return spatial_name;
    }

    public void setSpatial_name(String spatial_name) {
        this.spatial_name = spatial_name;
    }

    public String getType_uuid() {
        return type_uuid;
    }

    public void setType_uuid(String type_uuid) {
        this.type_uuid = type_uuid;
    }

    public String getTemplate_uuid() {
        return template_uuid;
    }

    public void setTemplate_uuid(String template_uuid) {
        this.template_uuid = template_uuid;
    }

    public String getCustom_icon() {
        return custom_icon;
    }

    public void setCustom_icon(String custom_icon) {
        this.custom_icon = custom_icon;
    }

    public String getHaid() {
        return haid;
    }

    public void setHaid(String haid) {
        this.haid = haid;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public boolean isAllowed_remote() {
        return allowed_remote;
    }

    public void setAllowed_remote(boolean allowed_remote) {
        this.allowed_remote = allowed_remote;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getDecicesState() {
        return decicesState;
    }

    public void setDecicesState(String decicesState) {
        this.decicesState = decicesState;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The setter is named setRead but writes isRead, which the getter isRead() returns.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public AbstractEqtFragment getAbstractEqtFragment() {
        return abstractEqtFragment;
    }

    public void setAbstractEqtFragment(AbstractEqtFragment abstractEqtFragment) {
        this.abstractEqtFragment = abstractEqtFragment;
    }

}
