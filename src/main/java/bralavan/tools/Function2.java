package bralavan.tools;

/**
 * Two-argument callable taking P1 and P2, returning R as kotlin.Function.
 */
public interface Function2<P1, P2, R> extends kotlin.Function<R> {
    R invoke(P1 arg1, P2 arg2);
}
