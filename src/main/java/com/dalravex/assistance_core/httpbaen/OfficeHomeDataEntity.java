/*
 * Models the home information list reply: the common integer result and msg plus extdata.results,
 * a list of Data entries with title, project name, image, description and creation and end date
 * text. Only Data implements Serializable, so a single entry can be serialized but the reply and
 * ExtData cannot. All strings start as "" and the list starts empty.
 */
package com.dalravex.assistance_core.httpbaen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页信息列表, 时间格式 yyyy-MM-dd HH:mm:ss
 */
public class OfficeHomeDataEntity extends ResetPasswordEntity {
    public ExtData extdata = new ExtData();

    public ExtData getExtdata() {
        return extdata;
    }

    public static class ExtData {
        public ArrayList<Data> results = new ArrayList<>();

        public ArrayList<Data> getResults() {
            return results;
        }

        public static class Data implements Serializable {
            public String title = "";
            public String projectName = "";
            public String pushImage = "";
            public String eq_desc = "";
            /**
             * Both dates stay as strings; no parsing happens in this class.
             */
            public String create_date = "";
            public String end_date = "";

            public String getTitle() {
                return title;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getPushImage() {
                return pushImage;
            }

            public String getEq_desc() {
                return eq_desc;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getEnd_date() {
                return end_date;
            }
        }
    }
}
