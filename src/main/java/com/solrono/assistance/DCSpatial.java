/*
 * Wraps a native spatial config node derived from ConfigBase, forwarding each call to zytJNI with
 * the stored pointer. Besides the shared XML helpers and next, previous and copy, it reads the
 * name, label, icon and description and writes the name and label, with setters passing back the
 * native boolean result. Navigation, copy and the factory methods each return a new wrapper that
 * owns its native object.
 */
package com.solrono.assistance;

public class DCSpatial extends ConfigBase {
  /**
   * Address of the native DCSpatial, set to 0 by delete, after which calls pass 0 to native code.
   */
  private transient long swigCPtr;

  protected DCSpatial(long cPtr, boolean cMemoryOwn) {
    super(zytJNI.DCSpatial_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSpatial obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The ownership flag is cleared before freeing, so only the first of several delete calls
    // frees, and the pointer is zeroed either way.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSpatial(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DCSpatial() {
    this(zytJNI.new_DCSpatial(), true);
  }

  public boolean empty() {
    return zytJNI.DCSpatial_empty(swigCPtr, this);
  }

  public DCSpatial next() {
    // Each navigation result is a separate owning wrapper, released by its own delete or finalize.
    return new DCSpatial(zytJNI.DCSpatial_next(swigCPtr, this), true);
  }

  public DCSpatial previous() {
    return new DCSpatial(zytJNI.DCSpatial_previous(swigCPtr, this), true);
  }

  public String getNodeName() {
    return zytJNI.DCSpatial_getNodeName(swigCPtr, this);
  }

  public String get_attr(String name) {
    return zytJNI.DCSpatial_get_attr(swigCPtr, this, name);
  }

  public boolean set_attr(String name, String value) {
    return zytJNI.DCSpatial_set_attr(swigCPtr, this, name, value);
  }

  public boolean set_txt_child(String name, String value) {
    return zytJNI.DCSpatial_set_txt_child(swigCPtr, this, name, value);
  }

  public boolean add_txt_child(String name, String value) {
    return zytJNI.DCSpatial_add_txt_child(swigCPtr, this, name, value);
  }

  public String toXml() {
    return zytJNI.DCSpatial_toXml(swigCPtr, this);
  }

  public DCSpatial copy() {
    return new DCSpatial(zytJNI.DCSpatial_copy(swigCPtr, this), true);
  }

  public static DCSpatial fromNodeWrap(XmlNodeWrap node) {
    return new DCSpatial(zytJNI.DCSpatial_fromNodeWrap(XmlNodeWrap.getCPtr(node), node), true);
  }

  public static DCSpatial fromXml(String xmlStr) {
    return new DCSpatial(zytJNI.DCSpatial_fromXml(xmlStr), true);
  }

  public static String node_name() {
    return zytJNI.DCSpatial_node_name();
  }

  public String getName() {
    return zytJNI.DCSpatial_getName(swigCPtr, this);
  }

  public String getLabel() {
    return zytJNI.DCSpatial_getLabel(swigCPtr, this);
  }

  public boolean setName(String name) {
    return zytJNI.DCSpatial_setName(swigCPtr, this, name);
  }

  public boolean setLabel(String label) {
    return zytJNI.DCSpatial_setLabel(swigCPtr, this, label);
  }

  public String getIcon() {
    return zytJNI.DCSpatial_getIcon(swigCPtr, this);
  }

  public String getDescription() {
    return zytJNI.DCSpatial_getDescription(swigCPtr, this);
  }

}
