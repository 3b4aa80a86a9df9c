package session;

/**
 * Holds the listener that waits for the outcome of a real-name check started elsewhere; the
 * verification screen clears it once the account is known to be verified.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public interface Listener {
        void onVerified();
    }

    private Listener listener;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
