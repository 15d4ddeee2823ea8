/*
 * Returns an HTTPS connection that is not yet connected, with a 15 s connect timeout and a 30 s
 * read timeout. A non-https URL fails the cast with a ClassCastException.
 */
package com.dalravex.assistance.control.devices.doorbell.loader;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 打开https连接
 */
public class HttpsURLConnectionHelp {
    public static HttpsURLConnection getHttpsConnection(String url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }
}
