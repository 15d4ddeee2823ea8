package com.dalravex.assistance;

public final class Manifest {
  /**
   * The permission name embeds the application id, so it must follow APPLICATION_ID if that
   * changes.
   */
  public static final class permission {
    /**
     * Permission required to invoke this API.
     */
    public static final String JPUSH_MESSAGE ="com.dalravex.assistance.community.permission.JPUSH_MESSAGE";
  }
}
