package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eques.icvss.standin.EquesCloud;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the eques door-bell cloud stand-in (stubs/sdk: {@code com.eques.icvss.standin.EquesCloud},
 * which the SDK stand-in talks to): its bells and their past rings and alarms from
 * stubs/data/eques.json, and its file service (the bells' pictures and alarm clips, /file/bid/name)
 * over HTTPS on thirdparty.ecamzone.cc:8443 with the stand-ins' certificate ({@link Tls}).
 */
public final class Eques {
    static final String HOST = "thirdparty.ecamzone.cc";

    static void start(File data) throws Exception {
        EquesCloud cloud = EquesCloud.get();
        long now = System.currentTimeMillis();
        for (Object o : JSON.parseObject(new String(Files.readAllBytes(new File(data, "eques.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("bells")) {
            JSONObject b = (JSONObject) o;
            EquesCloud.Bell bell = cloud.add(b.getString("user"), b.getString("bid"), b.getString("name"));
            bell.battery = b.getIntValue("battery");
            bell.wifi = b.getIntValue("wifi");
            bell.remoteupg = b.getString("remoteupg");
            bell.online = b.getBooleanValue("online");
            // past records, an hour apart, the newest an hour ago
            int rings = b.getIntValue("rings");
            for (int i = rings; i > 0; i--) cloud.ring(bell.bid, now - i * 3600000L);
            int n = b.getJSONArray("alarms").size();
            for (int i = 0; i < n; i++) cloud.alarm(bell.bid, now - (n - i) * 3600000L, b.getJSONArray("alarms").getIntValue(i));
        }
        serve(cloud);
    }

    private static void serve(EquesCloud cloud) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        server.createContext("/file/", ex -> {
            String[] path = ex.getRequestURI().getPath().split("/");
            File file = path.length == 4 ? cloud.file(path[2], path[3]) : null;
            byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : "{\"code\":4403}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }
}
