/*
 * Holds the camera cloud's token reply: the inherited code and msg plus data.userToken. The token
 * starts as "", so a reply without one gives an empty string, not null.
 */
package com.dalravex.assistance_core.camerabean;

/**
 * 摄像头云用户 token: result.data.userToken
 */
public class UserTokenBean {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result extends ResultBean.Result {
        public Data data = new Data();

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        public String userToken = "";

        public String getUserToken() {
            return userToken;
        }
    }
}
