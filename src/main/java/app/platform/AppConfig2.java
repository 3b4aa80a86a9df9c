/*
 * Build constants: the application id, the release build type, and a debug flag that is off.
 */
package app.platform;

public final class AppConfig2 {
	public static final String APPLICATION_ID = "com.bralavan.connect";
	
	public static final String BUILD_TYPE = "release";
	
	public static final boolean DEBUG = false;
}
