package bralavan.tools;

/**
 * Zero-argument variant whose result type R is passed on to kotlin.Function.
 */
public interface Function0<R> extends kotlin.Function<R> {
    R invoke();
}
