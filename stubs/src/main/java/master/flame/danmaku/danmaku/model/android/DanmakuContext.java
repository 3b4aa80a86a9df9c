// Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuContext (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * The settings of a danmaku view. Short names as the code calls them: e create, B the factory,
 * I setDanmakuStyle, M setDuplicateMergingEnabled, Z setScrollSpeedFactor, Y setScaleTextSize,
 * U setMaximumLines, v preventOverlapping, H setMaximumVisibleSizeInScreen, D setCacheStuffer.
 */
public class DanmakuContext {
    public final DanmakuFactory B = new DanmakuFactory();
    public int danmakuStyle;
    public float[] styleValues = new float[0];
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    public int maximumVisibleSize = -1;
    public b_2 cacheStuffer = new yn.g_2();
    public b_2.a_2 cacheStufferProxy;

    public static DanmakuContext e() {
        return new DanmakuContext();
    }

    public DanmakuContext I(int style, float... values) {
        danmakuStyle = style;
        styleValues = values;
        return this;
    }

    public DanmakuContext M(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext Z(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext Y(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext U(Map<Integer, Integer> lines) {
        maximumLines = lines == null ? new HashMap<Integer, Integer>() : lines;
        return this;
    }

    public DanmakuContext v(Map<Integer, Boolean> preventOverlapping) {
        overlapping = preventOverlapping == null ? new HashMap<Integer, Boolean>() : preventOverlapping;
        return this;
    }

    /**
     * Frame interval in milliseconds (the code passes 1000 / refresh rate).
     */
    public int frameUpdateRate = 16;

    public DanmakuContext R(int frameUpdateRate) {
        this.frameUpdateRate = frameUpdateRate;
        return this;
    }

    public DanmakuContext H(int maxSize) {
        maximumVisibleSize = maxSize;
        return this;
    }

    public DanmakuContext D(b_2 stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer == null ? new yn.g_2() : stuffer;
        cacheStufferProxy = proxy;
        return this;
    }
}
