package callbacks2;

/**
 * Callback taking no arguments; Callback1 to Callback5 add typed parameters.
 */
public interface Callback0 {
    void invoke();
}
