/*
 * Release build flags for the tab layout library, with debug switched off.
 */
package app.buildconfig.tablayout;

public final class TabLayoutBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.flyco.tablayout";
  public static final String BUILD_TYPE = "release";
}
