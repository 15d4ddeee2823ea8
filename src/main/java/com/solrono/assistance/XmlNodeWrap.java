package com.solrono.assistance;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One element of a parsed document, or the empty node (no element). Every getter works on the
 * empty node too and returns "" or another empty node, never null. Paths are relative child paths
 * of element names separated by "/", such as "spatials/spatial"; no XPath engine is involved.
 */
public class XmlNodeWrap {
  private final Element element;

  XmlNodeWrap(Element element) {
    this.element = element;
  }

  public boolean empty() {
    return element == null;
  }

  public String name() {
    return element == null ? "" : element.getTagName();
  }

  /** The attribute's value, or "" when the attribute or the node is missing. */
  public String attribute(String name) {
    return element == null || name == null ? "" : element.getAttribute(name);
  }

  /**
   * Text of the first text or CDATA child. Whitespace-only text between elements is skipped, so
   * indented documents read the same as compact ones. "" when there is none.
   */
  public String child_value() {
    for (Node n = element == null ? null : element.getFirstChild(); n != null; n = n.getNextSibling()) {
      short type = n.getNodeType();
      if ((type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) && !n.getNodeValue().trim().isEmpty())
        return n.getNodeValue();
    }
    return "";
  }

  /** All text below the node, whitespace included ("" for the empty node). */
  String text() {
    return element == null ? "" : element.getTextContent();
  }

  /** First child element, or an empty node. */
  public XmlNodeWrap first_child() {
    return new XmlNodeWrap(element == null ? null : nextElement(element.getFirstChild()));
  }

  /** Next sibling element, or an empty node after the last one. */
  public XmlNodeWrap next_sibling() {
    return new XmlNodeWrap(element == null ? null : nextElement(element.getNextSibling()));
  }

  /** First node matching path, or an empty node. */
  public XmlNodeWrap select_single(String path) {
    return select_nodes(path).get(0);
  }

  /**
   * All elements reached by walking path one name at a time: "spatials/spatial" gives every
   * spatial child of every spatials child, in document order. Empty segments are ignored.
   */
  public XmlNodeList select_nodes(String path) {
    List<XmlNodeWrap> current = new ArrayList<XmlNodeWrap>();
    if (element != null && path != null) {
      current.add(this);
      for (String step : path.split("/")) {
        if (step.isEmpty())
          continue;
        List<XmlNodeWrap> next = new ArrayList<XmlNodeWrap>();
        for (XmlNodeWrap parent : current)
          for (XmlNodeWrap c = parent.first_child(); !c.empty(); c = c.next_sibling())
            if (c.name().equals(step))
              next.add(c);
        current = next;
      }
    }
    return new XmlNodeList(current);
  }

  /** The node and its subtree as XML text without a declaration; "" for the empty node. */
  public String print2String() {
    StringBuilder sb = new StringBuilder();
    if (element != null)
      print(element, sb);
    return sb.toString();
  }

  private static void print(Node node, StringBuilder sb) {
    switch (node.getNodeType()) {
      case Node.ELEMENT_NODE:
        sb.append('<').append(node.getNodeName());
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
          sb.append(' ').append(attrs.item(i).getNodeName()).append("=\"")
              .append(escape(attrs.item(i).getNodeValue())).append('"');
        if (node.getFirstChild() == null) {
          sb.append("/>");
          return;
        }
        sb.append('>');
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
          print(c, sb);
        sb.append("</").append(node.getNodeName()).append('>');
        break;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
        sb.append(escape(node.getNodeValue()));
        break;
      default:
        // Comments and processing instructions are dropped
    }
  }

  private static Element nextElement(Node n) {
    while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
      n = n.getNextSibling();
    return (Element) n;
  }

  /**
   * Escapes text for use in attribute values and element text. Line breaks and tabs become
   * character references, so the result is always one line and survives re-parsing unchanged.
   * Other control characters, which XML 1.0 cannot carry, are dropped.
   */
  static String escape(String s) {
    if (s == null)
      return "";
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        case '\n': sb.append("&#10;"); break;
        case '\r': sb.append("&#13;"); break;
        case '\t': sb.append("&#9;"); break;
        default:
          if (c >= 0x20)
            sb.append(c);
      }
    }
    return sb.toString();
  }
}
