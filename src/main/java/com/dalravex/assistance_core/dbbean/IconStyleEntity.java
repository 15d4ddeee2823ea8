/*
 * Maps one row of the icon_style table through ORMLite. Each row holds the colors, sizes, shape
 * code, sync version, image strings, handler name and theme_uuid for one style entry. Colors are
 * kept as strings and sizes, shape and version as ints, so parsing a color or interpreting a
 * number is left to the code that reads the row. The class has only the implicit no-argument
 * constructor, which ORMLite uses before filling fields. Its toString prints every persisted
 * field.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description    : icon样式实体表
 */
@DatabaseTable(tableName = "icon_style")
public class IconStyleEntity {
    /**
     * def_color字段：默认颜色
     * height_color字段：高亮颜色
     * font_size字段：字号
     * background_color字段：背景颜色
     * background_size字段：大小
     * background_type字段：形状
     * select_color字段：选择颜色
     * sync_version字段：版本号
     * handler_name字段：句柄名字
     */
    @DatabaseField(generatedId = false)
    private String uuid;
    /**
     * Colors are plain strings and nothing here checks their format, so any string reaches the
     * database unchanged.
     */
    @DatabaseField(columnName = "def_color")
    private String def_color;
    @DatabaseField(columnName = "height_color")
    private String height_color;
    /**
     * font_size, background_size and background_type are primitive ints. When never set they hold
     * 0, and 0 is what gets stored, never null.
     */
    @DatabaseField(columnName = "font_size")
    private int    font_size;
    @DatabaseField(columnName = "background_color")
    private String background_color;
    @DatabaseField(columnName = "background_size")
    private int    background_size;
    @DatabaseField(columnName = "background_type")
    private int    background_type;
    @DatabaseField(columnName = "select_color")
    private String select_color;
    /**
     * Stored as an int. Apart from its getter and setter, the class never reads, compares or
     * changes it.
     */
    @DatabaseField(columnName = "sync_version")
    private int    sync_version;
    @DatabaseField(columnName = "handler_name")
    private String handler_name;
    /**
     * action_item_image, news_image and theme_uuid are plain string columns. theme_uuid is not an
     * ORMLite foreign field, so no theme object is loaded with the row.
     */
    @DatabaseField(columnName = "action_item_image")
    private String action_item_image;
    @DatabaseField(columnName = "news_image")
    private String news_image;
    @DatabaseField(columnName = "theme_uuid")
    private String theme_uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDef_color() {
        return def_color;
    }

    public void setDef_color(String def_color) {
        this.def_color = def_color;
    }

    public String getHeight_color() {
        return height_color;
    }

    public void setHeight_color(String height_color) {
        this.height_color = height_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public int getBackground_size() {
        return background_size;
    }

    public void setBackground_size(int background_size) {
        this.background_size = background_size;
    }

    public int getBackground_type() {
        return background_type;
    }

    public void setBackground_type(int background_type) {
        this.background_type = background_type;
    }

    public String getSelect_color() {
        return select_color;
    }

    public void setSelect_color(String select_color) {
        this.select_color = select_color;
    }

    public int getSync_version() {
        return sync_version;
    }

    public void setSync_version(int sync_version) {
        this.sync_version = sync_version;
    }

    public String getHandler_name() {
        return handler_name;
    }

    public void setHandler_name(String handler_name) {
        this.handler_name = handler_name;
    }

    public String getAction_item_image() {
        return action_item_image;
    }

    public void setAction_item_image(String action_item_image) {
        this.action_item_image = action_item_image;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getTheme_uuid() {
        return theme_uuid;
    }

    public void setTheme_uuid(String theme_uuid) {
        this.theme_uuid = theme_uuid;
    }

    /**
     * Quotes the string fields and prints font_size, background_size, background_type and
     * sync_version bare. A null string shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "IconStyleEntity{" +
               "uuid='" + uuid + '\'' +
               ", def_color='" + def_color + '\'' +
               ", height_color='" + height_color + '\'' +
               ", font_size=" + font_size +
               ", background_color='" + background_color + '\'' +
               ", background_size=" + background_size +
               ", background_type=" + background_type +
               ", select_color='" + select_color + '\'' +
               ", sync_version=" + sync_version +
               ", handler_name='" + handler_name + '\'' +
               ", action_item_image='" + action_item_image + '\'' +
               ", news_image='" + news_image + '\'' +
               ", theme_uuid='" + theme_uuid + '\'' +
               '}';
    }
}
