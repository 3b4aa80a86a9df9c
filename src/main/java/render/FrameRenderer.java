/*
 * Draws decoded video frames with OpenGL ES 2.0, either from YUV data uploaded into 2D textures or
 * from an external OES texture owned by hwCodec. Producers hand frames to submitFrame or
 * setPendingFrame under frameLock. Each isFrameReady call takes the newest pending frame, resolves
 * its colour range, builds the MVP matrix and sends the frame to the YUV or OES path. Each path
 * draws either straight to the view or through an offscreen Framebuffer. While a region session is
 * open (beginDrawRegion to endDrawRegion), it composes a background drawn once plus a movable
 * region in drawFbo. Timing is accumulated per pass and logged about every five seconds.
 */
package render;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.log.LogTimer;
import com.bralavan.wujienetlib.WJVideoFrame;
import image.Framebuffer;
import image.OutputDrawer;
import image.YuvDrawer;

/**
 * 帧渲染器（单纯负责渲染给定的 VideoFrame，硬解码/软解码）。
 * <p>
 * 职责：
 * - 接收 pending 帧并切换为 current。
 * - 根据 decoderType 选择 OES 或 YUV 渲染。
 * - 管理 YUV 纹理上传与背景缓存。
 * - 统计性能并输出日志。
 */
public class FrameRenderer extends TextureRenderer {
    public final static String TAG5 = "Renderer";
    /**
     * Window in milliseconds for both the frame-rate log in isFrameReady and the cost log in
     * reportStats.
     */
    public final static long REPORT_INTERVAL_MS = 5000;

    /**
     * Set after the first drawn frame is logged; resetState clears it, so a restarted renderer
     * logs its first frame again.
     */
    public boolean firstFrameLogged;

    /**
     * Guards only pendingFrame; currentFrame is read and replaced without this lock.
     */
    public final Object frameLock = new Object();
    public com.bralavan.wujienetlib.WJVideoFrame pendingFrame;   // 待渲染帧
    public com.bralavan.wujienetlib.WJVideoFrame currentFrame;   // 当前渲染帧


    /**
     * Matrix last given to setInitMatrix; onSurfaceChanged recomputes mMVPMatrix from it, or uses
     * identity while it is null.
     */
    public float[] mOpenGLMVPMatrix;  //传入的的图纸矩阵和View相乘
    /**
     * Column-major texture transform that maps (s, t) to (s, 1 - t), flipping the image
     * vertically; e.g. t = 0.25 becomes 0.75.
     */
    public float[] mFlipMatrix = new float[]{
            1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 1
    };

    public final float[] mProjectionMatrix = new float[16];
    public final float[] mModelMatrix = new float[16];
    public final float[] mViewMatrix = new float[16];
    /**
     * Product of mViewMatrix and the supplied matrix; written under the object lock by
     * setInitMatrix, updateMvpMatrix and onSurfaceChanged, and read under it in isFrameReady.
     */
    public final float[] mMVPMatrix = new float[16];
    /**
     * When true, frames go through an offscreen Framebuffer and OutputDrawer; when false, they are
     * drawn straight to the view with YuvDrawer.
     */
    public boolean mUseFramebuffer = true;

    /**
     * Rolling counters for reportStats; all are reset after each cost log.
     */
    public long reportStartMs;
    public long totalCostNs;
    public long maxCostNs;
    public long totalUploadNs;
    public long maxUploadNs;
    public long frameCount;

    public int drawWidth;
    public int drawHeight;
    /**
     * Two sets of three 2D textures created together by ensureTextures; in region mode
     * swapTextureIds alternates between them, so a new upload goes into the set the previous draw
     * did not use.
     */
    public int[] textureIds;
    public int[] textureIdsAlt;
    /**
     * Texture set the YUV drawer reads from; null before ensureTextures and after onRenderStopped.
     */
    public int[] currentTextures;
    /**
     * True only for the pass right after a new frame was taken, so redrawing the same frame reuses
     * the uploaded textures.
     */
    public boolean needsUpload;
    public Framebuffer regionFbo = new Framebuffer();
    public Framebuffer drawFbo = new Framebuffer();

    /**
     * Filled in onSurfaceChanged: backgroundMatrix flips Y and rotates by 360 - drawRotation
     * degrees, while regionMatrix only flips Y.
     */
    public final float[] backgroundMatrix = new float[16];
    public final float[] regionMatrix = new float[16];
    /**
     * Cleared by beginDrawRegion, so the first pass of a region session paints the full frame once
     * as background.
     */
    public boolean backgroundDrawn;

