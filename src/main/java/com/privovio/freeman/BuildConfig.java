package com.privovio.freeman;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privovio.Freeman";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.7";
  public static final int VERSION_CODE = 84;
  public static final String BUILD_TIMESTAMP = "2021.05.12.17.31";
}
