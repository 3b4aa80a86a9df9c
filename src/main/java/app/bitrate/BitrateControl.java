/*
 * Sends a SetVideoConfigReq for one player's stream that either turns a custom bitrate off or sets
 * it to a clamped Mbps value, and reports the outcome as an int code through an IntListener. Both
 * paths read the stream id and an optional config override from the player's cached caps, copy the
 * video params into a VideoConfig, attach decoder capability through applyCaps, and send
 * asynchronously. The custom-Mbps record in BitrateController is kept in step with each request.
 * Callback codes are 0 for success, -1 for a missing player, session or response, and otherwise
 * the response code.
 */
package app.bitrate;

import app.log.LogTimer;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;

import video.VideoParams;

import app.channel.Response2;
import app.channel.ResponseCallback;

import app.pelbelix.BitrateController;
import app.pelbelix.PelbeLixSession;
import app.pelbelix.IntListener;
import app.pelbelix.MediaCoderCaps;

import app.util.ToastUtils;

/**
 * 码率控制：清除/设置自定义码率，并发送 SetVideoConfigReq。
 */
public final class BitrateControl {

    /**
     * Adds the default cache's decoder capability only when a cache exists, and swallows any
     * Throwable so a failure here cannot stop the caller from sending its request.
     */
    public static void applyCaps(LdMessage.SetVideoConfig.Builder b) {
        try {
            MediaCoderCaps caps = PelbeLixSession.getDefaultCache();
            if (caps != null) {
                b.setCaps(caps.getDecoderCapability());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false with code -1 when there is no player or session, and true with code 0 without
     * sending when there is no stream id; otherwise returns whatever sendAsync returns.
     */
    public static boolean clearCustomBitrate(final Player player, final IntListener callback) {
        if (player == null || player.pelbeLix == null) {
            if (callback != null) callback.onValue(-1);
            return false;
        }

        MediaCoderCaps caps = player.pelbeLix.getCacheManager();
        String streamId = caps != null ? caps.sessionId : null;
        final long deviceId = player.pelbeLix.getDeviceId();

        // 先清理本地状态
        BitrateController.clearCustomMbps(deviceId, player.playerIndex);

        // With no active stream there is nothing to send, so clearing the local record is the
        // whole job and counts as success.
        if (streamId == null || streamId.isEmpty()) {
            if (callback != null) callback.onValue(0);
            return true;
        }

        VideoParams cfgOverride = caps != null ? caps.configOverride : null;
        // When no override is cached, a fresh VideoParams is used, and the checks below leave any
        // field of zero or less unset in the message.
        VideoParams params = cfgOverride != null ? cfgOverride : new VideoParams();
        LdMessage.VideoConfig.Builder videoConfig = LdMessage.VideoConfig.newBuilder();
        if (params.width > 0) videoConfig.setWidth(params.width);
        if (params.height > 0) videoConfig.setHeight(params.height);
        if (params.fps > 0) videoConfig.setFps(params.fps);
        if (params.codec > 0) videoConfig.setCodecValue(params.codec);
        videoConfig.setHardware(params.hardware);
        // The bitrate is sent only when the cached value is positive, whereas the set path always
        // sends the converted Mbps value.
        if (params.bitrate > 0) videoConfig.setBitrate(params.bitrate);
        videoConfig.setIsCustomBitrate(false);

        LdMessage.SetVideoConfig.Builder setVideoConfig = LdMessage.SetVideoConfig.newBuilder();
        setVideoConfig.setStreamID(streamId);
        setVideoConfig.setConfig(videoConfig);
        applyCaps(setVideoConfig);

        LdMessage.Msg.Builder builder = player.pelbeLix.newMsgBuilder();
        builder.setType(LdMessage.Msg.Type.SetVideoConfigReq);
        builder.setUniIndexEmu(player.playerIndex);
        builder.setSetVideoConfig(setVideoConfig);

        LogTimer.logInfo("PlayerCustomBitrate::clearCustomBitrate device:%s stream:%s", player.deviceId, streamId);

        return player.pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 resp) {
                // 无论成功与否都清理本地状态
                BitrateController.clearCustomMbps(deviceId, player.playerIndex);
                // Code trace: a null response gives -1, a response that is not OK gives its code,
                // and an OK response gives 0.
                if (callback != null) callback.onValue(resp == null || !resp.isOk() ? (resp == null ? -1 : resp.code) : 0);
            }
        });
    }

    public static boolean setCustomBitrateMbps(final Player player, final int mbps, final IntListener callback) {
        if (player == null || player.pelbeLix == null) {
            if (callback != null) callback.onValue(-1);
            return false;
        }

        // Clamps the request to 1..100 Mbps, so 0 becomes 1, 250 becomes 100 and 20 stays 20.
        int mb = mbps;
        if (mb < 1) mb = 1;
        else if (mb > 100) mb = 100;

        MediaCoderCaps caps = player.pelbeLix.getCacheManager();
        String streamId = caps != null ? caps.sessionId : null;
        // Setting needs an active stream; the user gets a toast and the callback gets -1 with
        // nothing sent.
        if (streamId == null || streamId.isEmpty()) {
            ToastUtils.showDefaultText("请先进入画面后再设置码率");
            if (callback != null) callback.onValue(-1);
            return false;
        }

        final int capturedMbps = mb;

        VideoParams cfgOverride2 = caps != null ? caps.configOverride : null;
        VideoParams params = cfgOverride2 != null ? cfgOverride2 : new VideoParams();
        LdMessage.VideoConfig.Builder videoConfig = LdMessage.VideoConfig.newBuilder();
        if (params.width > 0) videoConfig.setWidth(params.width);
        if (params.height > 0) videoConfig.setHeight(params.height);
        if (params.fps > 0) videoConfig.setFps(params.fps);
        if (params.codec > 0) videoConfig.setCodecValue(params.codec);
        videoConfig.setHardware(params.hardware);
        videoConfig.setBitrate(BitrateController.mbpsToBitrate(mb));
        videoConfig.setIsCustomBitrate(true);

        LdMessage.SetVideoConfig.Builder setVideoConfig = LdMessage.SetVideoConfig.newBuilder();
        setVideoConfig.setStreamID(streamId);
        setVideoConfig.setConfig(videoConfig);
        applyCaps(setVideoConfig);

        LdMessage.Msg.Builder builder = player.pelbeLix.newMsgBuilder();
        builder.setType(LdMessage.Msg.Type.SetVideoConfigReq);
        builder.setUniIndexEmu(player.playerIndex);
        builder.setSetVideoConfig(setVideoConfig);

        final long deviceId = player.pelbeLix.getDeviceId();
        // The value is saved before the reply arrives, so the local record shows the new rate
        // while the request is in flight, and a failed reply does not roll it back.
        BitrateController.saveCustomMbps(deviceId, player.playerIndex, mb);

        LogTimer.logInfo("PlayerCustomBitrate::setCustomBitrateMbps device:%s stream:%s mbps:%s", player.deviceId, streamId, mb);
        return player.pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 resp) {
                if (resp == null || !resp.isOk()) {
                    if (callback != null) callback.onValue(resp == null ? -1 : resp.code);
                    return;
                }
                // Saves the clamped value again on an OK reply, then reports 0.
                BitrateController.saveCustomMbps(deviceId, player.playerIndex, capturedMbps);
                if (callback != null) callback.onValue(0);
            }
        });
    }
}
