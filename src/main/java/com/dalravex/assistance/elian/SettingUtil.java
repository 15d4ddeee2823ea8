/*
 * Parses small XML replies and reads attributes from the root element only; child elements and
 * text are never examined. Each method builds a fresh DOM parser per call. Any failure inside the
 * try is printed and swallowed, so callers get false, an empty map or an empty string rather than
 * an exception. The map-returning methods differ only in which attribute names they copy, each
 * stored under its own name as the key.
 */
package com.dalravex.assistance.elian;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class SettingUtil {


	/**
	 * Returns true only when the root element's result attribute is exactly the string true. For
	 * example, <r result="true"/> gives true, while result="TRUE", a missing attribute or
	 * malformed XML all give false.
	 */
	public static boolean getSetResult(String mReceived) {
		// The reader is built before the try, so a null argument throws a NullPointerException to
		// the caller instead of returning false.
		StringReader read = new StringReader(mReceived);
		InputSource source = new InputSource(read);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element rootElement = doc.getDocumentElement();
			String result = rootElement.getAttribute("result");
			if (result.equals("true")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}
	
	/**
	 * An absent attribute comes back from getAttribute() as an empty string. A parsed reply
	 * therefore yields all eight keys, with empty values for any it lacked, while a parse failure
	 * yields an empty map.
	 */
	public static HashMap<String, Object> getGwInfo(String mReceived) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		StringReader read = new StringReader(mReceived);
		InputSource source = new InputSource(read);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element rootElement = doc.getDocumentElement();
			map.put("id", rootElement.getAttribute("id"));
			map.put("type", rootElement.getAttribute("type"));
			map.put("gwid", rootElement.getAttribute("gwid"));
			map.put("alias", rootElement.getAttribute("alias"));
			map.put("roomid", rootElement.getAttribute("roomid"));
			map.put("phone", rootElement.getAttribute("phone"));
			map.put("date", rootElement.getAttribute("date"));
			map.put("time", rootElement.getAttribute("time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	/**
	 * Copies id, type, ip, netmask and nexthop from the root element; an empty map means parsing
	 * failed.
	 */
	public static HashMap<String, Object> getNetWorkLocalInfo(String mReceived) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		StringReader read = new StringReader(mReceived);
		InputSource source = new InputSource(read);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element rootElement = doc.getDocumentElement();
			map.put("id", rootElement.getAttribute("id"));
			map.put("type", rootElement.getAttribute("type"));
			map.put("ip", rootElement.getAttribute("ip"));
			map.put("netmask", rootElement.getAttribute("netmask"));
			map.put("nexthop", rootElement.getAttribute("nexthop"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Same as getNetWorkLocalInfo(), plus the two DNS attributes.
	 */
	public static HashMap<String, Object> getNetWorkForeigngwInfo(String mReceived) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		StringReader read = new StringReader(mReceived);
		InputSource source = new InputSource(read);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element rootElement = doc.getDocumentElement();
			map.put("id", rootElement.getAttribute("id"));
			map.put("type", rootElement.getAttribute("type"));
			map.put("ip", rootElement.getAttribute("ip"));
			map.put("netmask", rootElement.getAttribute("netmask"));
			map.put("nexthop", rootElement.getAttribute("nexthop"));
			 map.put("dns1", rootElement.getAttribute("dns1"));
			 map.put("dns2", rootElement.getAttribute("dns2"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static HashMap<String, Object> getServerInfo(String mReceived) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		StringReader read = new StringReader(mReceived);
		InputSource source = new InputSource(read);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element rootElement = doc.getDocumentElement();
			map.put("id", rootElement.getAttribute("id"));
			map.put("type", rootElement.getAttribute("type"));
			map.put("cloudserver", rootElement.getAttribute("cloudserver"));
			map.put("propertyserver", rootElement.getAttribute("propertyserver"));
			map.put("managementserver", rootElement.getAttribute("managementserver"));
			
			// An absent updateserver attribute comes back as an empty string, which is stored like
			// the other keys.
			String newdate = rootElement.getAttribute("updateserver");
			if(newdate!=null){
				map.put("updateserver", newdate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Copies id, type and all; with an unparsable reply the map is empty.
	 */
	public static HashMap<String, Object> getAllInfo(String mReceived) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		StringReader read = new StringReader(mReceived);
		InputSource source = new InputSource(read);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element rootElement = doc.getDocumentElement();
			map.put("id", rootElement.getAttribute("id"));
			map.put("type", rootElement.getAttribute("type"));
			map.put("all", rootElement.getAttribute("all"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Unlike the methods above, returns the text of any one named attribute and accepts null or
	 * empty input. It returns an empty string for such input, for an absent attribute and for any
	 * parse error.
	 */
	public static String getAttribute( String info,String attribute){
		if(TextUtils.isEmpty(info)){
			return "";
		}
		String text = "";
		try {
			// The text is encoded to UTF-8 bytes and parsed as a byte stream, so an encoding named
			// in the XML declaration governs how the parser decodes it.
			InputStream inputStream = new ByteArrayInputStream(
					info.getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputStream);
			Element rootElement = document.getDocumentElement();
			text = rootElement.getAttribute(attribute);

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return text;
	}

}
