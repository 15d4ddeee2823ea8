package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ZhaoGe cameras' login service (a device) that the flycam library's
 * SWInterface.login calls, over HTTPS on flycam.example:8060 ({@link Tls}): it knows each camera of
 * stubs/data/zhaoge-cameras.json with the user and password set on it, and answers a login
 * (POST /login, user, password, types) with errorCode 0 when they match a camera's, 1 when not.
 */
public class ZhaoGeCamera {
    static final String HOST = "flycam.example";
    /** The logins it answered, oldest first: "user ok" or "user refused". */
    public static final List<String> logins = new CopyOnWriteArrayList<>();

    public static void serve(File data, int port) throws Exception {
        JSONObject cameras = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        server.createContext("/login", ex -> {
            int code = 1;
            String user = "";
            try {
                Map<String, String> p = Cloud.form(ex);
                user = p.get("user");
                for (Object o : cameras.getJSONArray("cameras")) {
                    JSONObject camera = (JSONObject) o;
                    if (camera.getString("user").equals(user) && camera.getString("password").equals(p.get("password"))) code = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logins.add(user + (code == 0 ? " ok" : " refused"));
            byte[] body = ("{\"errorCode\":" + code + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
