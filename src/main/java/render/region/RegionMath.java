/*
 * Geometry helpers for region-limited encoding that grow, pad or reposition a rectangle in
 * normalized 0..1 coordinates, and that turn a rectangle in view space into a normalized screen
 * viewport of the video's pixel size. The class keeps no state. Each method reads its arguments
 * without changing them and builds a new rectangle; mapToVideoRect may return null instead. Of
 * these methods, VideoRegionEncoder.updateRegion calls mapToVideoRect, which logs the viewport it
 * chose through VideoRegionEncoder.logRect.
 */
package render.region;

import android.graphics.Rect;
import android.graphics.RectF;

import java.math.BigDecimal;

public class RegionMath {

    /**
     * 缩放限制区域
     */
    public RectF scaleRect(RectF areaNormal, RectF rectNormal) {
        // Pulls left and top toward 0 by 30% of their own value and pushes right and bottom out by
        // 30%, with only the upper bound capped at 1. For example, a horizontal span of 0.5..0.8
        // becomes 0.35..1.0, because 0.8 * 1.3 = 1.04 is capped.
        RectF realRectF = new RectF();
        realRectF.left = Math.min(1, rectNormal.left * 0.7f);
        realRectF.top = Math.min(1, rectNormal.top * 0.7f);
        realRectF.right = Math.min(1, rectNormal.right * 1.3f);
        realRectF.bottom = Math.min(1, rectNormal.bottom * 1.3f);

        return realRectF;
    }


    /**
     * 区域扩展
     * @param areaNormal  最大区域的限制(右边和底边)
     * @param rectNormal  需要扩展的区域
     * @return rectF
     */
    public RectF expandRect(RectF areaNormal, RectF rectNormal) {

        // Grows the box by 30% of its width and height, with half on each side. A box 0.2 wide
        // becomes 0.26 wide, with 0.03 added per side. If padding would cross 0 or areaNormal's
        // right or bottom edge, the box is pinned to that edge and all the padding goes to the
        // other side, so the grown size is kept.
        RectF realRectF = new RectF();

        float percent = 0.3f;
        float diffW = rectNormal.width() * percent;
        float maxNormalDiffW = diffW / 2;
        float diffH = rectNormal.height() * percent;
        float maxNormalDiffH = diffH / 2;

        float maxNormalW = areaNormal.right;
        float maxNormalH = areaNormal.bottom;

        // Left is tested first, so the box starts at 0 when both sides would cross. Example: left
        // 0.01 and width 0.2 give padding 0.03 > 0.01, so the result is 0..0.26.
        if (rectNormal.left - maxNormalDiffW < 0) { // 左边出界
            realRectF.left = 0;
            realRectF.right = rectNormal.width() + diffW;
        } else if (rectNormal.right + maxNormalDiffW > maxNormalW) {  // 右边出界
            realRectF.right = maxNormalW;
            realRectF.left = maxNormalW - rectNormal.width() - diffW;
        } else {
            realRectF.left = rectNormal.left - maxNormalDiffW;
            realRectF.right = rectNormal.right + maxNormalDiffW;
        }

        // The same pinning applies vertically, with the top edge tested before the bottom.
        if (rectNormal.top - maxNormalDiffH < 0) {  // 顶边出界
            realRectF.top = 0;
            realRectF.bottom = rectNormal.height() + diffH;
        } else if (rectNormal.bottom + maxNormalDiffH > maxNormalH) {    // 底边出界
            realRectF.bottom = maxNormalH;
            realRectF.top = maxNormalH - rectNormal.height() - diffH;
        } else {
            realRectF.top = rectNormal.top - maxNormalDiffH;
            realRectF.bottom = rectNormal.bottom + maxNormalDiffH;
        }
        return realRectF;
    }

