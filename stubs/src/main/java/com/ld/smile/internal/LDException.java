// Stand-in for com.ld.smile.internal.LDException (the overseas account and billing SDK).
package com.ld.smile.internal;

/** A failed SDK call: an error code and message. */
public class LDException extends Exception {
    private final int code;

    public LDException(int code, String message) {
        super(message);
        this.code = code;
    }

    public LDException(String message) {
        this(-1, message);
    }

    public int getCode() {
        return code;
    }
}
