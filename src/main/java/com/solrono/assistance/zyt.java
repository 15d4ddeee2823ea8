package com.solrono.assistance;

import java.nio.charset.Charset;

/**
 * Helper functions of the former native library: checksums, attribute value strings and command
 * grouping. Attribute values travel as "X" plus four upper-case hex digits of their swigValue,
 * for example HA_ATTR_ON (0x7101) is "X7101".
 */
public class zyt {
  private zyt() {
  }

  /**
   * CRC-64/XZ (reflected polynomial 0xC96C5795D7870F42, initial and final value all ones) of the
   * UTF-8 bytes, as 16 upper-case hex digits. "123456789" gives 995DC9BBDF1939FA. Null counts as "".
   */
  public static String crc_64(String text) {
    long crc = -1L;
    for (byte b : (text == null ? "" : text).getBytes(Charset.forName("UTF-8"))) {
      crc ^= b & 0xFF;
      for (int i = 0; i < 8; i++)
        crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
    }
    return String.format("%016X", ~crc);
  }

  /** "X" plus four upper-case hex digits of the value; null gives "". */
  public static String ha_attr2str(HA_ATTR_E attr) {
    return attr == null ? "" : String.format("X%04X", attr.swigValue());
  }

  /**
   * Inverse of ha_attr2str, accepting lower-case hex and surrounding blanks. Null, malformed or
   * unknown strings give HA_ATTR_NULL; never null.
   */
  public static HA_ATTR_E str2ha_attr(String text) {
    String s = text == null ? "" : text.trim();
    if (!s.matches("[Xx][0-9A-Fa-f]{4}"))
      return HA_ATTR_E.HA_ATTR_NULL;
    try {
      return HA_ATTR_E.swigToEnum(Integer.parseInt(s.substring(1), 16));
    } catch (IllegalArgumentException e) {
      return HA_ATTR_E.HA_ATTR_NULL;
    }
  }

  /**
   * The command group a listener may register for: the IAS read, set and alarm-cancel commands
   * map to HA_CMDID_IAS, every other command to itself. Null gives HA_CMDID_INVALID.
   */
  public static HA_CMDID_E get_big_cmd(HA_CMDID_E cmd) {
    if (cmd == null)
      return HA_CMDID_E.HA_CMDID_INVALID;
    switch (cmd) {
      case HA_CMDID_IAS_READ:
      case HA_CMDID_IAS_SET:
      case HA_CMDID_IAS_ALERM_CANCEL:
        return HA_CMDID_E.HA_CMDID_IAS;
      default:
        return cmd;
    }
  }
}
