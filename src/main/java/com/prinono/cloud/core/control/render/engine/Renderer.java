/*
 * Draws decoded video frames onto a TextureView surface through GL and can freeze an earlier frame
 * as a background while a live sub-region updates on top. A producer calls queueFrame, which
 * stores the newest frame, marks it dirty and advances the region state machine. The render
 * thread's onDrawFrame then uploads YUV planes (or latches the inherited SurfaceTexture in OES
 * mode), draws into an off-screen framebuffer and composites that between two overlay layers. Both
 * entry points synchronize on the renderer, so a frame cannot be replaced halfway through a draw.
 */
package com.prinono.cloud.core.control.render.engine;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.FloatBuffer;

import bralavan.tools.AppLogger;
import bralavan.tools.BaseRenderer;
import bralavan.tools.DebugLogger;
import bralavan.tools.FpsCounter;
import bralavan.tools.FrameBufferObject;
import bralavan.tools.GlUtil;
import bralavan.tools.OverlayRenderer;
import bralavan.tools.RectUtil;
import bralavan.tools.RenderLayer;
import bralavan.tools.TextureDrawer;
import bralavan.tools.VideoDrawer;
import bralavan.tools.YuvTextureUploader;

public class Renderer extends BaseRenderer {
    public static final String TAG = "Renderer";
    public OverlayRenderer frameRenderer = new OverlayRenderer();

    public SurfaceListener surfaceListener;
    public TextureView textureView;
    public int viewWidth;
    public int viewHeight;

    public long lastFpsTime = 0;
    public int frameCount = 0;
    public boolean firstFrameLogged = false;

    public OverlayRenderer backgroundRenderer = new OverlayRenderer();


    public VideoDrawer drawer = new VideoDrawer();
    public TextureDrawer outputRenderer = new TextureDrawer();

    public float[] texCoords = {
            1f, 0f,
            0f, 0f,
            0f, -1f,
            0f, 0f,
            0f, 0f,
            1f, 0f,
            0f, 1f,
            0f, 0f
    };

    public float[] initMatrix;

    /**
     * Scratch matrices. openGlMatrix is the placement matrix every presentation pass uses;
     * modelMatrix is the local transform that scaleMatrix and translateMatrix change alongside it.
     */
    public final float[] tempMatrix = new float[16];
    public final float[] identityMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    public final float[] openGlMatrix = new float[16];

    public GLThread glThread;

    public boolean started = false;
    public FrameBufferObject videoFbo = new FrameBufferObject();
    public FrameBufferObject regionFbo = new FrameBufferObject();
    public RectF videoRegion;

    public WJVideoFrame currentFrame;
    /**
     * frameDirty is set by updateFrame and cleared only once the frame's pixels are uploaded or
     * latched, so a frame is never uploaded twice.
     */
    public boolean matrixDirty = false;
    public boolean frameDirty = false;

    public boolean texturesAllocated = false;
    /**
     * The YUV path keeps two sets of three plane textures. While a region is active, the set
     * holding the frozen background is kept apart from the set the next upload writes into.
     */
    public int[] textures; // Points to the active set for drawing
    public int[] textureSetA;
    public int[] textureSetB;
    public int[] fobTextures; // Previous texture set kept as background

    // Region buffering logic
    public boolean regionActive = false;     // Whether a region is currently drawn
    public int regionWidth, regionHeight;
    public RectF regionRect;
    public RectF regionCopy = new RectF(); // Snapshot of region used by current frame
    public boolean regionDirty = false;  // Tags if region dimension/pos changed
    public RectF pendingRegion = new RectF(); // Incoming region data
    public RectF normalizedRegion = new RectF();

    public boolean useRegionCoords = false;
    /**
     * Set once the frozen background has been drawn into regionFbo. The FBO then keeps it, and
     * later frames only repaint the masked region over it.
     */
    public boolean backgroundDrawn;
    public FloatBuffer regionTexCoords = null; // Pre-calculated texture coordinates of the region

