/*
 * Callbacks for business-layer stream events: coded text notices and failures, retries, state,
 * progress, raw business messages and reset.
 */
package app.stream.events;

import com.bralavan.wujienetlib.WJBusinessMessage;

public interface BusinessMessageListener {
    void onNoticeText(int code, String text);
    void onFailureText(int code, String text);
    void onRetryCount(int retryCount);
    void onNoticeCode(int type, int code);
    void onBusinessMessage(WJBusinessMessage message);
    void onStateChange(int status);
    void onProgress(int cost);
    void onReset();
}
