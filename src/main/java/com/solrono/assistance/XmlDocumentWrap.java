package com.solrono.assistance;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A parsed XML document over org.w3c.dom. Until load_buffer succeeds, root() is an empty node, so
 * callers can chain lookups without null checks.
 */
public class XmlDocumentWrap {
  private XmlNodeWrap root = new XmlNodeWrap(null);

  /**
   * Parses text as a whole document. DOCTYPEs are refused, since the text comes from the network.
   * Returns false on null, empty or malformed input and leaves root() empty.
   */
  public boolean load_buffer(String text) {
    root = new XmlNodeWrap(null);
    if (text == null || text.trim().isEmpty())
      return false;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      } catch (Exception e) {
        // Not every parser knows the feature; entity references then stay unexpanded instead
        factory.setExpandEntityReferences(false);
      }
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(new DefaultHandler()); // no "[Fatal Error]" lines on stderr
      Document doc = builder.parse(new InputSource(new StringReader(text)));
      root = new XmlNodeWrap(doc.getDocumentElement());
      return !root.empty();
    } catch (Exception e) {
      return false;
    }
  }

  /** The document element, or an empty node. */
  public XmlNodeWrap root() {
    return root;
  }
}
