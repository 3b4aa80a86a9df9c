package com.prinono.cloud.core.aircontrol.mobileagent.screencapture;

import android.graphics.SurfaceTexture;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Surface;

import androidx.databinding.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import capture.EglCore;
import capture.EglSurface;

import app.log.Logger2;

/**
 * Renders frames from a SurfaceTexture onto an output Surface under its own presentation clock.
 * All GL work runs on glThread, and public setters post there so the EGL context is used from that
 * thread only.
 */
@SourceDebugExtension("SMAP\nTextureRenderer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TextureRenderer.kt\ncom/link/cloud/core/aircontrol/mobileagent/screencapture/TextureRenderer\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,499:1\n1#2:500\n*E\n")
public final class TextureRenderer implements SurfaceTexture.OnFrameAvailableListener {

    @NotNull
    public final ScreenCaptureEncoder session;
    @NotNull
    public final Surface outputSurface;
    public final int width;
    public final int height;
    public final int frameRate;
    public final boolean compatMode;

    @NotNull
    public final HandlerThread glThread;
    @NotNull
    public final Handler glHandler;
    public int textureId;
    @NotNull
    public final CountDownLatch readyLatch;

    public EglCore eglCore;
    public EglSurface eglSurface;
    public SurfaceTexture surfaceTexture;
    public Surface inputSurface;

    public int programId;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int vaoId;
    public int vertexBufferId;
    public int texCoordBufferId;

    public long frameIntervalNanos;
    /**
     * Synthetic presentation clock in nanoseconds. It starts at 0 and grows only by the render,
     * repeat and black-frame steps. The SurfaceTexture timestamp is never fed into it.
     */
    public long ptsNanos;
    public long lastFrameMillis;
    public long lastDropLogMs;
    public long lastFrameAvailableLogMs;
    public long lastRenderLogMs;
    public long lastRepeatLogMs;
    public long frameAvailableCount;
    public long renderedCount;
    public long droppedCount;
    public long repeatedCount;

    public double playbackRate;
    @Nullable
    public FrameDropper frameDropper;

    /**
     * Set once a frame has been latched. repeatFrame does nothing until then.
     */
    public boolean hasFrame;
    @Nullable
    public Observable.OnPropertyChangedCallback propertyCallback;
    public long lastFrameNanos;
    public long repeatCount;
    public long reservedNanos;

    @NotNull
    public final String logTag;

    /**
     * Volatile because the constructor reads it off glThread while applyBlockedMode writes it on
     * glThread. While it is set, frames are replaced by a black frame stamped on the synthetic
     * clock ptsNanos.
     */
    public volatile boolean blockedMode;

    @NotNull
    public final float[] vertexCoords;
    @NotNull
    public final float[] texCoords;

    @NotNull
    public final FloatBuffer vertexBuffer;
    @NotNull
    public final FloatBuffer texCoordBuffer;

