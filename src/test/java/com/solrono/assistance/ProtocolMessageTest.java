/*
 * Builds a request that sets a device's level, compresses its XML with zlib and Base64 through
 * ZipUtil and parses it back. It checks that each field survives, including a name with angle
 * brackets and Chinese text. A second test pins rules other code relies on: unparsable XML gives
 * null, unknown attribute strings map to HA_ATTR_NULL, and a sub-command maps to its command
 * group. It also checks that XmlDocumentWrap selects nodes by path.
 */
package com.solrono.assistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.dalravex.assistance.utils.ZipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message format as it travels: XML, then zlib + Base64, and back. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolMessageTest {

    @Test
    public void messageSurvivesCompressedRoundTrip() {
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML ctrl = msg.getAttrEditable();
        ctrl.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
        // The angle brackets must be escaped by toXml and restored by fromXml for the name to come
        // back equal.
        ctrl.setEqName("客厅灯<1>");
        ctrl.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "50");
        // Stores the ON attribute as its string form, which the assertion on the parsed message
        // shows to be X7101.
        ctrl.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
        msg.setTo("gw1");
        msg.setFrom("abc@" + GlobalEntity.getREMOTE_HOSTNAME());
        String xml = msg.toXml();
        assertFalse(xml.contains("\n"));

        ProtocolMessage back = ProtocolMessage.fromXml(ZipUtil.deCompressBase64(ZipUtil.enCompressionBase64Str(xml)));
        assertNotNull(back);
        assertEquals(HA_CMDID_E.HA_CMDID_DEV_LEVEL, back.getAttr().getCmdId());
        assertEquals("客厅灯<1>", back.getAttr().getEqName());
        assertEquals("50", back.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
        assertEquals("X7101", back.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
        assertEquals("gw1", back.getTo());
        // An attribute that was never set reads as an empty string, not null, so existAttr is what
        // tells it apart.
        assertEquals("", back.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_VOLUME));
        assertFalse(back.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_VOLUME));
    }

    @Test
    public void rulesCallersRelyOn() {
        assertNull(ProtocolMessage.fromXml("not xml <"));
        assertEquals(HA_ATTR_E.HA_ATTR_ON, zyt.str2ha_attr("X7101"));
        assertEquals(HA_ATTR_E.HA_ATTR_NULL, zyt.str2ha_attr("junk"));
        assertEquals(HA_CMDID_E.HA_CMDID_IAS, zyt.get_big_cmd(HA_CMDID_E.HA_CMDID_IAS_SET));

        XmlDocumentWrap doc = new XmlDocumentWrap();
        // load_buffer returns true when the text parses; the document holds two spatial nodes and
        // one security value.
        assertTrue(doc.load_buffer("<config><spatials><spatial name=\"a\"/><spatial name=\"b\"/></spatials>"
                + "<system><security>123</security></system></config>"));
        XmlNodeWrap root = doc.root();
        assertEquals(2, root.select_nodes("spatials/spatial").size());
        // select_nodes keeps document order, so index 1 is the second spatial, b.
        assertEquals("b", root.select_nodes("spatials/spatial").get(1).attribute("name"));
        assertEquals("123", root.select_single("system/security").child_value());
        // A path that matches nothing gives a node whose empty() is true instead of null.
        assertTrue(root.select_single("nope").empty());
    }
}
