package app.user;

/**
 * Listener of AccountManager. Each kind of event has its own callback: onSuccess the start-up
 * init, onFailure a login result, onStart a change of the user (its change type) and onMessage a
 * logout (code and uid).
 */
public interface TaskCallback {
    void onStart(int code);

    void onSuccess(int code);

    void onFailure(int code);

    void onMessage(int code, String message);
}
