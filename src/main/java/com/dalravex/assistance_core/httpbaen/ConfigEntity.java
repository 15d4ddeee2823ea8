/*
 * Turns one gateway's XML configuration into in-memory rows and then swaps them into the database.
 * The rows cover spaces, devices, device parameters, scenes with their outputs, inputs and input
 * conditions, and device and scene shortcuts. init reads the gateway's stored shortcuts, loads the
 * XML, and walks spaces, devices and scenes in that order, appending to the instance lists. It
 * then deletes the gateway's stored rows from all nine tables. writeData, called after init,
 * inserts every collected list through the same DBManager. Devices must be parsed before scenes,
 * because scene inputs and outputs look up device uuids by name in the device list.
 */
package com.dalravex.assistance_core.httpbaen;

import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbbean.DevicesTypeEntity;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.dbbean.ScenesInputConditionEntity;
import com.dalravex.assistance_core.dbbean.ScenesInputEntity;
import com.dalravex.assistance_core.dbbean.ScenesOutputEntity;
import com.dalravex.assistance_core.dbbean.ShortcutDevicesEntity;
import com.dalravex.assistance_core.dbbean.ShortcutScenesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置解析实体类
 */
public class ConfigEntity {
    /**
     * Child text of the system/security node. It stays empty when init finds no such node or the
     * XML fails to load.
     */
    private String secutityPass = "";

    /**
     * New scene shortcut rows built while parsing scenes, each with a fresh uuid; writeData
     * inserts exactly these.
     */
    private List<ShortcutScenesEntity> shortcutScenesEntityList = new ArrayList<ShortcutScenesEntity>();
    /**
     * Scene shortcuts already stored for the gateway, read in init before they are deleted; used
     * only to decide which new shortcut rows to build.
     */
    private List<ShortcutScenesEntity> shortcutScenesList = new ArrayList<ShortcutScenesEntity>();

    /**
     * New device shortcut rows built in setDevicesList for devices that had a stored shortcut;
     * writeData inserts them.
     */
    private List<ShortcutDevicesEntity> shortcutDevicesEntityList = new ArrayList<ShortcutDevicesEntity>();
    /**
     * Device shortcuts already stored for the gateway, read in init before deletion, so favourites
     * survive a re-import when the device uuid still matches.
     */
    private List<ShortcutDevicesEntity> shortcutDevicesList = new ArrayList<ShortcutDevicesEntity>();

    /**
     * Filled in XML order; each space gets a freshly generated uuid, so space uuids differ on
     * every import.
     */
    private List<SpacesEntity> spacesEntityList = new ArrayList<SpacesEntity>();

    /**
     * Each scene's generated uuid is the parent key written into its output and input rows, and
     * each input's uuid is the parent key of its conditions.
     */
    private List<ScenesEntity> scenesEntityList = new ArrayList<ScenesEntity>();
    private List<ScenesInputEntity> scenesInputEntityList = new ArrayList<ScenesInputEntity>();
    private List<ScenesInputConditionEntity> scenesInputConditionEntityList = new ArrayList<ScenesInputConditionEntity>();
    private List<ScenesOutputEntity> scenesOutputEntityList = new ArrayList<ScenesOutputEntity>();

    /**
     * Device rows keep the uuid given in the XML; the scene parsers search this list by name to
     * resolve device references.
     */
    private List<DevicesEntity> devicesEntityList = new ArrayList<DevicesEntity>();
    private List<DevicesExtParamEntity> devicesExtParamEntityList = new ArrayList<DevicesExtParamEntity>();

    public String getSecutityPass() {
        return secutityPass;
    }

    public void setSecutityPass(String secutityPass) {
        this.secutityPass = secutityPass;
    }

    /**
     * The parse methods add through these getters, so a list passed to a setter before init
     * receives the parsed rows.
     */
    public List<ShortcutScenesEntity> getShortcutScenesEntityList() {
        return shortcutScenesEntityList;
    }

    public void setShortcutScenesEntityList(List<ShortcutScenesEntity> shortcutScenesEntityList) {
        this.shortcutScenesEntityList = shortcutScenesEntityList;
    }

    public List<ShortcutDevicesEntity> getShortcutDevicesEntityList() {
        return shortcutDevicesEntityList;
    }

    public void setShortcutDevicesEntityList(List<ShortcutDevicesEntity> shortcutDevicesEntityList) {
        this.shortcutDevicesEntityList = shortcutDevicesEntityList;
    }

