/*
 * Wraps one native configuration node, held as a handle, behind a Java object, and each instance
 * accessor passes that handle and this object to a zytJNI call. Items are made empty by the
 * constructor, parsed from XML or an XmlNodeWrap, copied, or reached with next and previous, and
 * each of these results owns its native object. Name, time, date and the two intervals are read
 * and written as strings, and each setter returns the native success flag. delete() releases owned
 * native memory, either when called directly or through finalize().
 */
package com.solrono.assistance;

public class DCClockItem extends ConfigBase {
  /**
   * Handle of the native object as this type sees it; it is reset to 0 by delete(), so later
   * native calls get 0.
   */
  private transient long swigCPtr;

  protected DCClockItem(long cPtr, boolean cMemoryOwn) {
    // The base class gets the handle converted by DCClockItem_SWIGUpcast, while this class keeps
    // the unconverted one, so each level calls native code with the pointer of its own type.
    super(zytJNI.DCClockItem_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCClockItem obj) {
    // Gives 0 for null, so a missing item can be passed to native code without a separate null
    // check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the handle makes repeated calls harmless, so delete() then finalize() frees at most
   * once, and clearing the ownership flag first keeps a non-owning wrapper from ever freeing.
   * super.delete() runs on every call, even when the handle was already 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCClockItem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCClockItem() {
    this(zytJNI.new_DCClockItem(), true);
  }

  public boolean empty() {
    return zytJNI.DCClockItem_empty(swigCPtr, this);
  }

  public DCClockItem next() {
    // The wrapper is built with ownership true, so the native result is freed when that wrapper is
    // deleted or finalized, separately from this item.
    return new DCClockItem(zytJNI.DCClockItem_next(swigCPtr, this), true);
  }

  public DCClockItem previous() {
    return new DCClockItem(zytJNI.DCClockItem_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCClockItem_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.DCClockItem_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.DCClockItem_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_data) {
    return zytJNI.DCClockItem_set_txt_child(swigCPtr, this, child_name, child_data);
  }

  public boolean add_txt_child(String child_name, String child_data) {
    return zytJNI.DCClockItem_add_txt_child(swigCPtr, this, child_name, child_data);
  }

  public String toXml() {
    return zytJNI.DCClockItem_toXml(swigCPtr, this);
  }

  public DCClockItem copy() {
    // The copy is a new owning wrapper with its own lifetime; deleting this item does not touch it
    // through this code.
    return new DCClockItem(zytJNI.DCClockItem_copy(swigCPtr, this), true);
  }

  public static DCClockItem fromNodeWrap(XmlNodeWrap node_wrap) {
    // XmlNodeWrap.getCPtr turns a null node_wrap into handle 0 before the native call.
    return new DCClockItem(zytJNI.DCClockItem_fromNodeWrap(XmlNodeWrap.getCPtr(node_wrap), node_wrap), true);
  }

  public static DCClockItem fromXml(String xml) {
    return new DCClockItem(zytJNI.DCClockItem_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.DCClockItem_node_name();
  }

  public String getName() {
    return zytJNI.DCClockItem_getName(swigCPtr, this);
  }

  public String getTime() {
    return zytJNI.DCClockItem_getTime(swigCPtr, this);
  }

  public String getDate() {
    return zytJNI.DCClockItem_getDate(swigCPtr, this);
  }

  /**
   * Interval values cross as strings, and no parsing or range check happens on the Java side.
   */
  public String getMinInterval() {
    return zytJNI.DCClockItem_getMinInterval(swigCPtr, this);
  }

  public String getDayInterval() {
    return zytJNI.DCClockItem_getDayInterval(swigCPtr, this);
  }

  public boolean setName(String x) {
    return zytJNI.DCClockItem_setName(swigCPtr, this, x);
  }

  public boolean setTime(String x) {
    return zytJNI.DCClockItem_setTime(swigCPtr, this, x);
  }

  public boolean setDate(String x) {
    return zytJNI.DCClockItem_setDate(swigCPtr, this, x);
  }

  public boolean setMinInterval(String x) {
    return zytJNI.DCClockItem_setMinInterval(swigCPtr, this, x);
  }

  public boolean setDayInterval(String x) {
    return zytJNI.DCClockItem_setDayInterval(swigCPtr, this, x);
  }

  public ControlXML getControlNodeXML() {
    // Each call creates a new owning ControlXML, so two calls give two wrappers, and each of them
    // frees its own result.
    return new ControlXML(zytJNI.DCClockItem_getControlNodeXML(swigCPtr, this), true);
  }

  public ControlXML getControlEditable() {
    return new ControlXML(zytJNI.DCClockItem_getControlEditable(swigCPtr, this), true);
  }

  public boolean setControlNodeXML(ControlXML c_xml) {
    // ControlXML.getCPtr maps a null c_xml to 0, and c_xml itself is also passed, so it stays
    // reachable for the length of the native call.
    return zytJNI.DCClockItem_setControlNodeXML(swigCPtr, this, ControlXML.getCPtr(c_xml), c_xml);
  }

}
