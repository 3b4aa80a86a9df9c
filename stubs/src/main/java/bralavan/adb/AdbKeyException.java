// Stand-in for the adb library's AdbKeyException (the adb key could not be made or read).
package bralavan.adb;

public class AdbKeyException extends Exception {
    public AdbKeyException(Throwable cause) {
        super(cause);
    }
}
