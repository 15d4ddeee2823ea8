/**
 * Stand-in for the eques door-bell cloud and its door bells (no registry serves them, and a device's
 * server is not rebuilt); not part of the SDK's API: the SDK stand-in (ICVSSUserInstance) talks to it
 * in-process, and the stand-ins' starter fills it and serves its files. It keeps the users (the app
 * logs in with its gateway id), their door bells with state and settings, the ring and alarm records
 * with the pictures and clips the bells write into its folder, the open calls, and the bells that
 * ask to be added after reading the app's QR code. A ring, an alarm or a new bell is started from
 * outside (ring, alarm, scan) and told to the listeners logged in as the bell's user. Answers and
 * events reach the listeners in order on a thread of their own, as they would over the network.
 */
package com.eques.icvss.standin;

import android.graphics.Bitmap;

import com.eques.icvss.api.ICVSSListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class EquesCloud {
    private static EquesCloud cloud;

    /** One cloud per process, as there is one eques server. */
    public static synchronized EquesCloud get() {
        if (cloud == null) cloud = new EquesCloud();
        return cloud;
    }

    /** The folder of the bells' pictures and clips: &lt;dir&gt;/&lt;bid&gt;/&lt;file id&gt;.jpg|.mp4. */
    public final File dir;
    /** Where the cloud's file service answers (https://thirdparty.ecamzone.cc:8443/file/&lt;bid&gt;/&lt;name&gt;). */
    public String fileHost = "https://thirdparty.ecamzone.cc:8443/";
    public final Map<String, Bell> bells = new LinkedHashMap<>();
    /** Device commands as they reach a bell, e.g. "pir uid-b1 [1]", "restart uid-b1". */
    public final List<String> commands = new ArrayList<>();
    private final Map<ICVSSListener, String> sessions = new LinkedHashMap<>();
    private final Map<String, Bell> addRequests = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /** Answers reach the app later, in order, on the SDK's own thread, as they would over the network. */
    private final ExecutorService answers = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "eques");
        thread.setDaemon(true);
        return thread;
    });

    public static class Bell {
        public final String bid;
        public String user, name, remoteupg = "0";
        public boolean online = true;
        public int battery = 100, wifi = 4, alarmEnable = 1;
        /** sense_time, sense_sensitivity, ringtone, volume, capture_num, format */
        public int[] pir = {5, 1, 3, 5, 3, 0};
        /** Newest first. */
        public final List<JSONObject> rings = new ArrayList<>(), alarms = new ArrayList<>();
        /** The open call's sid, null when none. */
        public String call;
        public boolean playAudio, recordAudio;

        public Bell(String bid) {
            this.bid = bid;
        }

        public String uid() {
            return online ? "uid-" + bid : null;
        }
    }

    private EquesCloud() {
        try {
            dir = Files.createTempDirectory("eques").toFile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Bell bell(String bid) {
        return bells.get(bid);
    }

    /** A bell bound to a user. */
    public synchronized Bell add(String user, String bid, String name) {
        Bell bell = new Bell(bid);
        bell.user = user;
        bell.name = name;
        bells.put(bid, bell);
        return bell;
    }

    // ---- what happens at a door bell ----

    /** Someone presses the bell: a visitor record with its picture, and a call to the bell's user. */
    public synchronized JSONObject ring(String bid, long time) {
        Bell bell = bells.get(bid);
        String fid = "r" + ids.incrementAndGet();
        picture(bell, fid, 0xff3060c0);
        JSONObject ring = json("fid", fid, "ringtime", time, "bid", bid);
        insert(bell.rings, ring, "ringtime");
        send(bell.user, json("method", "call", "state", "open", "sid", "s" + ids.incrementAndGet(), "from", bid));
        return ring;
    }

    /** The motion detector fires: an alarm record with a picture (type 3) or a clip (type 5). */
    public synchronized JSONObject alarm(String bid, long time, int type) {
        Bell bell = bells.get(bid);
        String aid = "a" + ids.incrementAndGet(), fid = "f" + ids.incrementAndGet(), pvid = "p" + ids.incrementAndGet();
        picture(bell, pvid, 0xffc03030);
        if (type == 5) write(file(bell.bid, fid + ".mp4"), ("clip of " + bid + " at " + time).getBytes());
        else picture(bell, fid, 0xffc03030);
        JSONObject alarm = json("aid", aid, "fid", new JSONArray().put(fid), "pvid", new JSONArray().put(pvid),
                "time", time, "create", time, "type", type, "bid", bid);
        insert(bell.alarms, alarm, "time");
        send(bell.user, json("method", "newalm", "uid", bid));
        return alarm;
    }

    /** A new bell reads the QR code the app shows (the Wi-Fi and the user in it) and asks that user to add it. */
    public synchronized boolean scan(String bid, Bitmap code) {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        JSONObject wifi;
        try {
            wifi = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        } catch (Exception e) {
            return false;
        }
        Bell bell = bells.containsKey(bid) ? bells.get(bid) : new Bell(bid);
        String reqid = "q" + ids.incrementAndGet();
        addRequests.put(reqid, bell);
        send(wifi.optString("user"), json("method", "on_addbdy_req", "bid", bid, "reqid", reqid));
        return true;
    }

    // ---- what the SDK asks ----

    public synchronized void login(ICVSSListener listener, String user) {
        sessions.put(listener, user);
        reply(listener, json("method", "login", "code", 4000));
    }

    public synchronized void logout(ICVSSListener listener) {
        sessions.remove(listener);
    }

    public synchronized boolean isLogin(ICVSSListener listener) {
        return sessions.containsKey(listener);
    }

    /** The QR code content the app makes for a new bell. */
    public static String qrContent(String ssid, String password, String keyId, String user) {
        return json("ssid", ssid, "password", password, "key", keyId, "user", user).toString();
    }

    public synchronized void ackAdd(ICVSSListener listener, String reqid, int accept) {
        Bell bell = addRequests.remove(reqid);
        if (bell == null || accept != 1) return;
        String user = sessions.get(listener);
        int code = user.equals(bell.user) ? 4407 : 4000;
        if (code == 4000) {
            bell.user = user;
            if (bell.name == null) bell.name = "EQ-" + bell.bid;
            bells.put(bell.bid, bell);
        }
        reply(listener, json("method", "on_addbdy_result", "code", code, "bid", bell.bid));
    }

    public synchronized void deviceList(ICVSSListener listener) {
        JSONArray onlines = new JSONArray(), list = new JSONArray();
        for (Bell bell : bells.values()) {
            if (!bell.user.equals(sessions.get(listener))) continue;
            list.put(json("bid", bell.bid, "name", bell.name));
            if (bell.online) onlines.put(json("bid", bell.bid, "uid", bell.uid(), "remoteupg", bell.remoteupg));
        }
        reply(listener, json("method", "bdylist", "onlines", onlines, "bdylist", list));
    }

    public synchronized void delete(ICVSSListener listener, String bid) {
        Bell bell = bells.get(bid);
        if (bell != null && bell.user.equals(sessions.get(listener))) bells.remove(bid);
    }

    public synchronized void nick(String bid, String nick) {
        if (bells.containsKey(bid)) bells.get(bid).name = nick;
    }

    /** Records of a bell between begin and end (0: open), newest first, at most count; max is how many it keeps. */
    public synchronized void records(ICVSSListener listener, boolean alarms, String bid, long begin, long end, int count) {
        Bell bell = bells.get(bid);
        JSONArray page = new JSONArray();
        List<JSONObject> all = bell == null ? new ArrayList<JSONObject>() : alarms ? bell.alarms : bell.rings;
        for (JSONObject record : all) {
            long time = record.optLong(alarms ? "time" : "ringtime");
            if ((begin == 0 || time >= begin) && (end == 0 || time <= end) && page.length() < count) page.put(record);
        }
        reply(listener, json("method", alarms ? "almlist" : "ringlist", alarms ? "alarms" : "rings", page, "max", all.size()));
    }

    /** Deletes the named records of a bell (type 2: all of them) with their files. */
    public synchronized void deleteRecords(ICVSSListener listener, boolean alarms, String bid, String[] ids, int type) {
        Bell bell = bells.get(bid);
        List<String> names = java.util.Arrays.asList(ids);
        for (Iterator<JSONObject> it = (alarms ? bell.alarms : bell.rings).iterator(); it.hasNext(); ) {
            JSONObject record = it.next();
            if (type != 2 && !names.contains(record.optString(alarms ? "aid" : "fid"))) continue;
            it.remove();
            File folder = new File(dir, bid);
            for (String key : new String[]{"fid", "pvid"}) {
                JSONArray files = record.optJSONArray(key);
                for (int i = 0; files != null && i < files.length(); i++) {
                    new File(folder, files.optString(i) + ".jpg").delete();
                    new File(folder, files.optString(i) + ".mp4").delete();
                }
            }
            new File(folder, record.optString("fid") + ".jpg").delete();
        }
        reply(listener, json("method", alarms ? "delalm" : "delring", "code", 4000));
    }

    /** A file of a bell on the cloud's file service. */
    public URL url(String id, String bid, String extension) {
        try {
            return new URL(fileHost + "file/" + bid + "/" + id + extension);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public File file(String bid, String name) {
        return new File(new File(dir, bid), name);
    }

    public synchronized void deviceInfo(ICVSSListener listener, String uid) {
        Bell bell = online(uid);
        if (bell == null) return;
        reply(listener, json("method", "deviceinfo_result", "battery_level", bell.battery,
                "alarm_enable", bell.alarmEnable, "wifi_level", bell.wifi));
    }

    /** A device command: it reaches the bell only while the bell is online; result 1 done, 0 not. */
    public synchronized void command(ICVSSListener listener, String what, String uid, int... values) {
        commands.add(what + " " + uid + (values.length > 0 ? " " + java.util.Arrays.toString(values) : ""));
        Bell bell = online(uid);
        int result = bell == null ? 0 : 1;
        if (what.equals("pir")) {
            if (bell != null) bell.alarmEnable = values[0];
            reply(listener, json("method", "alarm_enable_result", "result", result));
        } else if (what.equals("restart")) {
            reply(listener, json("method", "restart_device_result", "result", result));
        } else if (what.equals("upgrade")) {
            if (bell != null) bell.remoteupg = "0";
            reply(listener, json("method", "upgrade_result", "result", result));
        } else if (bell != null) {
            if (what.equals("setpir")) bell.pir = values;
            int[] p = bell.pir;
            reply(listener, json("method", what.equals("setpir") ? "alarm_set_result" : "alarm_get_result",
                    "sense_time", p[0], "sense_sensitivity", p[1], "ringtone", p[2], "volume", p[3], "capture_num", p[4], "format", p[5]));
        }
    }

    /** Opens a call to an online bell; its video plays at once. */
    public synchronized String openCall(ICVSSListener listener, String uid) {
        Bell bell = online(uid);
        if (bell == null) return null;
        bell.call = "c" + ids.incrementAndGet();
        bell.playAudio = true;
        bell.recordAudio = false;
        reply(listener, json("method", "videoplay_status_playing", "sid", bell.call));
        return bell.call;
    }

    public synchronized void closeCall(ICVSSListener listener, String sid) {
        for (Bell bell : bells.values()) {
            if (sid.equals(bell.call)) {
                bell.call = null;
                reply(listener, json("method", "call", "state", "close", "sid", sid));
            }
        }
    }

    public synchronized void audio(String sid, boolean play, boolean enable) {
        for (Bell bell : bells.values()) {
            if (!sid.equals(bell.call)) continue;
            if (play) bell.playAudio = enable;
            else bell.recordAudio = enable;
        }
    }

    /** A picture of the open call, written to the path the app gives. */
    public synchronized void snapshot(String path) {
        for (Bell bell : bells.values()) {
            if (bell.call != null) picture(new File(path), 0xff30a050);
        }
    }

    /** Keeps the records newest first. */
    private static void insert(List<JSONObject> records, JSONObject record, String time) {
        int i = 0;
        while (i < records.size() && records.get(i).optLong(time) > record.optLong(time)) i++;
        records.add(i, record);
    }

    private Bell online(String uid) {
        for (Bell bell : bells.values()) {
            if (uid != null && uid.equals(bell.uid())) return bell;
        }
        return null;
    }

    private void send(String user, JSONObject message) {
        for (Map.Entry<ICVSSListener, String> session : new ArrayList<>(sessions.entrySet())) {
            if (session.getValue().equals(user)) reply(session.getKey(), message);
        }
    }

    private void reply(final ICVSSListener listener, final JSONObject message) {
        answers.execute(() -> listener.onMeaasgeResponse(message));
    }

    private void picture(Bell bell, String id, int color) {
        picture(file(bell.bid, id + ".jpg"), color);
    }

    /** The bell's camera: a plain picture in one colour. */
    private static void picture(File file, int color) {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
