/*
 * Tracks screen, view and video sizes, decides whether region-limited encoding may run, and maps
 * the part of the video visible in the view to a normalized capture rectangle. That rectangle is
 * sent to the current stream as a VideoCaptureRectReq message. updateScreen and setEnabled set the
 * gating flags, init stores the view size and resends, and the touch handlers call updateRegion
 * and then sendRectReq. Responses passed to updateVideoRect drive a begin/request/end state kept
 * in mIsBeginRegionRect and reported to the RegionListener. mRegionRect holds the last requested
 * rectangle and mRegionRectRsp the last received one; both start as the full 0..1 area.
 */
package render.region;

import android.graphics.RectF;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;

import geometry.MatrixUtils;
import app.log.LogTimer;
import app.user.UserVipHelper;

public class VideoRegionEncoder {
    public static final String TAG = "RenderEngine";

    /**
     * Screens within these limits for their orientation never enable region encoding; see
     * isResolutionEnabled.
     */
    public final static int MAX_PORTRAIT_W = 1080;
    public final static int MAX_PORTRAIT_H = 1920;
    public final static int MAX_LANDSCAPE_W = 1920;
    public final static int MAX_LANDSCAPE_H = 1080;

    public boolean mLandscape;
    public int mScreenWidth;
    public int mScreenHeight;
    public int mViewWidth;
    public int mViewHeight;
    public int mVideoWidth;
    public int mVideoHeight;
    public float mScale;
    /**
     * True only when the screen and video size test passed. setEnabled(false) clears it, and
     * setEnabled(true) and updateScreen recompute it.
     */
    public boolean mIsEnableResolution;

    //发送请求
    public RectF mRegionRect = new RectF();
    //接收响应
    public RectF mRegionRectRsp = new RectF();

    public boolean regionRequested;//是否开启限制区域编码

    //收到编码通知
    public boolean mIsBeginRegionRect;
    /**
     * Set when a touch move fails to map to a valid region. Later moves then skip work until touch
     * end or a begin or end response clears it.
     */
    public boolean mIsBrokeRegion;

    public RegionMath calculator = new RegionMath();
    public RegionListener listener;
    /**
     * Time in milliseconds of the last request sent during a touch move, used to throttle those
     * sends to one per second.
     */
    public long lastSendTime = 0;

    public VideoRegionEncoder() {
        // Both rectangles start as the full 0..1 area, so the first response that is not full
        // screen counts as a begin.
        RectF rect = new RectF();
        rect.top=0;
        rect.left=0;
        rect.right=1;
        rect.bottom=1;

        mRegionRect = new RectF(rect);
        mRegionRectRsp = new RectF(rect);
    }

    static public boolean isSameRect(RectF src, RectF dst) {
        // Compares edge by edge with a 0.001 tolerance, so tiny float differences are not treated
        // as a change.
        return isNearlyEqual(src.top, dst.top)
                && isNearlyEqual(src.left, dst.left)
                && isNearlyEqual(src.right, dst.right)
                && isNearlyEqual(src.bottom, dst.bottom);
    }

    static public boolean isNearlyEqual(float a, float b) {
        float abs = a - b;
        // The interval is open, so a difference of exactly 0.001 counts as unequal.
        return abs > -0.001f && abs < 0.001f;
    }

    static public boolean isFullScreen(RectF src) {
        // Each edge must lie within 0.001 of the 0..1 bounds. updateVideoRect uses this test to
        // recognize the end of a region.
        return src.left > -0.001f && src.left < 0.001f &&
                src.top > -0.001f && src.top < 0.001f &&
                src.right > 0.999f && src.right < 1.001f &&
                src.bottom > 0.999f && src.bottom < 1.001f;
    }

    /**
     * 屏幕是否可以开启限制区域编码
     *
     * @param rectVideoW 视频流宽度
     * @param rectVideoH 视频流高度
     * @param screenW    屏幕宽
     * @param screenH    屏幕高
     */
    static public boolean isResolutionEnabled(int rectVideoW, int rectVideoH, int screenW, int screenH) {
        // Orientation comes from the screen's aspect, and a square screen uses the portrait
        // limits. Example: a 2560x1440 screen exceeds 1920x1080, so it reaches the pixel test, and
        // with a 1920x1080 video 3686400 > 2073600 returns true.
        if (screenW > screenH) {
            if (screenW <= MAX_LANDSCAPE_W && screenH <= MAX_LANDSCAPE_H) {
                return false;
            }
        } else {
            if (screenW <= MAX_PORTRAIT_W && screenH <= MAX_PORTRAIT_H) {
                return false;
            }
        }

        //屏幕像素数大于视频像素数时才开启
        return screenW * screenH > rectVideoW * rectVideoH;
    }

