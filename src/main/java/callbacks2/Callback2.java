package callbacks2;

/**
 * Two-argument callback; arguments arrive in declared order T1, T2.
 */
public interface Callback2<T1, T2> {
    void invoke(T1 t1, T2 t2);
}
