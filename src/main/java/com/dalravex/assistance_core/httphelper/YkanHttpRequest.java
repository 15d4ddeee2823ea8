/*
 * Sends one HTTP request with HttpURLConnection and hands back the connection for the caller to
 * read. The public getRequest picks POST when there are parameters and GET otherwise, then calls
 * the private overload. That overload opens and configures the connection, writes the form body
 * built by getParams and encode, and connects. Any failure is only printed, so the caller may get
 * null, or a connection that was opened but never sent.
 */
package com.dalravex.assistance_core.httphelper;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YkanHttpRequest {

	/**
	 * Sent as the User-Agent header on every request.
	 */
	private String userAgent = "(Liunx; u; Android ; en-us;Media)";

	/**
	 * Timeouts in seconds; the private getRequest multiplies them by 1000, giving a 10 s connect
	 * and a 20 s read limit.
	 */
	private int mTimeOutConnection = 10;
	private int mTimeOutSocket = 20;

	public YkanHttpRequest() {
	}

	/**
	 * 获得请求的实体数据
	 */
	public HttpURLConnection getRequest(String uri,
			HashMap<String, Object> params, String client) {
		HttpURLConnection con = null;
		// A null or empty map both lead to GET with no body, so an empty map never produces an
		// empty POST.
		if (null != params && params.size() > 0) {
			con = getRequest(uri, params, client, "POST", mTimeOutConnection,
					mTimeOutSocket);
		} else {
			con = getRequest(uri, null, client, "GET", mTimeOutConnection,
					mTimeOutSocket);
		}
		return con;
	}

	/**
	 * 获得请求的实体数据
	 */
	private HttpURLConnection getRequest(String uri,
			HashMap<String, Object> params, String client, String method,
			int timeout_connection, int timeout_socket) {
		HttpURLConnection con = null;
		URL url = null;

		try {
			url = new URL(uri);

			con = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a 3xx response reaches the caller as it is.
			con.setInstanceFollowRedirects(false);
			con.setConnectTimeout(timeout_connection * 1000);
			con.setReadTimeout(timeout_socket * 1000);

			/* 设置连接参数 */
			con.setRequestMethod(method);
			con.setRequestProperty("User-Agent", userAgent);
			// /增加该项的，压缩格式
			con.setRequestProperty("accept-encoding", "gzip,deflate");

			con.setRequestProperty("client", client);
			// /禁用缓存
			con.setUseCaches(false);
			con.setDoInput(true);

			/** 有参数时写入请求体 */
			if (null != params) {
				// The body is only written when the encoded string is non-empty, and output is
				// only enabled for that case.
				String sparams = getParams(params);
				if (!TextUtils.isEmpty(sparams)) {
					con.setDoOutput(true);
					byte[] mydata = sparams.getBytes("UTF-8");
					con.getOutputStream().write(mydata);
					con.getOutputStream().flush();
					con.getOutputStream().close();
				}
			}

			con.connect();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return con;
	}

	/**
	 * Builds "key=value" pairs joined by "&", with keys and values trimmed and then URL-encoded.
	 * For example {a:"1 2", b:"x"} gives "a=1+2&b=x", in HashMap iteration order. Both branches
	 * give the same format, and an empty map gives "". A null key or value throws from toString,
	 * and the caller's catch handles it.
	 */
	private String getParams(HashMap<String, Object> map) {
		StringBuilder content = new StringBuilder();
		if (map.size() == 1) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// 将键和值连接起来
				content.append(encode(entry.getKey().toString().trim()) + "="
						+ encode(entry.getValue().toString().trim()));
			}
		} else if (map.size() > 1) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (content.toString().isEmpty()) {
					// 将键和值连接起来
					content.append(encode(entry.getKey().toString().trim()) + "="
							+ encode(entry.getValue().toString().trim()));
				} else {
					// 将键和值连接起来
					content.append("&" + encode(entry.getKey().toString().trim()) + "="
							+ encode(entry.getValue().toString().trim()));
				}
			}
		}
		String mmm = content.toString();
		content.setLength(0);
		// Logs the full encoded parameter string at error level.
		Log.e("HttpRest params", "params:" + mmm);
		return mmm;
	}

	/**
	 * Falls back to the unencoded string if UTF-8 is reported unsupported.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

}
