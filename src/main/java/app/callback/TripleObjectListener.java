/*
 * Listener with the same three-Object signature as TripleObjectCallback, a separate type.
 */
package app.callback;

public interface TripleObjectListener {

    void onValues(Object first, Object second, Object third);
}
