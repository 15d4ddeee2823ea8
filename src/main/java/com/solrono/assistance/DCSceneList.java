/*
 * Wraps a native list of DCScene values, forwarding size, capacity, reserve, clear, add, get and
 * set to zytJNI. Unlike the ConfigBase wrappers, it tracks ownership itself in swigCMemOwn.
 */
package com.solrono.assistance;

public class DCSceneList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DCSceneList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCSceneList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        zytJNI.delete_DCSceneList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DCSceneList() {
    this(zytJNI.new_DCSceneList__SWIG_0(), true);
  }

  public DCSceneList(long s) {
    // Builds the native list from s and, like the no-argument form, owns the result.
    this(zytJNI.new_DCSceneList__SWIG_1(s), true);
  }

  /**
   * size returns a long, but get and set take an int index.
   */
  public long size() {
    return zytJNI.DCSceneList_size(swigCPtr, this);
  }

  public long capacity() {
    return zytJNI.DCSceneList_capacity(swigCPtr, this);
  }

  public void reserve(long s) {
    zytJNI.DCSceneList_reserve(swigCPtr, this, s);
  }

  public boolean isEmpty() {
    return zytJNI.DCSceneList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    zytJNI.DCSceneList_clear(swigCPtr, this);
  }

  public void add(DCScene x) {
    zytJNI.DCSceneList_add(swigCPtr, this, DCScene.getCPtr(x), x);
  }

  public DCScene get(int i) {
    // Ownership is false, so deleting the returned DCScene never frees the element, which stays
    // managed by the list.
    return new DCScene(zytJNI.DCSceneList_get(swigCPtr, this, i), false);
  }

  public void set(int i, DCScene val) {
    zytJNI.DCSceneList_set(swigCPtr, this, i, DCScene.getCPtr(val), val);
  }

}
