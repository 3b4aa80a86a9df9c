package com.bralavan.wujienetlib;

import java.nio.ByteBuffer;

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs and
 * the rest are ignored.
 */
public abstract class WJIHandler {
    /**
     * 连接服务器成功回调
     */
    public void onLogined() { }

    /**
     * 被踢出通知
     *
     * @param deviceID 被踢设备id
     * @param reason 被踢原因
     */
    public void onOffline(String deviceID, int reason) { }

    /**
     * 发布流回调
     *
     * @param context app传送过来的参数
     * @param streamId  发布流成功返回的流ID
     */
    public void onPublished(long context, String streamId) { }

    /**
     * 订阅流回调
     *
     * @param context app传送过来的参数
     * @param streamId  订阅流成功返回的流ID
     */
    public void onSubscribed(long context, String streamId, String userID) { };

    /**
     * 取消发布流回调
     *
     * @param context app传送过来的参数
     * @param streamId 被取消发布的流id
     */
    public void onDestStreamClosed(long context, String streamId) { }

    /**
     * 取消订阅流回调
     *
     * @param context app传送过来的参数
     * @param streamId 被取消订阅的流id
     */
    public void onSrcStreamClosed(long context, String streamId) { }

    /**
     * 有人请求订阅流
     *
     * @param context app传送过来的参数
     * @param streamId 被订阅流的流id
     * @param userID 订阅流的用户id
     */
    public void onSrcSubscribed(long context, String streamId, String userID, String devID) {}

    /**
     * 取消订阅流回调
     *
     * @param context app传送过来的参数
     * @param streamId 被取消订阅流的流id
     * @param userID 取消订阅流的用户id
     */
    public void onSrcUnsubscribed(long context, String streamId, String userID, String devID) {}

    /**
     * 获取音频实时采集音量
     * @param volume 音量
     */
    public void onAudioCaptureVolume(float volume) {}

    /**
     * 获取视频帧数据(解码后)
     *
     * @param streamId 视频帧所属流id
     * @param wjVideoFrame 视频帧实体
     */
    public void onFrame(String streamId, WJVideoFrame wjVideoFrame) {}

    /**
     * 音量分贝变化回调
     *
     * @param streamID : 流ID
     * @param second : 音量分贝
     */
    public void onAudioPlayVolume(String streamID, float second) {}

    /**
     * 流实时质量分析回调
     *
     * @param streamId 流id
     * @param wjQuality 流实时质量分析
     */
    public void onQuality(String streamId, WJQuality wjQuality) {}

    /**
     * 流传输超时
     *
     * @param userID   发送者ID
     * @param streamId 流ID
     * @param state    0 传输正常
     */
    public void onRefresh(Long userID, String streamId, int state) { }

    /**
     * FIR帧请求信息
     *
     * @param context   app传送过来的参数
     * @param firInfo    帧请求信息
     */
    public void onFIR(long context, WJFIRInfo firInfo) { }

    /**
     * 回调子流编码格式切换
     *
     * @param streamId      子流id
     * @param videoCodecId  编码格式
     */
    public void onVideoCodecChanged(String streamId, long videoCodecId) {}

    /**
     * 接收到用户发送的自定义消息通知
     *
     * @param streamId      流id
     * @param userData      消息数据
     * @param length        消息长度
     */
    public void onUserData(String streamId, ByteBuffer userData, int length) {}

    /**
     * 接收到发送帧的自定义消息通知
     *
     * @param context app传送过来的参数
     * @param streamId 帧所属流id
     * @param userAddr  接收用户地址
     * @param devAddr   接收用户设备地址
     * @param frameData 帧数据
     * @param dataSize  帧数据长度
     */
    public void onExtraData(long context, String streamId, String userAddr, String devAddr, ByteBuffer frameData, int dataSize) {}

    /**
     * 接收到发送帧的自定义消息通知
     *
     * @param streamId 帧所属流
     * @param userAddr  接收用户地址
     * @param devAddr   接收用户设备地址
     * @param frameData 帧数据
     * @param dataSize  帧数据长度
     */
    public void onFrameSourceExtraData(String streamId, String userAddr, String devAddr, ByteBuffer frameData, int dataSize) {}
}