    /**
     * 打印矩形信息
     *
     * @param tag   标签
     * @param rectF 矩形
     */
    static public void logRect(String tag, RectF rectF) {
        StringBuffer logStr = new StringBuffer();
        logStr.append(" tag:" + tag)
                .append(" left:" + rectF.left)
                .append(" top:" + rectF.top)
                .append(" right:" + rectF.right)
                .append(" bottom:" + rectF.bottom)
                .append(" w:" + rectF.width())
                .append(" h:" + rectF.height());

        LogTimer.logInfo(logStr.toString());
    }

    public void init(int w, int h) {
        LogTimer.logInfo("VideoRegionEncoder::init viewW:" + w + " viewH:" + h);
        //记录视图宽高
        mViewWidth = w;
        mViewHeight = h;

        //如果已经开启了限制区域则重新发送当前区域
        if (isEnabled()) {
            logRect("(init) rectVertex:", mRegionRect);
            sendRectReq(mRegionRect);
        }
    }

    public boolean isEnabled() {
        // Both the caller's request and the size test must hold.
        return regionRequested && mIsEnableResolution;
    }

    public boolean isRegionActive() {
        // True from a non-full response until a later full-screen response; resetRegion alone does
        // not clear it.
        return mIsBeginRegionRect;
    }

    /**
     * 正常显示则需要根据图层的偏移计算出相对屏幕左上角的这个位置
     *
     * @param screenRect 视图区域
     * @param rectF      视频在视图显示的位置
     */
    public final boolean updateRegion(RectF screenRect, RectF rectF) {
        // The copy's top-left is moved to the negated screenRect origin, keeping its size, and is
        // then intersected with screenArea. Only that overlap is mapped. If there is no overlap or
        // the mapping returns null, mRegionRect falls back to the full 0..1 area and false is
        // returned.
        RectF relRect = MatrixUtils.copyRect(rectF);
        //距离矩形左边的间隔
        relRect.offsetTo(-screenRect.left, -screenRect.top);

        RectF screenArea = MatrixUtils.rectOf(0, 0, screenRect.width(), screenRect.height());
        RectF viewRect = MatrixUtils.newRect();
        if (viewRect.setIntersect(screenArea, relRect)) {
            int w = mVideoWidth;
            int h = mVideoHeight;

            // In portrait the video's width and height are swapped before mapping, and the result
            // is passed through rotateRect before being stored.
            if (!mLandscape) {
                w = mVideoHeight;
                h = mVideoWidth;
            }
            RectF preRect = calculator.mapToVideoRect(screenArea, viewRect, w, h, mScreenWidth, mScreenHeight);
            if (preRect != null) {
                if (!mLandscape) {
                    logRect("(请求) isRegionRect preRect:", preRect);
                    // Portrait replaces the mRegionRect object, while landscape copies into the
                    // existing one. Code that holds the old reference sees only the landscape
                    // updates.
                    mRegionRect = rotateRect(preRect);
                } else {
                    logRect("(请求) isRegionRect preRect:", preRect);
                    mRegionRect.set(preRect);
                }
                return true;
            }
        }
        mRegionRect.top = 0;
        mRegionRect.left = 0;
        mRegionRect.right = 1;
        mRegionRect.bottom = 1;
        return false;
    }

    public void resetRegion() {
        // Acts only while a region is active. It writes the full 0..1 rectangle into mRegionRect
        // in place and sends it. mIsBeginRegionRect stays set until a full-screen response arrives
        // in updateVideoRect.
        if (mIsBeginRegionRect) {
            LogTimer.logInfo("VideoRegionEncoder::resetRegion");

            RectF rectF = mRegionRect;
            rectF.top = 0;
            rectF.left = 0;
            rectF.right = 1;
            rectF.bottom = 1;
            //重置限制区域
            sendRectReq(rectF);
        }
    }

