/*
 * Gives each home-appliance attribute name a fixed integer code and converts in both directions.
 * The enum constants are built in declaration order through the int constructor, which stores the
 * code and moves the SwigNext counter to code + 1. swigValue reads a constant's code, and
 * swigToEnum maps a code back to a constant: it tries an index shortcut, then scans every
 * constant, then throws. Codes fall into 0x71xx and 0x72xx groups, with 0x7000 and 0xffff at the
 * two ends.
 */
package com.solrono.assistance;

public enum HA_ATTR_E {
  HA_ATTR_NULL(0x7000),
  HA_ATTR_OFF(0x7100),
  HA_ATTR_ON(0x7101),
  HA_ATTR_START(0x7102),
  HA_ATTR_STOP(0x7103),
  HA_ATTR_SUSPEND(0x7104),
  HA_ATTR_SWITCH(0x7105),
  HA_ATTR_UP(0x7106),
  HA_ATTR_DOWN(0x7107),
  HA_ATTR_LEFT(0x7108),
  HA_ATTR_RIGHT(0x7109),
  HA_ATTR_ROTATION(0x710a),
  HA_ATTR_PREVIOUS(0x710b),
  HA_ATTR_NEXT(0x710c),
  HA_ATTR_PLUS(0x710d),
  HA_ATTR_MINUS(0x710e),
  HA_ATTR_INIT(0x710f),
  HA_ATTR_ACCEPT(0x7110),
  HA_ATTR_ERROR(0x7111),
  HA_ATTR_BUSY(0x7112),
  HA_ATTR_ANSWER(0x7113),
  HA_ATTR_VIDEO_OFFLINE(0x7114),
  HA_ATTR_MANUAL(0x7115),
  HA_ATTR_AUTO(0x7116),
  HA_ATTR_HIGHT(0x7117),
  HA_ATTR_MIDDLE(0x7118),
  HA_ATTR_LOW(0x7119),
  HA_ATTR_BIND(0x711a),
  HA_ATTR_BINDED(0x711b),
  HA_ATTR_REFRIGERATE(0x7200),
  HA_ATTR_HEATING(0x7201),
  HA_ATTR_VENTILATE(0x7202),
  HA_ATTR_SLEEP(0x7203),
  HA_ATTR_PURGE(0x7204),
  HA_ATTR_HUMIDIFY(0x7205),
  HA_ATTR_PURGE_HUMIDIFY(0x7206),
  HA_ATTR_DVD(0x7211),
  HA_ATTR_MP3(0x7212),
  HA_ATTR_IPOD(0x7213),
  HA_ATTR_RADIO(0x7214),
  HA_ATTR_AUX1(0x7215),
  HA_ATTR_AUX2(0x7216),
  HA_ATTR_AUX3(0x7217),
  HA_ATTR_BLUE(0x7218),
  HA_ATTR_NETRADIO(0x7219),
  HA_ATTR_PLAY_ONE(0x7221),
  HA_ATTR_REP_ONE(0x7222),
  HA_ATTR_PLAY_ALL(0x7223),
  HA_ATTR_REP_ALL(0x7224),
  HA_ATTR_SHUFFLE(0x7225),
  HA_ATTR_FM(0x7231),
  HA_ATTR_AM(0x7232),
  HA_ATTR_REFUSE(0x7241),
  HA_ATTR_IN_CALL(0x7242),
  HA_ATTR_HANG(0x7243),
  HA_ATTR_WATCH(0x7244),
  HA_ATTR_IAS_NORMAL(0x7250),
  HA_ATTR_IAS_AROUND(0x7251),
  HA_ATTR_IAS_CANCEL(0x7252),
  HA_ATTR_IAS_ALWAYSON(0x7253),
  HA_ATTR_IAS_ALARMED(0x7254),
  HA_ATTR_IAS_DISABLED(0x7255),
  HA_ATTR_NORMAL(0x7260),
  HA_ATTR_ALERT(0x7261),
  HA_ATTR_ILLEGAL_USER(0x7262),
  HA_ATTR_LOW_BATTERY(0x7263),
  HA_ATTR_AC_ERROR(0x7264),
  HA_ATTR_DOORLOCK_USERID(0x7265),
  HA_ATTR_LOCK_PICKED(0x7266),
  HA_ATTR_DOOR_PICKED(0x7267),
  HA_ATTR_STANDARD(0x7270),
  HA_ATTR_CONTROL(0x7271),
  HA_ATTR_MOTION(0x7272),
  HA_ATTR_INFRARED(0x7273),
  HA_ATTR_DOOR(0x7274),
  HA_ATTR_WINDOW(0x7275),
  HA_ATTR_GLASS(0x7276),
  HA_ATTR_EMERGENCY(0x7277),
  HA_ATTR_FIRE(0x7278),
  HA_ATTR_GAS(0x7279),
  HA_ATTR_WATER(0x727a),
  HA_ATTR_CURTAIN(0x727b),
  HA_ATTR_TELECONTROLLER(0x727f),
  HA_ATTR_ZOOM_RESET(0x7280),
  HA_ATTR_ZOOM_IN(0x7281),
  HA_ATTR_ZOOM_OUT(0x7282),
  HA_ATTRID_INFRARED_CODE_R51(0x72a0),
  HA_ATTRID_INFRARED_CODE_NEC(0x72a1),
  HA_ATTRID_INFRARED_CODE_HAIER(0x72a2),
  HA_ATTRID_INFRARED_CODE_AUX(0x72a3),
  HA_ATTRID_INFRARED_CODE_GREE(0x72a4),
  HA_ATTRID_INFRARED_CODE_GREE2(0x72a5),
  HA_ATTRID_INFRARED_CODE_CUSTOM(0x72a8),
  HA_ATTRID_INFRARED_HCU(0x72c0),
  HA_ATTRID_INFRARED_TV(0x72c1),
  HA_ATTRID_INFRARED_PROJECTIONS(0x72c2),
  HA_ATTRID_INFRARED_PROJECTION_LAMP(0x72c3),
  HA_ATTRID_INFRARED_ANDIRON(0x72c4),
  HA_ATTR_STARTING(0x72b0),
  HA_ATTR_OFF_REFRIGERATE(0x72d1),
  HA_ATTR_OFF_CLEAN_HUMIDIFY(0x72d2),
  HA_ATTR_OFF_SEND_WIND(0x72d3),
  HA_ATTR_OFF_HEATING(0x72d4),
  HA_ATTR_ON_REFRIGERATE(0x72d5),
  HA_ATTR_ON_CLEAN_HUMIDIFY(0x72d6),
  HA_ATTR_ON_SEND_WIND(0x72d7),
  HA_ATTR_ON_HEATING(0x72d8),
  HA_ATTR_WIND_ON(0x72d9),
  HA_ATTR_WIND_OFF(0x72da),
  /**
   * This constant and the next five reuse codes 0x72d1 to 0x72d4 from the group above, so
   * swigToEnum returns the earlier declared constant for a shared code; for example, 0x72d3
   * resolves to HA_ATTR_OFF_SEND_WIND, never HA_ATTR_HEATING_NO_VALVE.
   */
  HA_ATTR_TEMP(0x72d1),
  HA_ATTR_LOCK(0x72d2),
  HA_ATTR_NO_HEATING_NO_VALVE(0x72d3),
  HA_ATTR_NO_HEATING_VALVE(0x72d4),
  HA_ATTR_HEATING_NO_VALVE(0x72d3),
  HA_ATTR_HEATING_VALVE(0x72d4),
  HA_ATTR_INTELLIGENT(0x72e1),
  HA_ATTR_MODEL_NET150(0x72e2),
  HA_ATTR_MODEL_NET250(0x72e3),
  HA_ATTR_MODEL_NET350(0x72e4),
  HA_ATTR_MODEL_NET500(0x72e5),
  HA_ATTR_PM25_EXCEEDED(0x72e6),
  HA_ATTR_TVOC_EXCEEDED(0x72e7),
  HA_ATTR_FORMALDEHYDE_EXCEEDED(0x72e8),
  HA_ATTR_ZERO_CLEARING(0x72e9),
  HA_ATTR_LOWER_80(0x72ea),
  HA_ATTR_80_99(0x72eb),
  HA_ATTR_100_129(0x72ec),
  HA_ATTR_130_159(0x72ed),
  HA_ATTR_160_239(0x72ee),
  HA_ATTR_UPPER240(0x72ef),
  HA_ATTR_MAX(0xffff);

  /**
   * Returns the code given to the constructor, which is the same number swigToEnum accepts to find
   * this constant again.
   */
  public final int swigValue() {
    return swigValue;
  }

  public static HA_ATTR_E swigToEnum(int swigValue) {
    HA_ATTR_E[] swigValues = HA_ATTR_E.class.getEnumConstants();
    // Fast path: the constant at this index already carries the requested value
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Every code here is 0x7000 or higher, while there are only 131 constants, so the index test
    // above never matches and lookups are settled by this scan; for example, 0x7101 fails the
    // bound check and is found here as HA_ATTR_ON.
    for (HA_ATTR_E swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any code no constant carries, such as 0x7120, so callers must handle the
    // exception for unknown codes.
    throw new IllegalArgumentException("No enum " + HA_ATTR_E.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private HA_ATTR_E() {
    // A constant declared without a code takes SwigNext.next, which the previous constant's
    // constructor set to its own code plus one.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private HA_ATTR_E(int swigValue) {
    this.swigValue = swigValue;
    // Advancing the counter lets a later constant declared without a code follow on from this one,
    // as C enumerators do.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private HA_ATTR_E(HA_ATTR_E swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read or write the
   * enum's own non-constant static fields, which are initialised only after all constants are
   * built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
