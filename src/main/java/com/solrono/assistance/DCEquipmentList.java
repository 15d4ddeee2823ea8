/*
 * Holds a native list of DCEquipment through a handle, with add, indexed get and set, clear, size,
 * capacity and reserve forwarded to zytJNI, and frees the native list on delete() or finalize()
 * only when it owns it.
 */
package com.solrono.assistance;

public class DCEquipmentList {
  private transient long swigCPtr;
  /**
   * Set when this wrapper must free the native list; it is cleared before delete_DCEquipmentList,
   * so the free happens once.
   */
  protected transient boolean swigCMemOwn;

  protected DCEquipmentList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCEquipmentList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCEquipmentList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DCEquipmentList() {
    this(zytJNI.new_DCEquipmentList__SWIG_0(), true);
  }

  public DCEquipmentList(long capacity) {
    // Passes capacity to the native constructor; size() still starts from whatever the native side
    // reports.
    this(zytJNI.new_DCEquipmentList__SWIG_1(capacity), true);
  }

  public long size() {
    return zytJNI.DCEquipmentList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.DCEquipmentList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    zytJNI.DCEquipmentList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return zytJNI.DCEquipmentList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.DCEquipmentList_clear(swigCPtr, this);
  }

  public void add(DCEquipment x) {
    // DCEquipment.getCPtr turns a null element into handle 0.
    zytJNI.DCEquipmentList_add(swigCPtr, this, DCEquipment.getCPtr(x), x);
  }

  public DCEquipment get(int i) {
    // The wrapper is built with ownership false, so deleting or finalizing it never frees the
    // element.
    return new DCEquipment(zytJNI.DCEquipmentList_get(swigCPtr, this, i), false);
  }

  public void set(int i, DCEquipment val) {
    // The index is an int, while size() returns a long.
    zytJNI.DCEquipmentList_set(swigCPtr, this, i, DCEquipment.getCPtr(val), val);
  }

}
