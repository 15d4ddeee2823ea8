/*
 * Wraps a native scene-output-equipment config node derived from ConfigBase and forwards each call
 * to zytJNI using swigCPtr. The XML helpers (toXml, fromXml, fromNodeWrap, attribute and
 * text-child setters) and the navigation methods (next, previous, copy) match
 * DCSceneInputEquipment. Beyond these it only reads, through getFname and getControlNodeXML. Every
 * wrapper it creates owns the native object it holds.
 */
package com.solrono.assistance;

public class DCSceneOutputEquipment extends ConfigBase {
  private transient long swigCPtr;

  protected DCSceneOutputEquipment(long cPtr, boolean cMemoryOwn) {
    // ConfigBase gets the upcast pointer, and swigCPtr keeps this type's own address for the calls
    // below.
    super(zytJNI.DCSceneOutputEquipment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSceneOutputEquipment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees only when owned and drops ownership first, so a second delete or finalize does not
    // free again; the base is released after.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSceneOutputEquipment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCSceneOutputEquipment() {
    this(zytJNI.new_DCSceneOutputEquipment(), true);
  }

  public boolean empty() {
    return zytJNI.DCSceneOutputEquipment_empty(swigCPtr, this);
  }

  public DCSceneOutputEquipment next() {
    return new DCSceneOutputEquipment(zytJNI.DCSceneOutputEquipment_next(swigCPtr, this), true);
  }

  public DCSceneOutputEquipment previous() {
    return new DCSceneOutputEquipment(zytJNI.DCSceneOutputEquipment_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCSceneOutputEquipment_getNodeName(swigCPtr, this);
  }

  public String get_attr(String name) {
    return zytJNI.DCSceneOutputEquipment_get_attr(swigCPtr, this, name);
  }

  public boolean set_attr(String name, String value) {
    return zytJNI.DCSceneOutputEquipment_set_attr(swigCPtr, this, name, value);
  }

  public boolean set_txt_child(String name, String value) {
    return zytJNI.DCSceneOutputEquipment_set_txt_child(swigCPtr, this, name, value);
  }

  public boolean add_txt_child(String name, String value) {
    return zytJNI.DCSceneOutputEquipment_add_txt_child(swigCPtr, this, name, value);
  }

  public String toXml() {
    return zytJNI.DCSceneOutputEquipment_toXml(swigCPtr, this);
  }

  public DCSceneOutputEquipment copy() {
    return new DCSceneOutputEquipment(zytJNI.DCSceneOutputEquipment_copy(swigCPtr, this), true);
  }

  public static DCSceneOutputEquipment fromNodeWrap(XmlNodeWrap node) {
    // A null node is passed as pointer 0.
    return new DCSceneOutputEquipment(zytJNI.DCSceneOutputEquipment_fromNodeWrap(XmlNodeWrap.getCPtr(node), node), true);
  }

  public static DCSceneOutputEquipment fromXml(String xmlStr) {
    return new DCSceneOutputEquipment(zytJNI.DCSceneOutputEquipment_fromXml(xmlStr), true);
  }

  public static String node_name() {
    return zytJNI.DCSceneOutputEquipment_node_name();
  }

  public String getFname() {
    return zytJNI.DCSceneOutputEquipment_getFname(swigCPtr, this);
  }

  public ControlXML getControlNodeXML() {
    // The ControlXML is wrapped as owner, so it frees its native object independently of this
    // wrapper.
    return new ControlXML(zytJNI.DCSceneOutputEquipment_getControlNodeXML(swigCPtr, this), true);
  }

}
