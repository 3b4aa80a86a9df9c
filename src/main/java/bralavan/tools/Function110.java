/*
 * One-argument callable taking P1 and returning R, typed as kotlin.Function.
 */
package bralavan.tools;

public interface Function110<P1, R> extends kotlin.Function<R> {
    R invoke(P1 arg1);
}
