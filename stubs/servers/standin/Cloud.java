package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance_core.utils.UUIDUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's cloud (cloud-service.example), the camera cloud
 * (camera-cloud.example) and the maker's help pages (docs.example, from stubs/data/docs), all on
 * 127.0.0.1:80. It keeps accounts with passwords, sends SMS
 * codes (logged, and readable through {@link #lastCode}), hands out tokens that later calls must
 * carry, binds each gateway of stubs/data/cloud.json to its owner's phone when that phone
 * registers, binds a gateway to a user who asks (Device/Binding2), and serves each gateway's
 * configuration XML from stubs/data; the home data (sensor values, security messages and their
 * pages, office information) is {@link HomeData}'s, and the web tab's pages are the files under
 * stubs/data/web.
 */
public class Cloud {
    private final JSONObject data;
    private final File dataDir;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> bindings = new ConcurrentHashMap<>();
    private final Map<String, String> uploaded = new ConcurrentHashMap<>();
    /** IR codes saved by the app (key "type_brand_model" → codes JSON), and each user's IR cloud device id */
    public final Map<String, String> irCodes = new ConcurrentHashMap<>();
    private final Map<String, String> irDevices = new ConcurrentHashMap<>();
    /** gateway → its main user, once transferred from the owner in cloud.json */
    private final Map<String, String> mainUsers = new ConcurrentHashMap<>();
    /** phone + ":" + gateway → a sub-user's permissions */
    private final Map<String, String> permissions = new ConcurrentHashMap<>();
    /** gateway → the MD5 of its door password, once changed */
    private final Map<String, String> doorPasswords = new ConcurrentHashMap<>();
    /** The push setting of each door bell (cat eye) by gateway and bell: "1" on (the default), "0" off. */
    public final Map<String, String> catEyeSend = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HomeData home;
    private final CameraCloud camera;
    private HttpServer server;

    public Cloud(File dataDir) throws Exception {
        this.dataDir = dataDir;
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "cloud.json").toPath()), StandardCharsets.UTF_8));
        home = new HomeData(JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "home.json").toPath()), StandardCharsets.UTF_8)));
        camera = new CameraCloud(dataDir);
    }

    /** The camera cloud (the LeChange open API), answering under /openapi/. */
    public CameraCloud camera() {
        return camera;
    }

    public void start() throws Exception {
        // All three services listen together on the loopback address, port 80, over plain HTTP;
        // they are told apart only by path and by the Host header.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The cloud goes down (start() brings it back). */
    public void stop() {
        server.stop(0);
    }

    /** A gateway's alarm reaches the cloud now, as its newest security message. */
    public void alarm(String gateway, String title, String content) {
        home.alarm(gateway, title, content);
    }

    /** Serves another host's API on this port under the given path (the IR code cloud). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    /**
     * The last SMS code sent to a phone for registration (type 0), a password reset (type 1) or,
     * to a gateway's main user, the transfer of the main user (type 2).
     */
    public String lastCode(String phone, int type) {
        return codes.get(phone + ":" + type);
    }

    /** A gateway of stubs/data/cloud.json by its id. */
    public JSONObject gateway(String id) {
        for (Object o : data.getJSONArray("gateways")) {
            if (((JSONObject) o).getString("gateway").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The phones of a gateway's users, e.g. for the gateway's settings page. */
    public List<String> phones(String gateway) {
        List<String> phones = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : bindings.entrySet()) {
            if (e.getValue().stream().anyMatch(g -> ((JSONObject) g).getString("gateway").equals(gateway))) phones.add(e.getKey());
        }
        return phones;
    }

    /** A gateway pushes its configuration; Device/Download serves it from then on. */
    public void upload(String gateway, String config) {
        uploaded.put(gateway, config);
    }

    private void handle(HttpExchange ex) {
        try {
            Map<String, String> p = form(ex);
            String path = ex.getRequestURI().getPath();
            File web = new File(dataDir, "web" + path);
            String html = web.isFile() ? new String(Files.readAllBytes(web.toPath()), StandardCharsets.UTF_8)
                    : path.contains("/push/msg/page/") ? home.page(path.replaceAll(".*/|\\.html$", "")) : null;
            if (html != null) {
                // a page for a WebView, which sends no token
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
                return;
            }
            String user = tokens.get(ex.getRequestHeaders().getFirst("token") == null ? "" : ex.getRequestHeaders().getFirst("token").replace("Bearer ", ""));
            Object reply;
            if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("docs.example")) {
                File page = new File(dataDir, "docs" + path);
                byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : null;
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) ex.getResponseBody().write(body);
                ex.close();
                return;
            } else if (path.startsWith("/openapi/")) {
                reply = camera.answer(path.substring("/openapi/".length()), JSON.parseObject(p.get("")).getJSONObject("params"));
            } else if (path.endsWith("/Service/CodeAuthorize")) {
                reply = codeAuthorize(p.get("userName"), Integer.parseInt(p.get("type")));
            } else if (path.endsWith("/Service/UserRegister")) {
                reply = register(p.get("userName"), p.get("password"), p.get("code"));
            } else if (path.endsWith("/Service/ResetPassword")) {
                reply = resetPassword(p.get("userName"), p.get("password"), p.get("code"));
            } else if (path.endsWith("/Service/UserLogin")) {
                reply = login(p.get("userName"), p.get("password"));
            } else if (user == null) {
                send(ex, 401, "unauthorized");
                return;
            } else {
                reply = authorized(path, p, user);
            }
            if (reply == null) send(ex, 404, "not found");
            else send(ex, 200, reply instanceof String ? (String) reply : JSON.toJSONString(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    private Object authorized(String path, Map<String, String> p, String user) throws Exception {
        if (path.endsWith("/Service/App/Menu")) return obj("indexMenu", data.get("menus"));
        if (path.endsWith("/Service/App/IconStyle")) {
            JSONArray styles = new JSONArray();
            for (Object o : data.getJSONArray("iconStyles")) {
                JSONArray s = (JSONArray) o;
                styles.add(obj("uuid", s.getString(0) + "-" + s.getString(1), "handlerName", s.get(0), "actionItemImage", s.get(1),
                        "newsImage", s.get(2), "defColor", s.get(3), "heightColor", s.get(3), "selectColor", s.get(3),
                        "fontSize", 64, "backgroundColor", "ffffffff", "backgroundSize", 0, "backgroundType", 0, "themeUuid", data.get("theme")));
            }
            return obj("result", "1", "iconStyle", styles);
        }
        if (path.endsWith("/Device/Binding2") && "1".equals(p.get("type"))) return bind(user, p.get("gatewayID"), p.get("password"));
        if (path.contains("/push/msg/") || path.endsWith("/OfficeService/getInfo")) {
            List<String> gateways = new ArrayList<>();
            for (Object o : bindings.getOrDefault(user, new JSONArray())) gateways.add(((JSONObject) o).getString("gateway"));
            return home.answer(path, p, gateways);
        }
        if (path.endsWith("/infrared/uuid")) {
            // the IR code cloud's device id of this user, a new one when the app asks again with its old one
            if (!p.get("uuid").isEmpty() || !irDevices.containsKey(user)) irDevices.put(user, UUID.randomUUID().toString().replace("-", ""));
            return obj("result", irDevices.get(user));
        }
        if (path.endsWith("/infrared/add")) {
            irCodes.put(p.get("key"), p.get("cmdStr"));
            return obj("result", 1, "msg", "");
        }
        if (path.endsWith("/infrared/get")) {
            return irCodes.containsKey(p.get("key")) ? obj("result", 1, "msg", "", "extdata", irCodes.get(p.get("key"))) : obj("result", 0, "msg", "没有此编码");
        }
        JSONObject gateway = bound(user, p.get("gatewayID") != null ? p.get("gatewayID") : p.get("deviceID"));
        if (gateway == null) return obj("result", 0, "msg", "没有此网关的权限");
        if (path.endsWith("/Device/Download")) {
            if (uploaded.containsKey(gateway.getString("gateway"))) return uploaded.get(gateway.getString("gateway"));
            return new String(Files.readAllBytes(new File(dataDir, gateway.getString("config")).toPath()), StandardCharsets.UTF_8);
        }
        if (path.endsWith("/mobileAuthorize/getCameraUser")) {
            return obj("result", 1, "msg", "", "extdata", obj("phoneNum", gateway.getString("cameraUser")));
        }
        if (path.endsWith("/sensor/getinfo")) return home.sensors(gateway.getString("gateway"), p.get("name"));
        if (path.endsWith("/mobileAuthorize/setCameraUser")) {
            gateway.put("cameraUser", p.get("phone"));
            return obj("result", 1, "msg", "绑定成功", "extdata", obj("phoneNum", p.get("phone")));
        }
        if (path.endsWith("/Device/getDevicePassword")) {
            return obj("result", "1", "msg", "", "extdata", doorPasswords.getOrDefault(gateway.getString("gateway"), UUIDUtil.MD5(gateway.getString("doorPassword"))));
        }
        if (path.endsWith("/CatEye/getCatEyeSend")) {
            return obj("result", catEyeSend.getOrDefault(gateway.getString("gateway") + "/" + p.get("mac"), "1"), "msg", "");
        }
        if (path.endsWith("/CatEye/configCatEyeSend")) {
            catEyeSend.put(gateway.getString("gateway") + "/" + p.get("mac"), p.get("value"));
            return obj("result", "1", "msg", "设置成功");
        }
        if (path.endsWith("/Device/removeUser")) {
            JSONArray list = bindings.get(p.get("userName"));
            if (list != null) list.removeIf(g -> ((JSONObject) g).getString("gateway").equals(gateway.getString("gateway")));
            return obj("result", 1, "msg", "删除成功");
        }
        return users(path, p, user, gateway);
    }

    /** A gateway's users: its main user, sub-users with permissions, the main user's transfer, the door password. */
    private Object users(String path, Map<String, String> p, String user, JSONObject gateway) {
        String id = gateway.getString("gateway");
        String main = mainUser(gateway);
        if (path.endsWith("/Device/getPhoneByDevice")) {
            JSONArray list = new JSONArray();
            for (String phone : phones(id)) list.add(obj("phone", phone, "user_type", !phone.equals(main)));
            return obj("result", 1, "msg", "", "extdata", obj("data", list));
        }
        if (path.endsWith("/Device/Binding2") && "0".equals(p.get("type"))) {
            String phone = p.get("userName");
            if (!user.equals(main)) return obj("result", 0, "msg", "只有主用户可以添加子用户");
            if (!passwords.containsKey(phone)) return obj("result", 0, "msg", "用户不存在");
            if (bound(phone, id) != null) return obj("result", 4, "msg", "该用户已绑定");
            bindings.get(phone).add(gateway);
            permissions.put(phone + ":" + id, p.get("permission"));
            return obj("result", 1, "msg", "添加成功");
        }
        if (path.endsWith("/Device/sendCode")) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(main + ":2", code);
            // The code is only printed and stored, where a real SMS service would text it to the
            // phone; tests read it back through lastCode under the key main user plus ":2".
            System.out.println("[cloud] SMS code for " + main + ": " + code);
            return obj("result", 1, "msg", "验证码已发送");
        }
        if (path.endsWith("/Device/changeAdmin")) {
            String phone = p.get("userName");
            if (phone.equals(main) || bound(phone, id) == null) return obj("result", 0, "msg", "该用户不是子用户");
            if (!takeCode(main, 2, p.get("code"))) return obj("result", 0, "msg", "验证码错误");
            mainUsers.put(id, phone);
            return obj("result", 1, "msg", "变更成功");
        }
        if (path.endsWith("/Device/changeDevicePassword")) {
            if (!user.equals(main)) return obj("result", 0, "msg", "只有主用户可以修改门锁密码");
            doorPasswords.put(id, p.get("password"));
            return obj("result", 1, "msg", "修改成功");
        }
        return null;
    }

    private String mainUser(JSONObject gateway) {
        return mainUsers.getOrDefault(gateway.getString("gateway"), gateway.getString("owner"));
    }

    private Object codeAuthorize(String phone, int type) {
        boolean registered = passwords.containsKey(phone);
        if (type == 0 && registered) return obj("result", 0, "msg", "该手机号已注册");
        if (type == 1 && !registered) return obj("result", 0, "msg", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, code);
        // The code is only printed and stored, where a real SMS service would text it to the
        // phone; tests read it back through lastCode, keyed by phone and type.
        System.out.println("[cloud] SMS code for " + phone + ": " + code);
        return obj("result", 1, "msg", "验证码已发送");
    }

    /** A code is good once, for the phone and purpose it was sent for. */
    private boolean takeCode(String phone, int type, String code) {
        return code != null && codes.remove(phone + ":" + type, code);
    }

    private Object register(String phone, String password, String code) {
        if (passwords.containsKey(phone)) return obj("result", 0, "msg", "该手机号已注册");
        if (!takeCode(phone, 0, code)) return obj("result", 0, "msg", "验证码错误");
        passwords.put(phone, password);
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("gateways")) {
            JSONObject g = (JSONObject) o;
            if (phone.equals(g.getString("owner"))) list.add(g);
        }
        bindings.put(phone, list);
        return obj("result", 1, "msg", "注册成功");
    }

    private Object resetPassword(String phone, String password, String code) {
        if (!passwords.containsKey(phone)) return obj("result", 0, "msg", "该手机号未注册");
        if (!takeCode(phone, 1, code)) return obj("result", 0, "msg", "验证码错误");
        passwords.put(phone, password);
        return obj("result", 1, "msg", "密码已重置");
    }

    private Object login(String phone, String password) {
        if (!passwords.containsKey(phone)) return obj("result", 0, "msg", "用户不存在");
        if (!passwords.get(phone).equals(password)) return obj("result", 0, "msg", "密码错误");
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        JSONArray gateways = new JSONArray();
        for (Object o : bindings.get(phone)) {
            JSONObject g = (JSONObject) o;
            gateways.add(obj("gateway", g.get("gateway"), "configVersion", g.get("configVersion"),
                    // a gateway's label as it reports it: its name, then its LAN address in 【】
                    "label", g.get("label") + "【" + Gateway.LAN_ADDRESS + "】",
                    "deviceID", g.get("deviceID"), "gatewayVersion", g.get("gatewayVersion"), "user_type", phone.equals(mainUser(g)) ? 0 : 1,
                    "permission", permissions.getOrDefault(phone + ":" + g.get("gateway"), "")));
        }
        return obj("result", 1, "msg", "登录成功", "userToken", token, "theme", obj("uuid", data.get("theme")),
                "sync", new Object[]{obj("tableName", "APP_INDEX_MENU", "version", data.get("menuVersion")),
                        obj("tableName", "APP_ICON_STYLE", "version", data.get("iconVersion"))},
                "gateway", gateways);
    }

    /**
     * A user binds a gateway as its main user (Binding2, type 1): 1 bound, 3 the gateway has not
     * pushed its configuration yet, 4 already this user's, 5 another user's (extdata: its main user).
     */
    private Object bind(String user, String id, String password) {
        if (!passwords.get(user).equals(password)) return obj("result", 0, "msg", "密码错误");
        if (gateway(id) == null) return obj("result", 0, "msg", "智能网关不存在");
        if (bound(user, id) != null) return obj("result", 4, "msg", "");
        for (String other : bindings.keySet()) {
            if (bound(other, id) != null) return obj("result", 5, "msg", "智能网关已有主用户", "extdata", mainUser(gateway(id)));
        }
        if (!uploaded.containsKey(id)) return obj("result", 3, "msg", "");
        bindings.get(user).add(gateway(id));
        mainUsers.put(id, user);
        return obj("result", 1, "msg", "添加成功");
    }

    private JSONObject bound(String user, String id) {
        for (Object o : bindings.getOrDefault(user, new JSONArray())) {
            JSONObject g = (JSONObject) o;
            if (g.getString("gateway").equals(id) || g.getString("deviceID").equals(id)) return g;
        }
        return null;
    }

    static Map<String, String> form(HttpExchange ex) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String text = body.toString("UTF-8");
        Map<String, String> map = new HashMap<>();
        map.put("", text);
        if (!text.startsWith("{")) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String body) {
        try (OutputStream out = ex.getResponseBody()) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception ignored) {
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
