package app.pelbelix;

import app.channel.Response2;

/**
 * Receives the business pushes that arrive on the stream SDK's channel without a request waiting
 * for them.
 */
public interface PelbeLixListener {
    void onBusinessPush(Response2 resp);
}
