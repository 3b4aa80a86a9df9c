package callbacks2;

/**
 * Single-argument callback; T1 is the type of the passed value.
 */
public interface Callback1<T1> {
    void invoke(T1 t1);
}
