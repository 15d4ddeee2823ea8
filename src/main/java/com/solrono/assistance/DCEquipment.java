/*
 * Wraps a native equipment configuration node through a handle, and each accessor forwards that
 * handle and this object to a zytJNI call. Name, label, type names, identifiers, protocol, icon,
 * UUID and the other properties are strings, with one boolean, and each setter returns the native
 * success flag. A set of named parameters, seen as SCEquipmentTemplateParam objects, can be
 * checked, fetched by name or from the first one, set, given values and cleared. Instances come
 * from the constructor, fromXml, fromNodeWrap, copy, next or previous, and each of these owns its
 * native object until delete() or finalize() frees it.
 */
package com.solrono.assistance;

public class DCEquipment extends ConfigBase {
  /**
   * Handle of the native object for this type; it is 0 after delete().
   */
  private transient long swigCPtr;

  protected DCEquipment(long cPtr, boolean cMemoryOwn) {
    // The base class keeps the handle converted by DCEquipment_SWIGUpcast, and this class keeps
    // the raw one for its own native calls.
    super(zytJNI.DCEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCEquipment obj) {
    // Returns 0 for null; DCEquipmentList.add and set rely on it to pass a null element as handle
    // 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The handle is zeroed and ownership cleared before the free, so a second delete() or a later
   * finalize() calls delete_DCEquipment at most once; a non-owning wrapper, such as one from
   * DCEquipmentList.get, never calls it. super.delete() always runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCEquipment() {
    this(zytJNI.new_DCEquipment(), true);
  }

  public boolean empty() {
    return zytJNI.DCEquipment_empty(swigCPtr, this);
  }

  public DCEquipment next() {
    // Each step builds a new owning wrapper, so walking a chain leaves one wrapper per step to
    // delete or finalize.
    return new DCEquipment(zytJNI.DCEquipment_next(swigCPtr, this), true);
  }

  public DCEquipment previous() {
    return new DCEquipment(zytJNI.DCEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.DCEquipment_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.DCEquipment_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_data) {
    return zytJNI.DCEquipment_set_txt_child(swigCPtr, this, child_name, child_data);
  }

  public boolean add_txt_child(String child_name, String child_data) {
    return zytJNI.DCEquipment_add_txt_child(swigCPtr, this, child_name, child_data);
  }

  public String toXml() {
    return zytJNI.DCEquipment_toXml(swigCPtr, this);
  }

  public DCEquipment copy() {
    return new DCEquipment(zytJNI.DCEquipment_copy(swigCPtr, this), true);
  }

  public static DCEquipment fromNodeWrap(XmlNodeWrap node_wrap) {
    // XmlNodeWrap.getCPtr gives 0 for a null node_wrap, and the native side gets that handle.
    return new DCEquipment(zytJNI.DCEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(node_wrap), node_wrap), true);
  }

  public static DCEquipment fromXml(String xml) {
    return new DCEquipment(zytJNI.DCEquipment_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.DCEquipment_node_name();
  }

  public String getName() {
    return zytJNI.DCEquipment_getName(swigCPtr, this);
  }

  public boolean setName(String x) {
    return zytJNI.DCEquipment_setName(swigCPtr, this, x);
  }

  public String getLabel() {
    return zytJNI.DCEquipment_getLabel(swigCPtr, this);
  }

  public boolean setLabel(String x) {
    return zytJNI.DCEquipment_setLabel(swigCPtr, this, x);
  }

  public String getSpatialname() {
    return zytJNI.DCEquipment_getSpatialname(swigCPtr, this);
  }

  public boolean setSpatialname(String x) {
    return zytJNI.DCEquipment_setSpatialname(swigCPtr, this, x);
  }

  public String getTypeName() {
    return zytJNI.DCEquipment_getTypeName(swigCPtr, this);
  }

  public boolean setTypeName(String x) {
    return zytJNI.DCEquipment_setTypeName(swigCPtr, this, x);
  }

  public String getControlequipmentname() {
    return zytJNI.DCEquipment_getControlequipmentname(swigCPtr, this);
  }

  public boolean setControlequipmentname(String x) {
    return zytJNI.DCEquipment_setControlequipmentname(swigCPtr, this, x);
  }

  public String getHaid() {
    return zytJNI.DCEquipment_getHaid(swigCPtr, this);
  }

  public boolean setHaid(String x) {
    return zytJNI.DCEquipment_setHaid(swigCPtr, this, x);
  }

  public String getEquipmentid() {
    return zytJNI.DCEquipment_getEquipmentid(swigCPtr, this);
  }

  public boolean setEquipmentid(String x) {
    return zytJNI.DCEquipment_setEquipmentid(swigCPtr, this, x);
  }

  public boolean getAllowedremote() {
    // This is the only boolean property here; all the others are strings on both read and write.
    return zytJNI.DCEquipment_getAllowedremote(swigCPtr, this);
  }

  public boolean setAllowedremote(boolean x) {
    return zytJNI.DCEquipment_setAllowedremote(swigCPtr, this, x);
  }

  public String getSecurityname() {
    return zytJNI.DCEquipment_getSecurityname(swigCPtr, this);
  }

  public boolean setSecurityname(String x) {
    return zytJNI.DCEquipment_setSecurityname(swigCPtr, this, x);
  }

  public String getSubType() {
    return zytJNI.DCEquipment_getSubType(swigCPtr, this);
  }

  public boolean setSubType(String x) {
    return zytJNI.DCEquipment_setSubType(swigCPtr, this, x);
  }

  public String getExtField() {
    return zytJNI.DCEquipment_getExtField(swigCPtr, this);
  }

  public boolean setExtField(String x) {
    return zytJNI.DCEquipment_setExtField(swigCPtr, this, x);
  }

  public String getProtocol() {
    return zytJNI.DCEquipment_getProtocol(swigCPtr, this);
  }

  public boolean setProtocol(String x) {
    return zytJNI.DCEquipment_setProtocol(swigCPtr, this, x);
  }

  public String getCustomIcon() {
    return zytJNI.DCEquipment_getCustomIcon(swigCPtr, this);
  }

  public boolean setCustomIcon(String x) {
    return zytJNI.DCEquipment_setCustomIcon(swigCPtr, this, x);
  }

  public String getUUID() {
    return zytJNI.DCEquipment_getUUID(swigCPtr, this);
  }

  public boolean setUUID(String x) {
    return zytJNI.DCEquipment_setUUID(swigCPtr, this, x);
  }

  public String getbName() {
    return zytJNI.DCEquipment_getbName(swigCPtr, this);
  }

  public boolean setbName(String x) {
    return zytJNI.DCEquipment_setbName(swigCPtr, this, x);
  }

  public String getbtype() {
    return zytJNI.DCEquipment_getbtype(swigCPtr, this);
  }

  public boolean setbtype(String x) {
    return zytJNI.DCEquipment_setbtype(swigCPtr, this, x);
  }

  public boolean containParam(String param_name) {
    // Answers presence as a boolean without building a wrapper, whereas getParam always allocates
    // an owning SCEquipmentTemplateParam.
    return zytJNI.DCEquipment_containParam(swigCPtr, this, param_name);
  }

  public SCEquipmentTemplateParam getParam(String param_name) {
    // A new owning wrapper is built whatever handle the native side returns for this name.
    return new SCEquipmentTemplateParam(zytJNI.DCEquipment_getParam(swigCPtr, this, param_name), true);
  }

  public String getParamValue(String param_name) {
    // Gives only the value string, so no parameter wrapper is created or needs deleting.
    return zytJNI.DCEquipment_getParamValue(swigCPtr, this, param_name);
  }

  public String getParamsID() {
    return zytJNI.DCEquipment_getParamsID(swigCPtr, this);
  }

  public boolean setParamsID(String x) {
    return zytJNI.DCEquipment_setParamsID(swigCPtr, this, x);
  }

  public SCEquipmentTemplateParam getFirstParam() {
    // Starting point for the parameters; the returned wrapper owns its native object.
    return new SCEquipmentTemplateParam(zytJNI.DCEquipment_getFirstParam(swigCPtr, this), true);
  }

  public boolean setParam(SCEquipmentTemplateParam param) {
    // SCEquipmentTemplateParam.getCPtr turns null into 0, and param itself is passed so it stays
    // reachable during the call.
    return zytJNI.DCEquipment_setParam(swigCPtr, this, SCEquipmentTemplateParam.getCPtr(param), param);
  }

  public SCEquipmentTemplateParam setParamValue(String name, String value) {
    // Sets a value by name and wraps the native result in a new owning SCEquipmentTemplateParam,
    // which the caller must delete or leave to finalize.
    return new SCEquipmentTemplateParam(zytJNI.DCEquipment_setParamValue(swigCPtr, this, name, value), true);
  }

  public void clearParam() {
    // Returns nothing, so the caller cannot tell from here whether any parameters were present.
    zytJNI.DCEquipment_clearParam(swigCPtr, this);
  }

  public ControlXML getControlNodeXML() {
    // Each call gives a fresh owning ControlXML, independent of earlier ones.
    return new ControlXML(zytJNI.DCEquipment_getControlNodeXML(swigCPtr, this), true);
  }

  public ControlXML getControlEditable() {
    return new ControlXML(zytJNI.DCEquipment_getControlEditable(swigCPtr, this), true);
  }

  public boolean setControlNodeXML(ControlXML c_xml) {
    return zytJNI.DCEquipment_setControlNodeXML(swigCPtr, this, ControlXML.getCPtr(c_xml), c_xml);
  }

}
