package bralavan.tools;

/**
 * Zero-argument variant whose result type R is passed on to BaseFunction.
 */
public interface Function0<R> extends BaseFunction<R> {
    R invoke();
}
