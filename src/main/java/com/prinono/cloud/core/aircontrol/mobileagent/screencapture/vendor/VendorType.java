package com.prinono.cloud.core.aircontrol.mobileagent.screencapture.vendor;

import android.media.MediaCodecInfo;

import app.codec.OmxCodecNames;

/**
 * The SoC vendor of a hardware video encoder; EncoderConfig keeps it as an ordinal.
 */
public enum VendorType {
    OTHER, QCOM, MTK, HISI, EXYNOS;

    /** The vendor of a codec, from its name's prefix. */
    public static VendorType of(MediaCodecInfo info) {
        String name = info == null ? "" : info.getName();
        if (name.startsWith(OmxCodecNames.OMX_QCOM) || name.startsWith(OmxCodecNames.C2_QTI)) {
            return QCOM;
        }
        if (name.startsWith(OmxCodecNames.OMX_MTK) || name.startsWith(OmxCodecNames.C2_MTK)) {
            return MTK;
        }
        if (name.startsWith(OmxCodecNames.OMX_HISI)) {
            return HISI;
        }
        if (name.startsWith(OmxCodecNames.OMX_EXYNOS) || name.startsWith(OmxCodecNames.C2_EXYNOS)) {
            return EXYNOS;
        }
        return OTHER;
    }
}
