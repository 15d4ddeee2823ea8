/*
 * Holds the client's session state in plain fields with getters and setters: the local clientID,
 * the current gateway's id, name, version, device id and LAN address and port, and the logged-in
 * user's name, password, token and type. No method validates or derives anything, so whatever a
 * setter receives, including null, is exactly what the getter returns.
 */
package com.dalravex.assistance_core.manager;

/**
 * 客户端信息：本机clientID，当前网关和当前登录用户。
 */
public class ZytInfo {
    private String clientID;
    /**
     * gwID and userToken start as "" while the other strings start as null, so only these two are
     * non-null before any setter runs.
     */
    private String gwID = "";
    private String gwName;
    private String gwVersion;
    private String deviceID;
    private String userName;
    private String password;
    private String userToken = "";
    private int userType;
    /** 网关在局域网内的地址和端口 */
    private String mGwLocalhostIP;
    /**
     * Like userType, the port stays 0 until its setter runs, and no range check is made.
     */
    private int mGwLocalhostPort;

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getGwID() {
        return gwID;
    }

    public void setGwID(String gwID) {
        this.gwID = gwID;
    }

    public String getGwName() {
        return gwName;
    }

    public void setGwName(String gwName) {
        this.gwName = gwName;
    }

    public String getGwVersion() {
        return gwVersion;
    }

    public void setGwVersion(String gwVersion) {
        this.gwVersion = gwVersion;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getmGwLocalhostIP() {
        return mGwLocalhostIP;
    }

    public void setmGwLocalhostIP(String mGwLocalhostIP) {
        this.mGwLocalhostIP = mGwLocalhostIP;
    }

    public int getmGwLocalhostPort() {
        return mGwLocalhostPort;
    }

    public void setmGwLocalhostPort(int mGwLocalhostPort) {
        this.mGwLocalhostPort = mGwLocalhostPort;
    }
}
