package capture;

import android.media.MediaCodecInfo;
import android.util.Range;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.Pair;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

@SourceDebugExtension("SMAP\nEncoderSizeUtils.kt\nKotlin\n*S Kotlin\n*F\n+ 1 EncoderSizeUtils.kt\ncom/link/cloud/core/aircontrol/mobileagent/screencapture/EncoderSizeUtils\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,303:1\n1#2:304\n1557#3:305\n1628#3,3:306\n774#3:309\n865#3,2:310\n2341#3,14:312\n774#3:326\n865#3,2:327\n*S KotlinDebug\n*F\n+ 1 EncoderSizeUtils.kt\ncom/link/cloud/core/aircontrol/mobileagent/screencapture/EncoderSizeUtils\n*L\n164#1:305\n164#1:306,3\n170#1:309\n170#1:310,2\n183#1:312,14\n229#1:326\n229#1:327,2\n*E\n")
public final class EncoderSizeUtils {

    @NotNull
    public static final EncoderSizeUtils INSTANCE = new EncoderSizeUtils();

    /**
     * Rounds down to a multiple of align: 1085 with 16 gives 1072. An align of 0 or 1 returns
     * value unchanged, which also avoids dividing by zero.
     */
    public final int alignDown(int value, int align) {
        if (align <= 1) {
            return value;
        }
        return (value / align) * align;
    }

    /**
     * Rounds up to a multiple of align: 1085 with 16 gives 1088, while 1072 stays 1072.
     */
    public final int alignUp(int value, int align) {
        if (align <= 1) {
            return value;
        }
        return ((value + align) - 1) / align * align;
    }

    /**
     * Grid values around wireDim, kept only inside dimRange and not above other. With wireDim
     * 1085, other 1200, upper 2160, align 16: base 1072, basePlus 1088, then 1072 plus or minus 16
     * to 128, so 944 to 1200. When the input is already aligned, base and basePlus are equal.
     */
    public final List<Integer> getCandidates(int wireDim, int other, int align, Range<Integer> dimRange) {
        int base = alignDown(Math.min(wireDim, Math.min(other, ((Number) dimRange.getUpper()).intValue())), align);
        int basePlus = alignUp(Math.min(wireDim, Math.min(other, ((Number) dimRange.getUpper()).intValue())), align);
        ArrayList cands = new ArrayList();
        cands.add(Integer.valueOf(base));
        cands.add(Integer.valueOf(basePlus));
        for (int i = 1; i < 9; i++) {
            int delta = i * align;
            cands.add(Integer.valueOf(base - delta));
            cands.add(Integer.valueOf(base + delta));
        }
        Collection inRange = new ArrayList();
        for (Object element : cands) {
            int value = ((Number) element).intValue();
            if (value >= ((Number) dimRange.getLower()).intValue() && value <= ((Number) dimRange.getUpper()).intValue() && value <= other) {
                inRange.add(element);
            }
        }
        return CollectionsKt.distinct(inRange);
    }

    /**
     * Widths are scanned upward from the aligned lower bound and heights upward too, so the first
     * hit has the narrowest supported width and its smallest height.
     */
    public final Pair<Integer, Integer> findFirstSupportedSize(MediaCodecInfo.VideoCapabilities caps) {
        Range<Integer> wRange = caps.getSupportedWidths();
        Range<Integer> defaultHRange = caps.getSupportedHeights();
        int wAlign = RangesKt.coerceAtLeast(caps.getWidthAlignment(), 2);
        int hAlign = RangesKt.coerceAtLeast(caps.getHeightAlignment(), 2);
        int wStart = alignUp(((Number) wRange.getLower()).intValue(), wAlign);
        int wEnd = wRange.getUpper().intValue();
        for (int w = wStart; w <= wEnd; w += wAlign) {
            Range<Integer> effectiveH;
            // If the per-width query throws, the global height range is used.
            try {
                effectiveH = caps.getSupportedHeightsFor(w);
            } catch (Exception e) {
                effectiveH = defaultHRange;
            }
            // Heights must lie inside both the global and the per-width range.
            int hStart = alignUp(Math.max(((Number) defaultHRange.getLower()).intValue(), ((Number) effectiveH.getLower()).intValue()), hAlign);
            int hEnd = Math.min(((Number) defaultHRange.getUpper()).intValue(), ((Number) effectiveH.getUpper()).intValue());
            for (int h = hStart; h <= hEnd; h += hAlign) {
                boolean supported = false;
                // An exception from isSizeSupported counts as unsupported.
                try {
                    supported = caps.isSizeSupported(w, h);
                } catch (Exception e2) {
                }
                if (supported) {
                    return TuplesKt.to(Integer.valueOf(w), Integer.valueOf(h));
                }
            }
        }
        // When nothing matched, the aligned lower bounds are returned without a support check.
        return TuplesKt.to(Integer.valueOf(alignUp(((Number) wRange.getLower()).intValue(), wAlign)), Integer.valueOf(alignUp(((Number) defaultHRange.getLower()).intValue(), hAlign)));
    }

