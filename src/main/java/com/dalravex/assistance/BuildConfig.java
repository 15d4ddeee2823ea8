package com.dalravex.assistance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalravex.assistance.community";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "community";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "36";
}
