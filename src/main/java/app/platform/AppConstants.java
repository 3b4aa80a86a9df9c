/*
 * Holds a shared default code constant whose value is 0.
 */
package app.platform;

public class AppConstants {

    public static final int DEFAULT_CODE = 0;
}
