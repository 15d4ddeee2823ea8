/*
 * Maps one row of the devices_template table through ORMLite, with uuid, label, icon, haid,
 * handler and subtype all stored as strings.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "devices_template")
public class DevicesTemplateEntity {
    @DatabaseField(generatedId = false)
    private String uuid;
    @DatabaseField(columnName = "label")
    private String label;
    @DatabaseField(columnName = "icon")
    private String icon;
    @DatabaseField(columnName = "haid")
    private String haid;
    @DatabaseField(columnName = "handler")
    private String handler;
    @DatabaseField(columnName = "subtype")
    private String subtype;

    /**
     * ORMLite creates instances with this constructor and then sets fields when reading rows.
     * Declaring the five-argument constructor below removes the implicit one, so deleting this
     * breaks queries.
     */
    public DevicesTemplateEntity() {
    }

    /**
     * Sets five of the six columns but leaves subtype null, so it has to be set separately through
     * setSubtype.
     */
    public DevicesTemplateEntity(String uuid, String label, String icon, String haid, String handler) {
        this.uuid = uuid;
        this.label = label;
        this.icon = icon;
        this.haid = haid;
        this.handler = handler;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHaid() {
        return haid;
    }

    public void setHaid(String haid) {
        this.haid = haid;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * Prints all six fields, each value wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "DevicesTemplateEntity{" +
               "uuid='" + uuid + '\'' +
               ", label='" + label + '\'' +
               ", icon='" + icon + '\'' +
               ", haid='" + haid + '\'' +
               ", handler='" + handler + '\'' +
               ", subtype='" + subtype + '\'' +
               '}';
    }
}
