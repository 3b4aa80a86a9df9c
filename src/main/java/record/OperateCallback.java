package record;

/**
 * Callback that reports whether a record operation succeeded on the device.
 */
public interface OperateCallback {
    /**
     * Called once when the device answered the operation.
     *
     * @param success true when the reply carried code 0
     */
    void onResult(boolean success);
}