    public List<SpacesEntity> getSpacesEntityList() {
        return spacesEntityList;
    }

    public void setSpacesEntityList(List<SpacesEntity> spacesEntityList) {
        this.spacesEntityList = spacesEntityList;
    }

    public List<ScenesEntity> getScenesEntityList() {
        return scenesEntityList;
    }

    public void setScenesEntityList(List<ScenesEntity> scenesEntityList) {
        this.scenesEntityList = scenesEntityList;
    }

    public List<ScenesInputEntity> getScenesInputEntityList() {
        return scenesInputEntityList;
    }

    public void setScenesInputEntityList(List<ScenesInputEntity> scenesInputEntityList) {
        this.scenesInputEntityList = scenesInputEntityList;
    }

    public List<ScenesInputConditionEntity> getScenesInputConditionEntityList() {
        return scenesInputConditionEntityList;
    }

    public void setScenesInputConditionEntityList(List<ScenesInputConditionEntity> scenesInputConditionEntityList) {
        this.scenesInputConditionEntityList = scenesInputConditionEntityList;
    }

    public List<ScenesOutputEntity> getScenesOutputEntityList() {
        return scenesOutputEntityList;
    }

    public void setScenesOutputEntityList(List<ScenesOutputEntity> scenesOutputEntityList) {
        this.scenesOutputEntityList = scenesOutputEntityList;
    }

    public List<DevicesEntity> getDevicesEntityList() {
        return devicesEntityList;
    }

    public void setDevicesEntityList(List<DevicesEntity> devicesEntityList) {
        this.devicesEntityList = devicesEntityList;
    }

    public List<DevicesExtParamEntity> getDevicesExtParamEntityList() {
        return devicesExtParamEntityList;
    }

    public void setDevicesExtParamEntityList(List<DevicesExtParamEntity> devicesExtParamEntityList) {
        this.devicesExtParamEntityList = devicesExtParamEntityList;
    }

    /**
     * setScenesList reads this list's size for every scene to choose between the default and the
     * matching shortcut rule.
     */
    public List<ShortcutScenesEntity> getShortcutScenesList() {
        return shortcutScenesList;
    }

    public void setShortcutScenesList(List<ShortcutScenesEntity> shortcutScenesList) {
        this.shortcutScenesList = shortcutScenesList;
    }

    public List<ShortcutDevicesEntity> getShortcutDevicesList() {
        return shortcutDevicesList;
    }

    public void setShortcutDevicesList(List<ShortcutDevicesEntity> shortcutDevicesList) {
        this.shortcutDevicesList = shortcutDevicesList;
    }


    /**
     * gateway_uuid is the key both for reading the old shortcuts and for deleting the old rows.
     * The lists are never cleared here, so a second init on the same object appends to the rows of
     * the first.
     */
    public void init(String config, String gateway_uuid){
        // The same manager instance is fetched again in setDevicesList and writeData, all through
        // AssistanceManager.
        DBManager dbManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        // Both shortcut lists must be read before the deleteData calls below; otherwise they would
        // always come back empty.
        setShortcutDevicesList(dbManager.getShortcutDevicesList(gateway_uuid));
        setShortcutScenesList(dbManager.getShortcutScenesList(gateway_uuid));
        XmlDocumentWrap xmlDocumentWrap = new XmlDocumentWrap();
        // When the buffer does not load, the method returns with only the shortcut lists set, and
        // no stored rows are deleted.
        if (!xmlDocumentWrap.load_buffer(config)) {
            return;
        }
        XmlNodeWrap xmlNodeWrap = xmlDocumentWrap.root();
        // The path is relative to the document root, so the root element is expected to hold a
        // system element with a security child.
        XmlNodeWrap xmlNodeWrap1 = xmlNodeWrap.select_single("system/security");
        if (xmlNodeWrap1 != null) {
            setSecutityPass(xmlNodeWrap1.child_value());
        }
        // Spaces are parsed first. Devices come next so the device list is complete before scenes
        // resolve device names against it.
        setSpacesList(xmlNodeWrap.select_nodes("spatials/spatial"), gateway_uuid);
        setDevicesList(xmlNodeWrap.select_nodes("equipments/equipment"), gateway_uuid);
        setScenesList(xmlNodeWrap.select_nodes("scenes/scene"), gateway_uuid);
        // Deletion runs only after all three parse steps return. An exception from Integer.valueOf
        // while parsing therefore leaves the old rows in place, while new rows exist only in
        // memory until writeData.
        dbManager.deleteData(ShortcutDevicesEntity.class, gateway_uuid);
        dbManager.deleteData(DevicesExtParamEntity.class, gateway_uuid);
        dbManager.deleteData(DevicesEntity.class, gateway_uuid);
        dbManager.deleteData(SpacesEntity.class, gateway_uuid);
        dbManager.deleteData(ShortcutScenesEntity.class, gateway_uuid);
        dbManager.deleteData(ScenesInputConditionEntity.class, gateway_uuid);
        dbManager.deleteData(ScenesInputEntity.class, gateway_uuid);
        dbManager.deleteData(ScenesOutputEntity.class, gateway_uuid);
        dbManager.deleteData(ScenesEntity.class, gateway_uuid);


    }