    public TextureRenderer(@NotNull ScreenCaptureEncoder screenCaptureEncoder, @NotNull Surface surface, int rcWidth, int rcHeight, int rcFps, boolean rcCompatMode) throws InterruptedException {
        Intrinsics.checkNotNullParameter(screenCaptureEncoder, "parent");
        Intrinsics.checkNotNullParameter(surface, "targetSurface");
        this.session = screenCaptureEncoder;
        this.outputSurface = surface;
        this.width = rcWidth;
        this.height = rcHeight;
        this.frameRate = rcFps;
        this.compatMode = rcCompatMode;
        HandlerThread handlerThread = new HandlerThread("GLThreadWJ", Process.THREAD_PRIORITY_DISPLAY);
        handlerThread.start();
        this.glThread = handlerThread;
        this.glHandler = new Handler(handlerThread.getLooper());
        this.textureId = -1;
        this.readyLatch = new CountDownLatch(1);
        this.positionLocation = -1;
        this.texCoordLocation = -1;
        this.textureLocation = -1;
        this.vaoId = -1;
        this.vertexBufferId = -1;
        this.texCoordBufferId = -1;
        // An rcFps of 0 throws ArithmeticException here. For example, 30 fps gives 33,333,333 ns.
        this.frameIntervalNanos = 1000000000L / rcFps;
        this.lastFrameNanos = System.nanoTime();
        this.playbackRate = 1.0d;
        this.lastFrameMillis = System.currentTimeMillis();
        this.logTag = "TextureRenderer";

        // The initial mode comes from the session flag. Later changes arrive through
        // propertyCallback.
        this.blockedMode = screenCaptureEncoder.getAoaModeFlag().get();

        // Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left,
        // top-right.
        this.vertexCoords = new float[]{-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
        // The bottom-left vertex takes v=1 and the top-left takes v=0, so the image is flipped
        // vertically when drawn.
        this.texCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(this.vertexCoords).position(0);
        this.vertexBuffer = vertexBuffer;

        FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(this.texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(this.texCoords).position(0);
        this.texCoordBuffer = texCoordBuffer;

        this.glHandler.post(() -> runSetup(TextureRenderer.this));
        // Blocks until setup on glThread has created inputSurface, so getInputSurface finds it set
        // once construction returns.
        this.readyLatch.await();

        // Registered only after setup is ready. Each flag change is forwarded to glThread through
        // setBlockedMode.
        this.propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                TextureRenderer.this.setBlockedMode(TextureRenderer.getSession(TextureRenderer.this).getAoaModeFlag().get());
            }
        };
        Observable.OnPropertyChangedCallback callback = this.propertyCallback;
        Intrinsics.checkNotNull(callback);
        screenCaptureEncoder.getAoaModeFlag().addOnPropertyChangedCallback(callback);

        Logger2.info(this.logTag, "TextureRenderer init, width=" + rcWidth + ", height=" + rcHeight + ", rcFps=" + rcFps + ", compat=" + rcCompatMode + ", targetSurface=" + surface);
    }

    public static final void applyFrameDropper(TextureRenderer textureRenderer, FrameDropper frameDropper) {
        textureRenderer.frameDropper = frameDropper;
    }

    public final void setFrameDropper(@Nullable FrameDropper frameDropper) {
        // Posted so that frameDropper is written only on glThread, in order with the frames that
        // read it.
        this.glHandler.post(() -> applyFrameDropper(TextureRenderer.this, frameDropper));
    }

    public static final void runSetup(TextureRenderer textureRenderer) {
        textureRenderer.setup();
    }

    public static final ScreenCaptureEncoder getSession(TextureRenderer textureRenderer) {
        return textureRenderer.session;
    }

    /**
     * Resets the frame clock on every mode change. On entering blocked mode, a black frame is
     * presented at once and lastFrameMillis, which getTimestampMs returns, is stamped.
     */
    public static final void applyBlockedMode(TextureRenderer textureRenderer, boolean blockedMode) {
        textureRenderer.blockedMode = blockedMode;
        textureRenderer.lastFrameNanos = System.nanoTime();
        if (textureRenderer.blockedMode) {
            textureRenderer.presentFrame();
            textureRenderer.lastFrameMillis = System.currentTimeMillis();
        }
        Logger2.e(textureRenderer.logTag, "TextureRenderer blockedMode = " + textureRenderer.blockedMode + " timestamp = " + textureRenderer.lastFrameMillis);
    }

    /**
     * Teardown order is the SurfaceTexture, then the window surface, then the EGL core that
     * surface was made from. Reached through release, on glThread.
     */
    public static final void releaseOnThread(TextureRenderer textureRenderer) {
        EglCore eglCore = null;
        SurfaceTexture surfaceTexture = textureRenderer.surfaceTexture;
        if (surfaceTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surfaceTexture");
            surfaceTexture = null;
        }
        surfaceTexture.release();
        EglSurface eglSurface = textureRenderer.eglSurface;
        if (eglSurface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface = null;
        }
        eglSurface.destroy();
        EglCore eglCore2 = textureRenderer.eglCore;
        if (eglCore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglCore");
        } else {
            eglCore = eglCore2;
        }
        eglCore.release();
    }

