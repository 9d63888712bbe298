package com.fenbedor;

public final class R {
  public static final class id {
    public static final int layoutBanner=0x7f09003b;
    public static final int webView=0x7f09003a;
  }
  public static final class layout {
    public static final int activity_simple_webview=0x7f030000;
  }
  public static final class string {
    public static final int app_name=0x7f05004c;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f080020;
    public static final int AppTheme=0x7f080021;
  }
}