    public boolean regionActive;
    /**
     * Crop within the source texture, stored by setTextureRect with top and bottom mirrored.
     */
    public RectF textureRect = new RectF();
    /**
     * Destination rectangle in GL clip coordinates, converted by setRenderRect.
     */
    public RectF renderRect = new RectF();

    /**
     * Region destination in GL clip coordinates, set by beginDrawRegion and updateRegionRect.
     */
    public RectF regionRect = new RectF();

    public YuvDrawer yuvDrawer = new YuvDrawer();
    public OutputDrawer outputDrawer = new OutputDrawer();

    /**
     * Set by takePendingFrame when a new frame becomes current; isFrameReady moves it into
     * needsUpload and clears it.
     */
    public boolean frameReady;
    /**
     * Starts at 0, so the first isFrameReady call logs at once with a count of 0.
     */
    public long lastReportMs;
    public int reportFrameCount;

    public FrameRenderer() {
        resetState();
    }

    public final void takePendingFrame() {
        com.bralavan.wujienetlib.WJVideoFrame pending;

        // The read and the clear happen under frameLock, so a producer cannot replace pendingFrame
        // between them; releases happen outside the lock.
        synchronized (frameLock) {
            pending = this.pendingFrame;
            this.pendingFrame = null;
        }
        // With no new frame, currentFrame stays and frameReady is left as it is, so the last frame
        // is drawn again without an upload.
        if (pending == null) {
            return;
        }
        // 持有当前帧、释放旧帧
        if (currentFrame != null) {
            currentFrame.release();
        }
        this.currentFrame = pending;
        frameReady = true;

    }

    /**
     * Region-mode YUV path: composes into drawFbo at drawWidth x drawHeight, then draws drawFbo
     * onto the view at viewWidth x viewHeight with mMVPMatrix.
     */
    public final void drawBufferFrame(com.bralavan.wujienetlib.WJVideoFrame frame) {
        int width = drawWidth;
        int height = drawHeight;

        GLES20.glViewport(0, 0, width, height);

        //创建一个目标帧buffer
        if (!drawFbo.matchesSize(width, height)) {
            drawFbo.release();
            drawFbo.create(width, height);
            LogTimer.logInfo("Renderer::drawBufferFbo create :" + width + " drawHeight:" + height);
        }

        drawFbo.bind();
        //开始往区域画图
        //画背景

        if (!backgroundDrawn) {
            backgroundDrawn = true;
            yuvDrawer.resetTextureRect();
            yuvDrawer.resetRenderRect();
            yuvDrawer.drawYuv(currentTextures, mFlipMatrix, backgroundMatrix);
            LogTimer.logInfo("Renderer::drawBufferFbo drawYuv background.");
        }
        // The set is swapped before uploading, so the new frame goes into the other three
        // textures; uploadTimeNs feeds the upload figures in reportStats.
        if (needsUpload) {
            //切换纹理
            currentTextures = swapTextureIds(currentTextures);
            long uploadStartNs = System.nanoTime();
            currentTextures = YuvUtils.bindYuvTextures(currentTextures, frame.format, frame.width, frame.height, frame.strides, frame.byteBuffers);
            long uploadCostNs = System.nanoTime() - uploadStartNs;
            uploadTimeNs += uploadCostNs;
            frame.release();
        }

        //开始往区域画图
        yuvDrawer.setTextureRect(textureRect);
        // This pass draws the cropped texture into regionRect on top of what drawFbo already
        // holds; later passes of the session add no background.
        yuvDrawer.setRenderRect(regionRect);
        yuvDrawer.drawYuv(currentTextures, mFlipMatrix, backgroundMatrix);
        // glFinish blocks until the offscreen draw has executed, before drawFbo's texture is
        // sampled.
        GLES20.glFinish();


        //从buffer画到目标帧
        drawFbo.unbind();
        // The viewport returns to the view size, and both rects are reset so the whole FBO texture
        // fills the view.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        yuvDrawer.resetTextureRect();
        yuvDrawer.resetRenderRect();
        // Both branches put drawFbo's texture onto the view through mMVPMatrix with the same Y
        // flip.
        if (mUseFramebuffer) {
            outputDrawer.draw(drawFbo.getTextureId(), mFlipMatrix, mMVPMatrix, width, height);
        } else {
            yuvDrawer.drawTexture(drawFbo.getTextureId(), mFlipMatrix, mMVPMatrix);
        }
    }

