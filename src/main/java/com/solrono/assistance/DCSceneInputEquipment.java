/*
 * Wraps a native scene-input-equipment config node as a ConfigBase subclass, forwarding each
 * accessor to zytJNI along with the stored native pointer. Wrappers come from the public
 * constructor, from fromXml or fromNodeWrap, or from next, previous and copy, and each of these
 * owns its native object. Accessors cover the enable flag, weeks, start and end dates, start and
 * end times, the equipment Fname and attached scene-input conditions, and setters pass back the
 * native boolean result. After delete the pointer is 0, so later calls hand 0 to native code.
 */
package com.solrono.assistance;

public class DCSceneInputEquipment extends ConfigBase {
  /**
   * Native address of this object's own type, kept beside the upcast address held by ConfigBase,
   * and 0 once deleted.
   */
  private transient long swigCPtr;

  protected DCSceneInputEquipment(long cPtr, boolean cMemoryOwn) {
    // ConfigBase receives the upcast pointer while swigCPtr keeps this type's own address, because
    // the calls below need the latter.
    super(zytJNI.DCSceneInputEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSceneInputEquipment obj) {
    // A null wrapper becomes pointer 0 when passed to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Lets garbage collection release the native object if delete was never called explicitly.
    delete();
  }

  public synchronized void delete() {
    // Clearing swigCMemOwn before the native free means repeated delete calls, including the one
    // from finalize, free at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSceneInputEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Hands on to ConfigBase.delete so the base wrapper is reset as well.
    super.delete();
  }

  public DCSceneInputEquipment() {
    this(zytJNI.new_DCSceneInputEquipment(), true);
  }

  public boolean empty() {
    return zytJNI.DCSceneInputEquipment_empty(swigCPtr, this);
  }

  public DCSceneInputEquipment next() {
    // The native result is wrapped with ownership true, so this new wrapper frees it on delete;
    // previous, copy and the factory methods do the same.
    return new DCSceneInputEquipment(zytJNI.DCSceneInputEquipment_next(swigCPtr, this), true);
  }

  public DCSceneInputEquipment previous() {
    return new DCSceneInputEquipment(zytJNI.DCSceneInputEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCSceneInputEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String name) {
    return zytJNI.DCSceneInputEquipment_get_attr(swigCPtr, this, name);
  }

  public boolean set_attr(String name, String value) {
    return zytJNI.DCSceneInputEquipment_set_attr(swigCPtr, this, name, value);
  }

  public boolean set_txt_child(String name, String value) {
    return zytJNI.DCSceneInputEquipment_set_txt_child(swigCPtr, this, name, value);
  }

  public boolean add_txt_child(String name, String value) {
    return zytJNI.DCSceneInputEquipment_add_txt_child(swigCPtr, this, name, value);
  }

  public String toXml() {
    return zytJNI.DCSceneInputEquipment_toXml(swigCPtr, this);
  }

  public DCSceneInputEquipment copy() {
    return new DCSceneInputEquipment(zytJNI.DCSceneInputEquipment_copy(swigCPtr, this), true);
  }

  public static DCSceneInputEquipment fromNodeWrap(XmlNodeWrap node) {
    return new DCSceneInputEquipment(zytJNI.DCSceneInputEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(node), node), true);
  }

  public static DCSceneInputEquipment fromXml(String xmlStr) {
    return new DCSceneInputEquipment(zytJNI.DCSceneInputEquipment_fromXml(xmlStr), true);
  }

  public static String node_name() {
    return zytJNI.DCSceneInputEquipment_node_name();
  }

  public boolean getEnable() {
    return zytJNI.DCSceneInputEquipment_getEnable(swigCPtr, this);
  }

  public boolean setEnable(boolean enable) {
    return zytJNI.DCSceneInputEquipment_setEnable(swigCPtr, this, enable);
  }

  public String getWeeks() {
    return zytJNI.DCSceneInputEquipment_getWeeks(swigCPtr, this);
  }

  public boolean setWeeks(String weeks) {
    return zytJNI.DCSceneInputEquipment_setWeeks(swigCPtr, this, weeks);
  }

  public String getDate() {
    return zytJNI.DCSceneInputEquipment_getDate(swigCPtr, this);
  }

  public boolean setDate(String date) {
    return zytJNI.DCSceneInputEquipment_setDate(swigCPtr, this, date);
  }

  public String getEndDate() {
    return zytJNI.DCSceneInputEquipment_getEndDate(swigCPtr, this);
  }

  public boolean setEndDate(String endDate) {
    return zytJNI.DCSceneInputEquipment_setEndDate(swigCPtr, this, endDate);
  }

  public String getStartTime() {
    return zytJNI.DCSceneInputEquipment_getStartTime(swigCPtr, this);
  }

  public boolean setStartTime(String startTime) {
    return zytJNI.DCSceneInputEquipment_setStartTime(swigCPtr, this, startTime);
  }

  public String getEndTime() {
    return zytJNI.DCSceneInputEquipment_getEndTime(swigCPtr, this);
  }

  public boolean setEndTime(String endTime) {
    return zytJNI.DCSceneInputEquipment_setEndTime(swigCPtr, this, endTime);
  }

  public String getEquipmentFname() {
    return zytJNI.DCSceneInputEquipment_getEquipmentFname(swigCPtr, this);
  }

  public boolean setEquipmentFname(String equipmentFname) {
    return zytJNI.DCSceneInputEquipment_setEquipmentFname(swigCPtr, this, equipmentFname);
  }

  public boolean addSceneInputCondition(DCSceneInputCondition cond) {
    // Both the pointer and the Java object are passed, and a null cond becomes pointer 0 through
    // getCPtr.
    return zytJNI.DCSceneInputEquipment_addSceneInputCondition(swigCPtr, this, DCSceneInputCondition.getCPtr(cond), cond);
  }

  public boolean removeSceneInputCondition(String type) {
    return zytJNI.DCSceneInputEquipment_removeSceneInputCondition(swigCPtr, this, type);
  }

  public DCSceneInputCondition getFirstSceneInputCondition() {
    // The returned condition wrapper owns the native result and frees it on its own delete.
    return new DCSceneInputCondition(zytJNI.DCSceneInputEquipment_getFirstSceneInputCondition(swigCPtr, this), true);
  }

}
