package com.Telsalor.blue;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Telsalor.blue";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1015;
  public static final String VERSION_NAME = "4.0.blue";
}
