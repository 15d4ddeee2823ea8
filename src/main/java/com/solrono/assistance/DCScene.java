/*
 * Wraps a native scene configuration node through a handle, and each accessor forwards the handle
 * and this object to a zytJNI call. Label, icon, code, gid and sid can be read and written as
 * strings, while name and deny are only readable here. The scene's input equipment and its first
 * output equipment come back as new wrappers that own their native objects. delete() or finalize()
 * releases the memory this object owns.
 */
package com.solrono.assistance;

public class DCScene extends ConfigBase {
  /**
   * Native handle for this type; it is reset to 0 by delete().
   */
  private transient long swigCPtr;

  protected DCScene(long cPtr, boolean cMemoryOwn) {
    // The base class gets the handle after DCScene_SWIGUpcast, and this class keeps the original
    // for its own calls.
    super(zytJNI.DCScene_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCScene obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the handle and clearing ownership before the free keep repeated deletes and finalize()
   * from freeing twice; super.delete() runs each time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCScene(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCScene() {
    this(zytJNI.new_DCScene(), true);
  }

  public boolean empty() {
    return zytJNI.DCScene_empty(swigCPtr, this);
  }

  public DCScene next() {
    // Returns a new owning wrapper, so each step of a walk needs its own delete or finalize.
    return new DCScene(zytJNI.DCScene_next(swigCPtr, this), true);
  }

  public DCScene previous() {
    return new DCScene(zytJNI.DCScene_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCScene_getNodeName(swigCPtr, this);
  }

  public String get_attr(String attr_name) {
    return zytJNI.DCScene_get_attr(swigCPtr, this, attr_name);
  }

  public boolean set_attr(String attr_name, String attr_value) {
    return zytJNI.DCScene_set_attr(swigCPtr, this, attr_name, attr_value);
  }

  public boolean set_txt_child(String child_name, String child_data) {
    return zytJNI.DCScene_set_txt_child(swigCPtr, this, child_name, child_data);
  }

  public boolean add_txt_child(String child_name, String child_data) {
    return zytJNI.DCScene_add_txt_child(swigCPtr, this, child_name, child_data);
  }

  public String toXml() {
    return zytJNI.DCScene_toXml(swigCPtr, this);
  }

  public DCScene copy() {
    return new DCScene(zytJNI.DCScene_copy(swigCPtr, this), true);
  }

  public static DCScene fromNodeWrap(XmlNodeWrap node_wrap) {
    // A null node_wrap reaches native code as handle 0 through XmlNodeWrap.getCPtr.
    return new DCScene(zytJNI.DCScene_fromNodeWrap(XmlNodeWrap.getCPtr(node_wrap), node_wrap), true);
  }

  public static DCScene fromXml(String xml) {
    return new DCScene(zytJNI.DCScene_fromXml(xml), true);
  }

  public static String node_name() {
    return zytJNI.DCScene_node_name();
  }

  public String getName() {
    // Read only here, because this class has no setName.
    return zytJNI.DCScene_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.DCScene_getLabel(swigCPtr, this);
  }

  public boolean setLabel(String x) {
    return zytJNI.DCScene_setLabel(swigCPtr, this, x);
  }

  public String getIcon() {
    return zytJNI.DCScene_getIcon(swigCPtr, this);
  }

  public boolean setIcon(String x) {
    return zytJNI.DCScene_setIcon(swigCPtr, this, x);
  }

  public String getCode() {
    return zytJNI.DCScene_getCode(swigCPtr, this);
  }

  public boolean setCode(String x) {
    return zytJNI.DCScene_setCode(swigCPtr, this, x);
  }

  public String getgid() {
    return zytJNI.DCScene_getgid(swigCPtr, this);
  }

  public boolean setgid(String x) {
    return zytJNI.DCScene_setgid(swigCPtr, this, x);
  }

  public String getsid() {
    return zytJNI.DCScene_getsid(swigCPtr, this);
  }

  public boolean setsid(String x) {
    return zytJNI.DCScene_setsid(swigCPtr, this, x);
  }

  public String getDeny() {
    // Read only as well, because no setDeny exists in this class.
    return zytJNI.DCScene_getDeny(swigCPtr, this);
  }

  public DCSceneInputEquipment getSceneInputEquipment() {
    // Gives a single input equipment as a new owning wrapper, unlike outputs, which start from
    // getFirstSceneOutputEquipment.
    return new DCSceneInputEquipment(zytJNI.DCScene_getSceneInputEquipment(swigCPtr, this), true);
  }

  public DCSceneOutputEquipment getFirstSceneOutputEquipment() {
    // The result owns its native object, so delete it when done or leave it to finalize.
    return new DCSceneOutputEquipment(zytJNI.DCScene_getFirstSceneOutputEquipment(swigCPtr, this), true);
  }

}
