package app.buildinfo;

public final class BuildConfig {
  /**
   * Whether this is a debug build.
   */
  public static final boolean DEBUG = false;
  /**
   * Package name of the library module.
   */
  public static final String LIBRARY_PACKAGE_NAME = "com.lxj.xpopup";
  /**
   * The build type of this build variant.
   */
  public static final String BUILD_TYPE = "release";
}
