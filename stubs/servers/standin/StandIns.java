package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Starts the stand-ins that the tests and the start share, once per JVM: the MQTT broker
 * (Moquette, a served broker) on broker.example:1886 with the app's MQTT credentials.
 */
public final class StandIns {
    public static final String MQTT_USER = "YOUR_MQTT_USERNAME";
    public static final String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
    private static Server broker;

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
    }
}
