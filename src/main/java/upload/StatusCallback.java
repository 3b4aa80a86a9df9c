package upload;

/**
 * Result of an upload request: 0 is success, any other code a failure.
 */
public interface StatusCallback {
    void onStatus(int code);
}
