package app.stream.events;

/**
 * 拉流引擎事件监听器接口
 */
public interface StreamEventListener {

    /**
     * 流开始事件回调
     */
    void onStart();

    /**
     * 流停止事件回调
     */
    void onStop();

    /**
     * 服务器状态更新事件回调
     */
    void onStatus(String jsonData,long rawLen,long packRxssc);

    /**
     * 音视频数据到达事件回调
     */
    void onData(byte[] data, long ts);

    /**
     * 错误事件回调
     */
    void onError(int code, String reason, long ts);

    /**
     * 认证事件回调
     */
    boolean authenticate(String onlySign, String processSign, String streamSign, long code);
}
