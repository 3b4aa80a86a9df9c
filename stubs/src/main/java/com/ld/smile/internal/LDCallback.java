// Stand-in for com.ld.smile.internal.LDCallback (the overseas account and billing SDK).
package com.ld.smile.internal;

/** Told an SDK call's result, or the error that ended it (a is the shrunk name the code uses). */
public interface LDCallback<T> {
    void a(T result, LDException error);
}
