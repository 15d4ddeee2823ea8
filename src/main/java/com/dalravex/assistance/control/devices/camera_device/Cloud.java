/*
 * Lists movement directions, zoom in and out, and stop as plain constants with no data or
 * behavior.
 */
package com.dalravex.assistance.control.devices.camera_device;

public enum Cloud {
    up, down, left, right,leftUp,rightUp,leftDown,RightDown,zoomin,zoomout,
    stop
}
