package com.solrono.assistance;

/**
 * One message between the app and a gateway, written on a single line so that several can be
 * joined with GlobalEntity.getNEWLINE():
 * {@code <msg type="MSG_REQUEST" to="gw1" from="abc@android" error=""><ctrl .../></msg>}.
 * The ctrl part is a ControlXML; an empty error means success.
 */
public class ProtocolMessage {
  private final MSG_TYPE_E type;
  private ControlXML attr = new ControlXML();
  private String to = "";
  private String from = "";
  private String error = "";

  public ProtocolMessage(MSG_TYPE_E type) {
    this.type = type == null ? MSG_TYPE_E.MSG_REQUEST : type;
  }

  /**
   * Parses a message written by toXml. Returns null for null, empty or malformed text and for any
   * document whose root is not a msg element. A missing ctrl element gives an empty message.
   */
  public static ProtocolMessage fromXml(String xml) {
    XmlDocumentWrap doc = new XmlDocumentWrap();
    if (!doc.load_buffer(xml) || !doc.root().name().equals("msg"))
      return null;
    XmlNodeWrap root = doc.root();
    MSG_TYPE_E type = MSG_TYPE_E.MSG_REQUEST;
    try {
      type = MSG_TYPE_E.valueOf(root.attribute("type"));
    } catch (IllegalArgumentException e) {
      // Replies and reports may name other kinds; they are read like a request
    }
    ProtocolMessage msg = new ProtocolMessage(type);
    msg.setTo(root.attribute("to"));
    msg.setFrom(root.attribute("from"));
    msg.setError(root.attribute("error"));
    XmlNodeWrap ctrl = root.select_single("ctrl");
    if (!ctrl.empty())
      msg.attr = ControlXML.fromNode(ctrl);
    return msg;
  }

  /** The whole message on one line, every value escaped. */
  public String toXml() {
    return "<msg type=\"" + type.name() + "\" to=\"" + XmlNodeWrap.escape(to)
        + "\" from=\"" + XmlNodeWrap.escape(from) + "\" error=\"" + XmlNodeWrap.escape(error)
        + "\">" + attr.toXml() + "</msg>";
  }

  /** The live ctrl part, never null; same object as getAttrEditable(). */
  public ControlXML getAttr() {
    return attr;
  }

  public ControlXML getAttrEditable() {
    return attr;
  }

  /** True when the message carries no command. */
  public boolean empty() {
    return attr.getCmdId() == HA_CMDID_E.HA_CMDID_INVALID;
  }

  public String getTo() {
    return to;
  }

  public void setTo(String to) {
    this.to = to == null ? "" : to;
  }

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from == null ? "" : from;
  }

  /** "" when the message reports success. */
  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error == null ? "" : error;
  }
}
