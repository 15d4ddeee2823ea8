package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Cloud.obj;

/**
 * Stand-in for the camera cloud (the LeChange open API): the app's CameraHttp and the LeChange SDK
 * stand-in's requests both come here, as POST /openapi/&lt;method&gt; with {params}, and get
 * {result: {code, msg, data}} (code "0" is success). It keeps the accounts (phones bound by an SMS
 * code, logged as "[camera-cloud] SMS code for …"), their tokens, and the cameras of
 * stubs/data/camera-cloud.json: their owner account, security code, online state, channels with
 * their motion alarm, breathing light, picture direction, the last PTZ move and the recordings on
 * their card (made the given minutes before the stand-in started).
 */
public class CameraCloud {
    private final List<String> accounts = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public CameraCloud(File dataDir) throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "camera-cloud.json").toPath()), StandardCharsets.UTF_8));
        accounts.addAll(data.getJSONArray("accounts").toJavaList(String.class));
        long now = System.currentTimeMillis();
        for (Object o : data.getJSONArray("devices")) {
            JSONObject device = (JSONObject) o;
            device.put("direction", "normal");
            device.put("ptz", "");
            for (Object r : device.getJSONArray("records")) {
                JSONObject record = (JSONObject) r;
                long begin = now - record.getLongValue("minutesAgo") * 60000;
                record.put("recordId", device.getString("deviceId") + "-" + begin / 1000);
                record.put("begin", begin);
                record.put("end", begin + record.getLongValue("seconds") * 1000);
            }
            devices.put(device.getString("deviceId"), device);
        }
    }

    /** The last SMS code sent to a phone to bind it to the camera cloud. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A camera's state: owner, breathingLight, direction, ptz (up/down/left/right/zoomin/zoomout/stop), channels[].alarmStatus. */
    public JSONObject device(String deviceId) {
        return devices.get(deviceId);
    }

    synchronized Object answer(String method, JSONObject p) throws Exception {
        String phone = p.getString("phone");
        switch (method) {
            case "userToken":
                if (!accounts.contains(phone)) return fail("TK1004", "用户不存在");
                String token = "cam-" + UUID.randomUUID();
                tokens.put(token, phone);
                return ok(obj("userToken", token));
            case "userBindSms":
                if (accounts.contains(phone)) return fail("TK1001", "该手机号已绑定，请直接使用");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[camera-cloud] SMS code for " + phone + ": " + code);
                return ok(null);
            case "userBind":
                if (p.getString("smsCode") == null || !codes.remove(phone, p.getString("smsCode"))) return fail("TK1002", "验证码错误");
                accounts.add(phone);
                return ok(null);
        }
        String user = tokens.get(String.valueOf(p.getString("token")));
        if (user == null) return fail("TK1003", "token无效");
        JSONObject device = devices.get(String.valueOf(p.getString("deviceId")));
        if (method.equals("deviceList")) {
            String[] range = p.getString("queryRange").split("-");
            JSONArray list = new JSONArray();
            for (JSONObject d : devices.values()) {
                if (user.equals(d.getString("owner"))) list.add(obj("deviceId", d.getString("deviceId")));
            }
            list.sort((a, b) -> ((JSONObject) a).getString("deviceId").compareTo(((JSONObject) b).getString("deviceId")));
            List<Object> page = list.subList(Math.min(list.size(), Integer.parseInt(range[0]) - 1), Math.min(list.size(), Integer.parseInt(range[1])));
            return ok(obj("count", page.size(), "devices", page));
        }
        if (device == null) return fail("DV1003", "设备不存在");
        if (method.equals("deviceOnline")) return ok(obj("onLine", device.getBooleanValue("online") ? "1" : "0"));
        if (method.equals("bindDevice")) {
            if (user.equals(device.getString("owner"))) return fail("DV1013", "设备已绑定到您的账户");
            if (!device.getString("owner").isEmpty()) return fail("DV1014", "设备已被其他账户绑定");
            if (!device.getString("securityCode").equals(p.getString("code"))) return fail("DV1015", "安全码错误");
            device.put("owner", user);
            return ok(null);
        }
        if (!user.equals(device.getString("owner"))) return fail("DV1002", "设备不属于此账户");
        JSONObject channel = null;
        for (Object c : device.getJSONArray("channels")) {
            if (((JSONObject) c).getString("channelId").equals(p.getString("channelId"))) channel = (JSONObject) c;
        }
        switch (method) {
            case "unBindDevice":
                device.put("owner", "");
                return ok(null);
            case "bindDeviceInfo":
                JSONArray channels = new JSONArray();
                for (Object c : device.getJSONArray("channels")) {
                    JSONObject ch = (JSONObject) c;
                    channels.add(obj("channelId", ch.getIntValue("channelId"), "channelName", ch.getString("channelName"),
                            "channelOnline", device.getBooleanValue("online"), "alarmStatus", ch.getIntValue("alarmStatus")));
                }
                return ok(obj("deviceId", device.getString("deviceId"), "deviceModel", device.getString("deviceModel"),
                        "ability", device.getString("ability"), "status", device.getBooleanValue("online") ? 1 : 0, "channels", channels));
            case "frameReverseStatus":
                return ok(obj("direction", device.getString("direction")));
            // Like modifyBreathingLight and modifyDeviceAlarmStatus, this only changes the stored
            // value, unlike the LeChange cloud, which passes the setting on to the camera.
            case "modifyFrameReverseStatus":
                device.put("direction", p.getString("direction"));
                return ok(null);
            case "breathingLightStatus":
                return ok(obj("status", device.getString("breathingLight")));
            case "modifyBreathingLight":
                device.put("breathingLight", p.getString("status"));
                return ok(null);
        }
        if (channel == null) return fail("DV1016", "通道不存在");
        switch (method) {
            case "modifyDeviceAlarmStatus":
                channel.put("alarmStatus", p.getBooleanValue("enable") ? 1 : 0);
                return ok(null);
            case "controlPTZ":
                int h = p.getIntValue("h"), v = p.getIntValue("v");
                double z = p.getDoubleValue("z");
                // Only one word is stored, taken from the first nonzero of h, then v, then z
                // against 1 (h=0, v=-1 gives "down"), unlike the LeChange cloud, which moves the
                // camera.
                device.put("ptz", h > 0 ? "right" : h < 0 ? "left" : v > 0 ? "up" : v < 0 ? "down" : z < 1 ? "zoomin" : z > 1 ? "zoomout" : "stop");
                return ok(null);
            case "queryLocalRecordNum":
                return ok(obj("recordNum", records(device, p).size()));
            case "queryLocalRecords":
                List<JSONObject> all = records(device, p);
                String[] range = p.getString("queryRange").split("-");
                JSONArray list = new JSONArray();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                for (JSONObject r : all.subList(Math.min(all.size(), Integer.parseInt(range[0]) - 1), Math.min(all.size(), Integer.parseInt(range[1])))) {
                    list.add(obj("recordId", r.getString("recordId"), "beginTime", format.format(r.getLongValue("begin")), "endTime", format.format(r.getLongValue("end"))));
                }
                return ok(obj("records", list));
        }
        // Any other method fails with OP1009 here, though the LeChange open API offers many more.
        return fail("OP1009", "不支持的接口");
    }

    /** The channel's recordings that begin between beginTime and endTime, newest first. */
    private static List<JSONObject> records(JSONObject device, JSONObject p) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long from = format.parse(p.getString("beginTime")).getTime(), to = format.parse(p.getString("endTime")).getTime();
        List<JSONObject> list = new ArrayList<>();
        for (Object o : device.getJSONArray("records")) {
            JSONObject r = (JSONObject) o;
            if (r.getLongValue("begin") >= from && r.getLongValue("begin") <= to) list.add(r);
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("begin"), a.getLongValue("begin")));
        return list;
    }

    private static JSONObject ok(Object data) {
        JSONObject result = obj("code", "0", "msg", "操作成功");
        if (data != null) result.put("data", data);
        return obj("result", result);
    }

    private static JSONObject fail(String code, String msg) {
        return obj("result", obj("code", code, "msg", msg));
    }
}
