package com.solrono.assistance;

/**
 * Message kinds carried in the "type" attribute of a message. The app only ever sends requests;
 * replies and reports from the gateway are read the same way, so one constant is enough.
 */
public enum MSG_TYPE_E {
  MSG_REQUEST(0);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps an int back to a constant. Unknown values throw IllegalArgumentException, as in
   * HA_ATTRID_E.
   */
  public static MSG_TYPE_E swigToEnum(int swigValue) {
    for (MSG_TYPE_E swigEnum : MSG_TYPE_E.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MSG_TYPE_E.class + " with value " + swigValue);
  }

  private MSG_TYPE_E(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
