package com.talratra.g1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talratra.g1.yzfad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yzfad";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.3";
  public static final String INIT_URL = "https://init.example/yzf/api/getjsconf";
  // Fields from build type: release
  public static final boolean DEV = false;
}
