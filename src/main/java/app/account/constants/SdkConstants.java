/*
 * Holds a single shared integer constant whose value is zero.
 */
package app.account.constants;

public class SdkConstants {

    public static final int DEFAULT_VALUE = 0;
}
