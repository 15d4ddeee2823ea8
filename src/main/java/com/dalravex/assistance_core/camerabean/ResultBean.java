/*
 * Base reply bean; the detail, list, online and token beans extend its nested Result. code starts
 * as "", so a reply without a code never reads as "0".
 */
package com.dalravex.assistance_core.camerabean;

/**
 * 摄像头云应答 {result:{code,msg}}: code "0" 成功
 */
public class ResultBean {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String code = "";
        public String msg = "";

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
