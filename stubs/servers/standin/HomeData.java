package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The cloud stand-in's home data, from stubs/data/home.json: the sensor values of each gateway
 * and of its sensors (sensor/getinfo), the security messages of each gateway with a page each
 * (push/msg/getNewInfo: a page of 10, newer or older than a time; push/msg/removeInfo deletes them
 * by uuid or all of a gateway) and the office home's information (OfficeService/getInfo). The
 * file gives times as minutes before the stand-in starts; {@link #alarm} adds a message now.
 */
class HomeData {
    private static final int PAGE = 10;
    private final JSONObject sensors;
    /** gateway → its messages, newest first */
    private final Map<String, List<JSONObject>> messages = new LinkedHashMap<>();
    private final List<JSONObject> info = new ArrayList<>();

    HomeData(JSONObject data) {
        sensors = data.getJSONObject("sensors");
        JSONObject byGateway = data.getJSONObject("messages");
        for (String gateway : byGateway.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : byGateway.getJSONArray(gateway)) {
                JSONObject m = (JSONObject) o;
                list.add(message(m.getString("uuid"), date(m.getIntValue("minutesAgo")), m.getString("push_title"), m.getString("content"), m.getString("subType")));
            }
            messages.put(gateway, list);
        }
        for (Object o : data.getJSONArray("info")) {
            JSONObject i = (JSONObject) o;
            info.add(Cloud.obj("subType", i.getIntValue("subType"), "title", i.get("title"), "projectName", i.get("projectName"), "pushImage", "",
                    "eq_desc", i.get("eq_desc"), "create_date", date(i.getIntValue("minutesAgo")), "end_date", i.containsKey("endInMinutes") ? date(-i.getIntValue("endInMinutes")) : ""));
        }
    }

    private static String date(int minutesAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    private static JSONObject message(String uuid, String date, String title, String content, String subType) {
        return Cloud.obj("uuid", uuid, "date", date, "content", content,
                "contentUrl", "http://cloud-service.example/service/messageService/push/msg/page/" + uuid + ".html",
                "push_title", title, "push_image", "", "subType", subType);
    }

    /** A gateway's alarm reaches the cloud now: it becomes the gateway's newest message. */
    synchronized void alarm(String gateway, String title, String content) {
        messages.get(gateway).add(0, message("m" + System.nanoTime(), date(0), title, content, "1"));
    }

    /** A gateway's sensor values, or one sensor's when a name is given. */
    Object sensors(String gateway, String name) {
        JSONObject values = sensors.getJSONObject(gateway).getJSONObject(name == null ? "" : name);
        if (values == null) return Cloud.obj("result", 0, "msg", "没有传感器数据");
        return Cloud.obj("result", 1, "msg", "", "extdata", values);
    }

    /** The messages' and the office information's calls, for a user bound to these gateways. */
    synchronized Object answer(String path, Map<String, String> p, List<String> gateways) {
        if (path.endsWith("/OfficeService/getInfo")) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject i : info) {
                if (i.getIntValue("subType") == Integer.parseInt(p.get("subType"))) found.add(i);
            }
            found.sort((a, b) -> b.getString("create_date").compareTo(a.getString("create_date")));
            return Cloud.obj("result", 1, "msg", "", "extdata", Cloud.obj("results", page(found, "create_date", p.get("type"), p.get("queryTime"), Integer.parseInt(p.get("count")))));
        }
        String gateway = p.get("gatewayID");
        if (path.endsWith("/push/msg/removeInfo")) {
            List<String> keys = Arrays.asList(p.get("keys").split(","));
            for (String g : gateways) {
                if ("1".equals(p.get("type"))) {
                    if (keys.contains(g)) messages.get(g).clear();
                } else {
                    messages.get(g).removeIf(m -> keys.contains(m.getString("uuid")));
                }
            }
            return Cloud.obj("result", "1", "msg", "删除成功");
        }
        if (path.endsWith("/push/msg/getNewInfo")) {
            if (gateway != null && !gateway.isEmpty() && !gateways.contains(gateway)) return Cloud.obj("result", "0", "msg", "没有此网关的权限");
            List<JSONObject> found = new ArrayList<>();
            for (String g : gateways) {
                if (gateway == null || gateway.isEmpty() || gateway.equals(g)) found.addAll(messages.get(g));
            }
            found.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            return Cloud.obj("result", "1", "msg", "", "extdata", Cloud.obj("results", page(found, "date", p.get("type"), p.get("queryTime"), PAGE)));
        }
        return null;
    }

    /** From newest-first rows: type 2 the rows older than the time, else newer ("" = the newest). */
    private static JSONArray page(List<JSONObject> rows, String key, String type, String time, int count) {
        JSONArray page = new JSONArray();
        for (JSONObject row : rows) {
            boolean older = row.getString(key).compareTo(time) < 0;
            if ("2".equals(type) ? older : time.isEmpty() || row.getString(key).compareTo(time) > 0) page.add(row);
        }
        // older rows: the newest of them; newer rows: those next to the time
        return new JSONArray("2".equals(type) || time.isEmpty() ? page.subList(0, Math.min(count, page.size())) : page.subList(Math.max(0, page.size() - count), page.size()));
    }

    /** A message's page, or null. */
    synchronized String page(String uuid) {
        for (List<JSONObject> list : messages.values()) {
            for (JSONObject m : list) {
                if (m.getString("uuid").equals(uuid)) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + m.getString("push_title") + "</title></head><body><h3>"
                            + m.getString("push_title") + "</h3><p>" + m.getString("date") + "</p><p>" + m.getString("content") + "</p></body></html>";
                }
            }
        }
        return null;
    }
}
