/*
 * Plain data holder for one gateway found on the local network. LocalQueryManager fills in its IP,
 * port, label, version, compile type and user name. It also stamps the time of the last heartbeat,
 * which decides whether the gateway still counts as online. toString prints every field for
 * logging.
 */
package com.dalravex.assistance_core.manager;

import java.util.Date;

public class GatewayInfoEntity {

    /**
     * 网关ID
     */
    private String mUserName;

    /**
     * 上次收到心跳的时间
     */
    private Date mLastDate;

    /**
     * ip
     */
    private String mIP;

    /**
     * 端口号
     */
    private int mPort;

    /**
     * 消息内容
     */
    private String mMessage;

    /**
     * 网关名称
     */
    private String mLabel;

    /**
     * Version string as reported by the gateway in its reply.
     */
    private String mGWVersion;

    /**
     * Compile type string as reported by the gateway, stored without being checked.
     */
    private String mCompileType;

    public String getCompileType() {
        return mCompileType;
    }

    public void setCompileType(String mCompileType) {
        this.mCompileType = mCompileType;
    }

    public String getGWVersion() {
        return mGWVersion;
    }

    public void setGWVersion(String mGWVersion) {
        this.mGWVersion = mGWVersion;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public Date getLastDate() {
        return mLastDate;
    }

    public void setLastDate(Date mLastDate) {
        this.mLastDate = mLastDate;
    }

    public String getIP() {
        return mIP;
    }

    public void setIP(String mIP) {
        this.mIP = mIP;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int mPort) {
        this.mPort = mPort;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    @Override
    public String toString() {
        return "GatewayInfoEntity{" +
                "mUserName='" + mUserName + '\'' +
                ", mLastDate=" + mLastDate +
                ", mIP='" + mIP + '\'' +
                ", mPort=" + mPort +
                ", mMessage='" + mMessage + '\'' +
                ", mLabel='" + mLabel + '\'' +
                ", mGWVersion='" + mGWVersion + '\'' +
                ", mCompileType='" + mCompileType + '\'' +
                '}';
    }
}