    /**
     * 区域缩放
     * 限制区域最大不能超出归一化的 0~1 范围
     *
     * @param areaNormal    最大区域的限制
     * @param rectNormal    需要扩展的区域
     * @param expectedWidth  期望长度
     * @param expectedHeight 期望高度
     * @return rectF
     */
    public RectF clampRect(RectF areaNormal, RectF rectNormal, float expectedWidth, float expectedHeight) {

        // 期望尺寸与当前尺寸差值的一半
        float diffW = (expectedWidth - rectNormal.width()) / 2;
        float diffH = (expectedHeight - rectNormal.height()) / 2;

        // The result is centred on the old box and is exactly expectedWidth by expectedHeight.
        // diffW is negative when shrinking, so the start moves right. Example: left 0.4, width 0.2
        // and expectedWidth 0.5 give diffW 0.15, so the result spans 0.25..0.75.
        RectF realRectF = new RectF();

        // If the centred box would start before 0, it is placed at 0. Otherwise, if it would end
        // past 1, it is placed so that it ends at 1. Either way its width stays expectedWidth.
        if (rectNormal.left - diffW < 0) { // 左边出界
            realRectF.left = 0;
            realRectF.right = expectedWidth + 0;
        } else if (rectNormal.right + diffW > 1) {  // 右边出界
            realRectF.right = 1;
            realRectF.left = 1 - expectedWidth;
        } else {
            // Rounds the start half-up to two decimals, so 0.4267 becomes 0.43, but never past
            // 1 - expectedWidth. The width stays exactly expectedWidth.
            realRectF.left = Math.min(new BigDecimal(rectNormal.left - diffW).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), 1 - expectedWidth);
            realRectF.right = realRectF.left + expectedWidth;
        }

