package com.bramero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.team.eleven";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "team11Dev";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.0.2";
  // Fields from build type: release
  // Fields from product flavor: dev
  public static final String FLAVOR_client = "dev";
  // Fields from product flavor: team11
  public static final String FLAVOR_server = "team11";
}