    public RectF rotateRect(RectF src) {
        // Rotates a normalized rectangle a quarter turn, mapping point (x, y) to (y, 1 - x).
        // Example: left 0.1, top 0.2, right 0.4, bottom 0.6 becomes left 0.2, top 0.6, right 0.6,
        // bottom 0.9.
        RectF rectF = new RectF();
        rectF.top = 1 - src.right;
        rectF.left = src.top;
        rectF.right = src.bottom;
        rectF.bottom = 1 - src.left;
        return rectF;
    }

    /**
     * 发送限制区域请求结构
     *
     * @param rectF 限制区域
     */
    public final void sendRectReq(RectF rectF) {
        MediaPlayer player = MediaPlayer.getInstance();
        String streamID = player.getCurrentStreamId();
        // Without a current stream ID nothing is built, so calls made before a stream starts are
        // dropped rather than queued.
        if (streamID == null) {
            //视频流没有开启不发送
            return;
        }

        logRect("(发送) sendRectReq rectF:", rectF);

        // The normalized edges are copied as they are into the message. The message is serialized
        // with toByteArray and pushed with the current time in milliseconds.
        LdMessage.RectInfo.Builder rectInfo = LdMessage.RectInfo.newBuilder()
                .setLeft(rectF.left)
                .setTop(rectF.top)
                .setBottom(rectF.bottom)
                .setRight(rectF.right);

        LdMessage.VideoCaptureRectReq.Builder builder = LdMessage.VideoCaptureRectReq.newBuilder()
                .setRectReq(rectInfo)
                .setStreamID(streamID);
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.VideoCaptureRectReq)
                .setVideoCaptureRectReq(builder.build())
                .setUid(UserVipHelper.getUserId())
                .setUniIndexEmu(player.getCurrentPlayerIndex())
                .setDeviceID(UserVipHelper.getSourceId()).build();
        MediaPlayer.getInstance().pushData(msg.toByteArray(), System.currentTimeMillis());
    }

    public void setEnabled(boolean enableRegion) {
        regionRequested = enableRegion;
        // Disabling also clears the resolution flag. Enabling recomputes it from the stored
        // sizes; updateScreen also sets it when the sizes change.
        if (!enableRegion) {
            mIsEnableResolution = false;
        } else {
            // Uses whatever sizes updateScreen last stored; before any updateScreen call they are
            // all 0, and the result is false.
            mIsEnableResolution = isResolutionEnabled(mVideoWidth, mVideoHeight, mScreenWidth, mScreenHeight);
        }
    }

    public void setListener(RegionListener listener) {
        this.listener = listener;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public final float normalizedDelta(float a, float b) {
        // Relative difference of a from b. Both branches are algebraically the same value, so a =
        // 50 and b = 200 give -0.75. A b of 0 yields an infinity, or NaN when a is also 0.
        return (a < b) ? (a / b - 1.0f) : ((a - b) / b);
    }

    public final float normalizedDeltaInverse(float a, float b) {
        // The negation of normalizedDelta, so a = 50 and b = 200 give 0.75.
        return (a < b) ? (1.0f - a / b) : (-(a - b) / b);
    }

    public void unInit() {
        LogTimer.logInfo("VideoRegionEncoder::unInit");
        // Sends the full-area reset only if a region is active; otherwise it does nothing.
        resetRegion();
    }

    public boolean updateScreen(int screenW, int screenH, int videoW, int videoH) {

        // Returns false without any side effect when all four sizes are unchanged. The first call
        // always proceeds, because the fields start at 0 and a change to any size triggers a
        // recompute.
        if (mVideoWidth == videoW && mVideoHeight == videoH && screenW == mScreenWidth && mScreenHeight == screenH) {
            return false;
        }

        LogTimer.logInfo("VideoRegionEncoder::updateScreen start screenW:" + screenW + " mScreenWidth:" + mScreenWidth +
                " screenH:" + screenH + " mScreenHeight:" + mScreenHeight);

        //是否横屏
        mLandscape = screenW > screenH;

        //判断是否满足开启限制区域编码
        boolean enable = isResolutionEnabled(videoW, videoH, screenW, screenH);
        if (mIsEnableResolution != enable) {
            LogTimer.logDebug("VideoRegionEncoder::updateScreen oldEnable:" + mIsEnableResolution + " newEnable:" + enable +
                    " screenW:" + screenW + " mScreenWidth:" + screenH +
                    " videoH:" + videoH + " mScreenHeight:" + mScreenHeight);
        }
        mScreenWidth = screenW;
        mScreenHeight = screenH;
        mVideoWidth = videoW;
        mVideoHeight = videoH;
        // The flag is stored even if region encoding was not requested, because isEnabled still
        // requires regionRequested.
        mIsEnableResolution = enable;

        LogTimer.logInfo("VideoRegionEncoder::updateScreen end mIsEnableResolution:" + mIsEnableResolution);
        LogTimer.logInfo("VideoRegionEncoder::updateScreen end screenW:" + screenW + " mScreenWidth:" + mScreenWidth +
                " screenH:" + screenH + " mScreenHeight:" + mScreenHeight);
        // After a size change, an active region is reset to the full area, since the old rectangle
        // was computed for the previous sizes.
        resetRegion();
        return true;
    }

    /**
     * @param rectScreen 视图区域
     * @param rectF      视频在视图显示的位置
     */
    public void updateTouchEnd(RectF rectScreen, RectF rectF) {
        if (!isEnabled()) return;

        LogTimer.logInfo("VideoRegionEncoder::updateTouchEnd!");

        //判定当前的状态是否越限
        if (updateRegion(rectScreen, rectF)) {
            //发送当前的限制区域
            sendRectReq(mRegionRect);
        } else {
            sendRectReq(mRegionRect);
        }
        mIsBrokeRegion = false;
    }

    public void updateTouchStart(RectF rectScreen, RectF rectF) {
        if (!isEnabled()) return;

        // Move updates apply only while a region is active and not broken. A failed mapping marks
        // the region broken and stops further work until touch end.
        if (mIsBeginRegionRect && !mIsBrokeRegion) {
            //判定当前的状态是否越限
            if (updateRegion(rectScreen, rectF)) {
                //发送当前的限制区域, 间隔至少 1 秒
                long curTime = System.currentTimeMillis();
                // At most one send per second during moves. Updates inside that window still
                // change mRegionRect and go out with the next send, for example at touch end.
                if (curTime - lastSendTime > 1000) {
                    sendRectReq(mRegionRect);
                    lastSendTime = curTime;
                }
            } else {
                mIsBrokeRegion = true;
                LogTimer.logInfo("VideoRegionEncoder::updateTouchStart mIsBrokeRegion!");
            }
        }
    }

    //限制区域响应事件
    public void updateVideoRect(RectF rectF) {
        // Responses are dropped when there is no listener or encoding is disabled, so the
        // begin/end state does not advance then.
        if (listener == null) return;
        if (!isEnabled()) return;

        if (mIsBeginRegionRect) {
            // While a region is active, a full-screen response ends it, a different non-full
            // response is reported as a new region, and a repeat within 0.001 is ignored.
            if (isFullScreen(rectF)) {
                mIsBeginRegionRect = false;
                mIsBrokeRegion = false;
                logRect("(接收)onRegionEncoderEnd rectVertex(新-全屏):", rectF);
                logRect("onRegionEncoderEnd mRegionRectRsp(旧-非全屏):", mRegionRectRsp);
                // The incoming object is stored by reference.
                mRegionRectRsp = rectF;
                listener.onRegionEnd();
            } else if (!isSameRect(rectF, mRegionRectRsp)) {
                logRect("(接收)onRegionEncoderBegin rectVertex(新):", rectF);
                logRect("onRegionEncoderBegin mRegionRectReq(旧):", mRegionRect);
                mRegionRectRsp = rectF;
                listener.onRegionRequest(mRegionRectRsp);
            }
        } else {
            // While inactive, only a non-full response matters: it begins the region and passes
            // the screen size to the listener. A full-screen response here is ignored.
            if (!isFullScreen(rectF)) {
                if (!isFullScreen(mRegionRectRsp)) {
                    LogTimer.logDebug("VideoRegionEncoder::updateVideoRect error!!!!!!!");
                }
                //开始限制区域编码
                logRect("(接收)onRegionEncoderBegin rectF(新):", rectF);
                logRect("onRegionEncoderBegin mRegionRectRsp(旧):", mRegionRectRsp);
                mIsBeginRegionRect = true;
                mIsBrokeRegion = false;
                mRegionRectRsp = rectF;
                //调用回调函数
                listener.onRegionBegin(mScreenWidth, mScreenHeight, mRegionRectRsp);
            }
        }
    }

}
