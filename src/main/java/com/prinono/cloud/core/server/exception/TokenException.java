package com.prinono.cloud.core.server.exception;

import java.io.IOException;

/**
 * The server no longer accepts the session token (logged in elsewhere, or expired); the app then
 * shows the offline dialog.
 */
public class TokenException extends IOException {
    public TokenException(String message) {
        super(message);
    }
}
