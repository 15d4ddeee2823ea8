package com.solrono.assistance;

/**
 * Fixed protocol settings shared by the app and the gateway. Everything is a constant; the getters
 * only keep the call sites of the former native wrapper unchanged.
 */
public class GlobalEntity {
  private GlobalEntity() {
  }

  /** Separator between messages in one transfer, and between SSDP header lines. */
  public static String getNEWLINE() {
    return "\r\n";
  }

  /** Host part of this client's "from" address: clientID + "@" + getREMOTE_HOSTNAME(). */
  public static String getREMOTE_HOSTNAME() {
    return "android";
  }

  /**
   * SSDP multicast group and port used to discover gateways on the LAN. The setting
   * "ssdp.address" (a system property) points the search at another address, e.g. this machine
   * where multicast can't reach.
   */
  public static String getMULTICAST_IP() {
    return System.getProperty("ssdp.address", "239.255.255.250");
  }

  public static int getMULTICAST_PORT() {
    return 1900;
  }

  /** Search target a gateway answers to, and echoes back in its "ST" header. */
  public static String getSSDP_URN() {
    return "urn:schemas-dalravex-com:device:gateway:1";
  }

  /** Interval between discovery broadcasts, in milliseconds. */
  public static int getBROADCAST_TIME() {
    return 10000;
  }

  /** TCP port of the gateway's message server, used when its address carries no port. */
  public static int getTCP_SRV_PORT() {
    return 6000;
  }

  /** The gateway's LAN HTTP port (configuration and settings pages). */
  public static int getSERVER_PORT() {
    return 8088;
  }
}
