package com.solrono.assistance;

import java.util.List;

/**
 * Result of XmlNodeWrap.select_nodes, in document order. An index out of range yields an empty
 * node rather than an exception.
 */
public class XmlNodeList {
  private final List<XmlNodeWrap> nodes;

  XmlNodeList(List<XmlNodeWrap> nodes) {
    this.nodes = nodes;
  }

  public int size() {
    return nodes.size();
  }

  public XmlNodeWrap get(int index) {
    return index >= 0 && index < nodes.size() ? nodes.get(index) : new XmlNodeWrap(null);
  }
}
