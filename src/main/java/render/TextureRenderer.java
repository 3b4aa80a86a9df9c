/*
 * Abstract base that renders into a TextureView through an EGL window surface built on the view's
 * SurfaceTexture, with EGL context, config and display taken from TaskExecutor's environment
 * snapshot. startRender attaches a view and calls initGlSurface, which creates the EGLSurface,
 * runs onSurfaceReady and onSurfaceChanged with the context current, and marks the renderer
 * initialized. doFrame, the Choreographer callback, then binds, draws via isFrameReady, swaps and
 * unbinds each frame. Failed attaches are retried after a delay, guarded by a generation counter,
 * and a static weak map makes the previous renderer on a SurfaceTexture drop its EGLSurface when
 * another attaches it.
 */
package render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Choreographer;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import app.log.LogTimer;

import com.prinono.cloud.core.sdk.render.engine.GLFrameClock;

import java.util.Map;
import java.util.WeakHashMap;

import app.task.TaskExecutor;

import render.EglHelper;
import render.GlRenderer;

/**
 * 通用OpenGL渲染基类
 * 封装EGLSurface、SurfaceTexture管理和帧回调驱动的绘制
 */
public abstract class TextureRenderer implements
        TextureView.SurfaceTextureListener,
        GlRenderer,
        Choreographer.FrameCallback
{

    private static final String TAG = "RenderEngine";
    /**
     * Retry budget: up to five attaches, each 200 ms after the previous failure, so about a second
     * of delays passes before the renderer gives up.
     */
    private static final long RETRY_DELAY_MS = 200;
    private static final int MAX_RETRY_COUNT = 5;
    // SurfaceTexture到当前owner的映射，同一SurfaceTexture只允许一个owner。
    private static final Map<SurfaceTexture, TextureRenderer> surfaceOwners = new WeakHashMap<>();

    protected TextureView textureView;
    protected EGLContext eglContext;
    protected EGLConfig eglConfig;

    /**
     * Starts as EGL_NO_SURFACE, and every completed release sets it back, which is the sentinel
     * isEglReady and releaseEglSurface test against.
     */
    protected EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    protected EGLDisplay eglDisplay;
    /**
     * Package-private so RetryRun can skip retries while paused.
     */
    boolean paused;
    protected Surface surface;
    protected SurfaceTexture surfaceTexture;

    /**
     * Volatile, so a clear from stopRender or releaseEglSurface is seen by any other thread
     * reading isInitialized.
     */
    volatile boolean glInitialized;

    protected int viewWidth, viewHeight;
    private boolean surfaceAvailable = false;
    protected int drawRotation;
    protected StreamOptions config;
    protected HwCodecTexture hwCodec;
    // 每次startRender递增，过期的重试任务据此跳过。
    long generation;
    /**
     * Counts attach retries since the last successful init; only initGlSurface's success path
     * resets it, startRender does not.
     */
    int retryCount;
    /**
     * Drive the throttled draw-success log in onFrameDrawn.
     */
    private long drawCount;
    private long lastLogTime;
    private GLFrameClock frameClock;

    public void setConfig(StreamOptions config) {
        this.config = config;
    }

    void startFrameClock() {
        // The clock is only created or started when a config exists and its closed flag is set;
        // otherwise this method does nothing.
        if (config == null
                || !config.closed) {
            return;
        }
        // Created lazily once and reused across pause and resume; releaseFrameClock drops it so
        // the next start builds a new one.
        if (frameClock == null) {
            frameClock = new GLFrameClock(this);
            frameClock.initChoreographerSafely();
        }
        frameClock.start();
    }

    public void startRender(TextureView textureView) {
        LogTimer.logInfo("BaseTextureRenderer::startRender mTextureView:"
                + (this.textureView == null ? 0 : this.textureView.hashCode())
                + " textureView:" + (textureView == null ? 0 : textureView.hashCode()));
        logRenderEvent("start-render", "incoming:" + describeView(textureView));
        // Cleared first so the later init, retry and frame-clock checks are not blocked by an
        // earlier pause.
        paused = false;
        // The EGL objects are fetched only when any of the three is missing, so a renderer keeps
        // its first snapshot after that.
        if (eglContext == null
                || eglConfig == null
                || eglDisplay == null) {
            TaskExecutor.EnvSnapshot snapshot =
                    TaskExecutor.getInstance().getEnvSnapshot();
            eglContext = snapshot.context;
            eglConfig = snapshot.config;
            eglDisplay = snapshot.display;
        }
        // With a null view, only the pause flag and EGL objects are touched and nothing is
        // attached.
        if (textureView != null) {
            boolean sameView = this.textureView == textureView;
            // Bumping generation makes every RetryTask queued by an earlier call skip itself in
            // RetryRun.
            generation++;
            if (sameView) {
                LogTimer.logInfo("BaseTextureRenderer::startRender sameView ready:%s available:%s", isRenderReady(), textureView.isAvailable());
                logRenderEvent("start-render-same-view", "");
                // 同一个TextureView只刷新尺寸，已就绪时复用当前的EGLSurface，否则重建。
                this.textureView.setSurfaceTextureListener(this);
                viewWidth = this.textureView.getWidth();
                viewHeight = this.textureView.getHeight();
                // Ready means initialized with valid EGL objects; then only the new size is pushed
                // through onSurfaceChanged, otherwise the stale surface is released and a fresh
                // attach is tried.
                if (isRenderReady()) {
                    onSurfaceChanged(viewWidth, viewHeight);
                    startFrameClock();
                } else {
                    releaseEglSurface("same-view-stale");
                    initGlSurface();
                    if (glInitialized && !paused) {
                        startFrameClock();
                    }
                }
                return;
            }
            // Detaching the old listener stops that view's callbacks from re-initialising this
            // renderer; its EGLSurface is replaced inside initGlSurface, which releases first.
            if (this.textureView != null) {
                // 旧View只摘除回调，不在这里destroy。
                this.textureView.setSurfaceTextureListener(null);
                this.textureView = null;
            }

            this.textureView = textureView;
            this.textureView.setSurfaceTextureListener(this);
            viewWidth = this.textureView.getWidth();
            viewHeight = this.textureView.getHeight();
            initGlSurface();
            // No pause check is needed here because paused was cleared at the top.
            if (glInitialized) {
                startFrameClock();
            }
        }
    }

    private void releaseFrameClock() {
        if (frameClock != null) {
            frameClock.stop();
            frameClock = null;
        }
    }

    public void stopRender() {
        LogTimer.logInfo("BaseTextureRenderer::stopRender mIsGlInit:" + glInitialized);
        logRenderEvent("stop-render", "");
        // Cleared before anything is released so doFrame stops drawing at once; the frame clock is
        // then stopped and dropped.
        glInitialized = false;
        releaseFrameClock();
        boolean madeCurrent = false;
        try {
            // onRenderStopped runs with the context current on this surface so subclasses can
            // delete GL objects; the finally detaches only if binding succeeded.
            if (isEglReady()) {
                EglHelper.makeCurrent(eglSurface, eglContext, eglDisplay);
                madeCurrent = true;
                onRenderStopped();
            }
        } catch (Exception e) {
            LogTimer.logInfo("BaseTextureRenderer::stopRender releaseGlResources:%s", e.getMessage());
        } finally {
            if (madeCurrent) {
                try {
                    EglHelper.detachCurrent(eglDisplay);
                } catch (Exception detachError) {
                    LogTimer.logInfo("BaseTextureRenderer::stopRender detachCurrent:%s", detachError.getMessage());
                }
            }
        }
        // Detaches the view listener and releases the EGLSurface, the Surface and this renderer's
        // entry in the ownership map.
        releaseTexture();
        // The codec texture is destroyed only in ready mode when active is false; one obtained
        // from getOrCreate is just dropped, and hwCodec becomes null either way.
        if (config != null && config.ready && !config.active) {
            if (hwCodec != null) {
                hwCodec.destroy();
            }
        }
        hwCodec = null;
    }

    /**
     * Only the lookup happens under the map lock; the map entry is replaced later in
     * attachTextureView once the new window surface exists.
     */
    private void takeOverSurface(SurfaceTexture texture) {
        TextureRenderer oldOwner;
        synchronized (surfaceOwners) {
        //从map拿到老的渲染者
            oldOwner = surfaceOwners.get(texture);
        }
        //通知老的渲染者释放它的EGLSurface
        if (oldOwner != null && oldOwner != this) {
            oldOwner.releaseEglSurface("surface-takeover");
        }
    }

    private String describeView(TextureView view) {
        return view == null ? "null" : String.valueOf(System.identityHashCode(view));
    }

    /**
     * Package-private so RetryRun can log; each line carries a snapshot of ready, init, EGL,
     * pause, view and size state, with config null printed as "null".
     */
    void logRenderEvent(String event, String detail) {
        LogTimer.logInfo(
                "VideoResumeTrace::render event:%s id:%s ready:%s init:%s surface:%s paused:%s view:%s available:%s size:%sx%s %s",
                event,
                config == null ? "null" : config.name,
                isRenderReady(),
                glInitialized,
                isEglReady(),
                paused,
                describeView(textureView),
                textureView != null && textureView.isAvailable(),
                viewWidth,
                viewHeight,
                detail == null ? "" : detail);
    }

    private void onFrameDrawn() {
        drawCount++;
        long now = System.currentTimeMillis();
        // Logs the first frame after each init and then at most every 5000 ms; frames at 0, 16 and
        // 4999 ms log only at 0, the one at 5000 ms logs again.
        if (drawCount == 1 || now - lastLogTime >= 5000) {
            lastLogTime = now;
            logRenderEvent("draw-success", "count:" + drawCount);
        }
    }

    protected void setDrawRotation(int rotation) {
        LogTimer.logInfo("BaseTextureRenderer::updateDrawRotation:" + rotation);
        this.drawRotation = rotation;
    }

    public void updateViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        LogTimer.logInfo("BaseTextureRenderer::updateTextureViewRect mViewWidth = %d  mViewHeight = %d ", viewWidth, viewHeight);
        // The size is always stored; before initialization onSurfaceChanged is skipped and
        // initGlSurface applies the stored size later.
        if (glInitialized) {
            onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceReady() {

    }

    @Override
    public synchronized void onSurfaceChanged(int w, int h) {
        // Reads config without a null check, so setConfig must run before initGlSurface or
        // updateViewSize reaches this method. Outside ready mode the call only logs.
        LogTimer.logInfo("BaseTextureRenderer::onSurfaceChanged start isUseHWCodec:" + config.ready);
        //如果是硬解方式
        if (config.ready) {
            //如果是共享环境
            if (config.active) {
                //从池子里拿池子主人一样的硬解码纹理
                hwCodec = HwCodecTexture.getOrCreate(config.name);
                LogTimer.logInfo("BaseTextureRenderer::onSurfaceChanged create:" + (hwCodec == null ? "null" : hwCodec.hashCode()));
            } else {
                LogTimer.logInfo("BaseTextureRenderer::onSurfaceChanged new");
                // A non-pooled codec texture is destroyed and rebuilt on every call; if
                // construction throws, hwCodec stays null and getHwCodec returns null.
                if (hwCodec != null) {
                    hwCodec.destroy();
                }
                try {
                    hwCodec = new HwCodecTexture();
                } catch (RuntimeException e) {
                    LogTimer.logInfo("BaseTextureRenderer::onSurfaceChanged hwCodecCreateFailed:%s", e.getMessage());
                    hwCodec = null;
                }
            }
        }
    }

    /**
     * 子类实现具体绘制逻辑
     * 调用时EGL上下文已绑定到当前EGLSurface
     */
    @Override
    public synchronized boolean isFrameReady() {
        // The base class draws nothing.
        return false;
    }

    @Override
    public void doFrame(long timestampNanos) {
        try {
            // 除glInitialized外还要检查EGL对象是否有效，避免拿无效eglSurface去makeCurrent。
            if (!isInitialized() || !isEglReady()
            ) {
                return;
            }
            // 每次绘制都重新绑定当前EGLSurface。
            EglHelper.makeCurrent(eglSurface, eglContext, eglDisplay);
            // The return value is ignored, so the buffer is swapped whether or not a frame was
            // drawn.
            isFrameReady();
            EglHelper.swapBuffers(eglSurface, eglDisplay);
            onFrameDrawn();
            // 每帧结束释放线程绑定。
            EglHelper.detachCurrent(eglDisplay);
        } catch (Exception e) {
            // 绘制异常：丢弃本帧，释放并重建EGLSurface。
            e.printStackTrace();
            LogTimer.logInfo("BaseTextureRenderer::doFrame:" + e.getMessage());
            logRenderEvent("draw-error", "error:" + e.getMessage());
            // A failure in bind, draw or swap unbinds the context, destroys the surface and tries
            // one immediate re-init, which can itself schedule delayed retries if attaching fails
            // again.
            if (eglDisplay != null) {
                EglHelper.detachCurrent(eglDisplay);
            }
            releaseEglSurface("draw-error");
            if (textureView != null && textureView.isAvailable()) {
                initGlSurface();
                if (glInitialized && !paused) {
                    startFrameClock();
                }
            }
        }
    }

    private EGLSurface attachTextureView(TextureView textureView) {
        LogTimer.logInfo("BaseTextureRenderer::attachTextureView:");
        // Every failure returns EGL_NO_SURFACE instead of throwing; initGlSurface detects it
        // through isEglReady.
        if (eglContext == null || eglConfig == null || eglDisplay == null) {
            return EGL14.EGL_NO_SURFACE;
        }
        if (textureView == null || !textureView.isAvailable()) {
            LogTimer.logInfo("BaseTextureRenderer::attachTextureView unavailable view:%s", textureView != null);
            logRenderEvent("attach-unavailable", "target:" + describeView(textureView));
            return EGL14.EGL_NO_SURFACE;
        }

        try {
            SurfaceTexture newSurfaceTexture = textureView.getSurfaceTexture();
            if (newSurfaceTexture == null) {
                return EGL14.EGL_NO_SURFACE;
            }
            // 立即接管SurfaceTexture的所有权，让上一个owner释放自己的EGLSurface/surface。
            takeOverSurface(newSurfaceTexture);

            // Usually already null because initGlSurface releases first; any Surface still held is
            // released before a new one wraps the SurfaceTexture.
            if (surface != null) {
                surface.release();
            }

            // If createWindowSurface throws, the new Surface is released in the catch and the map
            // is left unchanged, although the previous owner has already dropped its surface.
            surface = new Surface(newSurfaceTexture);
            EGLSurface newEglSurface= EglHelper.createWindowSurface(eglDisplay, eglConfig, surface);
            this.surfaceTexture = newSurfaceTexture;
            // WeakHashMap isn't thread-safe, so every access to surfaceOwners is synchronized on
            // the map; weak keys let a discarded SurfaceTexture drop out without explicit removal.
            synchronized (surfaceOwners) {
                surfaceOwners.put(newSurfaceTexture, this);
            }
            logRenderEvent("attach-success", "target:" + describeView(textureView));
            return newEglSurface;

        } catch (Exception e0) {
            LogTimer.logInfo("BaseTextureRenderer::attachTextureView:" + e0.getMessage());
            logRenderEvent("attach-error", "error:" + e0.getMessage() + " target:" + describeView(textureView));
            if (surface != null) {
                try {
                    surface.release();
                } catch (Exception releaseError) {
                    LogTimer.logInfo("BaseTextureRenderer::attachTextureView releaseError:" + releaseError.getMessage());
                }
                surface = null;
            }
            e0.printStackTrace();
        }
        return EGL14.EGL_NO_SURFACE;
    }

    public String getName() {
        return config.name;
    }

    public HwCodecTexture getHwCodec() {
        return hwCodec;
    }

    private boolean isEglReady() {
        return eglSurface != null
                && eglSurface != EGL14.EGL_NO_SURFACE
                && eglContext != null
                && eglContext != EGL14.EGL_NO_CONTEXT
                && eglDisplay != null
                && eglDisplay != EGL14.EGL_NO_DISPLAY;
    }

    void initGlSurface() {
        try {
            LogTimer.logInfo("BaseTextureRenderer::initGLSurface");
            logRenderEvent("init-begin", "");
            // 每次attach前都先清掉旧的EGLSurface。
            releaseEglSurface("init");
            eglSurface = attachTextureView(textureView);
            // A failed attach isn't an exception: it leaves glInitialized false and queues a
            // delayed retry.
            if (!isEglReady()) {
                glInitialized = false;
                LogTimer.logInfo("BaseTextureRenderer::initGLSurface no surface");
                logRenderEvent("init-no-surface", "");
                scheduleAttachRetry("init-no-surface");
                return;
            }
            // onSurfaceReady and onSurfaceChanged run with the context current so subclasses can
            // create GL resources there; glInitialized is set only after both return, so a throw
            // leaves it false and takes the retry path.
            EglHelper.makeCurrent(eglSurface, eglContext, eglDisplay);
            onSurfaceReady();
            onSurfaceChanged(viewWidth, viewHeight);
            glInitialized = true;
            drawCount = 0;
            lastLogTime = 0;
            // Success restores the full retry budget, so a later failure gets five fresh attempts.
            retryCount = 0;
            logRenderEvent("init-success", "");
            // Detached again because doFrame rebinds the context for every frame.
            EglHelper.detachCurrent(eglDisplay);
        } catch (Exception e) {
            LogTimer.logInfo("BaseTextureRenderer::initGLSurface Exception:" + e.getMessage());
            logRenderEvent("init-error", "error:" + e.getMessage());
            releaseEglSurface("init-exception");
            scheduleAttachRetry("init-error");
        }
    }

    private void scheduleAttachRetry(String reason) {
        TextureView view = textureView;
        // No retry without an available view or while paused; startRender and
        // onSurfaceTextureAvailable run initGlSurface again themselves.
        if (view == null || !view.isAvailable() || paused) {
            return;
        }
        // With a limit of five, the sixth consecutive failure logs give-up, and nothing more is
        // scheduled until a successful init resets the count.
        if (retryCount >= MAX_RETRY_COUNT) {
            logRenderEvent("attach-retry-give-up", "reason:" + reason + " count:" + retryCount);
            return;
        }
        retryCount++;
        // Captured now; a startRender before the 200 ms delay ends bumps generation and the queued
        // task skips itself.
        long expectedGeneration = generation;
        logRenderEvent("attach-retry-schedule", "reason:" + reason + " count:" + retryCount);
        view.postDelayed(new RetryTask(this, expectedGeneration, reason), RETRY_DELAY_MS);
    }

    //渲染器是否已经成功初始化，返回false时doFrame不绘制
    public boolean isInitialized() {
        return glInitialized;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        this.surfaceAvailable = true;
        logRenderEvent("surface-available", "surface:" + System.identityHashCode(surface) + " size:" + width + "x" + height);
        // 回调的是当前TextureView的SurfaceTexture，或当前尚未就绪时，才重新绑定。
        if (textureView != null
                && (textureView.getSurfaceTexture() == surface || !isRenderReady())) {
            // The size reported with the SurfaceTexture replaces the one read from the view in
            // startRender.
            viewWidth = width;
            viewHeight = height;
            initGlSurface();
            if (glInitialized && !paused) {
                startFrameClock();
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        this.surfaceAvailable = false;
        logRenderEvent("surface-destroyed", "surface:" + System.identityHashCode(surface));
        // Paused rather than stopped, so a later available callback can restart the same clock
        // through startFrameClock.
        pauseFrameClock();
        releaseEglSurface("surface-destroyed");
        // Returning true lets TextureView release the SurfaceTexture itself, as this renderer no
        // longer draws into it.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // Only logs; a new size reaches drawing through updateViewSize or a re-init.
        logRenderEvent("surface-size-changed", "surface:" + System.identityHashCode(surface) + " size:" + width + "x" + height);

    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // 画面刷新由帧回调驱动，这里不需要做任何事。
    }


    public boolean isPaused() {
        return paused;
    }

    public boolean isRenderReady() {
        return glInitialized && isEglReady();
    }

    private void pauseFrameClock() {
        if (frameClock != null) {
            frameClock.pause();
        }
    }

    // 暂停渲染
    public void pauseRender() {
        // A no-op until initialized. The clock is paused only under config.closed, the same
        // condition under which startFrameClock creates it.
        if (!glInitialized) {
            return;
        }
        LogTimer.logInfo("BaseTextureRenderer::pauseRender:" + paused);
        logRenderEvent("pause-render", "");
        this.paused = true;
        if (config != null && config.closed && frameClock != null) {
            frameClock.pause();
        }
    }

    public void postToRenderThread(Runnable runnable) {
        // Runnables are dropped unless config.hardwareDecode is set, so attach retries only run in
        // that mode.
        if (config != null && config.hardwareDecode) {
            TaskExecutor.getInstance().post(runnable);

        }
    }

    // 恢复渲染
    public void resumeRender() {
        // Ignored until initialized; it doesn't check the surface, and doFrame keeps skipping
        // frames while EGL isn't ready.
        if (!glInitialized) {
            return;
        }
        LogTimer.logInfo("BaseTextureRenderer::resumeRender " + this.paused);
        logRenderEvent("resume-render", "");
        this.paused = false;
        if (config != null && config.closed && frameClock != null) {
            frameClock.resume();
        }
    }

    protected void onRenderStopped() {
    }

    private void releaseEglSurface(String reason) {
        try {
            // Can be called repeatedly: without a surface it only releases any Surface, the map
            // entry and the init flag.
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                LogTimer.logInfo("BaseTextureRenderer::releaseEglSurface reason:%s", reason);
                logRenderEvent("release-egl-surface", "reason:" + reason);
                EglHelper.destroySurface(eglDisplay, eglSurface);
                eglSurface = EGL14.EGL_NO_SURFACE;
                EglHelper.detachCurrent(eglDisplay);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            releaseSurfaceOwner();
            // Cleared on every release that completes, which stops doFrame until initGlSurface
            // succeeds again.
            glInitialized = false;
        } catch (Exception e) {
            LogTimer.logInfo("BaseTextureRenderer::releaseEglSurface reason:%s error:%s", reason, e.getMessage());
            e.printStackTrace();
        }
    }

    private void releaseSurfaceOwner() {
        if (surfaceTexture == null) {
            return;
        }
        synchronized (surfaceOwners) {
            // Removes the entry only while this renderer still owns it, so a renderer that lost
            // the SurfaceTexture cannot erase the new owner's mapping.
            if (surfaceOwners.get(surfaceTexture) == this) {
                surfaceOwners.remove(surfaceTexture);
            }
        }
        surfaceTexture = null;
    }

    //释放渲染器所有资源
    private void releaseTexture() {
        try {
            LogTimer.logInfo("BaseTextureRenderer::releaseTexture:");
            if (textureView != null) {
                // 停止阶段主动解绑回调，再释放EGLSurface和Surface引用。
                textureView.setSurfaceTextureListener(null);
                textureView = null;
            }
            releaseEglSurface("release-texture");
        } catch (Exception e) {
            LogTimer.logInfo("BaseTextureRenderer::releaseTexture:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
