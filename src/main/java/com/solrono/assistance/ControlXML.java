package com.solrono.assistance;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ctrl part of a message: one command, the equipment it targets and attribute values keyed by
 * HA_ATTRID_E. Attributes keep their insertion order. Written as
 * {@code <ctrl cmd="HA_CMDID_DEV_LEVEL" eq="light1"><a id="X1010">50</a></ctrl>}, where an id is
 * "X" plus four upper-case hex digits of the attribute's swigValue.
 */
public class ControlXML {
  private HA_CMDID_E cmdId = HA_CMDID_E.HA_CMDID_INVALID;
  private String eqName = "";
  private final Map<HA_ATTRID_E, String> values = new LinkedHashMap<HA_ATTRID_E, String>();

  /** A null command resets to HA_CMDID_INVALID. */
  public void setCmdId(HA_CMDID_E cmdId) {
    this.cmdId = cmdId == null ? HA_CMDID_E.HA_CMDID_INVALID : cmdId;
  }

  /** The command, HA_CMDID_INVALID when none is set; never null. */
  public HA_CMDID_E getCmdId() {
    return cmdId;
  }

  public void setEqName(String eqName) {
    this.eqName = eqName == null ? "" : eqName;
  }

  /** The equipment name, "" when unset. */
  public String getEqName() {
    return eqName;
  }

  /** Sets or replaces a value; a replaced attribute keeps its place. Null ids are ignored. */
  public void setValue(HA_ATTRID_E id, String value) {
    if (id != null)
      values.put(id, value == null ? "" : value);
  }

  /** The attribute's value, "" when it is absent. */
  public String getValue(HA_ATTRID_E id) {
    String value = values.get(id);
    return value == null ? "" : value;
  }

  public boolean existAttr(HA_ATTRID_E id) {
    return values.containsKey(id);
  }

  /** The ctrl element on one line, with every value escaped. */
  public String toXml() {
    StringBuilder sb = new StringBuilder("<ctrl cmd=\"").append(cmdId.name())
        .append("\" eq=\"").append(XmlNodeWrap.escape(eqName)).append("\">");
    for (Map.Entry<HA_ATTRID_E, String> e : values.entrySet())
      sb.append("<a id=\"").append(idToStr(e.getKey())).append("\">")
          .append(XmlNodeWrap.escape(e.getValue())).append("</a>");
    return sb.append("</ctrl>").toString();
  }

  /**
   * Reads a ctrl element as written by toXml. The cmd may also be given as its number, and an id
   * as the constant's name; unknown commands read as HA_CMDID_INVALID and unknown ids are skipped.
   */
  static ControlXML fromNode(XmlNodeWrap node) {
    ControlXML ctrl = new ControlXML();
    ctrl.setCmdId(strToCmd(node.attribute("cmd").trim()));
    ctrl.setEqName(node.attribute("eq"));
    XmlNodeList attrs = node.select_nodes("a");
    for (int i = 0; i < attrs.size(); i++) {
      HA_ATTRID_E id = strToId(attrs.get(i).attribute("id").trim());
      if (id != null)
        ctrl.setValue(id, attrs.get(i).text());
    }
    return ctrl;
  }

  static String idToStr(HA_ATTRID_E id) {
    return String.format("X%04X", id.swigValue());
  }

  private static HA_ATTRID_E strToId(String s) {
    try {
      if (s.matches("[Xx][0-9A-Fa-f]{1,4}"))
        return HA_ATTRID_E.swigToEnum(Integer.parseInt(s.substring(1), 16));
      return HA_ATTRID_E.valueOf(s);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static HA_CMDID_E strToCmd(String s) {
    try {
      return s.matches("\\d{1,9}") ? HA_CMDID_E.swigToEnum(Integer.parseInt(s)) : HA_CMDID_E.valueOf(s);
    } catch (IllegalArgumentException e) {
      return HA_CMDID_E.HA_CMDID_INVALID;
    }
  }
}
