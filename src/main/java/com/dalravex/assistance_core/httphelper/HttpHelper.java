/*
 * Offers a lazily created singleton over one HttpRequest for general requests with optional
 * parameters and cookie. It also has three ways to turn a response stream into text. The third
 * collects raw bytes and inflates them itself through the static deCompressBase instead of
 * wrapping the stream.
 */
package com.dalravex.assistance_core.httphelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class HttpHelper {

    private static volatile HttpHelper mHttpHelper;
    private HttpRequest mHttpRequest;

    public static HttpHelper getInstance() {
        if (mHttpHelper == null) {
            synchronized (HttpHelper.class) {
                if (mHttpHelper == null) {
                    mHttpHelper = new HttpHelper();
                }
            }
        }
        return mHttpHelper;
    }

    private HttpHelper() {
        mHttpRequest = new HttpRequest();
    }

    /**
     * Passes an empty string as the second argument of the two-argument HttpRequest call.
     */
    public HttpURLConnection getRequest(String url) {
        return mHttpRequest.getRequest(url, "");
    }

    public HttpURLConnection getRequest(String url, HashMap<String, Object> params, String cookie) {
        return mHttpRequest.getRequest(url, params, cookie);
    }

    /**
     * Reads byte by byte and decodes with the platform default charset.
     */
    public String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int bytes = 0;
        while ((bytes = in.read()) != -1) {
            bos.write(bytes);
        }
        return bos.toString();
    }


    /**
     * Reads the whole stream and decodes it as UTF-8.
     */

    public String inputStreamToString2(InflaterInputStream in
    ) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer, 0, 2048)) != -1) {
            bos.write(buffer, 0, len);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    /**
     * The size argument only presizes the output buffer. The whole compressed body is collected
     * first and then inflated in one pass.
     */
    public String inputStreamToString3(InputStream in, int size
    ) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer, 0, 2048)) != -1) {
            bos.write(buffer, 0, len);
        }
        return deCompressBase(bos.toByteArray());
    }

    /**
     * Feeds all input to an Inflater and drains it into 2048-byte chunks until the stream reports
     * finished. The output buffer starts at the input length and grows as needed. For example, 300
     * compressed bytes that expand to 5000 take three inflate calls returning 2048, 2048 and 904.
     * Exceptions are swallowed, so whatever was inflated before one occurred is still decoded as
     * UTF-8.
     */
    public static String deCompressBase(byte[] data) {
        // 解压data
        Inflater decompresser = new Inflater();
        decompresser.setInput(data);
        // 创建一个新的 byte 数组输出流
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                data.length);
        try {
            byte[] header = new byte[2048];
            // decompress the data
            while (!decompresser.finished()) {
                // A zero result means inflation cannot progress with the input given. Ending the
                // inflater makes the next inflate call throw, and the empty catch then leaves the
                // loop instead of spinning.
                int i = decompresser.inflate(header);
                bos.write(header, 0, i);
                if (i == 0) {
                    decompresser.end();
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs even if the loop already ended the inflater, releasing its native resources on
            // every path.
            decompresser.end();
        }
        // 获取解压缩数据
        data = bos.toByteArray();

        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the "" fallback below is
            // practically unreachable.
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