    /**
     * Region-mode OES path, the same composition as drawBufferFrame but reading hwCodec's external
     * texture; it does no texture swap.
     */
    public final void drawEosFrame() {
        int width = drawWidth;
        int height = drawHeight;

        GLES20.glViewport(0, 0, width, height);

        //创建一个目标帧buffer
        if (!drawFbo.matchesSize(width, height)) {
            drawFbo.release();
            drawFbo.create(width, height);
            LogTimer.logInfo("Renderer::drawEosFbo create :" + width + " drawHeight:" + height);
        }

        drawFbo.bind();
        //开始往区域画图
        if (!backgroundDrawn) {
            backgroundDrawn = true;
            yuvDrawer.resetTextureRect();
            yuvDrawer.resetRenderRect();
            float[] eosMatrix = new float[16];
            // The transform is fetched here for the background and again after updateTexture
            // below, so the region draw uses the matrix that follows that update.
            hwCodec.surfaceTexture.getTransformMatrix(eosMatrix);
            yuvDrawer.drawOes(hwCodec.getTextureId(), eosMatrix, backgroundMatrix);
            LogTimer.logInfo("Renderer::drawEosFbo drawOes background.");
        }
        if (needsUpload) {
            hwCodec.updateTexture();
        }
        float[] eosMatrix = new float[16];
        hwCodec.surfaceTexture.getTransformMatrix(eosMatrix);
        yuvDrawer.setTextureRect(textureRect);
        yuvDrawer.setRenderRect(regionRect);
        yuvDrawer.drawOes(hwCodec.getTextureId(), eosMatrix, backgroundMatrix);
        GLES20.glFinish();

        //从buffer画到目标帧
        drawFbo.unbind();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        yuvDrawer.resetTextureRect();
        yuvDrawer.resetRenderRect();
        if (mUseFramebuffer) {
            outputDrawer.draw(drawFbo.getTextureId(), mFlipMatrix, mMVPMatrix, width, height);
        } else {
            yuvDrawer.drawTexture(drawFbo.getTextureId(), mFlipMatrix, mMVPMatrix);
        }
    }

    /**
     * Opens a region session: width and height size drawFbo, and the rect is given as 0..1
     * fractions with a top-left origin and stored in clip coordinates.
     */
    public synchronized void beginDrawRegion(int width, int height, RectF rect) {
        LogTimer.logInfo("Renderer::drawRegionBegin");
        regionActive = true;
        backgroundDrawn = false;
        drawWidth = width;
        drawHeight = height;
        regionRect.left = toGlX(rect.left);
        regionRect.top = toGlY(rect.top);
        regionRect.right = toGlX(rect.right);
        regionRect.bottom = toGlY(rect.bottom);
    }

    /**
     * After this, isFrameReady goes back to the non-region paths; drawFbo is not released here.
     */
    public synchronized void endDrawRegion() {
        LogTimer.logInfo("Renderer::drawRegionEnd");
        regionActive = false;
    }

    /**
     * Ignored outside a region session, so the region can only be moved while one is open.
     */
    public synchronized void updateRegionRect(RectF rect) {
        if (!regionActive) {
            return;
        }
        regionRect.left = toGlX(rect.left);
        regionRect.top = toGlY(rect.top);
        regionRect.right = toGlX(rect.right);
        regionRect.bottom = toGlY(rect.bottom);
    }

    /**
     * Maps 0..1 to -1..1: 0 gives -1, 0.25 gives -0.5, 1 gives 1.
     */
    public final float toGlX(float normalizedX) {
        return -1.0f + 2.0f * normalizedX;
    }

    /**
     * Maps 0..1 to 1..-1, turning a top-down coordinate into GL's bottom-up Y: 0 gives 1, 0.75
     * gives -0.5.
     */
    public final float toGlY(float normalizedY) {
        return 1.0f - 2.0f * normalizedY;
    }

