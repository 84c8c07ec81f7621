package com.norveren.dff_calling_screen;

/*
 *  Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    public static final int launch_background = 0x7f040000;
    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f080000;
    private mipmap() {}
  }

  public static final class string {
    public static final int apiKey = 0x7f090000;
    public static final int apiSecret = 0x7f090001;
    public static final int appId = 0x7f090002;
    public static final int app_name = 0x7f090003;
    public static final int dir = 0x7f090004;
    public static final int engineId = 0x7f090005;
    private string() {}
  }

  public static final class style {
    public static final int LaunchTheme = 0x7f0a0000;
    public static final int NormalTheme = 0x7f0a0001;
    private style() {}
  }
}
