package app.pelbelix;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.ld.cloud.core.LdMessage;

import app.codec.OmxCodecNames;
import app.log.LogTimer;
import video.VideoParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Decoder capabilities and the current video config of a device's stream.
 * <p>
 * The shared default instance ({@link PelbeLixSession#getDefaultCache()}) describes this phone's
 * decoders and is sent with every ContentsReq2 and SetVideoConfigReq. Each device session has its
 * own instance: {@link #sessionId} is the stream currently played from that device and
 * {@link #configOverride} the config that stream was last requested or changed with.
 */
public class MediaCoderCaps {
    public static final String TAG = "MediaCoderCaps";
    public static final String MIME_H264 = "video/avc";
    public static final String MIME_H265 = "video/hevc";

    public static final Companion Companion = new Companion();

    /**
     * Stream currently played from this device; null before the first ContentRsp.
     */
    public volatile String sessionId;
    public final VideoParams configOverride = new VideoParams();
    public final Map<String, LdMessage.DecoderCapability> streamCaps = new HashMap<>();
    public final Map<String, LdMessage.VideoConfig> streamConfigs = new HashMap<>();
    public LdMessage.DecoderCapability decoderCapability;

    /**
     * Probes this phone's H.264 and H.265 decoders once. A device without any reported decoder
     * still gets an H.264 software entry, which every device can decode.
     */
    public synchronized void init() {
        LdMessage.DecoderCapability.Builder builder = LdMessage.DecoderCapability.newBuilder();
        builder.setDisplay(LdMessage.DisplayCapability.newBuilder()
                .setWidth(device.DeviceUtil.getWidth())
                .setHeight(device.DeviceUtil.getHeight())
                .setFps(60));
        boolean any = false;
        try {
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo info : list.getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    LdMessage.VideoCodec codec;
                    if (MIME_H264.equalsIgnoreCase(type)) {
                        codec = LdMessage.VideoCodec.Codec_H264;
                    } else if (MIME_H265.equalsIgnoreCase(type)) {
                        codec = LdMessage.VideoCodec.Codec_H265;
                    } else {
                        continue;
                    }
                    builder.addDecoders(LdMessage.DecodingCapability.newBuilder()
                            .setCodec(codec)
                            .setHardware(isHardware(info)));
                    any = true;
                }
            }
        } catch (Throwable e) {
            LogTimer.logInfo("MediaCoderCaps::init probe failed:%s", e);
        }
        if (!any) {
            builder.addDecoders(LdMessage.DecodingCapability.newBuilder()
                    .setCodec(LdMessage.VideoCodec.Codec_H264)
                    .setHardware(false));
        }
        decoderCapability = builder.build();
        LogTimer.logInfo("MediaCoderCaps::init decoders:%s", decoderCapability.getDecodersCount());
    }

    public static boolean isHardware(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated();
        }
        String name = info.getName();
        return name.startsWith(OmxCodecNames.OMX_QCOM) || name.startsWith(OmxCodecNames.OMX_MTK)
                || name.startsWith(OmxCodecNames.OMX_HISI) || name.startsWith(OmxCodecNames.OMX_EXYNOS)
                || name.startsWith(OmxCodecNames.C2_QTI) || name.startsWith(OmxCodecNames.C2_MTK)
                || name.startsWith(OmxCodecNames.C2_EXYNOS);
    }

    public synchronized LdMessage.DecoderCapability getDecoderCapability() {
        if (decoderCapability == null) {
            MediaCoderCaps shared = PelbeLixSession.getDefaultCache();
            return shared == this ? null : shared.getDecoderCapability();
        }
        return decoderCapability;
    }

    public synchronized boolean supports(LdMessage.VideoCodec codec, boolean hardware) {
        LdMessage.DecoderCapability caps = getDecoderCapability();
        if (caps == null) {
            return false;
        }
        for (LdMessage.DecodingCapability decoder : caps.getDecodersList()) {
            if (decoder.getCodec() == codec && (!hardware || decoder.getHardware())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stream of this device started or changed its config (ContentRsp caps, the device's video
     * config notice). The stream becomes the current one; a config given is copied into
     * configOverride.
     */
    public synchronized void update(String streamId, LdMessage.VideoConfig config, LdMessage.DecoderCapability caps) {
        if (streamId != null && !streamId.isEmpty()) {
            sessionId = streamId;
            if (caps != null) {
                streamCaps.put(streamId, caps);
            }
            if (config != null) {
                streamConfigs.put(streamId, config);
            }
        }
        if (config != null) {
            configOverride.codec = config.getCodecValue();
            configOverride.hardware = config.getHardware();
            configOverride.width = config.getWidth();
            configOverride.height = config.getHeight();
            configOverride.fps = config.getFps();
            configOverride.bitrate = config.getBitrate();
        }
        LogTimer.logInfo("MediaCoderCaps::update stream:%s config:%s caps:%s", streamId, configOverride,
                caps == null ? "none" : caps.getDecodersCount());
    }

    public synchronized void clear(String streamId) {
        streamCaps.remove(streamId);
        streamConfigs.remove(streamId);
        if (streamId != null && streamId.equals(sessionId)) {
            sessionId = null;
        }
    }

    /**
     * Chooses codec and decoder kind of a requested stream from this phone's decoders: H.265 when
     * the phone decodes it in hardware and the scene is a full-screen one, H.264 otherwise;
     * hardware when a hardware decoder exists for the chosen codec and software is not forced.
     */
    public static void selectCaps(LdMessage.SceneType scene, LdMessage.VideoConfig.Builder videoConfig) {
        MediaCoderCaps caps = PelbeLixSession.getDefaultCache();
        boolean small = scene == LdMessage.SceneType.SceneType_Small || scene == LdMessage.SceneType.SceneType_APP_WIN_SMALL;
        boolean forceSoftware = Companion.isForceSoftware();
        LdMessage.VideoCodec codec = LdMessage.VideoCodec.Codec_H264;
        if (!small && !forceSoftware && caps.supports(LdMessage.VideoCodec.Codec_H265, true)) {
            codec = LdMessage.VideoCodec.Codec_H265;
        }
        videoConfig.setCodec(codec);
        videoConfig.setHardware(!forceSoftware && caps.supports(codec, true));
    }

    public static final class Companion {
        /**
         * Software decoding is forced on devices whose hardware decoders are known to fail
         * (see {@link DecoderCaps}).
         */
        public boolean isForceSoftware() {
            return DecoderCaps.isHardwareBlacklisted();
        }
    }

    public static final class DecoderCaps {
        /**
         * Devices whose hardware video decoder breaks the stream: the emulator/x86 images, whose
         * goldfish decoders do not render into textures.
         */
        public static boolean isHardwareBlacklisted() {
            String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase(Locale.ROOT);
            return hardware.contains("goldfish") || hardware.contains("ranchu");
        }
    }
}
