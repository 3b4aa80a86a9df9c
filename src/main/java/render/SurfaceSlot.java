package render;

import android.view.Surface;

/**
 * SurfaceSlot：一个 Surface 与其索引的组合
 */
public class SurfaceSlot {
    // 当前使用的 Surface
    public Surface surface = null;
    // 渲染索引
    public int index;

    /**
     * Fields are public and surface starts null, so getSurface may return null.
     */
    public Surface getSurface() {
        return surface;
    }
    public int getIndex() {
        return index;
    }

    /**
     * The decoder type of the slot: decoding into a plain Surface (2); a texture slot says 1.
     */
    public int getType() {
        return 2;
    }

    public int getDecoderType() {
        return getType();
    }

    /**
     * Decoding into a surface or texture is done by the hardware decoder.
     */
    public boolean isHardware() {
        return true;
    }

}
