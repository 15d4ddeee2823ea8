package com.dalravex.assistance_core.httpbaen;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析网关 equipment/get3 返回的XML：根节点下每个子节点为一个 HeatingPlantBean
 */
public class Params {
    private static final Params PARAMS = new Params();

    public static Params getParams() {
        return PARAMS;
    }

    public List<HeatingPlantBean> parseXml(InputStream in) throws Exception {
        List<HeatingPlantBean> list = new ArrayList<>();
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // External entities read as empty, so a reply can't make the parser open files or hosts.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        NodeList nodes = builder.parse(in).getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            HeatingPlantBean bean = new HeatingPlantBean();
            NamedNodeMap attrs = ((Element) nodes.item(i)).getAttributes();
            for (int j = 0; j < attrs.getLength(); j++) bean.setAttribute(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
            list.add(bean);
        }
        return list;
    }

    /**
     * The params block of one heating line for equipment/save (xml_data), in the form the
     * configuration gives a line's params: its line (extension) number under the key "line".
     */
    public String getXml(String edit, String line) {
        return "<params><param name=\"line\" label=\"分机号\" content=\"line\" value=\"" + line + "\" edit=\"" + edit + "\"/></params>";
    }
}
