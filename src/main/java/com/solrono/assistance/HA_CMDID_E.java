package com.solrono.assistance;

/**
 * Command identifiers of a message's ctrl element. The values are sequential from 0, so a
 * constant's ordinal always equals its value. HA_CMDID_INVALID stands for "no command": a new or
 * unparsable message reports it instead of null.
 */
public enum HA_CMDID_E {
  HA_CMDID_INVALID(0),
  HA_CMDID_AIRBOX_CTRL(1),
  HA_CMDID_AIRBOX_OP_DISPLAY(2),
  HA_CMDID_AIRBOX_READ_DISPLAY(3),
  HA_CMDID_CLIENT_DESC(4),
  HA_CMDID_DEV_AIR_MODE(5),
  HA_CMDID_DEV_AUDIO_PLAY(6),
  HA_CMDID_DEV_AUDIO_SRC(7),
  HA_CMDID_DEV_COLOR(8),
  HA_CMDID_DEV_DISINFECT(9),
  HA_CMDID_DEV_FAN_SPEED(10),
  HA_CMDID_DEV_HIGH_PITCH(11),
  HA_CMDID_DEV_INFRARED_CMD(12),
  HA_CMDID_DEV_LEVEL(13),
  HA_CMDID_DEV_LIGHT(14),
  HA_CMDID_DEV_LOW_PITCH(15),
  HA_CMDID_DEV_MODE(16),
  HA_CMDID_DEV_MUSIC_TRACK(17),
  HA_CMDID_DEV_ON_OFF(18),
  HA_CMDID_DEV_READ(19),
  HA_CMDID_DEV_SETTINGS(20),
  HA_CMDID_DEV_SETTINGS_READ(21),
  HA_CMDID_DEV_STOVING(22),
  HA_CMDID_DEV_STUDY(23),
  HA_CMDID_DEV_TEMP(24),
  HA_CMDID_DEV_VENTING(25),
  HA_CMDID_DEV_VOLUME(26),
  HA_CMDID_GW_SYS_UPDATE(27),
  /**
   * The security group: IAS_READ, IAS_SET and IAS_ALERM_CANCEL all fold into this one through
   * zyt.get_big_cmd.
   */
  HA_CMDID_IAS(28),
  HA_CMDID_IAS_ALERM_CANCEL(29),
  HA_CMDID_IAS_READ(30),
  HA_CMDID_IAS_SET(31),
  HA_CMDID_SCENE_ACTIVE(32),
  HA_CMDID_SETTINGS_DEV_BIND(33),
  HA_CMDID_SETTINGS_DEV_UNBIND(34);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps an int back to a constant. Values resolve by direct index; unknown or negative values
   * throw IllegalArgumentException instead of yielding null or HA_CMDID_INVALID.
   */
  public static HA_CMDID_E swigToEnum(int swigValue) {
    HA_CMDID_E[] swigValues = HA_CMDID_E.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (HA_CMDID_E swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + HA_CMDID_E.class + " with value " + swigValue);
  }

  private HA_CMDID_E(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
