/*
 * Maps a row of view_shortcut_scenes, marking a scene (scenes_uuid) as a favourite on one gateway
 * (gateway_uuid); DBManager lists these per gateway in getShortcutScenesList.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 场景收藏表
 */
@DatabaseTable(tableName = "view_shortcut_scenes")
public class ShortcutScenesEntity {
    /***唯一id*/
    @DatabaseField(generatedId = false)
    private String uuid;
    /***网关id*/
    @DatabaseField(columnName = "gateway_uuid")
    private String gateway_uuid;

    /***场景id*/
    @DatabaseField(columnName = "scenes_uuid")
    private String scenes_uuid;

    /**
     * uuid has generatedId = false, so ORMLite does not fill it in; a value must be set before the
     * row is created.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    public String getScenes_uuid() {
        return scenes_uuid;
    }

    public void setScenes_uuid(String scenes_uuid) {
        this.scenes_uuid = scenes_uuid;
    }

    @Override
    public String toString() {
        // Used for logging; shows all three columns, each value inside single quotes.
        return "ShortcutScenesEntity{" +
                "uuid='" + uuid + '\'' +
                ", gateway_uuid='" + gateway_uuid + '\'' +
                ", scenes_uuid='" + scenes_uuid + '\'' +
                '}';
    }
}