    /**
     * Builds one space row per spatial node; spatial_group is always empty, and sort is the node's
     * position, so the third spatial gets sort 2.
     */
    private void setSpacesList(XmlNodeList xmlNodeList, String gateway_uuid){
        // A null or empty node list adds nothing; the same guard opens every parse method below.
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                SpacesEntity spacesEntity = new SpacesEntity();
                spacesEntity.setUuid(UUIDUtil.getUUID());
                spacesEntity.setName(xmlNodeWrap.attribute("name"));
                spacesEntity.setLabel(xmlNodeWrap.attribute("label"));
                spacesEntity.setIcon(xmlNodeWrap.attribute("icon"));
                spacesEntity.setSpatial_group("");
                spacesEntity.setGateway_uuid(gateway_uuid);
                spacesEntity.setSort(i);
                getSpacesEntityList().add(spacesEntity);
            }
        }
    }

    /**
     * Builds one device row per equipment node, plus its extended params and any shortcut rows it
     * had before.
     */
    private void setDevicesList(XmlNodeList xmlNodeList, String gateway_uuid){
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            DBManager dbManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
            // The device type table is read once per call and scanned linearly for each device.
            List<DevicesTypeEntity> typeList = dbManager.getList(DevicesTypeEntity.class);
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                DevicesEntity devicesEntity = new DevicesEntity();
                // Unlike spaces and scenes, the device uuid comes from the XML. It is also the key
                // for the device's params and shortcut rows.
                String uuid = xmlNodeWrap.attribute("uuid");
                Log.e("Corvin", "setDevicesList(ConfigEntity.java:202)-->>uuid:"+uuid);
                devicesEntity.setUuid(uuid);
                devicesEntity.setName(xmlNodeWrap.attribute("name"));
                devicesEntity.setLabel(xmlNodeWrap.attribute("label"));
                devicesEntity.setSpatial_name(xmlNodeWrap.attribute("spatialname"));
                String type_name = xmlNodeWrap.attribute("typename");

                // Replace the type name with the uuid of the matching device type, if any
                for (int j = 0; j < typeList.size(); j++){
                    DevicesTypeEntity devicesTypeEntity = typeList.get(j);
                    // The first type whose name equals typename wins. When none matches, the raw
                    // typename string is stored as type_uuid unchanged.
                    if (devicesTypeEntity.getName().equals(type_name)){
                        type_name = devicesTypeEntity.getUuid();
                        break;
                    }
                }
                devicesEntity.setType_uuid(type_name);
                devicesEntity.setTemplate_uuid(xmlNodeWrap.attribute("controlequipmentname"));
                devicesEntity.setCustom_icon(xmlNodeWrap.attribute("customicon"));
                devicesEntity.setHaid(xmlNodeWrap.attribute("haid"));
                devicesEntity.setInside_id(xmlNodeWrap.attribute("equipmentid"));
                String allowed_remote = xmlNodeWrap.attribute("allowedremote");
                // Only the exact lowercase string "true" yields true; "TRUE" or "1" yields false.
                devicesEntity.setAllowed_remote(allowed_remote.equals("true"));
                devicesEntity.setRole("");
                devicesEntity.setGateway_uuid(gateway_uuid);
                String subtype = xmlNodeWrap.attribute("subtype");
                // TextUtils.isEmpty is true for both null and "", so a missing subtype becomes "0"
                // and the other optional attributes below become "".
                if (TextUtils.isEmpty(subtype)) {
                    subtype = "0";
                }
                devicesEntity.setSubtype(subtype);
                String bname = xmlNodeWrap.attribute("bname");
                if (TextUtils.isEmpty(bname)) {
                    bname = "";
                }
                devicesEntity.setBname(bname);
                String btype = xmlNodeWrap.attribute("btype");
                if (TextUtils.isEmpty(btype)) {
                    btype = "";
                }
                devicesEntity.setBtype(btype);
                Log.e("test", "bname = " + bname + "-- btype = " + btype);
                // Sort follows XML order, the same scheme used for spaces and scenes.
                devicesEntity.setSort(i);
                String security_name = xmlNodeWrap.attribute("securityname");
                if (TextUtils.isEmpty(security_name)) {
                    security_name = "";
                }
                devicesEntity.setSecurityname(security_name);
                String ext_field = xmlNodeWrap.attribute("extfield");
                if (TextUtils.isEmpty(ext_field)) {
                    ext_field = "";
                }
                devicesEntity.setExtfield(ext_field);
                // Devices with haid 01040301 carry their params per line
                if (devicesEntity.getHaid().equals("01040301")) {
                    // Each lines node supplies its name and line_spatialname attributes to every
                    // param below it, so two lines with three params each give six param rows.
                    XmlNodeList tGroupXmllList = xmlNodeWrap.select_nodes("lines");
                    for (int k = 0; k < tGroupXmllList.size(); k++) {
                        XmlNodeWrap tGroupChildWrapper = tGroupXmllList.get(k);
                        String line_name = tGroupChildWrapper.attribute("name");
                        String line_spatialname = tGroupChildWrapper.attribute("line_spatialname");
                        setDevicesExtParamList(tGroupChildWrapper.select_nodes("params/param"), uuid, gateway_uuid, line_name, line_spatialname);
                    }
                } else {
                    // Params of other devices carry empty line name and line spatial name.
                    setDevicesExtParamList(xmlNodeWrap.select_nodes("params/param"), uuid, gateway_uuid, "", "");
                }
                // Each stored shortcut whose devices_uuid equals this device's uuid yields one new
                // row with a fresh uuid. Two matching stored rows therefore yield two new rows,
                // and is_sensor is always written as false.
                if (getShortcutDevicesList().size() > 0){
                    for (int j = 0; j < getShortcutDevicesList().size(); j++){
                        ShortcutDevicesEntity shortcutDevicesEntity = getShortcutDevicesList().get(j);
                        Log.e("Corvin", "setDevicesList(ConfigEntity.java:281)-->>getDevices_uuid():"+shortcutDevicesEntity.getDevices_uuid());
                        if (uuid.equals(shortcutDevicesEntity.getDevices_uuid())){
                            ShortcutDevicesEntity mshortcutDevicesEntity = new ShortcutDevicesEntity();
                            mshortcutDevicesEntity.setUuid(UUIDUtil.getUUID());
                            Log.e("Corvin", "setDevicesList(ConfigEntity.java:284)-->>收藏uuid："+uuid );
                            mshortcutDevicesEntity.setDevices_uuid(uuid);
                            mshortcutDevicesEntity.setGateway_uuid(gateway_uuid);
                            mshortcutDevicesEntity.setIs_sensor(false);
                            getShortcutDevicesEntityList().add(mshortcutDevicesEntity);
                        }
                    }
                }
                // The device is appended after its params and shortcuts, so the list order matches
                // the XML order.
                getDevicesEntityList().add(devicesEntity);
            }
        }
    }

    /**
     * Each param must have a decimal integer "edit" attribute. Otherwise Integer.valueOf throws
     * NumberFormatException and the whole parse stops before init deletes the old rows.
     */
    private void setDevicesExtParamList(XmlNodeList xmlNodeList, String devices_uuid, String gateway_uuid, String line_name, String line_spatialname){
        // Builds one param row per param node, tying each to the owning device uuid and gateway.
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                DevicesExtParamEntity extParamEntity = new DevicesExtParamEntity();
                extParamEntity.setUuid(UUIDUtil.getUUID());
                extParamEntity.setLabel(xmlNodeWrap.attribute("label"));
                // Integer.valueOf returns an Integer that is then passed to setExt_edit.
                extParamEntity.setExt_edit(Integer.valueOf(xmlNodeWrap.attribute("edit")));
                extParamEntity.setExt_key(xmlNodeWrap.attribute("content"));
                extParamEntity.setExt_value(xmlNodeWrap.attribute("value"));
                extParamEntity.setDevices_uuid(devices_uuid);
                extParamEntity.setExt_name(xmlNodeWrap.attribute("name"));
                extParamEntity.setGateway_uuid(gateway_uuid);
                // These are the values passed by setDevicesList: line attributes for per-line
                // devices, empty strings otherwise.
                extParamEntity.setExt_line_name(line_name);
                extParamEntity.setExt_line_spatialname(line_spatialname);
                getDevicesExtParamEntityList().add(extParamEntity);
            }
        }
    }

    /**
     * Builds one scene row per scene node, then its outputs and inputs, and then picks shortcut
     * rows for it.
     */
    private void setScenesList(XmlNodeList xmlNodeList, String gateway_uuid){
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                ScenesEntity scenesEntity = new ScenesEntity();
                // A fresh uuid per scene, generated before the children are parsed so they can
                // reference it.
                String uuid = UUIDUtil.getUUID();
                scenesEntity.setUuid(uuid);
                scenesEntity.setLabel(xmlNodeWrap.attribute("label"));
                scenesEntity.setIcon(xmlNodeWrap.attribute("icon"));
                // The gid and sid attributes must be decimal integers. Otherwise
                // NumberFormatException stops init before any deletion, as with the edit
                // attribute.
                scenesEntity.setZigbee_gid(Integer.valueOf(xmlNodeWrap.attribute("gid")));
                scenesEntity.setZigbee_sid(Integer.valueOf(xmlNodeWrap.attribute("sid")));
                scenesEntity.setDef(false);
                scenesEntity.setRole("");
                scenesEntity.setGateway_uuid(gateway_uuid);
                scenesEntity.setSort(i);
                scenesEntity.setScenes_group("");
                // scenes_uuid holds the scene's name attribute, not a uuid. Shortcut rows match on
                // this value.
                scenesEntity.setScenes_uuid(xmlNodeWrap.attribute("name"));
                setScenesOutputList(xmlNodeWrap.select_nodes("output/equipment"), uuid, gateway_uuid);
                setScenesInputList(xmlNodeWrap.select_nodes("input/equipment"), uuid, gateway_uuid);
                // Default rule: with at most two stored shortcuts, scenes named "1" or "2" get a
                // shortcut. With an empty stored list, scenes "1" and "2" each get one row, and a
                // scene "5" gets none.
                if (getShortcutScenesList().size() <= 2 && (scenesEntity.getScenes_uuid().equals("1") || scenesEntity.getScenes_uuid().equals("2"))){
                    ShortcutScenesEntity shortcutScenesEntity = new ShortcutScenesEntity();
                    shortcutScenesEntity.setUuid(UUIDUtil.getUUID());
                    shortcutScenesEntity.setGateway_uuid(gateway_uuid);
                    shortcutScenesEntity.setScenes_uuid(scenesEntity.getScenes_uuid());
                    getShortcutScenesEntityList().add(shortcutScenesEntity);
                }
                // Matching rule: with three or more stored shortcuts, only names found among them
                // get rows. With stored names "1", "5" and "7", scene "5" gets a row and scene "2"
                // gets none.
                if (getShortcutScenesList().size() > 2){
                    for (int j = 0;j < getShortcutScenesList().size(); j++){
                        ShortcutScenesEntity shortcutScenesEntity = getShortcutScenesList().get(j);
                        if (scenesEntity.getScenes_uuid().equals(shortcutScenesEntity.getScenes_uuid())){
                            ShortcutScenesEntity mshortcutScenesEntity = new ShortcutScenesEntity();
                            mshortcutScenesEntity.setUuid(UUIDUtil.getUUID());
                            mshortcutScenesEntity.setGateway_uuid(gateway_uuid);
                            mshortcutScenesEntity.setScenes_uuid(scenesEntity.getScenes_uuid());
                            getShortcutScenesEntityList().add(mshortcutScenesEntity);
                        }
                    }
                }
                // The scene is added after its outputs, inputs and shortcuts have been collected.
                getScenesEntityList().add(scenesEntity);
            }
        }
    }

    /**
     * Each output equipment node must contain a cmd element, and every child element of that cmd
     * becomes one output row.
     */
    private void setScenesOutputList(XmlNodeList xmlNodeList, String scenes_uuid, String gateway_uuid){
        Log.e("test", "setScenesOutputList");
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                XmlNodeWrap output = xmlNodeWrap.select_single("cmd");
                // The cmd id is shared by all rows produced from this cmd.
                String cmd_id = output.attribute("id");
                String eq = output.attribute("eq");
                Log.e("test", "setScenesOutputList i="+i);
                // Replaces eq with the uuid of the first device whose name equals it; with no
                // match the name itself is stored as devices_uuid.
                for (int j = 0; j < getDevicesEntityList().size(); j++){
                    DevicesEntity devicesEntity = getDevicesEntityList().get(j);
                    if (eq.equals(devicesEntity.getName())){
                        eq = devicesEntity.getUuid();
                        break;
                    }
                }
                // Walks the cmd element's children in order, stopping at the empty node after the
                // last sibling. A cmd with children on and level yields two rows, whose keys are
                // the element names and whose values are their text.
                for (XmlNodeWrap param = output.first_child(); !param.empty(); param = param.next_sibling()){
                    ScenesOutputEntity scenesOutputEntity = new ScenesOutputEntity();
                    scenesOutputEntity.setUuid(UUIDUtil.getUUID());
                    scenesOutputEntity.setDevices_uuid(eq);
                    scenesOutputEntity.setScenes_uuid(scenes_uuid);
                    scenesOutputEntity.setCmd_id(cmd_id);
                    scenesOutputEntity.setCmd_key(param.name());
                    scenesOutputEntity.setCmd_value(param.child_value());
                    scenesOutputEntity.setGateway_uuid(gateway_uuid);
                    getScenesOutputEntityList().add(scenesOutputEntity);
                    Log.e("test", "setScenesOutputList !output.empty() i="+scenesOutputEntity.getCmd_key()+"--"+scenesOutputEntity.getCmd_value());
                }
            }
        }
    }

    /**
     * Builds one input row per input equipment node and then parses the conditions under it.
     */
    private void setScenesInputList(XmlNodeList xmlNodeList, String scenes_uuid, String gateway_uuid){
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                ScenesInputEntity scenesInputEntity = new ScenesInputEntity();
                // The generated uuid is the parent key passed to the condition rows.
                String uuid = UUIDUtil.getUUID();
                scenesInputEntity.setUuid(uuid);
                String fname = xmlNodeWrap.attribute("fname");
                // fname is resolved to a device uuid the same way as eq in the outputs; an
                // unmatched name is stored as is.
                for (int j = 0; j < getDevicesEntityList().size(); j++){
                    DevicesEntity devicesEntity = getDevicesEntityList().get(j);
                    if (fname.equals(devicesEntity.getName())){
                        fname = devicesEntity.getUuid();
                        break;
                    }
                }
                scenesInputEntity.setDevices_uuid(fname);
                // Only the exact string "1" enables the input.
                scenesInputEntity.setEnable(xmlNodeWrap.attribute("enable").equals("1"));
                scenesInputEntity.setWeeks(xmlNodeWrap.attribute("weeks"));
                scenesInputEntity.setBegin_date(xmlNodeWrap.attribute("date"));
                scenesInputEntity.setEnd_date(xmlNodeWrap.attribute("end_date"));
                scenesInputEntity.setBegin_time(xmlNodeWrap.attribute("start_time"));
                scenesInputEntity.setEnd_time(xmlNodeWrap.attribute("end_time"));
                // keep is always written as 0, whatever the XML holds.
                scenesInputEntity.setKeep(0);
                scenesInputEntity.setScenes_uuid(scenes_uuid);
                scenesInputEntity.setGateway_uuid(gateway_uuid);
                // Conditions are collected before the input row is added, which matches how scenes
                // collect their children.
                setScenesInputConditionList(xmlNodeWrap.select_nodes("condition"), uuid, gateway_uuid);
                getScenesInputEntityList().add(scenesInputEntity);
            }
        }
    }

    /**
     * Builds one row per condition node under a scene input.
     */
    private void setScenesInputConditionList(XmlNodeList xmlNodeList, String scenes_input_uuid, String gateway_uuid){
        if (xmlNodeList != null && xmlNodeList.size() > 0){
            for (int i = 0; i < xmlNodeList.size(); i++){
                XmlNodeWrap xmlNodeWrap = xmlNodeList.get(i);
                ScenesInputConditionEntity scenesInputConditionEntity = new ScenesInputConditionEntity();
                // The condition uuid is the condition's name attribute, not a generated value. Two
                // conditions with the same name therefore get the same uuid.
                scenesInputConditionEntity.setUuid(xmlNodeWrap.attribute("name"));
                scenesInputConditionEntity.setProperty(xmlNodeWrap.attribute("property"));
                scenesInputConditionEntity.setProperty_operator(xmlNodeWrap.attribute("operator"));
                scenesInputConditionEntity.setValue(xmlNodeWrap.attribute("value"));
                scenesInputConditionEntity.setScenes_input_uuid(scenes_input_uuid);
                scenesInputConditionEntity.setGateway_uuid(gateway_uuid);
                getScenesInputConditionEntityList().add(scenesInputConditionEntity);
            }
        }
    }


    /**
     * Inserts the rows collected by init and assumes init already cleared the gateway's old rows.
     * The insert order is spaces, devices, params, device shortcuts, scenes, outputs, inputs,
     * conditions, then scene shortcuts.
     */
    public void writeData(){
        DBManager dbManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();

        // Each list is inserted one entity at a time through addEntity.
        for (int i = 0; i < getSpacesEntityList().size(); i++){
            SpacesEntity spacesEntity = getSpacesEntityList().get(i);
            dbManager.addEntity(SpacesEntity.class, getSpacesEntityList().get(i));
        }

        for (int i = 0; i < getDevicesEntityList().size(); i++){
            DevicesEntity devicesEntity = getDevicesEntityList().get(i);
            // Devices with haid 01040504 are not stored
            if(!"01040504".equals(devicesEntity.getHaid())){
                dbManager.addEntity(DevicesEntity.class, getDevicesEntityList().get(i));
            }
        }

        // Param rows are not filtered by haid, so params of devices skipped above are still
        // inserted.
        for (int i = 0; i < getDevicesExtParamEntityList().size(); i++){
            DevicesExtParamEntity devicesExtParamEntity = getDevicesExtParamEntityList().get(i);
            dbManager.addEntity(DevicesExtParamEntity.class, getDevicesExtParamEntityList().get(i));
        }
        Log.e("Corvin", "writeData(ConfigEntity.java:509)-->>ShortcutDevicesEntityList的size:"+getShortcutDevicesEntityList().size() );
        // Device shortcut rows are likewise inserted without the haid filter applied to devices.
        for (int i = 0; i < getShortcutDevicesEntityList().size(); i++){
            Log.e("Corvin", "writeData(ConfigEntity.java:509)-->>ShortcutDevicesEntityList的size:"+getShortcutDevicesEntityList().size() );
            ShortcutDevicesEntity shortcutDevicesEntity = getShortcutDevicesEntityList().get(i);
            dbManager.addEntity(ShortcutDevicesEntity.class, getShortcutDevicesEntityList().get(i));
        }

        // Scenes are inserted before their outputs, inputs and conditions, the reverse of the
        // order in which init deletes them.
        for (int i = 0; i < getScenesEntityList().size(); i++){
            ScenesEntity scenesEntity = getScenesEntityList().get(i);
            dbManager.addEntity(ScenesEntity.class, getScenesEntityList().get(i));
        }

        for (int i = 0; i < getScenesOutputEntityList().size(); i++){
            ScenesOutputEntity scenesOutputEntity = getScenesOutputEntityList().get(i);
            dbManager.addEntity(ScenesOutputEntity.class, getScenesOutputEntityList().get(i));
        }

        for (int i = 0; i < getScenesInputEntityList().size(); i++){
            ScenesInputEntity scenesInputEntity = getScenesInputEntityList().get(i);
            dbManager.addEntity(ScenesInputEntity.class, getScenesInputEntityList().get(i));
        }

        for (int i = 0; i < getScenesInputConditionEntityList().size(); i++){
            ScenesInputConditionEntity scenesInputConditionEntity = getScenesInputConditionEntityList().get(i);
            dbManager.addEntity(ScenesInputConditionEntity.class, getScenesInputConditionEntityList().get(i));
        }
        // Scene shortcuts are written last; they reference scenes only by the name value held in
        // scenes_uuid.
        for (int i = 0; i < getShortcutScenesEntityList().size(); i++){
            ShortcutScenesEntity shortcutScenesEntity = getShortcutScenesEntityList().get(i);
            dbManager.addEntity(ShortcutScenesEntity.class, getShortcutScenesEntityList().get(i));
        }
    }


}