    /**
     * Framebuffer path outside region mode: renders the textureRect crop at source size into
     * regionFbo, then draws regionFbo into renderRect on the view. texture is the texture
     * transform and matrix the view MVP; the viewWidth and viewHeight parameters hide the fields
     * of the same name.
     */
    public final void drawRegion(float[] texture, float[] matrix, boolean isOes, int sourceWidth, int sourceHeight, int viewWidth, int viewHeight) {
        GLES20.glViewport(0, 0, sourceWidth, sourceHeight);
        if (!regionFbo.matchesSize(sourceWidth, sourceHeight)) {
            regionFbo.release();
            regionFbo.create(sourceWidth, sourceHeight);
        }
        regionFbo.bind();

        yuvDrawer.setTextureRect(textureRect);
        yuvDrawer.resetRenderRect();
        if (!isOes) {
            yuvDrawer.drawYuv(currentTextures, texture, regionMatrix);
        } else {
            yuvDrawer.drawOes(hwCodec.getTextureId(), texture, regionMatrix);
        }

        GLES20.glFinish();

        regionFbo.unbind();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        yuvDrawer.resetTextureRect();
        yuvDrawer.setRenderRect(renderRect);
        outputDrawer.draw(regionFbo.getTextureId(), texture, matrix, sourceWidth, sourceHeight);
    }

    /**
     * Returns the other of the two sets; any other array, null included, comes back unchanged.
     */
    public final int[] swapTextureIds(int[] ids) {
        if (ids == textureIds) {
            return textureIdsAlt;
        }
        if (ids == textureIdsAlt) {
            return textureIds;
        }
        return ids;
    }

    /**
     * Outside region mode the frame is uploaded only when needsUpload is set, then drawn through
     * regionFbo or straight into renderRect; in region mode drawBufferFrame does both. Always
     * returns true.
     */
    public final boolean drawYuvFrame(float[] matrix, com.bralavan.wujienetlib.WJVideoFrame frame) {
        // Creates both texture sets on first use; later calls return currentTextures as it is.
        currentTextures = ensureTextures();
        if (!regionActive) {
            if (needsUpload) {
                long uploadStartNs = System.nanoTime();
                currentTextures = YuvUtils.bindYuvTextures(currentTextures, frame.format, frame.width, frame.height, frame.strides, frame.byteBuffers);
                long uploadCostNs = System.nanoTime() - uploadStartNs;
                uploadTimeNs += uploadCostNs;
                frame.release();
            }
            if (mUseFramebuffer) {
                drawRegion(mFlipMatrix, matrix, false, frame.width, frame.height, viewWidth, viewHeight);
            } else {
                yuvDrawer.setTextureRect(textureRect);
                yuvDrawer.setRenderRect(renderRect);
                yuvDrawer.drawYuv(currentTextures, mFlipMatrix, matrix);
            }
        } else {
            drawBufferFrame(frame);
        }
        return true;
    }

    /**
     * OES counterpart of drawYuvFrame; hwCodec.updateTexture runs only for a new frame, and this
     * path does not call frame.release.
     */
    public boolean drawOesFrame(float[] matrix, com.bralavan.wujienetlib.WJVideoFrame frame) {
        if (!regionActive) {
            if (needsUpload) {
                hwCodec.updateTexture();
            }
            // The transform is read after updateTexture, so it reflects that update.
            float[] eosMatrix = new float[16];
            hwCodec.surfaceTexture.getTransformMatrix(eosMatrix);
            if (mUseFramebuffer) {
                drawRegion(eosMatrix, matrix, true, frame.width, frame.height, viewWidth, viewHeight);
            } else {
                yuvDrawer.setRenderRect(renderRect);
                yuvDrawer.setTextureRect(textureRect);
                yuvDrawer.drawOes(hwCodec.getTextureId(), eosMatrix, matrix);
            }
        } else {
            drawEosFrame();
        }
        return true;
    }

