/*
 * Holds vendor codec name prefixes as string constants, in two naming families, c2 and OMX, plus a
 * shared INSTANCE of the class.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;

/** 
 * 各厂商编解码器名称前缀
 */
public final class OmxCodecNames {

    @NotNull public static final String C2_QTI = "c2.qti";
    @NotNull public static final String C2_MTK = "c2.mtk";
    @NotNull public static final String C2_EXYNOS = "c2.exynos";
    @NotNull public static final String OMX_QCOM = "OMX.qcom";
    @NotNull public static final String OMX_MTK = "OMX.mtk";
    @NotNull public static final String OMX_HISI = "OMX.hisi";
    @NotNull public static final String OMX_EXYNOS = "OMX.exynos";
    @NotNull public static final OmxCodecNames INSTANCE = new OmxCodecNames();
}
