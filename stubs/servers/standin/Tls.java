package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test and start helper, not the app's: the TLS of the stand-ins that the app reaches over HTTPS
 * (the eques file service, the flycam login service). One certificate for their host names is made
 * by keytool at start, and this JVM then trusts it, as a phone trusts the real servers'.
 */
final class Tls {
    private static SSLContext tls;

    static synchronized SSLContext context() throws Exception {
        if (tls != null) return tls;
        char[] password = "standin".toCharArray();
        File store = new File(Files.createTempDirectory("standin-tls").toFile(), "tls.p12");
        store.getParentFile().deleteOnExit();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-dname", "CN=" + Eques.HOST, "-ext", "SAN=dns:" + Eques.HOST + ",dns:" + ZhaoGeCamera.HOST, "-validity", "7", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        store.deleteOnExit();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return tls;
    }
}
