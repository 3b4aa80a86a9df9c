/*
 * Default event handler with one method per event. Every body is empty or returns at once, so a
 * subclass overrides only the events it needs and the rest are dropped. OnDeviceConnectFrom is the
 * only method with a result, and it returns false unless overridden.
 */
package com.bralavan.wujienetlib;

import java.nio.ByteBuffer;

public class WJCallback {

    /**
     * Without an override, this answers false for every did, uid, p2prid and handler id.
     */
    public boolean OnDeviceConnectFrom(String did, String uid, String p2prid, long handlerID){
        return false;
    }

    public void OnNoNetcard(int status){

    }

    /**
     * The level and text are discarded by default, so native log lines appear nowhere unless a
     * subclass handles them.
     */
    public void onNativeLog(int level, String log){

    }

    public void onFrame(String did, WJVideoFrame frame){

    }

    public void onAudioCaptureVolume(float volume){
        return;
    }

    public void onAudioPlayVolume(String userId, float volume){
        return;
    }

    /**
     * 当一个订阅已经建立,可以收到推流数据时被调用
     * @param srcHandle
     * @param srcUid
     * @param destUid
     * @param streamName
     */
    public void onSrcSubscribed(long srcHandle, String srcUid, String destUid, String streamName){
        return;
    }

    /**
     * 当一个订阅已经关闭，也即对应onSrcSubscribed,被回调的情况
     * @param srcHandle
     * @param srcUid
     * @param destUid
     * @param streamName
     */
    public void onSrcUnsubscribed(long srcHandle, String srcUid, String destUid, String streamName){
        return;
    }

    /**
     * 设备订阅媒体流，上层收到后进入解码
     * @param handle
     * @param srcUid
     * @param streamName
     */
    public void onSubscribed(long handle, String srcUid, String streamName){

    }

    /**
     * The buffer arrives with a separate length. To keep the bytes after the call, an override can
     * copy them with JNIBuffer.deepCopyFromJni. That method copies the remaining bytes into a heap
     * buffer and restores the source's position and limit.
     */
    public void onFrameSourceExtraData(String destUid, String srcUid, String streamName, ByteBuffer data, int length){
        return;
    }

    /**
     * Same buffer handling as onFrameSourceExtraData, with the decoder handle added in front.
     */
    public void onFrameDestExtraData(long decoderHandle, String destUid, String srcUid, String streamName, ByteBuffer data, int length){
        return;
    }

    public void onExtraData(long decoderHandle, String destUid, String srcUid, String streamName, ByteBuffer data, int length){
        return;
    }

    public void onUserData(String destUid, ByteBuffer data, int length){
        return;
    }

    public void onPublished(long encoderHandle, String streamName){
        return;
    }

    public void onSrcStreamClosed(long encoderHandle, String streamName){
        return;
    }

    /**
     * Login and server status arrive as raw ints. The default keeps no record of them, so an
     * override that needs the last status must store it itself.
     */
    public void onSrvLogined(int result, String msg){
        return;
    }

    public void onSrvLogining(int result){
        return;
    }

    public void onSrvStatusChange(int oldStatus, int newStatus){
        return;
    }

    public void onSrvBroken(int status){
        return;
    }

    public void onOffline(String did, int onlineType){
        return;
    }

    public void onDeviceConnectTo(String did, int result,
                                  String uid, long handler){
        return;
    }

    /**
     * 媒体连接建立，成功时回调
     * @param did 设备序列号
     * @param handler 视频流句柄
     * @param nativeToken 媒体连接令牌
     */
    public void onDeviceConnectReady(String did, long handler, long nativeToken){
        return;
    }

    public void onDeviceMsg(String did, byte[] content, long handler){
        return;
    }

    public void onSendBusinessMsgCB(int result, String msg_id){

    }

    public void onBusinessMsg(WJBusinessMessage message){

    }

    public void onDeviceBroken(String did){
        return;
    }

    public void onRefresh(long srcHandle, String srcUid, int width){
        return;
    }

    public void onDestStreamClosed(long decoderHandle, String srcUid){
        return;
    }

    public void onVideoCodecChanged(String destUid, long decoderHandle){
        return;
    }

    /**
     * The default drops the report; WJFIRInfo.toString gives a readable form of it for logging.
     */
    public void onFIR(long handle, WJFIRInfo firInfo){
        return;
    }

    public void onQuality(String destUid, WJQuality quality){
        return;
    }

    public void onOpenDecoderFailed(String destUid, int frameType, int error){
        return;
    }
}