        if (rectNormal.top - diffH < 0) {  // 顶边出界
            realRectF.top = 0;
            realRectF.bottom = 0 + expectedHeight;
        } else if (rectNormal.bottom + diffH > 1) {    // 底边出界
            realRectF.bottom = 1;
            realRectF.top = 1 - expectedHeight;
        } else {
            // The top uses the same half-up rounding as the left, so 0.3333 becomes 0.33. The cap
            // at 1 - expectedHeight keeps the bottom within 1 after rounding up.
            realRectF.top = Math.min(new BigDecimal(rectNormal.top - diffH).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), 1 - expectedHeight);
            realRectF.bottom = realRectF.top + expectedHeight;
        }

        return realRectF;
    }

    /**
     * 区域缩放, 起点按步数取整
     * 限制区域最大不能超出归一化的 0~1 范围
     *
     * @param areaNormal    最大区域的限制
     * @param rectNormal    需要扩展的区域
     * @param expectedWidth  期望长度
     * @param expectedHeight 期望高度
     * @return rectF
     */
    public RectF clampRectQuantized(RectF areaNormal, RectF rectNormal, float expectedWidth, float expectedHeight, int offsetX, int offsetY) {

        // 期望尺寸与当前尺寸差值的一半
        float diffW = (expectedWidth - rectNormal.width()) / 2;
        float diffH = (expectedHeight - rectNormal.height()) / 2;

        RectF realRectF = new RectF();

        if (rectNormal.left - diffW < 0) { // 左边出界
            realRectF.left = 0;
            realRectF.right = expectedWidth + 0;
        } else if (rectNormal.right + diffW > 1) {  // 右边出界
            realRectF.right = 1;
            realRectF.left = 1 - expectedWidth;
        } else {
            // Truncation snaps the start down to a multiple of 1/offsetX. For example, a start of
            // 0.437 with offsetX 100 gives 43, so left becomes 0.43. The start is non-negative in
            // this branch, so truncation acts as a floor. Snapping only moves the start left, and
            // the branch already ensures start + expectedWidth <= 1, so no cap is needed. An
            // offsetX of 0 gives 0/0, which is NaN.
            int scaledL1 = (int) ((rectNormal.left - diffW) * offsetX);
            realRectF.left = (float) scaledL1 / (float) offsetX;
            realRectF.right = realRectF.left + expectedWidth;
        }

        if (rectNormal.top - diffH < 0) {  // 顶边出界
            realRectF.top = 0;
            realRectF.bottom = 0 + expectedHeight;
        } else if (rectNormal.bottom + diffH > 1) {    // 底边出界
            realRectF.bottom = 1;
            realRectF.top = 1 - expectedHeight;
        } else {
            // The vertical case works the same way, snapping to multiples of 1/offsetY.
            int scaledT1 = (int) ((rectNormal.top - diffH) * offsetY);
            realRectF.top = (float) scaledT1 / (float) offsetY;
            realRectF.bottom = realRectF.top + expectedHeight;
        }

        return realRectF;
    }

    /**
     * 把视图的展示区域同步到对应的视频的展示区域
     *
     * @param view     视频流展示的对象
     * @param rectF   区域定位
     * @param viewW    视频流的宽
     * @param viewH    视频流的高
     * @param realW    屏幕宽
     * @param realH    屏幕高
     * @return 归一化后的区域, 区域大于视频尺寸时为 null
     */
    public RectF mapToVideoRect(RectF view, RectF rectF, int viewW, int viewH, int realW, int realH) {
        // Scales view coordinates to screen pixels, x by realW / view.width() and y by realH /
        // view.height(), truncating to int. Example: a view 1000 wide, rectF.left 250 and realW
        // 2560 give 640.
        Rect realRect = new Rect();
        realRect.left = (int) (rectF.left / view.width() * realW);
        realRect.right = (int) (rectF.right / view.width() * realW);
        realRect.top = (int) (rectF.top / view.height() * realH);
        realRect.bottom = (int) (rectF.bottom / view.height() * realH);

        // No viewW-by-viewH viewport can hold a visible area larger than itself, so null is
        // returned. updateRegion then falls back to the full 0..1 rectangle.
        if (realRect.width() > viewW || realRect.height() > viewH) {
            //计算出来的区域大于视频尺寸时返回空
            new StringBuilder()
                    .append("visibleRect is large than video size!")
                    .append("realW:")
                    .append(realRect.width())
                    .append(" realH:")
                    .append(realRect.height());
            return null;
        }

        // Half the spare pixels on each axis. The viewport is the visible area widened by this
        // amount on both sides. Example: a 640-wide area from 640 to 1280, with viewW 1280, gives
        // 320, so the viewport spans 320..1600.
        int leftDeviation = (viewW - realRect.width()) / 2;
        int topDeviation = (viewH - realRect.height()) / 2;

        Rect newViewportRect = new Rect();
        // At either screen edge the viewport is pinned to 0 or realW and keeps width viewW.
        if (realRect.left - leftDeviation < 0) { // 左边出界
            newViewportRect.left = 0;
            newViewportRect.right = 0 + viewW;
        } else if (realRect.right + leftDeviation > realW) {  // 右边出界
            newViewportRect.right = realW;
            newViewportRect.left = realW - viewW;
        } else {
            newViewportRect.left = Math.max(0, realRect.left - leftDeviation);

            // An odd start is bumped up by one pixel so that it is even, for example 321 becomes
            // 322. The end is derived afterwards, so the width stays viewW.
            if (newViewportRect.left % 2 != 0) {
                newViewportRect.left += 1;
            }

            newViewportRect.right = newViewportRect.left + viewW;

        }
        if (realRect.top - topDeviation < 0) {  // 顶边出界
            newViewportRect.top = 0;
            newViewportRect.bottom = 0 + viewH;
        } else if (realRect.bottom + topDeviation > realH) {    // 底边出界
            newViewportRect.bottom = realH;
            newViewportRect.top = realH - viewH;
        } else {
            newViewportRect.top = Math.max(0, realRect.top - topDeviation);

            if (newViewportRect.top % 2 != 0) {
                newViewportRect.top += 1;
            }

            newViewportRect.bottom = newViewportRect.top + viewH;
        }
        VideoRegionEncoder.logRect("isRegionRect realRect:", new RectF(newViewportRect));

        //矩形区域归一化
        RectF preRect = new RectF();
        // Converts the pixel edges back to 0..1 by dividing by the screen size. Example: left 320
        // on a 2560-wide screen gives 0.125.
        preRect.left = newViewportRect.left / (float) realW;
        preRect.top = newViewportRect.top / (float) realH;
        preRect.right = newViewportRect.right / (float) realW;
        preRect.bottom = newViewportRect.bottom / (float) realH;

        return preRect;
    }
}
