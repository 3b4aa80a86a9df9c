/*
 * Compile-time build flags for the home module, fixed to a release build.
 */
package app.buildconfig.home;

public final class HomeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ld.home";
  public static final String BUILD_TYPE = "release";
}