    /**
     * Stores the matrix and recomputes mMVPMatrix; matrix must hold 16 values for multiplyMM.
     */
    public synchronized void setInitMatrix(float[] matrix) {
        LogTimer.logInfo("initMatrixBegin:" + matrix[0]);
        mOpenGLMVPMatrix = matrix;
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mOpenGLMVPMatrix, 0);

    }

    /**
     * Within this class both sets are created together here and deleted together in
     * onRenderStopped, so a non-null set means both exist.
     */
    public final int[] ensureTextures() {
        if (textureIds != null || textureIdsAlt != null) {
            return currentTextures;
        }
        textureIds = new int[3];
        for (int i = 0; i < 3; i++) {
            textureIds[i] = GlUtils.createTexture(GLES20.GL_TEXTURE_2D);
        }
        textureIdsAlt = new int[3];
        for (int i = 0; i < 3; i++) {
            textureIdsAlt[i] = GlUtils.createTexture(GLES20.GL_TEXTURE_2D);
        }
        currentTextures = textureIds;
        return currentTextures;
    }

    /**
     * Drops both the waiting frame and the current frame; clearing frameReady keeps the next pass
     * from uploading from a released frame.
     */
    public final void releaseFrames() {
        com.bralavan.wujienetlib.WJVideoFrame pending;

        synchronized (frameLock) {
            pending = this.pendingFrame;
            this.pendingFrame = null;
        }
        if (pending != null) {
            pending.release();
        }
        if (currentFrame != null) {
            currentFrame.release();
            currentFrame = null;
        }
        frameReady = false;
    }


    /**
     * Full-frame defaults: the texture rect (0,0,1,1) is still (0,0,1,1) after the mirror, and the
     * render rect becomes left -1, top 1, right 1, bottom -1.
     */
    public final void resetState() {
        regionActive = false;
        firstFrameLogged = false;
        setTextureRect(new RectF(0, 0, 1, 1));
        setRenderRect(new RectF(0, 0, 1, 1));
        setUseFramebuffer(true);
    }


    @Override
    public synchronized void onSurfaceReady() {
        super.onSurfaceReady();
    }

    /**
     * Last resolved colour range, 1 (Limited) until a frame resolves otherwise; used as the
     * fallback in resolveColorRange.
     */
    public int colorRangeResolved = 1;
    /**
     * MIN_VALUE means no range has been seen yet, so the first call always logs.
     */
    public int lastSourceColorRange = Integer.MIN_VALUE;
    public int lastResolvedColorRange = Integer.MIN_VALUE;

    /**
     * Only 1 (Limited) and 2 (Full) pass through; any other value, such as 0 (UnSpecified), takes
     * the previous result. Example: after a Full frame, a source of 0 resolves to 2. The log fires
     * only when the source or the result differs from the last call.
     */
    public final int resolveColorRange(int sourceColorRange, WJVideoFrame frame) {
        int fallbackResolved = colorRangeResolved;
        int resolvedColorRange = sourceColorRange;
        if (sourceColorRange != 1
                && sourceColorRange != 2) {
            resolvedColorRange = fallbackResolved;
        }

        if (sourceColorRange != lastSourceColorRange || resolvedColorRange != lastResolvedColorRange) {
            String frameStreamId = frame == null ? "null" : frame.streamId;
            long frameCount = frame == null ? 0L : frame.frameCount;
            Object decoderType = frame == null ? "null" : Integer.valueOf(frame.decoderType);
            LogTimer.logInfo("Renderer::colorRange changed source:%s(%s) resolved:%s(%s) stream:%s frame:%s decoder:%s",
                    sourceColorRange, colorRangeName(sourceColorRange),
                    resolvedColorRange, colorRangeName(resolvedColorRange),
                    frameStreamId, frameCount, decoderType);
            lastSourceColorRange = sourceColorRange;
            lastResolvedColorRange = resolvedColorRange;
        }
        return resolvedColorRange;
    }

    public final String colorRangeName(int colorRange) {
        switch (colorRange) {
            case 2:
                return "Full";
            case 1:
                return "Limited";
            case 0:
                return "UnSpecified";
            default:
                return "Unknown";
        }
    }

    @Override
    public synchronized void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);
        LogTimer.logInfo("Renderer::onSurfaceChanged:viewWidth:" + width + " viewHeight:" + height);

        Matrix.setIdentityM(mViewMatrix, 0);
        if (mOpenGLMVPMatrix == null) {
            LogTimer.logInfo("Renderer::onSurfaceChanged init:");
            Matrix.setIdentityM(mMVPMatrix, 0);
        } else {
            LogTimer.logInfo("Renderer::onSurfaceChanged initOpenGLMatrix:" + mOpenGLMVPMatrix[0]);
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mOpenGLMVPMatrix, 0);
        }
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.setIdentityM(backgroundMatrix, 0);
        Matrix.scaleM(backgroundMatrix, 0, 1, -1, 1);
        Matrix.rotateM(backgroundMatrix, 0, 360 - drawRotation, 0, 0, 1);
        Matrix.setIdentityM(regionMatrix, 0);
        Matrix.scaleM(regionMatrix, 0, 1, -1, 1);

    }

    public void setUseFramebuffer(boolean useFramebuffer) {
        mUseFramebuffer = useFramebuffer;
    }

    @Override
    public boolean isFrameReady() {
        long frameStartNs = System.nanoTime();
        // Reset for each pass; the upload steps add to it, and the finally block reports it.
        uploadTimeNs = 0;
        takePendingFrame();
        com.bralavan.wujienetlib.WJVideoFrame videoFrame = currentFrame;
        if (videoFrame == null) {
            LogTimer.logInfo("onDrawFrame::mVideoFrame NULL");
            return true;
        }
        boolean isOes = false;
        // decoderType 1 takes the OES path only when hwCodec exists; otherwise the frame is drawn
        // as YUV. Both branches store the resolved range and tell the drawer whether it is
        // Limited.
        if (videoFrame.decoderType == 1 && hwCodec != null) {
            isOes = true;// 硬解码，使用 OES 纹理
            int resolvedColorRange = resolveColorRange(videoFrame.colorRange, videoFrame);
            colorRangeResolved = resolvedColorRange;
            yuvDrawer.setOesLimitedRange(resolvedColorRange == 1);
        } else {
            int resolvedColorRange = resolveColorRange(videoFrame.colorRange, videoFrame);
            colorRangeResolved = resolvedColorRange;
            yuvDrawer.setYuvLimitedRange(resolvedColorRange == 1);
        }

        //只在第一帧输出日志
        if (!firstFrameLogged) {
            firstFrameLogged = true;
            LogTimer.logInfo("Renderer::onDrawFrame " + videoFrame.frameCount + " isPause:" + isPaused() + " mOpenGLVertexMatrix:" + mMVPMatrix[0] + " IsTexture:" + isOes + " decoderType:" + videoFrame.decoderType + " mHWCodec isNull:" + (hwCodec == null ? "null" : hwCodec.hashCode()));
        }
        long nowMs = System.currentTimeMillis();
        long reportCostMs = nowMs - lastReportMs;
        if (reportCostMs > REPORT_INTERVAL_MS) {
            // count is frames per whole second: e.g. 300 frames over 5,800 ms gives 300 / 5 = 60.
            // The divisor is at least 5 because more than 5000 ms have passed.
            int count = reportFrameCount / (int) (reportCostMs / 1000);
            LogTimer.logInfo("Renderer::onDrawFrame count:" + count + " VideoFrame:" + videoFrame.frameCount + " isPause:" + isPaused() + " mOpenGLVertexMatrix:" + mMVPMatrix[0] + " IsTexture:" + isOes +
                    " colorRange:" + videoFrame.colorRange + "(" + colorRangeName(colorRangeResolved) + ")");
            lastReportMs = nowMs;
            reportFrameCount = 0;
        }
        reportFrameCount++;

        try {
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            //OpenGl的旋转matrixh和View矩阵相乘，生成实际的矩阵
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);                        // 设置为单位矩阵
            // Locked because setInitMatrix, updateMvpMatrix and onSurfaceChanged write mMVPMatrix
            // under the same lock.
            synchronized (this) {
                Matrix.multiplyMM(matrix, 0, mViewMatrix, 0, mMVPMatrix, 0);    //mMVPMatrix初始化为单位矩阵
            }
            // The view rotation is applied after the MVP product, by 360 - drawRotation degrees
            // about Z.
            Matrix.rotateM(matrix, 0, 360 - drawRotation, 0, 0, 1f);

            // 新帧到达时才需要上传纹理
            needsUpload = frameReady;
            // Cleared so a later pass without a new frame skips the upload.
            frameReady = false;
            if (!isOes) {
                drawYuvFrame(matrix, videoFrame);
            } else {
                drawOesFrame(matrix, videoFrame);
            }
            GLES20.glFinish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long uploadCostNs = uploadTimeNs;
            reportStats(videoFrame, System.nanoTime() - frameStartNs, uploadCostNs);
        }
        return true;
    }

    public long uploadTimeNs;

    /**
     * Accumulates per-pass cost and logs averages, maxima and fps once REPORT_INTERVAL_MS has
     * passed since the window started. Example: 310 passes over 5,170 ms give fps 310000 / 5170 =
     * 59.
     */
    public final void reportStats(com.bralavan.wujienetlib.WJVideoFrame frame, long frameCostNs, long uploadTimeNs) {
        long nowMs = System.currentTimeMillis();
        // The first call only starts the window.
        if (reportStartMs <= 0) {
            reportStartMs = nowMs;
        }
        totalCostNs += frameCostNs;
        totalUploadNs += uploadTimeNs;
        frameCount++;
        if (frameCostNs > maxCostNs) {
            maxCostNs = frameCostNs;
        }
        if (uploadTimeNs > maxUploadNs) {
            maxUploadNs = uploadTimeNs;
        }
        long costMs = nowMs - reportStartMs;
        if (costMs < REPORT_INTERVAL_MS) {
            return;
        }
        long count = frameCount;
        long avgNs = count == 0 ? 0 : totalCostNs / count;
        long maxNs = maxCostNs;
        long avgUploadNs = count == 0 ? 0 : totalUploadNs / count;
        long maxUploadNs = this.maxUploadNs;
        long fps = costMs <= 0 ? 0 : (1000 * count) / costMs;
        LogTimer.logInfo("Renderer::onDrawFrame cost count:%s avgUs:%s maxUs:%s uploadYuvAvgUs:%s uploadYuvMaxUs:%s fps:%s frame:%s decoder:%s colorRange:%s(%s) size:%sx%s",
                count,
                avgNs / 1000,
                maxNs / 1000,
                avgUploadNs / 1000,
                maxUploadNs / 1000,
                fps,
                frame == null ? 0 : frame.frameCount,
                frame == null ? "null" : frame.decoderType,
                frame == null ? 0 : frame.colorRange,
                frame == null ? "null" : colorRangeName(frame.colorRange),
                frame == null ? 0 : frame.width,
                frame == null ? 0 : frame.height);
        // All counters restart with the new window.
        reportStartMs = nowMs;
        totalCostNs = 0;
        maxCostNs = 0;
        totalUploadNs = 0;
        this.maxUploadNs = 0;
        frameCount = 0;
    }

    public void onReady() {
    }

    public void submitFrame(com.bralavan.wujienetlib.WJVideoFrame frame) {
        setPendingFrame(frame);
    }

    /**
     * Only the newest waiting frame is kept: a frame replaced before it is taken is released here.
     * Null is ignored rather than clearing the slot.
     */
    public void setPendingFrame(com.bralavan.wujienetlib.WJVideoFrame frame) {
        if (frame == null) {
            return;
        }
        com.bralavan.wujienetlib.WJVideoFrame previous;
        synchronized (frameLock) {
            previous = this.pendingFrame;
            this.pendingFrame = frame;
        }
        if (previous != null) {
            previous.release();
        }

    }

    public synchronized void updateMvpMatrix(float[] matrix) {
        //opengl的矩阵和View矩阵相乘，生成实际的矩阵
        //mViewMatrix是onSurfaceChanged设置的矩阵，matrix是传入的矩阵
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, matrix, 0);
    }

    /**
     * Mirrors the vertical range: top 0.1, bottom 0.4 is stored as top 0.6, bottom 0.9.
     */
    public synchronized void setTextureRect(RectF textureRect) {
        this.textureRect.top = 1 - textureRect.bottom;
        this.textureRect.left = textureRect.left;
        this.textureRect.bottom = 1 - textureRect.top;
        this.textureRect.right = textureRect.right;
    }

    /**
     * Converts 0..1 fractions with a top-left origin into clip coordinates via toGlX and toGlY.
     */
    public synchronized void setRenderRect(RectF render) {
        renderRect.left = toGlX(render.left);
        renderRect.top = toGlY(render.top);
        renderRect.right = toGlX(render.right);
        renderRect.bottom = toGlY(render.bottom);
    }

    @Override
    public void onRenderStopped() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (textureIdsAlt != null) {
            GLES20.glDeleteTextures(textureIdsAlt.length, textureIdsAlt, 0);
            textureIdsAlt = null;
        }
        currentTextures = null;
        drawFbo.release();
        regionFbo.release();
        yuvDrawer.release();
        outputDrawer.release();
        yuvDrawer = new YuvDrawer();
        outputDrawer = new OutputDrawer();
    }

    @Override
    public void stopRender() {
        super.stopRender();
        releaseFrames();
        resetState();
    }
}
