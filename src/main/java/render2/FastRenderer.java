/*
 * Draws decoded video frames with OpenGL ES 2.0 onto the renderer's EGL surface. setFrame stores
 * the latest frame and marks it dirty. isFrameReady makes the EGL context current and either
 * refreshes the hardware codec texture or uploads YUV planes through uploadFrame. drawFrame then
 * renders into an offscreen framebuffer at frame size and draws that texture to the view using the
 * rotation matrix. The color range is resolved per frame to pick limited or full range in the
 * shaders. onRenderStopped frees GL objects, and stopRender drops the held frame.
 */
package render2;

import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bralavan.wujienetlib.WJVideoFrame;

import app.log.LogTimer;
import render.EglHelper;
import render.GlTextureUtil;
import image.Framebuffer;
import image.OutputDrawer;
import image.ShaderProgram;
import render.HwCodecTexture;
import render.TextureRenderer;
import render.YuvUtils;

public class FastRenderer extends TextureRenderer {
    public static final String TAG = "RenderEngine";
    /**
     * Counters for the periodic frame-rate log in isFrameReady, both reset once more than 5000 ms
     * have passed.
     */
    public long lastFpsTime;
    public int frameCount;
    /**
     * The held frame is owned here: setFrame and stopRender release any frame they replace or
     * drop. frameDirty means its data has not been pushed to GL yet.
     */
    public WJVideoFrame pendingFrame;
    public boolean frameDirty;
    /**
     * Result of the last YUV upload; uploadFrame reports success while this is non-null.
     */
    public int[] frameTextures;
    /**
     * Three GL textures for YuvUtils.bindYuvTextures, created on the first upload and deleted in
     * onRenderStopped.
     */
    public int[] textureIds;
    /**
     * Starts at 1 (limited) and is reused whenever a frame reports a range other than 1 or 2.
     */
    public int colorRangeResolved = 1;
    /**
     * MIN_VALUE matches no real range, so the first resolveColorRange call always logs.
     */
    public int lastColorRangeSource = Integer.MIN_VALUE;
    public int lastColorRangeResolved = Integer.MIN_VALUE;
    /**
     * Column-major; a coordinate (s, t, 0, 1) comes out with x and y equal to (s, 1 - t), a
     * vertical flip of the texture.
     */
    public float[] textureMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    public ShaderProgram shaderProgram = new ShaderProgram();
    public OutputDrawer frameDrawer = new OutputDrawer();



    /**
     * Filled in onSurfaceChanged and passed to drawFrame as the drawMatrix for the view pass.
     */
    public float[] rotationMatrix = new float[16];
    /**
     * Offscreen target for the first pass, reallocated only when the frame size changes.
     */
    public Framebuffer fbo = new Framebuffer();
    /**
     * Filled in onSurfaceChanged as a y mirror, then used in the offscreen pass.
     */
    public final float[] flipMatrix = new float[16];



    @Override
    public void stopRender() {
        super.stopRender();
        // Releasing here stops the frame from outliving the stop. Clearing frameDirty prevents any
        // upload from being tried later without a frame.
        if (this.pendingFrame != null) {
            this.pendingFrame.release();
            this.pendingFrame = null;
        }
        this.frameDirty = false;
    }

    /**
     * Names are for logs only; any value other than 0, 1 or 2, for example 5, gives Unknown.
     */
    public final String colorRangeName(int colorRange) {
        if (colorRange == 0) {
            return "UnSpecified";
        }
        if (colorRange == 1) {
            return "Limited";
        }
        if (colorRange != 2) {
            return "Unknown";
        }
        return "Full";
    }

