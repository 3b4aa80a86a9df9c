package app.pelbelix;

/**
 * Result of a device command as one int: 0 for success, otherwise the error or transport code.
 */
public interface IntListener {
    void onValue(int value);
}
