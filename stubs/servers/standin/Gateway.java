package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance.utils.ZipUtil;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.zyt;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

/**
 * Stand-in for a home gateway (a device): it reads its configuration XML from stubs/data, keeps
 * a state per device (first values from stubs/data/gateway-state.json, by haid), and answers the
 * app's messages on the MQTT broker: reads with the state, controls by changing it, the security
 * commands with the armed state, scenes by applying their outputs, switch binding by storing it.
 * It also answers the air box's display commands. {@link #serveLan} adds its LAN HTTP service: the
 * configuration (zlib-deflated), saving and removing equipment in it, the push of the
 * configuration to the cloud, the device search, and its own settings page
 * (stubs/data/gateway-settings.html, with a delete button for each of its users), which calls the
 * app's JS bridge. {@link #answerSsdp} answers the app's SSDP search on the LAN; {@link #serveSetup}
 * its UDP setup protocol and smart-config.
 */
public class Gateway {
    public final String id;
    /** The gateways' LAN address: their LAN services listen on this machine. */
    static final String LAN_ADDRESS = "127.0.0.1";
    /** device name → attribute → value */
    public final Map<String, Map<HA_ATTRID_E, String>> devices = new ConcurrentHashMap<>();
    /** The IR codes it was told to send (AIRBOX_CTRL) or learn (DEV_STUDY), oldest first: "AIRBOX_CTRL device code" */
    public final java.util.List<String> irCodes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, XmlNodeWrap> scenes = new LinkedHashMap<>();
    private final String securityDevice;
    /** The air box's display (ON_OFF_STATUS as on the wire), and how many times the app set it. */
    public volatile String display = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON);
    public volatile int displayWrites;
    private final File config;
    /** haid of the heating plant, whose state is kept per line: device → line → attribute → value */
    static final String LINED = "01040301";
    public final Map<String, Map<String, Map<HA_ATTRID_E, String>>> lines = new ConcurrentHashMap<>();
    private final Map<String, String> haids = new ConcurrentHashMap<>();
    private final JSONObject initial;

    public Gateway(String id, File config, File states) throws Exception {
        this.id = id;
        // works on a copy, so that saving equipment leaves stubs/data as it is
        this.config = File.createTempFile("gateway-" + id, ".xml");
        this.config.deleteOnExit();
        Files.copy(config.toPath(), this.config.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        initial = JSON.parseObject(new String(Files.readAllBytes(states.toPath()), StandardCharsets.UTF_8));
        XmlDocumentWrap doc = new XmlDocumentWrap();
        doc.load_buffer(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        String security = "";
        XmlNodeList list = doc.root().select_nodes("equipments/equipment");
        for (int i = 0; i < list.size(); i++) {
            XmlNodeWrap eq = list.get(i);
            devices.put(eq.attribute("name"), firstState(eq.attribute("haid")));
            haids.put(eq.attribute("name"), eq.attribute("haid"));
            if (eq.attribute("haid").equals("07000402")) security = eq.attribute("name");
        }
        securityDevice = security;
        XmlNodeList sceneList = doc.root().select_nodes("scenes/scene");
        for (int i = 0; i < sceneList.size(); i++) scenes.put(sceneList.get(i).attribute("name"), sceneList.get(i));
    }

    /** The first state of a device of this haid, from gateway-state.json. */
    private Map<HA_ATTRID_E, String> firstState(String haid) {
        Map<HA_ATTRID_E, String> state = new ConcurrentHashMap<>();
        JSONObject first = initial.getJSONObject(haid);
        if (first != null) {
            for (String key : first.keySet()) state.put(HA_ATTRID_E.valueOf(key), value(first.getString(key)));
        }
        return state;
    }

    /** The state of one line of a heating plant, made from the haid's first state on first use. */
    public Map<HA_ATTRID_E, String> line(String device, String line) {
        return lines.computeIfAbsent(device, d -> new ConcurrentHashMap<>()).computeIfAbsent(line, l -> {
            Map<HA_ATTRID_E, String> state = firstState(LINED);
            state.put(HA_ATTRID_E.HA_ATTRID_LINE, l);
            return state;
        });
    }

    /** "HA_ATTR_ON" → its wire form "X7101"; anything else as it is. */
    static String value(String v) {
        return v.startsWith("HA_ATTR_") ? zyt.ha_attr2str(HA_ATTR_E.valueOf(v)) : v;
    }

    public String state(String device, HA_ATTRID_E attr) {
        return devices.get(device).get(attr);
    }

    /** Connects to the broker and answers on its own thread. */
    public void start(String user, String password) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("127.0.0.1", 1886);
        mqtt.setClientId("gateway-" + id);
        mqtt.setUserName(user);
        mqtt.setPassword(password);
        final BlockingConnection connection = mqtt.blockingConnection();
        connection.connect();
        connection.subscribe(new Topic[]{new Topic("private/" + id, QoS.AT_LEAST_ONCE)});
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Message message = connection.receive();
                    message.ack();
                    for (String line : new String(message.getPayload(), StandardCharsets.UTF_8).split("\r\n")) {
                        ProtocolMessage request = ProtocolMessage.fromXml(ZipUtil.deCompressBase64(line.trim()));
                        if (request == null) continue;
                        ProtocolMessage reply = answer(request);
                        String client = request.getFrom().split("@")[0];
                        connection.publish("private/" + client, ZipUtil.enCompressionBase64Str(reply.toXml()).getBytes(StandardCharsets.UTF_8), QoS.AT_LEAST_ONCE, false);
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "gateway-" + id);
        thread.setDaemon(true);
        thread.start();
    }

    /** The LAN HTTP service (/service/...) on 127.0.0.1:port. */
    public void serveLan(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(LAN_ADDRESS, port), 0);
        server.createContext("/service/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                Map<String, String> p = Cloud.form(ex);
                byte[] body;
                if (path.endsWith("/system/downconfig")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (DeflaterOutputStream z = new DeflaterOutputStream(out)) {
                        z.write(Files.readAllBytes(config.toPath()));
                    }
                    body = out.toByteArray();
                } else if (path.endsWith("/equipment/save")) {
                    body = ("<result>" + saveEquipment(p) + "</result>").getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/equipment/remove")) {
                    body = (removeEquipment(p.get("name")) ? "<result code=\"1\"/>" : "<result code=\"0\" message=\"未找到电器\"/>").getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/system/synchronous")) {
                    StandIns.cloud().upload(id, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
                    body = "<result code=\"1\"/>".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) ex.getResponseBody().write(body);
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            }
            ex.close();
        });
        server.createContext("/settings/", ex -> {
            if (ex.getRequestURI().getPath().equals("/settings/index.html")) {
                StringBuilder users = new StringBuilder();
                for (String phone : StandIns.cloud().phones(id)) {
                    users.append("<p>").append(phone).append(" <button onclick=\"localJS.deleteUser('").append(phone).append("')\">删除用户 ").append(phone).append("</button></p>\n");
                }
                byte[] body = new String(Files.readAllBytes(new File("stubs/data/gateway-settings.html").toPath()), StandardCharsets.UTF_8)
                        .replace("<!-- users -->", users).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        server.start();
    }

    /**
     * Answers the app's SSDP search (an M-SEARCH for GlobalEntity's URN, on its address and port)
     * by unicast to the searcher, with this gateway's id and name in USN and its version in SERVER;
     * the name is the one it keeps (its setup alias, which base info renames), else the given one.
     */
    public void answerSsdp(String label, String version) throws Exception {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(GlobalEntity.getMULTICAST_IP(), GlobalEntity.getMULTICAST_PORT()));
        String nl = GlobalEntity.getNEWLINE(), urn = GlobalEntity.getSSDP_URN();
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (true) {
                try {
                    DatagramPacket search = new DatagramPacket(buf, buf.length);
                    socket.receive(search);
                    String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
                    if (text.startsWith("M-SEARCH") && text.contains("ST:" + urn + nl)) {
                        byte[] answer = ("HTTP/1.1 200 OK" + nl + "ST:" + urn + nl + "USN:uuid:" + id + "::name:" + setup.getOrDefault("alias", label)
                                + "::type:1::" + urn + nl + "SERVER:" + version + ",gateway" + nl).getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "gateway-ssdp-" + id);
        thread.setDaemon(true);
        thread.start();
    }

    /** Adds an equipment to the configuration, or changes the one named; answers its name. */
    private synchronized String saveEquipment(Map<String, String> p) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config);
        String name = p.containsKey("name") ? p.get("name") : "eq" + System.currentTimeMillis();
        Element eq = equipment(doc, name);
        if (eq != null && p.containsKey("line_name")) {
            saveLine(doc, eq, p);
            write(doc);
            return name;
        }
        if (eq == null) {
            eq = doc.createElement("equipment");
            eq.setAttribute("uuid", UUID.randomUUID().toString());
            eq.setAttribute("name", name);
            eq.setAttribute("allowedremote", "true");
            eq.appendChild(doc.createElement("params"));
            doc.getElementsByTagName("equipments").item(0).appendChild(eq);
            devices.put(name, new ConcurrentHashMap<>());
            haids.put(name, p.containsKey("haid") ? p.get("haid") : "");
        }
        for (String key : new String[]{"haid", "customicon", "label", "controlequipmentname", "typename", "role", "extfield", "equipmentid", "subtype"}) {
            if (p.containsKey(key)) eq.setAttribute(key, p.get(key));
        }
        if (p.containsKey("spatialname")) eq.setAttribute("spatialname", p.get("spatialname"));
        write(doc);
        return name;
    }

    /**
     * Adds, changes or (action "delete") removes the line named line_name of a heating plant: its
     * room (line_spatialname) and its params (xml_data, a params block).
     */
    private void saveLine(Document doc, Element eq, Map<String, String> p) throws Exception {
        Element line = null;
        NodeList list = eq.getElementsByTagName("lines");
        for (int i = 0; i < list.getLength(); i++) {
            if (p.get("line_name").equals(((Element) list.item(i)).getAttribute("name"))) line = (Element) list.item(i);
        }
        if (line != null) eq.removeChild(line);
        if ("delete".equals(p.get("action"))) return;
        line = doc.createElement("lines");
        line.setAttribute("name", p.get("line_name"));
        line.setAttribute("line_spatialname", p.get("line_spatialname"));
        Document params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(p.get("xml_data").getBytes(StandardCharsets.UTF_8)));
        line.appendChild(doc.importNode(params.getDocumentElement(), true));
        eq.appendChild(line);
    }

    /** The line numbers of a heating plant in the configuration. */
    private synchronized java.util.List<String> lineNumbers(String device) throws Exception {
        java.util.List<String> numbers = new java.util.ArrayList<>();
        Element eq = equipment(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config), device);
        NodeList params = eq == null ? null : eq.getElementsByTagName("param");
        for (int i = 0; params != null && i < params.getLength(); i++) {
            Element param = (Element) params.item(i);
            if ("line".equals(param.getAttribute("content")) && param.getParentNode().getParentNode().getNodeName().equals("lines")) numbers.add(param.getAttribute("value"));
        }
        return numbers;
    }

    private synchronized boolean removeEquipment(String name) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config);
        Element eq = equipment(doc, name);
        if (eq == null) return false;
        eq.getParentNode().removeChild(eq);
        devices.remove(name);
        write(doc);
        return true;
    }

    private static Element equipment(Document doc, String name) {
        NodeList list = doc.getElementsByTagName("equipment");
        for (int i = 0; i < list.getLength(); i++) {
            if (name.equals(((Element) list.item(i)).getAttribute("name"))) return (Element) list.item(i);
        }
        return null;
    }

    private void write(Document doc) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(config));
    }

    synchronized ProtocolMessage answer(ProtocolMessage request) {
        ControlXML in = request.getAttr();
        HA_CMDID_E cmd = in.getCmdId();
        ProtocolMessage reply = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML out = reply.getAttrEditable();
        out.setCmdId(cmd);
        out.setEqName(in.getEqName());
        reply.setTo(request.getFrom());
        reply.setFrom(id);
        String device = in.getEqName();
        if (zyt.get_big_cmd(cmd) == HA_CMDID_E.HA_CMDID_IAS) {
            device = securityDevice;
            if (!devices.containsKey(device)) {
                reply.setError("未找到电器!");
                return reply;
            }
            if (cmd == HA_CMDID_E.HA_CMDID_IAS_SET) devices.get(device).put(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, in.getValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS));
            out.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, state(device, HA_ATTRID_E.HA_ATTRID_IAS_STATUS));
            return reply;
        }
        if (cmd == HA_CMDID_E.HA_CMDID_AIRBOX_READ_DISPLAY || cmd == HA_CMDID_E.HA_CMDID_AIRBOX_OP_DISPLAY) {
            if (cmd == HA_CMDID_E.HA_CMDID_AIRBOX_OP_DISPLAY) {
                display = in.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
                displayWrites++;
            }
            out.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, display);
            return reply;
        }
        if (cmd == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE) {
            XmlNodeWrap scene = scenes.get(in.getValue(HA_ATTRID_E.HA_ATTRID_UUID));
            if (scene == null) {
                reply.setError("未找到场景!");
                return reply;
            }
            XmlNodeList outputs = scene.select_nodes("output/equipment");
            for (int i = 0; i < outputs.size(); i++) {
                XmlNodeWrap cmdNode = outputs.get(i).select_single("cmd");
                Map<HA_ATTRID_E, String> target = devices.get(cmdNode.attribute("eq"));
                for (XmlNodeWrap v = cmdNode.first_child(); !v.empty() && target != null; v = v.next_sibling()) {
                    target.put(HA_ATTRID_E.swigToEnum(Integer.parseInt(v.name().substring(1), 16)), v.child_value());
                }
            }
            out.setValue(HA_ATTRID_E.HA_ATTRID_UUID, in.getValue(HA_ATTRID_E.HA_ATTRID_UUID));
            return reply;
        }
        if ((cmd == HA_CMDID_E.HA_CMDID_AIRBOX_CTRL || cmd == HA_CMDID_E.HA_CMDID_DEV_STUDY) && (device.equals("0") || devices.containsKey(device))) {
            // device "0" is the gateway's own IR emitter, which the remote trial screens send through
            irCodes.add(cmd.name().substring("HA_CMDID_".length()) + " " + device + " " + in.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD));
            out.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, in.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD));
            return reply;
        }
        Map<HA_ATTRID_E, String> state = devices.get(device);
        if (state == null) {
            reply.setError("未找到电器!");
            return reply;
        }
        if (LINED.equals(haids.get(device)) && in.existAttr(HA_ATTRID_E.HA_ATTRID_LINE)) {
            // a heating plant: the line's own state; line 255 is every line
            String number = in.getValue(HA_ATTRID_E.HA_ATTRID_LINE);
            java.util.List<String> numbers;
            try {
                numbers = "255".equals(number) ? lineNumbers(device) : java.util.Collections.singletonList(number);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (String n : numbers) {
                state = line(device, n);
                if (cmd == HA_CMDID_E.HA_CMDID_DEV_READ) continue;
                for (HA_ATTRID_E attr : HA_ATTRID_E.values()) {
                    if (in.existAttr(attr) && attr != HA_ATTRID_E.HA_ATTRID_LINE) state.put(attr, in.getValue(attr));
                }
            }
            if ("255".equals(number)) state = java.util.Collections.singletonMap(HA_ATTRID_E.HA_ATTRID_LINE, number);
        } else if (cmd == HA_CMDID_E.HA_CMDID_SETTINGS_DEV_BIND || cmd == HA_CMDID_E.HA_CMDID_SETTINGS_DEV_UNBIND) {
            state.put(HA_ATTRID_E.HA_ATTRID_BINDING_NAME, in.getValue(HA_ATTRID_E.HA_ATTRID_BINDING_NAME));
        } else if (cmd != HA_CMDID_E.HA_CMDID_DEV_READ) {
            for (HA_ATTRID_E attr : HA_ATTRID_E.values()) {
                if (in.existAttr(attr)) state.put(attr, in.getValue(attr));
            }
        }
        for (Map.Entry<HA_ATTRID_E, String> e : state.entrySet()) out.setValue(e.getKey(), e.getValue());
        return reply;
    }

    /** The phone's port for the gateway's UDP replies. */
    static final int PHONE_PORT = 2501;
    /** Where the ElianNative stand-in's smart-config frames arrive (this machine stands in for the air). */
    static final int SMART_CONFIG_PORT = 2502;
    /** What the UDP setup protocol reads and sets: alias, roomid, phone (type 1/2) and the servers (type 7/8). */
    public final Map<String, String> setup = new ConcurrentHashMap<>();
    /** The gateway's clock, as an offset from this machine's; a type-1 date and time sets it. */
    private long clockOffset;

    /** The gateway's date and time now, "yyyy-MM-dd HH:mm:ss". */
    public String clock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + clockOffset));
    }

    /**
     * The gateway's LAN setup: the UDP setup protocol on 127.0.0.1:port, each reply to the
     * sender's port 2501; and smart-config: a frame "ssid\npassword\nXY&lt;phone IP&gt;" makes
     * the gateway send its own IP to that phone's port 2501.
     */
    public void serveSetup(int port, String alias) throws Exception {
        setup.put("alias", alias);
        setup.put("roomid", "0001-01-01-01");
        setup.put("phone", "9999");
        setup.put("cloudserver", "cloud-service.example");
        setup.put("propertyserver", "cloud-service.example");
        setup.put("managementserver", "cloud-service.example:80");
        setup.put("updateserver", "");
        listen(port);
        listen(SMART_CONFIG_PORT);
    }

    private void listen(int port) throws Exception {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(LAN_ADDRESS, port));
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(in);
                    String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                    InetAddress phone = in.getAddress();
                    String reply;
                    if (port == SMART_CONFIG_PORT) {
                        phone = InetAddress.getByName(text.substring(text.lastIndexOf('\n') + 1).replaceFirst("^XY(_R)?", ""));
                        reply = socket.getLocalAddress().getHostAddress();
                    } else {
                        reply = setup(text);
                    }
                    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(bytes, bytes.length, phone, PHONE_PORT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "gateway-" + id + "-udp" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers one request &lt;zyt id type .../&gt; with its id and type: 2 reads, 1 sets the base info, 8 reads, 7 sets the servers. */
    synchronized String setup(String request) throws Exception {
        Element in = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(request))).getDocumentElement();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element out = doc.createElement("zyt");
        doc.appendChild(out);
        String type = in.getAttribute("type");
        out.setAttribute("id", in.getAttribute("id"));
        out.setAttribute("type", type);
        boolean ok = true;
        if (type.equals("1")) {
            try {
                clockOffset = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(in.getAttribute("date") + " " + in.getAttribute("time")).getTime() - System.currentTimeMillis();
                for (String key : new String[]{"alias", "roomid", "phone"}) setup.put(key, in.getAttribute(key));
            } catch (java.text.ParseException e) {
                ok = false;
            }
        } else if (type.equals("2")) {
            String[] now = clock().split(" ");
            out.setAttribute("gwid", id);
            for (String key : new String[]{"alias", "roomid", "phone"}) out.setAttribute(key, setup.get(key));
            out.setAttribute("date", now[0]);
            out.setAttribute("time", now[1]);
        } else if (type.equals("7") || type.equals("8")) {
            for (String key : new String[]{"cloudserver", "propertyserver", "managementserver", "updateserver"}) {
                if (type.equals("7")) setup.put(key, in.getAttribute(key));
                else out.setAttribute(key, setup.get(key));
            }
            // with its servers set, the gateway reaches its cloud and pushes its configuration there
            if (type.equals("7")) StandIns.cloud().upload(id, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        } else {
            ok = false;
        }
        out.setAttribute("result", String.valueOf(ok));
        StringWriter text = new StringWriter();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(doc), new StreamResult(text));
        return text.toString();
    }
}
