/*
 * Maps one row of the gateways table through ORMLite and adds one in-memory value, user_type,
 * which is not a column. Rows are read into instances made with the implicit no-argument
 * constructor. As a result, user_type is 0 after every query and keeps only what callers set while
 * the object lives.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "gateways")
public class GatewayEntity {
    /**
     * Unlike the other tables, this one has no uuid field. The column is named gateway_uuid after
     * the field, and its value is stored as set, not generated.
     */
    @DatabaseField(generatedId = false)
    private String gateway_uuid;
    /**
     * Stored as an int, so an unset value is 0.
     */
    @DatabaseField(columnName = "xml_version")
    private int xml_version;
    @DatabaseField(columnName = "label")
    private String label;
    @DatabaseField(columnName = "security_password")
    private String security_password;
    @DatabaseField(columnName = "net_code")
    private String net_code;
    @DatabaseField(columnName = "local_ip")
    private String local_ip;
    @DatabaseField(columnName = "gateway_version")
    private String gateway_version;
    @DatabaseField(columnName = "device_id")
    private String device_id;
    private int user_type;

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    public int getXml_version() {
        return xml_version;
    }

    public void setXml_version(int xml_version) {
        this.xml_version = xml_version;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSecurity_password() {
        return security_password;
    }

    public void setSecurity_password(String security_password) {
        this.security_password = security_password;
    }

    public String getNet_code() {
        return net_code;
    }

    public void setNet_code(String net_code) {
        this.net_code = net_code;
    }

    public String getGateway_version() {
        return gateway_version;
    }

    public void setGateway_version(String gateway_version) {
        this.gateway_version = gateway_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * Prints the eight persisted fields, with xml_version bare and the rest inside single quotes.
     */
    @Override
    public String toString() {
        return "GatewayEntity{" +
               "gateway_uuid='" + gateway_uuid + '\'' +
               ", xml_version=" + xml_version +
               ", label='" + label + '\'' +
               ", security_password='" + security_password + '\'' +
               ", net_code='" + net_code + '\'' +
               ", local_ip='" + local_ip + '\'' +
               ", gateway_version='" + gateway_version + '\'' +
               ", device_id='" + device_id + '\'' +
               '}';
    }
}
