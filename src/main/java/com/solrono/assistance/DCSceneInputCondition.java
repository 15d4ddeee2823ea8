/*
 * Wraps a native scene input condition node made of name, property and operator strings and an int
 * value, each read and written through zytJNI with this object's handle. Instances are created
 * empty, parsed from XML or an XmlNodeWrap, copied, or reached with next and previous, and each
 * such result owns its native object. Setters return the native success flag, and delete() or
 * finalize() frees owned memory.
 */
package com.solrono.assistance;

public class DCSceneInputCondition extends ConfigBase {
  /**
   * Native handle for this type; 0 means already deleted.
   */
  private transient long swigCPtr;

  protected DCSceneInputCondition(long cPtr, boolean cMemoryOwn) {
    // The converted handle from DCSceneInputCondition_SWIGUpcast goes to the base class, and the
    // raw handle stays here.
    super(zytJNI.DCSceneInputCondition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSceneInputCondition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A second call finds a 0 handle and skips the native free, and a non-owning wrapper never
   * frees; super.delete() still runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSceneInputCondition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCSceneInputCondition() {
    this(zytJNI.new_DCSceneInputCondition(), true);
  }

  public boolean empty() {
    return zytJNI.DCSceneInputCondition_empty(swigCPtr, this);
  }

  public DCSceneInputCondition next() {
    // Each neighbour is returned as a new owning wrapper with its own lifetime.
    return new DCSceneInputCondition(zytJNI.DCSceneInputCondition_next(swigCPtr, this), true);
  }

  public DCSceneInputCondition previous() {
    return new DCSceneInputCondition(zytJNI.DCSceneInputCondition_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCSceneInputCondition_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.DCSceneInputCondition_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.DCSceneInputCondition_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_data) {
    return zytJNI.DCSceneInputCondition_set_txt_child(swigCPtr, this, child_name, child_data);
  }

  public boolean add_txt_child(String child_name, String child_data) {
    return zytJNI.DCSceneInputCondition_add_txt_child(swigCPtr, this, child_name, child_data);
  }

  public String toXml() {
    return zytJNI.DCSceneInputCondition_toXml(swigCPtr, this);
  }

  public DCSceneInputCondition copy() {
    return new DCSceneInputCondition(zytJNI.DCSceneInputCondition_copy(swigCPtr, this), true);
  }

  public static DCSceneInputCondition fromNodeWrap(XmlNodeWrap node_wrap) {
    // XmlNodeWrap.getCPtr turns null into handle 0 before the call.
    return new DCSceneInputCondition(zytJNI.DCSceneInputCondition_fromNodeWrap(XmlNodeWrap.getCPtr(node_wrap), node_wrap), true);
  }

  public static DCSceneInputCondition fromXml(String xml) {
    return new DCSceneInputCondition(zytJNI.DCSceneInputCondition_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.DCSceneInputCondition_node_name();
  }

  public String getName() {
    return zytJNI.DCSceneInputCondition_getName(swigCPtr, this);
  }

  public boolean setName(String x) {
    return zytJNI.DCSceneInputCondition_setName(swigCPtr, this, x);
  }

  public String getProperty() {
    return zytJNI.DCSceneInputCondition_getProperty(swigCPtr, this);
  }

  public boolean setProperty(String x) {
    return zytJNI.DCSceneInputCondition_setProperty(swigCPtr, this, x);
  }

  public String getOperator() {
    return zytJNI.DCSceneInputCondition_getOperator(swigCPtr, this);
  }

  public boolean setOperator(String x) {
    // The operator is stored as free text, and nothing on the Java side checks it.
    return zytJNI.DCSceneInputCondition_setOperator(swigCPtr, this, x);
  }

  public boolean setValue(int x) {
    // The value is an int, unlike the string-typed properties, and it is passed through with no
    // conversion in Java.
    return zytJNI.DCSceneInputCondition_setValue(swigCPtr, this, x);
  }

  public int getValue() {
    return zytJNI.DCSceneInputCondition_getValue(swigCPtr, this);
  }

}
