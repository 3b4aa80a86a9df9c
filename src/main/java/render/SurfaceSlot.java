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

}
