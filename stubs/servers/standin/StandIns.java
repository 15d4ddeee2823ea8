package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.solrono.assistance.GlobalEntity;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the stand-ins that the tests and the start share, once per JVM: the MQTT broker
 * (Moquette, a served broker) on broker.example:1886 with the app's MQTT credentials, and the
 * cloud ({@link Cloud}) and the gateways of stubs/data/cloud.json ({@link Gateway}).
 */
public final class StandIns {
    public static final String MQTT_USER = "YOUR_MQTT_USERNAME";
    public static final String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
    private static Server broker;
    private static Cloud cloud;
    private static final Map<String, Gateway> gateways = new HashMap<>();

    /** A running gateway stand-in by its id, e.g. to read a device's state. */
    public static Gateway gateway(String id) {
        return gateways.get(id);
    }

    /** The running MQTT broker, e.g. to watch who connects. */
    public static Server broker() {
        return broker;
    }

    /** The running cloud stand-in, e.g. for the SMS codes it sent. */
    public static Cloud cloud() {
        return cloud;
    }

    /** The eques door-bell cloud stand-in, e.g. to ring a bell or read its records. */
    public static com.eques.icvss.standin.EquesCloud eques() {
        return com.eques.icvss.standin.EquesCloud.get();
    }

    public static synchronized void start() throws Exception {
        if (broker != null) return;
        File passwords = File.createTempFile("mqtt", ".passwd");
        passwords.deleteOnExit();
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(MQTT_PASSWORD.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sha) hex.append(String.format("%02x", b & 0xff));
        Files.write(passwords.toPath(), (MQTT_USER + ":" + hex + "\n").getBytes(StandardCharsets.UTF_8));
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "1886");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("password_file", passwords.getAbsolutePath());
        p.setProperty("persistence_enabled", "false");
        Server server = new Server();
        server.startServer(new MemoryConfig(p));
        broker = server;
        File data = new File("stubs/data");
        cloud = new Cloud(data);
        cloud.start();
        cloud.context("/open/", new IrCloud(new File(data, "ircodes.json"))::handle);
        for (Object o : JSON.parseObject(new String(Files.readAllBytes(new File(data, "cloud.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("gateways")) {
            JSONObject g = (JSONObject) o;
            Gateway gateway = new Gateway(g.getString("gateway"), new File(data, g.getString("config")), new File(data, "gateway-state.json"));
            gateway.start(MQTT_USER, MQTT_PASSWORD);
            gateways.put(gateway.id, gateway);
            // the home gateway answers the app's SSDP search on the LAN
            if (gateway.id.equals("ZYT00001")) gateway.answerSsdp(g.getString("label"), g.getString("gatewayVersion"));
        }
        // the home gateway's LAN service, at the port the app's GlobalEntity names
        gateways.get("ZYT00001").serveLan(GlobalEntity.getSERVER_PORT());
        // its UDP setup protocol (the app's UDPUtil sends to port 2500) and smart-config, named as in cloud.json
        gateways.get("ZYT00001").serveSetup(2500, cloud.gateway("ZYT00001").getString("label"));
        // the ZhaoGe cameras' login service (flycam)
        ZhaoGeCamera.serve(new File(data, "zhaoge-cameras.json"), 8060);
        // the eques door-bell cloud and its file service
        Eques.start(data);
    }
}
