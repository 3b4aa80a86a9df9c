package render.region;

import android.graphics.RectF;

public interface RegionListener {
    /**
     * 限制区域开始
     * @param screenWidth   屏幕宽
     * @param screenHeight  屏幕高
     * @param rect 收到的限制区域
     */
    void onRegionBegin(int screenWidth, int screenHeight, RectF rect);

    /**
     * Called with the new response rect when a region is already active and the encoder reports a
     * different one.
     */
    void onRegionRequest(RectF rect);

    /**
     * 限制区域结束
     */
    void onRegionEnd();
}