    // Renders the frame into the offscreen framebuffer, then draws that texture to the view.
    public final void drawFrame(float[] textureMatrix, float[] drawMatrix, boolean useHardware, int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        // The offscreen pass renders at frame size, so the viewport must match the frame, not the
        // view.
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        // A stream that switches from 1280x720 to 1920x1080 gets a new framebuffer; same-size
        // frames reuse the existing one.
        if (!this.fbo.matchesSize(frameWidth, frameHeight)) {
            this.fbo.release();
            this.fbo.create(frameWidth, frameHeight);
        }
        this.fbo.bind();
        this.shaderProgram.clear();
        this.shaderProgram.prepare();
        if (!useHardware) {
            // Only a resolved range of 1 selects limited range; 2 passes false, meaning full
            // range.
            this.shaderProgram.setYuvLimitedRange(this.colorRangeResolved == 1);
            this.shaderProgram.drawYuv(this.textureIds, textureMatrix, this.flipMatrix);
        } else {
            this.shaderProgram.setTextureLimitedRange(this.colorRangeResolved == 1);
            this.shaderProgram.drawTexture(this.hwCodec.getTextureId(), textureMatrix, this.flipMatrix);
        }
        // Blocks until the offscreen pass completes, before its texture is sampled in the view
        // pass.
        GLES20.glFinish();
        this.fbo.unbind();
        // The second pass returns to view size and draws the framebuffer texture with drawMatrix
        // applied.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        this.shaderProgram.clear();
        this.shaderProgram.prepare();
        this.frameDrawer.draw(this.fbo.getTextureId(), textureMatrix, drawMatrix, frameWidth, frameHeight);
    }

