package app.channel;

/**
 * 请求的响应回调：收到设备/服务端响应、发送失败或超时时回调一次。
 */
public interface ResponseCallback {
    void onResponse(Response2 response);
}
