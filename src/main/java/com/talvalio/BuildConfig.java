package com.talvalio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvalio";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "channel_10001";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.0.0";
}