    /**
     * Uploads only when a new frame is dirty; otherwise it reuses the last upload, so a redraw
     * without a new frame still succeeds. Returns false until an upload yields textures.
     */
    public final boolean uploadFrame() {
        if (this.frameDirty && this.pendingFrame != null) {
            if (this.textureIds == null) {
                this.textureIds = new int[3];
                for (int i = 0; i < 3; i++) {
                    this.textureIds[i] = GlTextureUtil.createTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            int[] textures = this.textureIds;
            WJVideoFrame frame = this.pendingFrame;
            this.frameTextures = YuvUtils.bindYuvTextures(textures, frame.format, frame.width, frame.height, frame.strides, frame.byteBuffers);
            this.frameDirty = false;
        }
        return this.frameTextures != null;
    }

    public final int resolveColorRange(int colorRange, WJVideoFrame frame) {
        int resolved = (colorRange == 1 || colorRange == 2) ? colorRange : this.colorRangeResolved;
        if (colorRange != this.lastColorRangeSource || resolved != this.lastColorRangeResolved) {
            Object[] args = new Object[7];
            args[0] = Integer.valueOf(colorRange);
            args[1] = colorRangeName(colorRange);
            args[2] = Integer.valueOf(resolved);
            args[3] = colorRangeName(resolved);
            args[4] = frame == null ? "null" : frame.streamId;
            args[5] = Long.valueOf(frame == null ? 0L : frame.frameCount);
            args[6] = frame != null ? Integer.valueOf(frame.decoderType) : "null";
            LogTimer.logInfo("FastRenderer::colorRange changed source:%s(%s) resolved:%s(%s) stream:%s frame:%s decoder:%s", args);
            this.lastColorRangeSource = colorRange;
            this.lastColorRangeResolved = resolved;
        }
        return resolved;
    }

    /**
     * Only one frame is held: a frame that arrives before the last was drawn releases it, so
     * undrawn frames are dropped, not queued.
     */
    public void setFrame(WJVideoFrame frame) {
        WJVideoFrame previous = this.pendingFrame;
        if (previous != null) {
            previous.release();
        }
        this.pendingFrame = frame;
        this.frameDirty = true;
    }

    @Override // render.TextureRenderer
    public void onSurfaceChanged(int width, int height) {
        LogTimer.logInfo("FastRenderer::onSurfaceChanged start");
        super.onSurfaceChanged(width, height);
        // Rotates about z by 360 minus drawRotation degrees; a drawRotation of 90 gives 270.
        Matrix.setIdentityM(this.rotationMatrix, 0);
        Matrix.rotateM(this.rotationMatrix, 0, 360 - this.drawRotation, 0.0f, 0.0f, 1.0f);
        Matrix.setIdentityM(this.flipMatrix, 0);
        Matrix.scaleM(this.flipMatrix, 0, 1.0f, -1.0f, 1.0f);
    }

    /**
     * Draws at most one frame and returns false on every path, including after an exception.
     */
    @Override // render.TextureRenderer
    public boolean isFrameReady() {
        try {
            if (!isInitialized()) {
                return false;
            }
            WJVideoFrame frame = this.pendingFrame;
            if (frame == null) {
                LogTimer.logInfo("glDraw::mVideoFrame NULL");
                return false;
            }
            this.colorRangeResolved = resolveColorRange(frame.colorRange, frame);
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - this.lastFpsTime;
            boolean isTexture = this.pendingFrame.decoderType == 1 && this.hwCodec != null;
            // The rate is integer frames per whole second: 300 frames over 6000 ms logs 300 / 6 =
            // 50. Elapsed is above 5000, so the divisor is at least 5.
            if (elapsed > 5000) {
                LogTimer.logInfo("FastRenderer::onDrawFrame count:" + this.frameCount / ((int) (elapsed / 1000)) + " VideoFrame:" + this.pendingFrame.frameCount
                        + " isPause:" + isPaused() + " IsTexture:" + isTexture + " colorRange:" + this.pendingFrame.colorRange + "(" + colorRangeName(this.colorRangeResolved) + ")");
                this.lastFpsTime = currentTimeMillis;
                this.frameCount = 0;
            }
            this.frameCount++;
            // The context must be current on this thread before any GL call, and it is released
            // again at the end.
            EglHelper.makeCurrent(this.eglSurface, this.eglContext, this.eglDisplay);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            this.shaderProgram.clear();
            this.shaderProgram.prepare();
            int decoderType = this.pendingFrame.decoderType;
            if (decoderType == 1) {
                HwCodecTexture codec = this.hwCodec;
                boolean useHardware = false;
                if (codec != null) {
                    // For hardware frames, frameDirty means the codec holds a new image, so
                    // updateTexture runs once per new frame, not on every redraw.
                    if (this.frameDirty) {
                        codec.updateTexture();
                        this.frameDirty = false;
                    }
                    useHardware = true;
                }
                // Without a codec, a type 1 frame falls back to the YUV upload path.
                if (useHardware || uploadFrame()) {
                    drawFrame(this.textureMatrix, this.rotationMatrix, useHardware, this.pendingFrame.width, this.pendingFrame.height, this.viewWidth, this.viewHeight);
                    EglHelper.swapBuffers(this.eglSurface, this.eglDisplay);
                }
            } else if (decoderType != 0 || uploadFrame()) {
                drawFrame(this.textureMatrix, this.rotationMatrix, false, this.pendingFrame.width, this.pendingFrame.height, this.viewWidth, this.viewHeight);
                EglHelper.swapBuffers(this.eglSurface, this.eglDisplay);
            }
            EglHelper.releaseCurrent(this.eglDisplay);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("glDraw Exception:").append(e.getMessage());
            // The context is released on failure as well, so a failed draw does not leave it bound
            // to this thread.
            EGLDisplay display = this.eglDisplay;
            if (display != null) {
                EglHelper.releaseCurrent(display);
            }
            return false;
        }
    }

    @Override // render.TextureRenderer
    public void onRenderStopped() {
        // Deletes GL resources, then swaps in fresh shader and drawer objects, so a restart does
        // not reuse the released ones.
        int[] textures = this.textureIds;
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            this.textureIds = null;
        }
        this.frameTextures = null;
        this.fbo.release();
        this.shaderProgram.release();
        this.frameDrawer.release();
        this.shaderProgram = new ShaderProgram();
        this.frameDrawer = new OutputDrawer();
    }


}
