/*
 * Lists the users linked to a gateway: the common result and msg plus extdata.data, one entry per
 * user with phone and a boolean user_type. The list starts empty, so a reply without data gives no
 * entries, not null.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.ArrayList;

/**
 * 网关关联的用户列表
 */
public class UserByGatewayEntity extends ResetPasswordEntity {
    public ExtData extdata = new ExtData();

    public ExtData getExtdata() {
        return extdata;
    }

    public static class ExtData {
        public ArrayList<Data> data = new ArrayList<>();

        public ArrayList<Data> getData() {
            return data;
        }

        public static class Data {
            public String phone = "";
            /** true 为子用户 */
            public boolean user_type;

            public String getPhone() {
                return phone;
            }

            public boolean isUser_type() {
                return user_type;
            }
        }
    }
}
