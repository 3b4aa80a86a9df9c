package callbacks2;

/**
 * Five-argument callback; arguments arrive in declared order T1 to T5.
 */
public interface Callback5<T1, T2, T3, T4, T5> {
    void invoke(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
}
