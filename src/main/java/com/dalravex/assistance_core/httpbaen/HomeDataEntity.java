/*
 * Models the push-message list reply: a string result plus extdata.results, one Data per message
 * with its uuid, date text, content, link, title, image and subType. Data also carries a private
 * checked flag that is read and written through isChecked and setChecked. A freshly parsed Data
 * starts with checked false, so selection marks are lost whenever the list is parsed again.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表: result "1" 成功, "0" 失败; 时间格式 yyyy-MM-dd HH:mm:ss
 */
public class HomeDataEntity extends ResultBean {
    public ExtData extdata = new ExtData();

    public ExtData getExtdata() {
        return extdata;
    }

    public static class ExtData {
        /**
         * Starts as an empty list, so a reply with no results still gives an empty list rather
         * than null.
         */
        public List<Data> results = new ArrayList<>();

        public List<Data> getResults() {
            return results;
        }

        public static class Data {
            public String uuid = "";
            /**
             * Kept as plain text; nothing here parses or compares dates.
             */
            public String date = "";
            public String content = "";
            public String contentUrl = "";
            public String push_title = "";
            public String push_image = "";
            /** "1" 安防, "2" 会议, 其他为普通消息 */
            public String subType = "";
            /** 仅界面选择状态, 不来自云端 */
            private boolean checked;

            public String getUuid() {
                return uuid;
            }

            public String getDate() {
                return date;
            }

            public String getContent() {
                return content;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public String getPush_title() {
                return push_title;
            }

            public String getPush_image() {
                return push_image;
            }

            public String getSubType() {
                return subType;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