    // Draws the last received frame again with an advanced presentation time.
    public static final void repeatFrame(TextureRenderer textureRenderer, double rate) {
        EglSurface eglSurface;
        EglCore eglCore;
        // There is nothing to repeat before the first frame has been latched.
        if (!textureRenderer.hasFrame) {
            return;
        }
        FrameDropper frameDropper = textureRenderer.frameDropper;
        // The dropper sees -1 for repeats and 0 for fresh frames, so it can tell them apart.
        if (frameDropper == null ? false : frameDropper.shouldDrop(-1L)) {
            return;
        }
        // In blocked mode a repeat is a black frame stamped on the synthetic clock.
        if (textureRenderer.blockedMode) {
            long frameNanos = System.nanoTime();
            textureRenderer.presentFrame();
            textureRenderer.lastFrameNanos = frameNanos;
            return;
        }
        EglSurface eglSurface2 = textureRenderer.eglSurface;
        if (eglSurface2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface2 = null;
        }
        // There is no updateTexImage here: the external texture still holds the last latched
        // image, so drawing again reproduces it.
        eglSurface2.makeCurrent();
        textureRenderer.setViewport();
        textureRenderer.bindProgram();
        GLES30.glBindVertexArray(textureRenderer.vaoId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glBindVertexArray(0);
        textureRenderer.repeatCount += 1;
        long interval = Math.max(textureRenderer.frameIntervalNanos, 5000000L);
        textureRenderer.frameIntervalNanos = interval;
        // Advances the clock by interval times rate. For example, 60 fps (16,666,666 ns) at rate
        // 0.5 adds 8,333,333. Unlike renderFrame, the product is not floored at 5 ms.
        textureRenderer.ptsNanos += (long) (interval * rate);
        long now = System.currentTimeMillis();
        // Logs the first six repeats, then at most once every 5 s.
        if (textureRenderer.repeatedCount <= 5 || now - textureRenderer.lastRepeatLogMs > 5000) {
            Logger2.e(textureRenderer.logTag, "TextureRenderer repeatFrame, PTS=" + textureRenderer.ptsNanos);
            textureRenderer.lastRepeatLogMs = now;
        }
        textureRenderer.lastFrameNanos = System.nanoTime();
        EglCore eglCore2 = textureRenderer.eglCore;
        if (eglCore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglCore");
            eglCore = null;
        } else {
            eglCore = eglCore2;
        }
        EGLDisplay display = eglCore.getDisplay();
        EglSurface eglSurface3 = textureRenderer.eglSurface;
        if (eglSurface3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface3 = null;
        }
        // The presentation time must be set before swapBuffers so that it attaches to this frame.
        EGLExt.eglPresentationTimeANDROID(display, eglSurface3.getEglSurface(), textureRenderer.ptsNanos);
        if (textureRenderer.eglSurface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface = null;
        } else {
            eglSurface = textureRenderer.eglSurface;
        }
        eglSurface.swapBuffers();
        textureRenderer.repeatedCount += 1;
    }

    public final void setLastFrameMillis(long lastFrameMillis) {
        this.lastFrameMillis = lastFrameMillis;
    }

    public final void setPlaybackRate(double playbackRate) {
        this.playbackRate = playbackRate;
    }

    /**
     * Runs once, on glThread. makeCurrent must come before every GL call below, since they all
     * need the context bound.
     */
    public final void setup() {
        this.eglCore = new EglCore();
        EglSurface eglSurface = new EglSurface(this.eglCore, this.outputSurface, this.compatMode);
        eglSurface.makeCurrent();
        this.eglSurface = eglSurface;
        this.textureId = createTexture();
        SurfaceTexture surfaceTexture = new SurfaceTexture(this.textureId);
        surfaceTexture.setDefaultBufferSize(this.width, this.height);
        // Frame callbacks are delivered on glHandler. They queue behind this method, so none can
        // run before the program and vertex array exist.
        surfaceTexture.setOnFrameAvailableListener(this, this.glHandler);
        this.surfaceTexture = surfaceTexture;
        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
        if (surfaceTexture2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surfaceTexture");
            surfaceTexture2 = null;
        }
        this.inputSurface = new Surface(surfaceTexture2);
        // Counted down before the shaders are built so the constructor can return early. Frame
        // callbacks still wait, because they share this thread.
        this.readyLatch.countDown();
        this.programId = createProgram();
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "aPosition");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "aTexCoord");
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "uTexture");
        this.vertexBufferId = createVertexBuffer(this.vertexCoords);
        this.texCoordBufferId = createVertexBuffer(this.texCoords);
        // Must follow the buffer creation and attribute-location lookups above, since the vertex
        // array records those ids.
        this.vaoId = createVertexArray();
        GLES20.glUseProgram(this.programId);
        // The sampler reads texture unit 0, which is the unit bindProgram activates.
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        // Opaque black, used by the glClear in presentFrame.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
        Surface surface = null;
        Surface surface2 = this.inputSurface;
        if (surface2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surface");
        } else {
            surface = surface2;
        }
        Logger2.info(this.logTag, "TextureRenderer setup, textureId=" + this.textureId + ", inputSurface=" + surface + ", targetSurface=" + this.outputSurface);
    }

    public final void setViewport() {
        GLES20.glViewport(0, 0, this.width, this.height);
    }

    public final void bindProgram() {
        GLES20.glUseProgram(this.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES30.glBindVertexArray(this.vaoId);
    }

    /**
     * An fps of 0 throws ArithmeticException. The value is written on the caller's thread, not
     * posted to glThread.
     */
    public final void setFrameRate(int fps) {
        this.frameIntervalNanos = 1000000000L / fps;
    }

    /**
     * Creates an external OES texture, the kind the fragment shader samples, with nearest
     * filtering for both minification and magnification.
     */
    public final int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        return textures[0];
    }

    public final int createProgram() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_SOURCE);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_SOURCE);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * Records both attribute bindings into a new vertex array: 3 floats per position and 2 per
     * texture coordinate, tightly packed. The array is unbound before the buffer, and the buffers
     * it recorded stay attached.
     */
    public final int createVertexArray() {
        int[] vertexArrays = new int[1];
        GLES30.glGenVertexArrays(1, vertexArrays, 0);
        GLES30.glBindVertexArray(vertexArrays[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordBufferId);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES30.glBindVertexArray(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return vertexArrays[0];
    }

    public final int createVertexBuffer(float[] coords) {
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        // Size is in bytes. The 12 floats of vertexCoords give 48 and the 8 of texCoords give 32.
        // Static usage because the data never changes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * 4, buffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return buffers[0];
    }

    /**
     * Presents a cleared black frame without sampling the texture, one step on from the synthetic
     * clock ptsNanos. If the window surface is invalid, it is recreated and nothing is shown on this
     * call.
     */
    public final void presentFrame() {
        ptsNanos += Math.max(frameIntervalNanos, 5000000L);
        long presentationTimeNs = ptsNanos;
        EglSurface eglSurface = this.eglSurface;
        if (eglSurface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface = null;
        }
        if (eglSurface.isSurfaceValid()) {
            EglSurface eglSurface2 = this.eglSurface;
            if (eglSurface2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
                eglSurface2 = null;
            }
            eglSurface2.makeCurrent();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            setViewport();
            EglCore eglCore = this.eglCore;
            if (eglCore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglCore");
                eglCore = null;
            }
            EGLDisplay display = eglCore.getDisplay();
            EglSurface eglSurface3 = this.eglSurface;
            if (eglSurface3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
                eglSurface3 = null;
            }
            EGLExt.eglPresentationTimeANDROID(display, eglSurface3.getEglSurface(), presentationTimeNs);
            if (this.eglSurface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
                eglSurface = null;
            } else {
                eglSurface = this.eglSurface;
            }
            eglSurface.swapBuffers();
            return;
        }
        // The window surface is no longer valid: recreate it on the same target.
        EglSurface eglSurface4 = this.eglSurface;
        if (eglSurface4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface4 = null;
        }
        eglSurface4.destroy();
        EglCore eglCore2 = this.eglCore;
        if (eglCore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglCore");
            eglCore2 = null;
        }
        EglSurface eglSurface5 = new EglSurface(eglCore2, this.outputSurface, this.compatMode);
        eglSurface5.makeCurrent();
        this.eglSurface = eglSurface5;
    }

    @Override
    public void onFrameAvailable(@Nullable SurfaceTexture surfaceTexture) {
        long count = this.frameAvailableCount + 1;
        this.frameAvailableCount = count;
        long now = System.currentTimeMillis();
        // Logs the first five callbacks, then at most once every 5 s.
        if (count <= 5 || now - this.lastFrameAvailableLogMs > 5000) {
            Logger2.e(this.logTag, "TextureRenderer onFrameAvailable, count=" + this.frameAvailableCount + ", rendered=" + this.renderedCount + ", dropped=" + this.droppedCount + ", repeated=" + this.repeatedCount + ", blockedMode=" + this.blockedMode);
            this.lastFrameAvailableLogMs = now;
        }
        renderFrame();
    }

    public final void renderFrame() {
        long timestamp;
        EglCore eglCore;
        long currentTimeMillis;

        EglSurface eglSurface = this.eglSurface;
        if (eglSurface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface = null;
        }
        // If the window surface is invalid, it is recreated and this frame is neither latched nor
        // drawn on this call.
        if (eglSurface.isSurfaceValid()) {
            EglSurface eglSurface2 = this.eglSurface;
            if (eglSurface2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
                eglSurface2 = null;
            }
            eglSurface2.makeCurrent();
            setViewport();

            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surfaceTexture");
                surfaceTexture = null;
            }
            // The frame is latched before the drop check, so a dropped frame still frees its
            // buffer in the SurfaceTexture queue.
            surfaceTexture.updateTexImage();

            SurfaceTexture surfaceTexture2 = this.surfaceTexture;
            if (surfaceTexture2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surfaceTexture");
                surfaceTexture2 = null;
            }
            // Used only for logging. The output time comes from ptsNanos.
            timestamp = surfaceTexture2.getTimestamp();

            FrameDropper frameDropper = this.frameDropper;
            if (frameDropper == null ? false : frameDropper.shouldDrop(0L)) {
                long dropped = this.droppedCount + 1;
                this.droppedCount = dropped;
                currentTimeMillis = System.currentTimeMillis();
                if (dropped <= 5 || currentTimeMillis - this.lastDropLogMs > 5000) {
                    Logger2.e(this.logTag, "TextureRenderer drop before render, frameAvailable=" + this.frameAvailableCount + ", dropped=" + this.droppedCount + ", timestamp=" + timestamp);
                    this.lastDropLogMs = currentTimeMillis;
                    return;
                }
                return;
            }
            // Blocked mode still latches the frame and sets hasFrame, so a later repeat can redraw
            // it once blocked mode ends.
            if (this.blockedMode) {
                long frameNanos = System.nanoTime();
                presentFrame();
                this.lastFrameNanos = frameNanos;
                this.hasFrame = true;
                return;
            }
            bindProgram();
            GLES30.glBindVertexArray(this.vaoId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES30.glBindVertexArray(0);

            long frameNanos = System.nanoTime();
            // The clamp is written back, so frame rates above 200 fps stay at 5 ms intervals until
            // setFrameRate is called again.
            long interval = Math.max(this.frameIntervalNanos, 5000000L);
            this.frameIntervalNanos = interval;
            // The step is interval times playbackRate, floored at 5 ms. For example, 30 fps at
            // rate 2.0 adds 66,666,666 ns. At rate 0.1 the step of 3,333,333 is raised to
            // 5,000,000.
            this.ptsNanos += (long) Math.max(interval * this.playbackRate, 5000000.0d);

            EglCore eglCore2 = this.eglCore;
            if (eglCore2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglCore");
                eglCore = null;
            } else {
                eglCore = eglCore2;
            }
            EGLDisplay display = eglCore.getDisplay();
            EglSurface eglSurface3 = this.eglSurface;
            if (eglSurface3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
                eglSurface3 = null;
            }
            EGLExt.eglPresentationTimeANDROID(display, eglSurface3.getEglSurface(), this.ptsNanos);
            currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastRenderLogMs > 5000) {
                Logger2.e(this.logTag, "TextureRenderer renderFrame, PTS=" + this.ptsNanos);
                this.lastRenderLogMs = currentTimeMillis;
            }
            EglSurface eglSurface6 = null;
            if (this.eglSurface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            } else {
                eglSurface6 = this.eglSurface;
            }
            eglSurface6.swapBuffers();
            this.lastFrameNanos = frameNanos;
            this.hasFrame = true;
            this.renderedCount += 1;
            return;
        }
        // The window surface is no longer valid: recreate it on the same target.
        EglSurface eglSurface4 = this.eglSurface;
        if (eglSurface4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglSurface");
            eglSurface4 = null;
        }
        eglSurface4.destroy();
        EglCore eglCore3 = this.eglCore;
        if (eglCore3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eglCore");
            eglCore3 = null;
        }
        EglSurface eglSurface5 = new EglSurface(eglCore3, this.outputSurface, this.compatMode);
        eglSurface5.makeCurrent();
        this.eglSurface = eglSurface5;
    }

    public final void setBlockedMode(boolean state) {
        this.glHandler.post(() -> applyBlockedMode(TextureRenderer.this, state));
    }

    /**
     * Changes only when blocked mode is entered or through setLastFrameMillis. Rendering does not
     * touch it.
     */
    public final long getTimestampMs() {
        return this.lastFrameMillis;
    }

    public final double getPlaybackRate() {
        return this.playbackRate;
    }

    @NotNull
    public final Surface getInputSurface() throws InterruptedException {
        // Returns immediately once construction has finished, since the constructor already waited
        // on the same latch.
        this.readyLatch.await();
        Surface surface = this.inputSurface;
        if (surface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surface");
            return null;
        }
        return surface;
    }

    /**
     * Throws if creation or compilation fails. A shader that fails to compile is deleted before
     * the throw.
     */
    public final int compileShader(int shaderType, String shaderCode) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            throw new RuntimeException("Error creating shader type: " + shaderType);
        }
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            String infoLog = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Shader compilation error:\n" + infoLog);
        }
        return shader;
    }

    /**
     * quitSafely lets the teardown already posted run before the looper exits. Posts made
     * afterwards are not delivered.
     */
    public final void release() {
        Logger2.e(this.logTag, "TextureRenderer release");
        this.glHandler.post(() -> releaseOnThread(TextureRenderer.this));
        Observable.OnPropertyChangedCallback callback = this.propertyCallback;
        if (callback != null) {
            this.session.getAoaModeFlag().removeOnPropertyChangedCallback(callback);
        }
        this.propertyCallback = null;
        this.glThread.quitSafely();
    }

    /**
     * Posts a repeat to glThread, with rate as the multiplier for the clock step.
     */
    public final void postRepeatFrame(int frameIndex, double rate) {
        this.glHandler.post(() -> repeatFrame(TextureRenderer.this, rate));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Returns true to skip a frame. It is called on glThread with 0 for new frames and -1 for
     * repeats.
     */
    public interface FrameDropper {
        boolean shouldDrop(long timestampNs);
    }

    @NotNull
    public static final String VERTEX_SHADER_SOURCE = "\n            attribute vec4 aPosition;\n            attribute vec2 aTexCoord;\n            varying vec2 vTexCoord;\n            void main() {\n                gl_Position = aPosition;\n                vTexCoord = aTexCoord;\n            }\n        ";
    @NotNull
    public static final String FRAGMENT_SHADER_SOURCE = "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            uniform samplerExternalOES uTexture;\n            varying vec2 vTexCoord;\n            void main() {\n                gl_FragColor = texture2D(uTexture, vTexCoord);\n            }\n        ";
    @NotNull
    public static final Companion COMPANION = new Companion(null);
}
