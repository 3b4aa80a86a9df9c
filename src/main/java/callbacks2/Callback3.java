package callbacks2;

/**
 * Three-argument callback; arguments arrive in declared order T1 to T3.
 */
public interface Callback3<T1, T2, T3> {
    void invoke(T1 t1, T2 t2, T3 t3);
}
