package com.prinono.cloud.core.aircontrol.mobileagent.screencapture;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.vendor.VendorType;

import capture.EncoderSizeUtils;
import kotlin.Pair;

/**
 * What the screen encoder (WjEncoder) encodes: size, bitrate, frame rate (in 1/10000 fps, as the
 * connect request carries it), codec and the AOA (USB) mode. detectCaps reads the device's
 * encoders: HEVC and HDR support, the SoC vendor, and a size the encoder supports.
 */
public final class EncoderConfig {
    public static final String MIME_H264 = "video/avc";
    public static final String MIME_H265 = "video/hevc";

    private int encodeWidth;
    private int encodeHeight;
    private int videoBitRate;
    private float maxFps;
    private Companion.EncoderType encoderType;
    private boolean aoaMode;
    private boolean supportHEVC;
    private boolean supportHDR;
    private int vendor = VendorType.OTHER.ordinal();

    public EncoderConfig(int encodeWidth, int encodeHeight, int videoBitRate, int maxFps, Companion.EncoderType encoderType) {
        this.encodeWidth = encodeWidth;
        this.encodeHeight = encodeHeight;
        this.videoBitRate = videoBitRate;
        this.maxFps = maxFps;
        this.encoderType = encoderType;
    }

    public static final class Companion {
        public enum EncoderType {
            H264, H265
        }
    }

    /**
     * Takes the size, bitrate, frame rate, codec and mode of another config.
     */
    public void upData(EncoderConfig other) {
        if (other == null || other == this) {
            return;
        }
        encodeWidth = other.encodeWidth;
        encodeHeight = other.encodeHeight;
        videoBitRate = other.videoBitRate;
        maxFps = other.maxFps;
        encoderType = other.encoderType;
        aoaMode = other.aoaMode;
    }

    /**
     * Reads the device's encoders: HEVC (and Main10 for HDR) support, the vendor of the encoder
     * for the codec, and the nearest size that encoder supports.
     */
    public void detectCaps() {
        MediaCodecInfo[] infos;
        try {
            infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        } catch (RuntimeException e) {
            return;
        }
        String mime = encoderType == Companion.EncoderType.H265 ? MIME_H265 : MIME_H264;
        MediaCodecInfo encoder = null;
        boolean hevc = false;
        boolean hdr = false;
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (MIME_H265.equalsIgnoreCase(type)) {
                    hevc = true;
                    for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                        if (level.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10) {
                            hdr = true;
                        }
                    }
                }
                if (encoder == null && mime.equalsIgnoreCase(type)) {
                    encoder = info;
                }
            }
        }
        supportHEVC = hevc;
        supportHDR = hdr;
        if (encoder == null) {
            return;
        }
        vendor = VendorType.of(encoder).ordinal();
        MediaCodecInfo.VideoCapabilities caps = encoder.getCapabilitiesForType(mime).getVideoCapabilities();
        if (caps != null) {
            Pair<Integer, Integer> size = EncoderSizeUtils.INSTANCE.findBestSupportedSize(caps, encodeWidth, encodeHeight);
            encodeWidth = size.getFirst();
            encodeHeight = size.getSecond();
        }
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public float getMaxFps() {
        return maxFps;
    }

    public void setMaxFps(float maxFps) {
        this.maxFps = maxFps;
    }

    public Companion.EncoderType getEncoderType() {
        return encoderType;
    }

    public void setEncoderType(Companion.EncoderType encoderType) {
        this.encoderType = encoderType;
    }

    public boolean getAoaMode() {
        return aoaMode;
    }

    public void setAoaMode(boolean aoaMode) {
        this.aoaMode = aoaMode;
    }

    public boolean getSupportHEVC() {
        return supportHEVC;
    }

    public boolean getSupportHDR() {
        return supportHDR;
    }

    public int getVendor() {
        return vendor;
    }

    @Override
    public String toString() {
        return "EncoderConfig{" + encodeWidth + "x" + encodeHeight + ", bitrate=" + videoBitRate + ", maxFps=" + maxFps
                + ", type=" + encoderType + ", aoaMode=" + aoaMode + ", hevc=" + supportHEVC + ", hdr=" + supportHDR
                + ", vendor=" + vendor + "}";
    }
}
