/*
 * Maps one row of the devices table through ORMLite and also lets the same object travel between
 * Android components as a Parcelable. ORMLite creates instances with the no-argument constructor
 * and then fills the fields by reflection. The Parcel path runs writeToParcel on the sender and
 * CREATOR.createFromParcel on the receiver, which calls the protected Parcel constructor. Those
 * two methods share an unwritten contract: both must handle the eighteen fields in the same order
 * and with the same types, or every value after the first mismatch lands in the wrong field.
 * Beyond that the class has only plain accessors and toString.
 */
package com.dalravex.assistance_core.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "devices")
public class DevicesEntity implements Parcelable {
    /**
     * No columnName is given, so ORMLite names this column after the field, uuid. With generatedId
     * = false the value is stored as the caller sets it and is not produced by the database.
     */
    @DatabaseField(generatedId = false)
    private String  uuid;
    @DatabaseField(columnName = "name")
    private String  name;
    @DatabaseField(columnName = "label")
    private String  label;
    @DatabaseField(columnName = "spatial_name")
    private String  spatial_name;
    @DatabaseField(columnName = "type_uuid")
    private String  type_uuid;
    @DatabaseField(columnName = "template_uuid")
    private String  template_uuid;
    @DatabaseField(columnName = "custom_icon")
    private String  custom_icon;
    @DatabaseField(columnName = "haid")
    private String  haid;
    @DatabaseField(columnName = "inside_id")
    private String  inside_id;
    /**
     * Stored as a boolean column, but in the Parcel form it travels as a single byte; see
     * writeToParcel.
     */
    @DatabaseField(columnName = "allowed_remote")
    private boolean allowed_remote;
    @DatabaseField(columnName = "role")
    private String  role;
    @DatabaseField(columnName = "gateway_uuid")
    private String  gateway_uuid;
    @DatabaseField(columnName = "subtype")
    private String  subtype;
    /**
     * A primitive int, so an object that never had it set holds 0 rather than null.
     */
    @DatabaseField(columnName = "sort")
    private int     sort;
    @DatabaseField(columnName = "securityname")
    private String  securityname;
    @DatabaseField(columnName = "extfield")
    private String  extfield;
    @DatabaseField(columnName = "bname")
    private String  bname;
    @DatabaseField(columnName = "btype")
    private String  btype;

    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads. The Parcel
     * constructor cannot stand in for it, so removing it breaks queries.
     */
    public DevicesEntity() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and a string written as null
     * reads back as null. A new field needs its read inserted here at the same position as its
     * write.
     */
    protected DevicesEntity(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        label = in.readString();
        spatial_name = in.readString();
        type_uuid = in.readString();
        template_uuid = in.readString();
        custom_icon = in.readString();
        haid = in.readString();
        inside_id = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        allowed_remote = in.readByte() != 0;
        role = in.readString();
        gateway_uuid = in.readString();
        subtype = in.readString();
        sort = in.readInt();
        securityname = in.readString();
        extfield = in.readString();
        bname = in.readString();
        btype = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling the class, so it must stay
     * public, static, final and named exactly this.
     */
    public static final Creator<DevicesEntity> CREATOR = new Creator<DevicesEntity>() {
        @Override
        public DevicesEntity createFromParcel(Parcel in) {
            return new DevicesEntity(in);
        }

        @Override
        public DevicesEntity[] newArray(int size) {
            return new DevicesEntity[size];
        }
    };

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

    public String getSecurityname() {
        return securityname;
    }

    public void setSecurityname(String securityname) {
        this.securityname = securityname;
    }

    public String getExtfield() {
        return extfield;
    }

    public void setExtfield(String extfield) {
        this.extfield = extfield;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    /**
     * Returns 0 because the parcelled form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them, and ignores flags.
     * For example, an object with allowed_remote true and sort 3 writes nine strings, the byte 1,
     * three strings, the int 3, then four strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(spatial_name);
        dest.writeString(type_uuid);
        dest.writeString(template_uuid);
        dest.writeString(custom_icon);
        dest.writeString(haid);
        dest.writeString(inside_id);
        dest.writeByte((byte) (allowed_remote ? 1 : 0));
        dest.writeString(role);
        dest.writeString(gateway_uuid);
        dest.writeString(subtype);
        dest.writeInt(sort);
        dest.writeString(securityname);
        dest.writeString(extfield);
        dest.writeString(bname);
        dest.writeString(btype);
    }

    /**
     * Lists every persisted field. Strings are wrapped in single quotes, allowed_remote and sort
     * are printed bare, and a null string shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "DevicesEntity{" +
               "uuid='" + uuid + '\'' +
               ", name='" + name + '\'' +
               ", label='" + label + '\'' +
               ", spatial_name='" + spatial_name + '\'' +
               ", type_uuid='" + type_uuid + '\'' +
               ", template_uuid='" + template_uuid + '\'' +
               ", custom_icon='" + custom_icon + '\'' +
               ", haid='" + haid + '\'' +
               ", inside_id='" + inside_id + '\'' +
               ", allowed_remote=" + allowed_remote +
               ", role='" + role + '\'' +
               ", gateway_uuid='" + gateway_uuid + '\'' +
               ", subtype='" + subtype + '\'' +
               ", sort=" + sort +
               ", securityname='" + securityname + '\'' +
               ", extfield='" + extfield + '\'' +
               ", bname='" + bname + '\'' +
               ", btype='" + btype + '\'' +
               '}';
    }
}