    public float[] rotationMatrix = new float[16];
    public float[] flipMatrix = new float[16];
    public int rotation;

    public FpsCounter matrixFps = new FpsCounter("Matrix FPS:");
    public FpsCounter videoFps = new FpsCounter("Video FPS:");
    public FpsCounter bufferFps = new FpsCounter("Buffer FPS:");

    /**
     * Lifecycle of a region: startRegion sets start, the next updateFrame moves it to running and
     * enables regionActive, and stop disables it on the next frame.
     */
    public enum RegionStatus {
        stop, start, running,
    }

    public RegionStatus regionStatus = RegionStatus.stop;
    /**
     * Region in GL clip space (-1..1, Y up), rebuilt from regionRect on each frame while a region
     * is active.
     */
    public RectF region = new RectF();


    public void setSurfaceListener(SurfaceListener listener) {
        this.surfaceListener = listener;
    }

    /**
     * The size is always stored. It is forwarded to the GL thread only if one exists; otherwise
     * attachTextureView applies it when it starts the thread.
     */
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if (glThread == null) {
            return;
        }
        glThread.resize(this.viewWidth, this.viewHeight);
    }


    public void onOrientation(int orientation) {

    }

    public Surface outputSurface = null;

    public boolean textureAvailable = false;

    /**
     * Returns false for a null view or for the same view at an unchanged size. A different view
     * loses the old view's listener and counts as a surface change. The first attach starts a
     * GLThread drawing into a Surface over the view's SurfaceTexture; later attaches of a new view
     * hand a fresh Surface to the running thread. Any exception while building the Surface or
     * thread is printed and false is returned.
     */
    public boolean attachTextureView(TextureView textureView) {
        if (textureView == null) {
            return false;
        }
        if (textureView == this.textureView && viewWidth == textureView.getWidth() && viewHeight == textureView.getHeight()) {
            return false;
        }
        boolean isSurfaceChanged = false;
        // remove listener from old textureView
        new StringBuilder().append("updateTextureView: textureView:").append(textureView.toString());
        if (this.textureView != null && this.textureView != textureView) {
            this.textureView.setSurfaceTextureListener(null);
            this.textureView = null;
            isSurfaceChanged = true;
        }

        textureAvailable = false;
        // set listener for new textureView
        this.textureView = textureView;
        viewWidth = this.textureView.getWidth();
        viewHeight = this.textureView.getHeight();
        if (this.textureView != null) {
            this.textureView.setSurfaceTextureListener(this);
        }

        try {
            SurfaceTexture surfaceTexture = this.textureView.getSurfaceTexture();
            if (glThread == null) {
                Surface surface = new Surface(surfaceTexture);
                glThread = new GLThread(this, surface);
                glThread.start();
            } else if (isSurfaceChanged) {
                Surface outputSurface = new Surface(surfaceTexture);
                glThread.setSurface(outputSurface);

            }
            setSize(viewWidth, viewHeight);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts a 0..1 region (top-left origin) to GL clip space via toGlX/toGlY. applyMaskRegion
     * uses the result as the mask.
     */
    public void setNormalizedRegion(RectF region) {
        normalizedRegion.left = toGlX(region.left);
        normalizedRegion.top = toGlY(region.top);
        normalizedRegion.right = toGlX(region.right);
        normalizedRegion.bottom = toGlY(region.bottom);
    }

    /**
     * Maps 0..1 to -1..1, e.g. x 0.25 gives -1 + 0.5 = -0.5.
     */
    public final float toGlX(float x) {
        return -1.0f + 2 * x;
    }

    /**
     * Y is inverted because clip space grows upward, e.g. y 0.25 gives 1 - 0.5 = 0.5.
     */
    public final float toGlY(float y) {
        return 1.0f - 2 * y;
    }

    public void scaleMatrix(float x, float y, float z) {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
        Matrix.scaleM(openGlMatrix, 0, x, y, z);
    }

    public void translateMatrix(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
        Matrix.translateM(openGlMatrix, 0, x, y, z);
    }

    /**
     * Replaces openGlMatrix with modelMatrix × matrix rather than accumulating onto the previous
     * placement.
     */
    public void applyMatrix(float[] matrix) {
        Matrix.multiplyMM(openGlMatrix, 0, modelMatrix, 0, matrix, 0);
        matrixDirty = true;
    }

    public void resetMatrixDirty() {
        matrixDirty = false;
    }


    public void onLayerAttached(int category, RenderLayer layer, boolean isBoundary) {
    }

    public void onLayerDetached(int category, RenderLayer layer, boolean isBoundary) {
    }


    public void onRegionCleared() {

    }

    public final void onRegionReset() {

    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setOutputAlpha(float alpha) {
        // An empty uniform name is passed with the alpha value.
        outputRenderer.setUniform("", alpha);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.textureAvailable = true;
        Log.i("GLThread", "onSurfaceTextureAvailable");
        // Makes the view's own background transparent once its surface exists.
        textureView.setBackgroundColor(0x00000000);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("Renderer", "onSurfaceTextureDestroyed");
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceCreated() {
        frameRenderer.onSurfaceCreated(null, null);
        backgroundRenderer.onSurfaceCreated(null, null);
        super.onSurfaceCreated();
    }

    /**
     * Rebuilds every fixed matrix on each surface change. openGlMatrix is reset to identity, or
     * re-derived from the stored initMatrix so a placement set before the surface existed
     * survives. rotationMatrix flips Y and rotates by 360 - rotation degrees about Z (rotation 90
     * gives 270). flipMatrix only flips Y. The overlays receive viewWidth/viewHeight as stored by
     * setSize, not the width and height passed in.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        AppLogger.log("Renderer::onSurfaceChanged:viewWidth:" + width + " viewHeight:" + height);
        Matrix.setIdentityM(modelMatrix, 0);

        if (initMatrix == null) {
            AppLogger.log("Renderer::onSurfaceChanged init:");
            Matrix.setIdentityM(openGlMatrix, 0);
        } else {
            AppLogger.log("Renderer::onSurfaceChanged initOpenGLMatrix:" + initMatrix[0]);
            Matrix.multiplyMM(openGlMatrix, 0, modelMatrix, 0, initMatrix, 0);
        }

        Matrix.setIdentityM(identityMatrix, 0);
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.scaleM(rotationMatrix, 0, 1, -1, 1);
        Matrix.rotateM(rotationMatrix, 0, 360 - rotation, 0, 0, 1);
        Matrix.setIdentityM(flipMatrix, 0);
        Matrix.scaleM(flipMatrix, 0, 1, -1, 1);

        frameRenderer.onSurfaceChanged(null, viewWidth, viewHeight);
        backgroundRenderer.onSurfaceChanged(null, viewWidth, viewHeight);
        super.onSurfaceChanged(width, height);
    }


    /**
     * The first call with true starts rendering on the GL thread. Later calls only pause or resume
     * it. A false before that first start changes nothing here beyond the base class.
     */
    @Override
    public void setRunning(boolean running) {
        super.setRunning(running);
        AppLogger.log("Renderer::setRunning:" + running);
        if (!started) {
            if (running) {
                started = true;
                if (glThread != null) {
                    AppLogger.log("Renderer::startRun:");
                    glThread.startRendering();
                }
            }

        } else {
            if (glThread != null) {
                if (running) {
                    AppLogger.log("Renderer::resume1:");
                    glThread.resumeRendering();
                } else {
                    AppLogger.log("Renderer::pause:");
                    glThread.pauseRendering();
                }
            }
        }
    }

    @Override
    public void release() {
        // Detaching the listener first stops further surface callbacks from reaching this renderer
        // while the drawer, GL thread and framebuffers are torn down.
        if (this.textureView != null) {
            this.textureView.setSurfaceTextureListener(null);
            this.textureView = null;
        }
        if (drawer != null) {
            drawer.release();
        }
        if (glThread != null) {
            glThread.shutdown();
        }
        videoFbo.release();
        regionFbo.release();
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    /**
     * Returns true even when no frame has arrived yet, after only logging.
     */
    @Override
    public synchronized boolean onDrawFrame() {
        if (!firstFrameLogged) {
            firstFrameLogged = true;
            AppLogger.log("onDrawFrame::isFirstFrame");
        }

        if (currentFrame == null) {
            AppLogger.log("onDrawFrame::mVideoFrame NULL");
            return true;
        }

        // Unified FPS counting
        long currentTime = System.currentTimeMillis();
        // About every 5 s, logs the average frame rate with integer math, e.g. 300 frames over
        // 6000 ms gives 300 / 6 = 50. Before the first log, lastFpsTime is 0, so the very first
        // call logs with frameCount still 0.
        long timeGap = currentTime - lastFpsTime;
        if (timeGap > 5000) {
            AppLogger.log("Renderer::onDrawFrame count:" + (frameCount / (int) (timeGap / 1000)) + " VideoFrame:" + frameDirty +  " isRunning:" + isRunning + " mOpenGLMatrix:" + openGlMatrix[0]);
            lastFpsTime = currentTime;
            frameCount = 0;
        }
        frameCount++;

        try {
            // 1. Set viewport and clear screen
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // 2. Draw background/secondary layers (non-FBO)
            backgroundRenderer.setMatrix(identityMatrix, openGlMatrix);
            backgroundRenderer.onDrawFrame(null);

            // 3. Prepare model-view matrix for main drawing
            float[] modelViewMatrix = new float[16];
            Matrix.setIdentityM(modelViewMatrix, 0);
            Matrix.multiplyMM(modelViewMatrix, 0, modelMatrix, 0, openGlMatrix, 0);
            Matrix.rotateM(modelViewMatrix, 0, 360 - rotation, 0, 0, 1);

            // oesMode is inherited. It selects the SurfaceTexture path instead of uploading YUV
            // plane buffers.
            if (!oesMode) {
                drawYuvFrame(modelViewMatrix);
            } else {
                drawSurfaceTextureFrame(modelViewMatrix);
            }


            // 4. Final output rendering without FBO
            frameRenderer.setMatrix(identityMatrix, openGlMatrix);
            frameRenderer.onDrawFrame(null);

            // Blocks until all queued GL work has completed before the method returns.
            GLES20.glFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    // Uploads the pending frame into the YUV textures; returns whether a region is active
    public final synchronized boolean prepareFrame(WJVideoFrame frame) {
        if (frame == null) return false;

        allocateTextures();

        if (frameDirty) {
            if (regionActive) {
                regionCopy.set(region); // Snapshot region for this frame
                if (!backgroundDrawn) {
                    // Swap to keep previous texture set as background
                    fobTextures = textures;
                    textures = swapTextureSets();
                    new StringBuilder().append("Fbo createYuvTexture fobTex:").append(fobTextures).append(" tex:").append(textures);
                }
            } else {
                backgroundDrawn = false;
                fobTextures = null;
            }

            // --- Region Dimension Change Logic ---
            if (regionDirty) {
                regionDirty = false;
                boolean isZeroRegion = RectUtil.isZero(pendingRegion);
                if (isZeroRegion) {
                    useRegionCoords = false;
                } else {
                    useRegionCoords = true;
                    RectF rr = new RectF();
                    // Flip Y for texture coordinates (Android/GL texture origin is bottom-left)
                    rr.top = 1f - pendingRegion.bottom;
                    rr.left = pendingRegion.left;
                    rr.bottom = 1f - pendingRegion.top;
                    rr.right = pendingRegion.right;
                    regionTexCoords = GlUtil.toFloatBuffer(new float[]{
                            rr.left, rr.top, rr.right, rr.top, rr.left, rr.bottom, rr.right, rr.bottom
                    });
                }
            }

            // --- YUV texture upload ---
            if (textures == null) {
                textures = new int[3];
                for (int i = 0; i < 3; i++) {
                    textures[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            // The uploader's returned array becomes the active set, so later swaps compare against
            // whatever it returns.
            textures = YuvTextureUploader.upload(textures, frame.width, frame.height, frame.strides, frame.byteBuffers);

            frameDirty = false;
        }

        return regionActive;
    }


    /**
     * Selects the texture window and mask for the next draw. Without region coordinates it uses
     * the whole frame unmasked. With them, the mask is left off when normalizedRegion has zero
     * width or height.
     */
    public final void applyMaskRegion() {
        if (!useRegionCoords) {
            drawer.resetTextureCoords();
            drawer.clearMask();
        } else {
            drawer.setTextureCoords(regionTexCoords);
            if (Float.compare(normalizedRegion.width(), 0) == 0 || Float.compare(normalizedRegion.height(), 0) == 0) {
                drawer.clearMask();
            } else {
                drawer.setMask(normalizedRegion);
            }
        }
    }

    /**
     * matrix must be non-null with 16 entries, since the log reads matrix[0]. It is kept for
     * onSurfaceChanged and also applied immediately.
     */
    public void setInitMatrix(float[] matrix) {
        AppLogger.log("initMatrixBegin:" + matrix[0]);
        this.initMatrix = matrix;
        Matrix.multiplyMM(openGlMatrix, 0, modelMatrix, 0, matrix, 0);
    }

    public synchronized void queueFrame(WJVideoFrame frame) {
        updateFrame(frame);
    }

    /**
     * Runs on the producer side under the renderer's lock. regionRect must be non-null while a
     * region is active, because it is read on every frame. The previous frame is released when
     * replaced, so the renderer owns each frame until the next one arrives.
     */
    public synchronized void updateFrame(WJVideoFrame frame) {
        // Region State Machine Update
        if (regionStatus == RegionStatus.start) {
            regionStatus = RegionStatus.running;
            regionActive = true;
        } else if (regionStatus == RegionStatus.stop) {
            regionActive = false;
        }

        if (regionActive) {
            // Update normalized GL coordinates from the relative regionRect
            region.left = toGlX(regionRect.left);
            region.top = toGlY(regionRect.top);
            region.right = toGlX(regionRect.right);
            region.bottom = toGlY(regionRect.bottom);
        }

        RectF currentVideoRegion = videoRegion;
        if (videoRegion != null) {
            // Scale the region when the strides pad the frame
            if (frame.decoderType == 1) {
                int yStride = frame.strides[0];
                int yHeight = frame.strides[3];
                if (yStride != 0 && yHeight != 0 && (yStride != frame.width || yHeight != frame.height)) {
                    RectF box = new RectF(0, 0, (float) frame.width / (float) yStride, (float) frame.height / (float) yHeight);
                    currentVideoRegion = new RectF(
                            box.width() * videoRegion.left,
                            box.height() * videoRegion.top,
                            box.width() * videoRegion.right,
                            box.height() * videoRegion.bottom
                    );
                }
            }

            // Detect video region size/pos change
            if (!RectUtil.isEqual(pendingRegion, currentVideoRegion)) {
                regionDirty = true;
                pendingRegion.set(currentVideoRegion);
            }
        }

        frameDirty = true;

        if (currentFrame != null) {
            currentFrame.release();
            currentFrame = null;
        }
        currentFrame = frame;
    }

    /**
     * Returns false if no textures exist after preparation. Otherwise it draws the whole frame
     * directly, or, with an active region, composites background plus region through regionFbo.
     */
    public boolean drawYuvFrame(float[] mvp) {
        boolean isRegionHit = prepareFrame(currentFrame);
        if (textures == null) {
            DebugLogger.log("Renderer", "onDrawFrame null");
            return false;
        }

        // Draw frame: only use the region FBO while a region is active
        if (!isRegionHit) {
            drawDirect(texCoords, mvp);
        } else {
            drawFboBackground(texCoords, openGlMatrix);
        }

        return true;
    }

    public synchronized boolean drawSurfaceTextureFrame(float[] mvp) {
        // regionActive is read once so the whole draw follows one path even if a frame arrives
        // concurrently.
        boolean regionActiveLocal = regionActive;
        // Apply pending region changes if any
        if (regionDirty) {
            regionDirty = false;
            boolean isZeroRegion = RectUtil.isZero(pendingRegion);
            if (isZeroRegion) {
                useRegionCoords = false;
            } else {
                useRegionCoords = true;
                RectF rr = new RectF();
                // Flip Y for texture coordinates (Android/GL texture origin is bottom-left)
                rr.top = 1f - pendingRegion.bottom;
                rr.left = pendingRegion.left;
                rr.bottom = 1f - pendingRegion.top;
                rr.right = pendingRegion.right;
                regionTexCoords = GlUtil.toFloatBuffer(new float[]{
                        rr.left, rr.top, rr.right, rr.top, rr.left, rr.bottom, rr.right, rr.bottom
                });
            }
        }

        // Dual-path draw decision
        if (!regionActiveLocal) {
            // Clearing backgroundDrawn means the next time a region becomes active, a new
            // background is frozen.
            backgroundDrawn = false;
            // Fullscreen drawing: just SurfaceTexture
            if (frameDirty) {
                if (this.videoSurfaceTexture != null) {
                    this.videoSurfaceTexture.updateTexImage();
                }
                frameDirty = false;
            }
            drawDirect(texCoords, mvp);
        } else {
            // Background + Region drawing through the FBO
            drawFboRegion(texCoords, openGlMatrix);
        }
        return true;
    }

    /**
     * Renders into regionFbo at regionWidth × regionHeight and recreates it when that size
     * changes. The background is drawn unmasked only once and before updateTexImage, so it shows
     * the texture's content before the new frame is latched. Each later call latches the new
     * frame, sets the mask from the region snapshot and draws over the kept background. The FBO
     * texture is then presented at view size with openGlMatrix.
     */
    public final void drawFboRegion(float[] regionCoords, float[] mvp) {
        int videoWidth = this.regionWidth;
        int videoHeight = this.regionHeight;
        GLES20.glViewport(0, 0, videoWidth, videoHeight);

        if (!regionFbo.isSameSize(videoWidth, videoHeight)) {
            regionFbo.release();
            regionFbo.create(videoWidth, videoHeight);
        }

        regionFbo.bind();
        if (!backgroundDrawn) {
            backgroundDrawn = true;
            drawer.resetTextureCoords();
            drawer.clearMask();
            drawer.drawOes(oesTexture, regionCoords, rotationMatrix);
        }

        // 1. Update texture if needed
        if (frameDirty) {
            if (this.videoSurfaceTexture != null) {
                this.videoSurfaceTexture.updateTexImage();
            }
            frameDirty = false;
        }

        // 2. Draw masked region directly
        this.regionCopy.set(region); // Snapshot
        applyMaskRegion();
        drawer.setMask(this.regionCopy);
        drawer.drawOes(oesTexture, regionCoords, rotationMatrix);

        GLES20.glFinish();
        regionFbo.unbind();

        // 3. Present to screen via Fbo
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        drawer.resetTextureCoords();
        drawer.clearMask();
        outputRenderer.draw(regionFbo.getTexture(), regionCoords, openGlMatrix, videoWidth, videoHeight);
    }

    /**
     * The YUV version of drawFboRegion. The frozen set fobTextures is drawn unmasked once, then
     * the freshly uploaded set is drawn under the region mask on each call. Without a frozen set
     * it logs and draws nothing, leaving only the cleared screen and the overlays.
     */
    public final void drawFboBackground(float[] regionCoords, float[] mvp) {
        if (fobTextures == null) {
            Log.e("VideoRegionEncoder", "mFboBackgroundTextures == null");
            return;
        }

        int videoWidth = this.regionWidth;
        int videoHeight = this.regionHeight;
        GLES20.glViewport(0, 0, videoWidth, videoHeight);

        if (!regionFbo.isSameSize(videoWidth, videoHeight)) {
            regionFbo.release();
            regionFbo.create(videoWidth, videoHeight);
        }

        regionFbo.bind();
        if (!backgroundDrawn) {
            backgroundDrawn = true;
            drawer.resetTextureCoords();
            drawer.clearMask();
            drawer.drawYuv(fobTextures, regionCoords, rotationMatrix);
            new StringBuilder().append("Fbo drawYuv fobTex:").append(fobTextures.toString());
        }

        // 1. Draw masked region on top
        applyMaskRegion();
        drawer.setMask(this.regionCopy);
        drawer.drawYuv(textures, regionCoords, rotationMatrix);

        // glFinish makes the FBO drawing complete before its texture is sampled for the on-screen
        // pass.
        GLES20.glFinish();
        regionFbo.unbind();

        // 2. Present to screen via Fbo
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        drawer.resetTextureCoords();
        drawer.clearMask();

        outputRenderer.draw(regionFbo.getTexture(), regionCoords, openGlMatrix, videoWidth, videoHeight);
    }

    /**
     * Needs currentFrame non-null, since the FBO is sized to the frame's width and height. The
     * frame is drawn with flipMatrix into videoFbo, then presented at view size with the caller's
     * matrix.
     */
    public final void drawDirect(float[] regionCoords, float[] mvp) {
        int videoWidth = currentFrame.width;
        int videoHeight = currentFrame.height;

        // Render the full frame into a frame-sized FBO, then present it
        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        if (!videoFbo.isSameSize(videoWidth, videoHeight)) {
            videoFbo.release();
            videoFbo.create(videoWidth, videoHeight);
        }
        videoFbo.bind();

        applyMaskRegion();
        // Use YUV textures or the SurfaceTexture depending on the mode
        if (!oesMode) {
            drawer.drawYuv(textures, regionCoords, flipMatrix);
        } else {
            drawer.drawOes(oesTexture, regionCoords, flipMatrix);
        }
        GLES20.glFinish();
        videoFbo.unbind();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        outputRenderer.draw(videoFbo.getTexture(), regionCoords, mvp, videoWidth, videoHeight);
    }

    /**
     * Switches between the two sets. If the active array is neither set (e.g. one returned by the
     * uploader), it is returned unchanged.
     */
    public final int[] swapTextureSets() {
        if (textures == textureSetA) {
            textures = textureSetB;
        } else if (textures == textureSetB) {
            textures = textureSetA;
        }
        return textures;
    }

    /**
     * Runs its body once per renderer, guarded by texturesAllocated. It creates three 2D textures
     * per set and starts drawing from set A.
     */
    public final void allocateTextures() {
        if (texturesAllocated) {
            return;
        }
        this.texturesAllocated = true;
        if (textureSetA == null) {
            textureSetA = new int[3];
            for (int i = 0; i < 3; i++) {
                textureSetA[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        if (textureSetB == null) {
            textureSetB = new int[3];
            for (int i = 0; i < 3; i++) {
                textureSetB[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        textures = textureSetA;
    }

    public Surface getSurface() {
        return outputSurface;
    }

    public void setVideoRegion(RectF videoRegion) {
        this.videoRegion = videoRegion;
    }

    /**
     * Takes the lock so the size, rectangle and status change together relative to updateFrame and
     * the draw. The region starts on the next queued frame.
     */
    public void startRegion(int width, int height, RectF region) {
        synchronized (this) {
            this.regionWidth = width;
            this.regionHeight = height;
            // 更新显示区域时需要立刻更新
            this.regionRect = region;
            regionStatus = RegionStatus.start;
        }
    }

    public void stopRegion() {
        this.regionStatus = RegionStatus.stop;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to this RectF are seen on
     * the next frame.
     */
    public void setRegion(RectF region) {
        // 更新显示区域时需要立刻更新
        this.regionRect = region;
    }


    public interface SurfaceListener {
        /**
         * 当视频输出Surface创建时 返回创建好的Surface对象
         *
         * @param surface 视频输出Surface对象
         */
        public void onSurfaceReady(Surface surface);

    }
}
