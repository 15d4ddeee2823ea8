/*
 * Maps one row of the scenes_input_condition table through ORMLite. The row holds a property, an
 * operator and a value, all strings, plus the string columns scenes_input_uuid and gateway_uuid.
 * There is only the implicit constructor, which ORMLite uses, and no toString override.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 场景触发条件实体表
 *
 */
@DatabaseTable(tableName = "scenes_input_condition")
public class ScenesInputConditionEntity {
    @DatabaseField(generatedId = false)
    private String uuid;
    @DatabaseField(columnName = "property")
    private String property;
    /**
     * The operator is stored as text and never evaluated here, so applying it to value is up to
     * the reader.
     */
    @DatabaseField(columnName = "property_operator")
    private String property_operator;
    @DatabaseField(columnName = "value")
    private String value;
    /**
     * A plain string column, not an ORMLite foreign field, so no related object is loaded with the
     * row.
     */
    @DatabaseField(columnName = "scenes_input_uuid")
    private String scenes_input_uuid;
    @DatabaseField(columnName = "gateway_uuid")
    private String gateway_uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getProperty_operator() {
        return property_operator;
    }

    public void setProperty_operator(String property_operator) {
        this.property_operator = property_operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScenes_input_uuid() {
        return scenes_input_uuid;
    }

    public void setScenes_input_uuid(String scenes_input_uuid) {
        this.scenes_input_uuid = scenes_input_uuid;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }
}
