/*
 * Answers the IR code requests from the JSON data file loaded once in the constructor. Each
 * request's signature is first checked over that command's arguments, the device id and the uptime
 * from the "client" header. A device must send c=r before any other command, and registrations
 * live only in this object's in-memory set. Every reply, errors and the 500 case included, is
 * space-padded to a multiple of 16 bytes and AES/CBC encrypted: 20 bytes of JSON become 32.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance_core.httphelper.Encrypt;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the public IR code cloud (api.yaokongyun.cn/open/m2.php), served on the cloud's
 * port 80. It takes the app's form (c = r register, t types, f brands, s/l models, m models after
 * one, d a remote's codes; appid, f = device id), checks the "client" header (uptime + "_" +
 * Encrypt.encryptSpecial(arguments + device id + uptime)) and that the device registered, and
 * answers from stubs/data/ircodes.json with JSON padded with spaces to whole AES blocks and
 * encrypted AES/CBC/NoPadding with the key and IV that the app decrypts with.
 */
public class IrCloud {
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "testfor.demo4213".getBytes(StandardCharsets.UTF_8);
    private final JSONObject data;
    private final Set<String> registered = ConcurrentHashMap.newKeySet();

    public IrCloud(File file) throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    void handle(HttpExchange ex) {
        try {
            Map<String, String> p = Cloud.form(ex);
            String c = p.getOrDefault("c", "");
            String f = p.getOrDefault("f", "");
            String[] client = String.valueOf(ex.getRequestHeaders().getFirst("client")).split("_", 2);
            String args = c.equals("f") ? p.get("t")
                    : c.equals("s") ? p.get("bid") + p.get("t") + p.get("model") + p.get("v") + p.get("zip")
                    : c.equals("l") ? p.get("bid") + p.get("t") + p.get("v") + p.get("zip")
                    : c.equals("m") ? p.get("bid") + p.get("t") + p.get("r") + p.get("zip")
                    : c.equals("d") ? p.get("r") + p.get("zip") : "";
            if (f.isEmpty() || client.length != 2 || !client[1].equals(Encrypt.encryptSpecial(args + f + client[0]))) {
                reply(ex, 403, Cloud.obj("code", 10003, "error", "签名错误"));
                return;
            }
            if (c.equals("r")) {
                registered.add(f);
                reply(ex, 200, Cloud.obj("code", 0, "error", ""));
            } else if (!registered.contains(f)) {
                reply(ex, 403, Cloud.obj("code", 10002, "error", "设备未注册"));
            } else if (c.equals("t")) {
                reply(ex, 200, Cloud.obj("rs", data.get("types")));
            } else if (c.equals("f")) {
                reply(ex, 200, Cloud.obj("rs", select("brands", "t", p.get("t"), null)));
            } else if (c.equals("s") || c.equals("l") || c.equals("m")) {
                JSONArray remotes = select("remotes", "bid", p.get("bid"), p.get("t"));
                if (c.equals("s") && !p.get("model").isEmpty()) remotes.removeIf(r -> !((JSONObject) r).getString("rmodel").contains(p.get("model")));
                if (c.equals("m")) {
                    int i = 0;
                    while (i < remotes.size() && !remotes.getJSONObject(i).getString("rid").equals(p.get("r"))) i++;
                    remotes = new JSONArray(remotes.subList(Math.min(i + 1, remotes.size()), remotes.size()));
                }
                JSONArray rs = new JSONArray();
                for (Object o : remotes) rs.add(Cloud.obj("rid", ((JSONObject) o).get("rid"), "rmodel", ((JSONObject) o).get("rmodel")));
                reply(ex, 200, Cloud.obj("rs", rs));
            } else if (c.equals("d")) {
                JSONObject remote = null;
                for (Object o : data.getJSONArray("remotes")) {
                    if (((JSONObject) o).getString("rid").equals(p.get("r"))) remote = (JSONObject) o;
                }
                reply(ex, 200, remote == null || !remote.containsKey("rc_command") ? Cloud.obj("code", 10004, "error", "遥控器编码不存在")
                        : new JSONArray(Arrays.asList(Cloud.obj("rid", remote.get("rid"), "rmodel", remote.get("rmodel"), "rc_command", remote.getJSONObject("rc_command").toJSONString()))));
            } else {
                reply(ex, 200, Cloud.obj("code", 10001, "error", "未知的接口"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, Cloud.obj("code", 10000, "error", String.valueOf(e)));
        }
    }

    /** The entries of a data list whose key has the value (and, for remotes, of type t). */
    private JSONArray select(String list, String key, String value, String t) {
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray(list)) {
            JSONObject e = (JSONObject) o;
            if (e.getString(key).equals(value) && (t == null || e.getString("t").equals(t))) out.add(list.equals("brands") ? Cloud.obj("bid", e.get("bid"), "name", e.get("name")) : e);
        }
        return out;
    }

    private static void reply(HttpExchange ex, int status, Object json) {
        try (OutputStream out = ex.getResponseBody()) {
            byte[] text = JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(text, (text.length + 15) / 16 * 16);
            Arrays.fill(padded, text.length, padded.length, (byte) ' ');
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] body = cipher.doFinal(padded);
            ex.sendResponseHeaders(status, body.length);
            out.write(body);
        } catch (Exception ignored) {
        }
    }
}
