/*
 * Compile-time build flags for the account module: a release build with debugging off.
 */
package app.account.constants;

public final class AccountBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ld.sdk.account";
  public static final String BUILD_TYPE = "release";
}
