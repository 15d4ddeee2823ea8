/*
 * Posts a form-encoded login to the camera service and reads errorCode from the JSON reply into an
 * SWHttpResponse. Nothing is thrown out: a failure before any reply leaves statusCode 0 and
 * errorCode -1, and a non-200 reply keeps errorCode -1 beside its status.
 */
package net.dortatra.sz.flycam.util;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The flycam camera service's HTTP calls.
 */
public class SWInterface {
	private static final String SERVER = "https://flycam.example:8060/";

	/**
	 * Logs in with the camera's user and password; types is the kind of client. The reply body
	 * is JSON with "errorCode".
	 */
	public static SWHttpResponse login(Parameter parameter, String userName, String userPassword, int types) {
		SWHttpResponse response = new SWHttpResponse();
		HttpURLConnection connection = null;
		try {
			// Name and password are URL-encoded so "&" or "=" can't split the form; a name of "a
			// b" is sent as user=a+b. A null name or password throws here, so the call returns
			// statusCode 0.
			String body = "user=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(userPassword, "UTF-8")
					+ "&types=" + types;
			connection = (HttpURLConnection) new URL(SERVER + "login").openConnection();
			// Connecting and reading are each capped at 8 seconds.
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			response.statusCode = connection.getResponseCode();
			if (response.statusCode == 200) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Collects the whole body in 1 KB reads before decoding it as UTF-8.
				for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
				in.close();
				response.errorCode = JSON.parseObject(reply.toString("UTF-8")).getIntValue("errorCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success and exceptions alike.
			if (connection != null) connection.disconnect();
		}
		return response;
	}
}
