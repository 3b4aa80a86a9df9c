/*
 * A smaller callback set than BusinessMessageListener, with no text or coded notices.
 */
package app.stream.events;

import com.bralavan.wujienetlib.WJBusinessMessage;

/**
 * 业务消息接收器接口
 */
public interface BusinessMessageSink {

    /**
     * 处理业务消息
     */
    void onBusinessMessage(WJBusinessMessage message);

    void onRetryCount(int reTryCount);

    void onProgress(int progress);

    void onReset();

    void onStateChange(int state);
}
