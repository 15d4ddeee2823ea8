/**
 * Stand-in for the LeChange open SDK (not served by any registry): sends each request bean to the
 * open API as JSON {id, params: the bean's data} over plain HTTP, POST http://<host's name>/openapi/<bean
 * name with a small first letter>, and reads the reply {result: {code, msg, data}} into the bean's
 * Response (or a BaseResponse). The camera cloud stand-in answers there.
 */
package com.lechange.opensdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;

public class LCOpenSDK_Api {
    private static String host;

    public static void setHost(String host) {
        LCOpenSDK_Api.host = host;
    }

    public static BaseResponse request(BaseRequest request, int timeoutMs) throws Exception {
        String name = request.getClass().getSimpleName();
        String method = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        JSONObject body = new JSONObject();
        body.put("id", new Random().nextInt(Integer.MAX_VALUE));
        body.put("params", JSON.toJSON(request.getClass().getField("data").get(request)));
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + host.split(":")[0] + "/openapi/" + method).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        BaseResponse response;
        try {
            response = (BaseResponse) Class.forName(request.getClass().getName() + "$Response").newInstance();
        } catch (ClassNotFoundException e) {
            response = new BaseResponse();
        }
        int code = conn.getResponseCode();
        String reply = code == 200 ? new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next() : null;
        response.read(code, conn.getResponseMessage(), reply == null ? null : JSON.parseObject(reply).getJSONObject("result"));
        conn.disconnect();
        return response;
    }
}
