package com.prisatix.enterprise;

public final class R {
  private R() {}

  public static final class color {
    public static int backgroundColor = 2131034141;

    public static int colorAccent = 2131034160;

    public static int colorPrimary = 2131034161;

    public static int colorPrimaryDark = 2131034162;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131165330;

    public static int ic_launcher_foreground = 2131165331;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689500;

    public static int custom_url_scheme = 2131689519;

    public static int package_name = 2131689628;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131755019;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 2131886080;

    private xml() {}
  }
}
