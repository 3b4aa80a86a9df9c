/*
 * Holds lowercase SoC vendor identifiers as string constants, matching the vendor parts of the
 * codec prefixes, plus a shared INSTANCE.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;

/** 
 * SOC厂商集合类
 */
public final class SocVendors {
    @NotNull public static final String QTI = "qti";
    @NotNull public static final String QCOM = "qcom";
    @NotNull public static final String MTK = "mtk";
    @NotNull public static final String HISI = "hisi";
    @NotNull public static final String EXYNOS = "exynos";
    @NotNull public static final SocVendors INSTANCE = new SocVendors();
}
