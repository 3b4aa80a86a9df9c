package com.prinono.cloud.core.server.exception;

import java.io.IOException;

/**
 * A request the caller cancelled; retries stop on it.
 */
public class CancelException extends IOException {

    public CancelException(String message) {
        super(message);
    }
}
