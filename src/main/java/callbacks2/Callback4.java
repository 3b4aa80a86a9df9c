package callbacks2;

/**
 * Four-argument callback; arguments arrive in declared order T1 to T4.
 */
public interface Callback4<T1, T2, T3, T4> {
    void invoke(T1 t1, T2 t2, T3 t3, T4 t4);
}
