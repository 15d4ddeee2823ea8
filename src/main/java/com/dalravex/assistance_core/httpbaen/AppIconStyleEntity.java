/*
 * Holds a result string plus a list of icon style records, each a set of colour strings, integer
 * sizes and type codes, image strings and a theme identifier. All fields are public and start as
 * empty strings, zero or an empty list, so a new instance never holds null until a setter passes
 * one in; the getters and setters read and write the same fields.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.ArrayList;

public class AppIconStyleEntity {

    public String result = "";
    /**
     * Starts as an empty list, so callers can add to it or loop over it without a null check
     * unless setIconStyle replaced it.
     */
    public ArrayList<IconStyles> iconStyle = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements changes this
     * entity.
     */
    public ArrayList<IconStyles> getIconStyle() {
        return iconStyle;
    }

    /**
     * Stores the given reference as is; passing null makes getIconStyle and toString see null.
     */
    public void setIconStyle(ArrayList<IconStyles> iconStyle) {
        this.iconStyle = iconStyle;
    }

    @Override
    public String toString() {
        // The list part uses ArrayList's own formatting, and each element shows as IconStyles'
        // inherited Object.toString, since that class overrides none.
        return "AppIconStyleEntity{" +
                "result='" + result + '\'' +
                ", IconStyle=" + iconStyle +
                '}';
    }

    /**
     * Being a non-static inner class, each instance is tied to an enclosing AppIconStyleEntity and
     * is created through one, as in outer.new IconStyles().
     */
    public class IconStyles {

        public String uuid = "";
        public String defColor = "";
        public String heightColor = "";
        /**
         * Numeric fields default to 0, so a record whose sizes or type were never set reads as 0.
         */
        public int fontSize = 0;
        public String backgroundColor = "";
        public int backgroundSize = 0;
        public int backgroundType = 0;
        public String selectColor = "";
        public String handlerName = "";
        public String actionItemImage = "";
        public String newsImage = "";
        public String themeUuid = "";

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getDefColor() {
            return defColor;
        }

        public void setDefColor(String defColor) {
            this.defColor = defColor;
        }

        public String getHeightColor() {
            return heightColor;
        }

        public void setHeightColor(String heightColor) {
            this.heightColor = heightColor;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getBackgroundSize() {
            return backgroundSize;
        }

        public void setBackgroundSize(int backgroundSize) {
            this.backgroundSize = backgroundSize;
        }

        public int getBackgroundType() {
            return backgroundType;
        }

        public void setBackgroundType(int backgroundType) {
            this.backgroundType = backgroundType;
        }

        public String getSelectColor() {
            return selectColor;
        }

        public void setSelectColor(String selectColor) {
            this.selectColor = selectColor;
        }

        public String getHandlerName() {
            return handlerName;
        }

        public void setHandlerName(String handlerName) {
            this.handlerName = handlerName;
        }

        public String getActionItemImage() {
            return actionItemImage;
        }

        public void setActionItemImage(String actionItemImage) {
            this.actionItemImage = actionItemImage;
        }

        public String getNewsImage() {
            return newsImage;
        }

        public void setNewsImage(String newsImage) {
            this.newsImage = newsImage;
        }

        public String getThemeUuid() {
            return themeUuid;
        }

        public void setThemeUuid(String themeUuid) {
            this.themeUuid = themeUuid;
        }
    }


}
