/*
 * Holds the latest ProtocolMessage for each string key in one static map shared by the whole
 * process. Every access locks the map, so several threads can store, read, remove and clear
 * entries. Putting a message under an existing key replaces the old one, and reading a missing key
 * returns null.
 */
package com.dalravex.assistance_core.manager;

import com.solrono.assistance.ProtocolMessage;

import java.util.HashMap;

public class EquipmentAdapterHelper {

    private static HashMap<String, ProtocolMessage> equipmentData = new HashMap<>();

    public static void addOrUpdateEquipmentData(String key, ProtocolMessage msg) {
        synchronized (equipmentData) {
            equipmentData.put(key, msg);
        }
    }

    public static ProtocolMessage getEquipmentData(String key) {
        synchronized (equipmentData) {
            return equipmentData.get(key);
        }
    }

    public static void removeEquipmentData(String key) {
        synchronized (equipmentData) {
            equipmentData.remove(key);
        }
    }

    public static void cleanEquipmentData() {
        synchronized (equipmentData) {
            equipmentData.clear();
        }
    }
}