    @NotNull
    public final Pair<Integer, Integer> findBestSupportedSize(@NotNull MediaCodecInfo.VideoCapabilities caps, int rawWidth, int rawHeight) {
        Intrinsics.checkNotNullParameter(caps, "caps");
        // Non-positive raw dimensions give no aspect ratio, so the first supported size is used.
        if (!(rawWidth > 0) || !(rawHeight > 0)) {
            return findFirstSupportedSize(caps);
        }
        // A supported raw size is returned as is, even if unaligned.
        if (caps.isSizeSupported(rawWidth, rawHeight)) {
            return TuplesKt.to(Integer.valueOf(rawWidth), Integer.valueOf(rawHeight));
        }
        Range<Integer> wRange = caps.getSupportedWidths();
        Range<Integer> defaultHRange = caps.getSupportedHeights();
        int wAlign = RangesKt.coerceAtLeast(caps.getWidthAlignment(), 2);
        int hAlign = RangesKt.coerceAtLeast(caps.getHeightAlignment(), 2);
        double rawW = rawWidth;
        double rawH = rawHeight;
        double aspectRatio = rawW / rawH;
        // Widths start at or below both rawWidth and the encoder maximum and step down, so the
        // scan never yields a size wider than the raw one.
        int wStart = alignDown(Math.min(rawWidth, wRange.getUpper().intValue()), wAlign);
        int wLimit = wRange.getLower().intValue();
        double bestScore = Double.MAX_VALUE;
        Pair bestSize = null;
        int w = wStart;
        while (w >= wLimit) {
            if (!wRange.contains(Integer.valueOf(w))) {
                w -= wAlign;
            } else {
                Range<Integer> hRange = null;
                try {
                    hRange = caps.getSupportedHeightsFor(w);
                } catch (Exception e) {
                }
                if (hRange == null) {
                    hRange = defaultHRange;
                }
                // Height that keeps the raw aspect ratio at this width, truncated.
                int idealH = (int) (w / aspectRatio);
                Intrinsics.checkNotNull(hRange);
                List<Integer> candidates = getCandidates(idealH, rawHeight, hAlign, hRange);
                for (int h : candidates) {
                    // Candidates are checked against rawHeight and both height ranges before the
                    // support query.
                    if (h > 0 && h <= rawHeight && defaultHRange.contains(Integer.valueOf(h)) && hRange.contains(Integer.valueOf(h))) {
                        boolean supported = false;
                        try {
                            supported = caps.isSizeSupported(w, h);
                        } catch (Exception e2) {
                        }
                        if (supported) {
                            // Aspect-ratio deviation dominates; the covered area of the raw size breaks ties.
                            double widthRatioDiff = Math.abs(((double) w / h) - aspectRatio) / aspectRatio;
                            // Raw 1920x1080 against 1904x1072: ratio deviation 0.00093 times 100
                            // gives 0.093; area penalty 1 - 2041088/2073600 gives 0.016; score
                            // about 0.109.
                            double sizePenalty = 1.0d - (((double) h * w) / (rawW * rawH));
                            double score = (widthRatioDiff * 100.0d) + sizePenalty;
                            // A strict comparison keeps the earlier, wider size when scores are
                            // equal.
                            if (score < bestScore) {
                                bestSize = TuplesKt.to(Integer.valueOf(w), Integer.valueOf(h));
                                bestScore = score;
                            }
                        }
                    }
                }
                w -= wAlign;
            }
        }
        if (bestSize != null) {
            return bestSize;
        }
        // Reached only when the scan found no supported size; presets run from largest to
        // smallest.
        Iterable presets = (Iterable) CollectionsKt.listOf(new Pair[]{TuplesKt.to(3840, 2160), TuplesKt.to(2560, 1440), TuplesKt.to(1920, 1080), TuplesKt.to(1600, 900), TuplesKt.to(1280, 720), TuplesKt.to(960, 540), TuplesKt.to(854, 480), TuplesKt.to(640, 480), TuplesKt.to(640, 360), TuplesKt.to(480, 360), TuplesKt.to(320, 240)});
        Collection alignedPresets = new ArrayList(CollectionsKt.collectionSizeOrDefault(presets, 10));
        for (Pair pair : (Iterable<Pair>) presets) {
            int presetW = ((Number) pair.component1()).intValue();
            int presetH = ((Number) pair.component2()).intValue();
            // Each preset is clipped to the raw size and the encoder maxima, then aligned down, so
            // several presets can become the same size.
            int wCand = alignDown(Math.min(presetW, Math.min(rawWidth, wRange.getUpper().intValue())), wAlign);
            int hCand = alignDown(Math.min(presetH, Math.min(rawHeight, defaultHRange.getUpper().intValue())), hAlign);
            alignedPresets.add(TuplesKt.to(Integer.valueOf(wCand), Integer.valueOf(hCand)));
        }
        Iterable presetSizes = (Iterable) CollectionsKt.distinct(alignedPresets);
        Collection supportedPresets = new ArrayList();
        for (Object element : presetSizes) {
            Pair size = (Pair) element;
            int width = ((Number) size.component1()).intValue();
            int height = ((Number) size.component2()).intValue();
            // Same limits as the scan: positive, within the raw size and inside both global
            // ranges.
            if (width > 0 && height > 0 && width <= rawWidth && height <= rawHeight && wRange.contains(Integer.valueOf(width)) && defaultHRange.contains(Integer.valueOf(height))) {
                boolean supported = false;
                try {
                    supported = caps.isSizeSupported(width, height);
                } catch (Exception e3) {
                }
                if (supported) {
                    supportedPresets.add(element);
                }
            }
        }
        // Picks the lowest score using the scan's formula; on equal scores the earlier preset
        // wins.
        Iterator iterator = supportedPresets.iterator();
        Object minElement = null;
        if (iterator.hasNext()) {
            minElement = iterator.next();
            if (iterator.hasNext()) {
                Pair first = (Pair) minElement;
                int firstW = ((Number) first.component1()).intValue();
                int firstH = ((Number) first.component2()).intValue();
                double rawArea = rawW * rawH;
                double widthRatioDiff = Math.abs(((double) firstW / firstH) - aspectRatio) / aspectRatio;
                double minValue = (widthRatioDiff * 100.0d) + (1.0d - ((double) firstW * firstH) / rawArea);
                do {
                    Object next = iterator.next();
                    Pair candidate = (Pair) next;
                    int candW = ((Number) candidate.component1()).intValue();
                    int candH = ((Number) candidate.component2()).intValue();
                    double candRatioDiff = Math.abs(((double) candW / candH) - aspectRatio) / aspectRatio;
                    double score = (candRatioDiff * 100.0d) + (1.0d - ((double) candW * candH) / rawArea);
                    if (Double.compare(minValue, score) > 0) {
                        minElement = next;
                        minValue = score;
                    }
                } while (iterator.hasNext());
            }
        }
        Pair result = (Pair) minElement;
        // If no preset is supported either, falls back to the first supported size.
        return result != null ? result : findFirstSupportedSize(caps);
    }
}
