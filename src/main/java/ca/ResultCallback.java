package ca;

/**
 * Receives the text of a downloaded resource, "" when there is none.
 */
public interface ResultCallback {
    void onResult(String result);
}
