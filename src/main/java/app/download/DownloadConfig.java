/*
 * Holds fixed download settings. OKHTTP_CONNECTION_PACKAGE reuses the value of the deprecated
 * legacy constant, so both constants hold the same package name.
 */
package app.download;

public final class DownloadConfig {
  public static final boolean DEBUG = false;
  public static final int NO_VERSION_CODE = -1;
  public static final String EMPTY_TEXT = "";
  public static final String EMPTY_DETAIL = "";
  public static final String BUILD_TYPE = "release";
  @Deprecated
  public static final String OKHTTP_CONNECTION_PACKAGE_LEGACY =
      "com.liulishuo.okdownload.connection.okhttp";
  public static final String OKHTTP_CONNECTION_PACKAGE =
      OKHTTP_CONNECTION_PACKAGE_LEGACY;
}
