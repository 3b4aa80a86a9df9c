// Stand-in for the account SDK's request listener (com.ld.sdk.account.listener).
package com.ld.sdk.account.listener;

/**
 * Receives one answer of the account service on the main thread: the parsed answer, or null and
 * the error when the request failed (no server, network, unreadable answer).
 */
public interface ResultListener<T> {
    void onResult(T result, Throwable error);
}
