/*
 * Owns a dedicated render thread with one EGL display, config and context, plus a two-level map
 * from stream to renderer id to SurfaceRenderer; every renderer is built with that context. Most
 * public methods post their work to the render thread's handler, so map changes, drawing and EGL
 * teardown run one after another on that thread. init must run before any posting method, because
 * each of them calls renderHandler.post. After init, a Choreographer frame callback on the render
 * thread re-posts itself each vsync, and drawFrames pushes each stream's latest video frame to its
 * playing renderers. renderFrame instead draws an incoming frame only to the renderer chosen by
 * selectView, and release tears everything down while waiting for the render thread to finish.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.prinono.cloud.core.control.stream.StreamObj;
import com.prinono.cloud.core.device.Player;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import app.log.Logger2;

public class VideoRendererImpl implements Choreographer.FrameCallback {

    public static final boolean DEBUG = true;

    public HandlerThread renderThread; // 用于渲染的工作线程

    public Handler renderHandler; // 用于在工作线程中执行渲染操作 Looper 消息循环

    /**
     * isInitialized reports this same flag, so enableFrameLoop(false) also makes isInitialized
     * return false.
     */
    public boolean frameLoopEnabled; // 是否开启帧循环

    public EGLContext eglContext; // 共享上下文

    public EGLDisplay eglDisplay; // EGL 显示

    public EGLConfig eglConfig; // EGL 配置

    // 窗口渲染器 <stream, <rendererId, renderer>>
    public Map<StreamObj, Map<Integer, SurfaceRenderer>> viewRendererMap = new ConcurrentHashMap<>();

    // 当前渲染的窗口
    public SurfaceRenderer currentRenderer;

    // 上一帧时间
    public long lastFrameTime;


    /**
     * Requests an RGBA 8-8-8-8 config that can render OpenGL ES 2; EGL requires the key/value list
     * to end with EGL_NONE.
     */
    public static final int[] EGL_CONFIG_ATTRIBS = new int[]{
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
    };

    /**
     * Static, so context creation is serialized across all instances of this class;
     * createEglContext is the only code here that takes it.
     */
    public static final Object EGL_LOCK = new Object();

    /**
     * Nothing is created here; the thread, handler and EGL objects stay unset until init.
     */
    public VideoRendererImpl() {
        renderThread = null;
        renderHandler = null;
        frameLoopEnabled = false;
        currentRenderer = null;
        lastFrameTime = 0;
    }

    /**
     * Choreographer.getInstance() is per Looper thread, so calling this from renderHandler makes
     * doFrame run on the render thread.
     */
    private void requestFrame() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Only marks renderers as not playing and keeps their surfaces, so drawFrames stops drawing
     * video frames into them; addView is the only method here that sets playing back to true.
     */
    public void pauseAllViews() {
        Logger2.log("RendererImp:pauseAllView");
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<StreamObj, Map<Integer, SurfaceRenderer>> mapEntry : viewRendererMap.entrySet()) {
                    Map<Integer, SurfaceRenderer> rendererMap = mapEntry.getValue();
                    // Null or empty inner maps are skipped rather than failing the whole pass.
                    if (rendererMap == null || rendererMap.isEmpty()) {
                        continue;
                    }
                    for (Map.Entry<Integer, SurfaceRenderer> rendererEntry : rendererMap.entrySet()) {
                        rendererEntry.getValue().setPlaying(false);
                        Logger2.log("RendererImp:pauseAllView success, rendererId=" + rendererEntry.getKey() + " isPlay=" + rendererEntry.getValue().isPlaying());
                    }
                }
            }
        });
    }

    /**
     * The lookup runs on the render thread, so it sees the map as left by any earlier posted add
     * or remove; an unknown stream or id is ignored.
     */
    public void pauseView(StreamObj stream, int rendererId) {
        Logger2.log("RendererImp:pauseView");
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(viewRendererMap.containsKey(stream)) {
                    Map<Integer, SurfaceRenderer> rendererMap = viewRendererMap.get(stream);
                    if(rendererMap.containsKey(rendererId)) {
                        SurfaceRenderer renderer = rendererMap.get(rendererId);
                        renderer.setPlaying(false);
                        Logger2.log("RendererImp:pauseView, rendererId=" + rendererId + " isPlay=" + renderer.isPlaying());
                    }
                }
            }
        });
    }

    /**
     * After the options change, drawFrames(true) runs over every stream, not just this one, so the
     * change shows without waiting for the next vsync.
     */
    public void redrawView(StreamObj stream, int rendererId, RenderOptions renderOptions) {
        Logger2.log("RendererImp:redrawView");
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(viewRendererMap.containsKey(stream)) {
                    Map<Integer, SurfaceRenderer> rendererMap = viewRendererMap.get(stream);
                    if(rendererMap.containsKey(rendererId)) {
                        SurfaceRenderer renderer = rendererMap.get(rendererId);
                        renderer.setRenderOptions(renderOptions);
                        drawFrames(true);
                        Logger2.log("RendererImp:redrawView, rendererId=" + rendererId + " isPlay=" + renderer.isPlaying());
                    }
                }
            }
        });
    }

    /**
     * For each id, the renderer is stopped, its surface released and then the renderer released,
     * before the stream entry is dropped. An empty inner map returns early, and that stream's
     * entry stays in viewRendererMap.
     */
    public void removeAllViews(StreamObj stream) {
        Logger2.log("RendererImp:removeAllView");
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(viewRendererMap.containsKey(stream)) {
                    Map<Integer, SurfaceRenderer> rendererMap = viewRendererMap.get(stream);
                    if(rendererMap == null || rendererMap.isEmpty()) {
                        return;
                    }
                    for (Map.Entry<Integer, SurfaceRenderer> entry : rendererMap.entrySet()) {
                        SurfaceRenderer renderer = rendererMap.get(entry.getKey());
                        renderer.setPlaying(false);
                        renderer.releaseSurface();
                        renderer.release();
                    }
                    rendererMap.clear();
                    viewRendererMap.remove(stream);
                }
            }
        });
    }

    /**
     * Removes and releases one renderer; when it was the stream's last one, the stream entry is
     * dropped as well, so this path leaves no empty inner map behind.
     */
    public void removeView(StreamObj stream, int rendererId) {
        Logger2.log("RendererImp:removeView");
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(viewRendererMap.containsKey(stream)) {
                    Map<Integer, SurfaceRenderer> rendererMap = viewRendererMap.get(stream);
                    if(rendererMap.containsKey(rendererId)) {
                        // The renderer is taken out of the map before release, so a later
                        // drawFrames pass cannot reach it.
                        SurfaceRenderer renderer = rendererMap.remove(rendererId);
                        renderer.releaseSurface();
                        renderer.release();
                        Logger2.log("RendererImp:removeView, rendererId=" + rendererId + " isPlay=" + renderer.isPlaying() + " rendererMap=" + rendererMap.size());
                        if(rendererMap.isEmpty()) {
                            viewRendererMap.remove(stream);
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws only to the renderer set by selectView and ignores its playing flag; with no selection
     * the frame is dropped. The YuvFrame holds the same buffer and stride references as the
     * incoming frame and does not copy them.
     */
    public void renderFrame(final WJVideoFrame videoFrame) {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // 如果当前渲染窗口存在，则渲染当前窗口
                if (currentRenderer != null) {
                    YuvFrame frame = new YuvFrame();
                    frame.byteBuffers = videoFrame.byteBuffers;
                    frame.strides = videoFrame.strides;
                    frame.height = videoFrame.height;
                    frame.width = videoFrame.width;
                    frame.colorRange = videoFrame.colorRange;
                    currentRenderer.drawFrame(frame, null);
                }
            }
        });
    }

    /**
     * Picks the renderer that renderFrame draws into; an unknown stream or id keeps the previous
     * choice.
     */
    public void selectView(StreamObj stream, int rendererId) {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (viewRendererMap.containsKey(stream)) {
                    Map<Integer, SurfaceRenderer> rendererMap = viewRendererMap.get(stream);
                    if (rendererMap.containsKey(rendererId)) {
                        currentRenderer = rendererMap.get(rendererId);
                    }
                }
            }
        });
    }

    /**
     * Because this is posted, renderFrame tasks queued before this call still draw to the old
     * renderer.
     */
    public void clearCurrentView() {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                currentRenderer = null;
            }
        });
    }

    /**
     * The flag is written on the caller's thread. Enabling after EGL setup requests the first
     * callback from the render thread so that thread's Choreographer drives doFrame. Disabling
     * takes effect at the next doFrame, which then stops re-posting itself.
     */
    public void enableFrameLoop(final boolean enable) {
        frameLoopEnabled = enable;
        if (enable && eglDisplay != null) {
            renderHandler.post(this::requestFrame);
        }
    }

    /**
     * A null handler means init never ran or release has already finished, so there is nothing to
     * stop; every path returns true.
     */
    public boolean release() {
        if (renderHandler == null) {
            return true;
        }
        if (renderHandler != null) {
            // Blocks the caller until the render thread has disabled the loop and released EGL; on
            // interrupt the trace is printed and release carries on without waiting further.
            CountDownLatch latch = new CountDownLatch(1);
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    enableFrameLoop(false);
                    releaseEgl();
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clears tasks posted after the teardown task, so view or frame work does not run
            // against released EGL objects before the thread quits.
            renderHandler.removeCallbacksAndMessages(null);
            renderHandler = null;

            renderThread.quitSafely();
            renderThread = null;
            frameLoopEnabled = false;
        }
        releaseEgl();
        Choreographer.getInstance().removeFrameCallback(this);
        return true;
    }

    /**
     * Renderers are released before the context they were created with is destroyed. Afterwards
     * the fields hold EGL_NO_CONTEXT and EGL_NO_DISPLAY rather than null.
     */
    public final void releaseEgl() {
        for(Map.Entry<StreamObj, Map<Integer, SurfaceRenderer>> entry : viewRendererMap.entrySet()) {
            Map<Integer, SurfaceRenderer> rendererMap = entry.getValue();
            for (Map.Entry<Integer, SurfaceRenderer> rendererEntry : rendererMap.entrySet()) {
                SurfaceRenderer renderer = rendererEntry.getValue();
                renderer.releaseSurface();
                renderer.release();
            }
        }
        viewRendererMap.clear();

        EGL14.eglDestroyContext(eglDisplay, eglContext);
        // Drops the EGL state bound to the calling thread before the display is terminated.
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(eglDisplay);

        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglConfig = null;
    }

    /**
     * The callback is re-posted before the other checks, so the b_2.M() check or an empty map only
     * skips drawing for this vsync. The loop ends only when frameLoopEnabled is false.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (!frameLoopEnabled) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(this);
        if (!com.blankj.utilcode.util.b_2.M()) {
            return;
        }
        if (viewRendererMap.isEmpty()) {
            return;
        }
        long currentTime = System.nanoTime();
        // force=true lets renderers without a new frame be redrawn when their stream and ids allow
        // it.
        drawFrames(true);
    }


    public boolean isInitialized() {
        return frameLoopEnabled;
    }

    public final void init() {
        Logger2.log("RendererImp:init");
        // Because the flag is set only at the end of a successful init, a repeated call returns
        // here without starting a second thread.
        if (isInitialized()) {
            return;
        }

        // hashCode in the name helps tell the threads of several instances apart.
        renderThread = new HandlerThread("VideoRender" + hashCode());
        renderThread.start();
        // The handler is bound to the new thread's Looper, so everything posted through it runs on
        // that thread in posting order.
        renderHandler = new Handler(renderThread.getLooper());

        CountDownLatch latch = new CountDownLatch(1);

        renderHandler.post(new Runnable() {
            @Override
            public void run() {

                // Display, config and context are created on the render thread, the same thread
                // that later draws and tears them down.
                eglDisplay = createDisplay();
                eglConfig = chooseConfig(eglDisplay, EGL_CONFIG_ATTRIBS);
                // A null shared context gives a stand-alone context; each SurfaceRenderer receives
                // this context.
                eglContext = createContext(null, eglDisplay, eglConfig);
                // 初始化完成后, 开始请求渲染帧
                Choreographer.getInstance().postFrameCallback(VideoRendererImpl.this);
                // Set before countDown, so the caller sees it as true once await returns.
                frameLoopEnabled = true;
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null stream, view or content item is ignored before anything is posted. An existing renderer
     * for the id is rebound to the new view, content item and mode; otherwise a new renderer is
     * built on the EGL objects with the stream's isAll flag. In both cases it ends up playing.
     */
    public void addView(StreamObj stream, int rendererId, TextureView textureView, ContentItem contentItem, int renderMode) {
        if (stream == null || textureView == null || contentItem == null) return;
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<Integer, SurfaceRenderer> rendererMap;
                if(viewRendererMap.containsKey(stream)) {
                     rendererMap = viewRendererMap.get(stream);
                } else {
                    // A new inner map enters viewRendererMap only after the renderer is put into
                    // it.
                    rendererMap = new HashMap<>();
                }
                SurfaceRenderer renderer;
                if(rendererMap.containsKey(rendererId)) {
                    renderer = rendererMap.get(rendererId);
                    renderer.setTextureView(textureView);
                    renderer.setContentItem(contentItem);
                    renderer.setRenderMode(renderMode);
                    renderer.setPlaying(true);
                } else {
                    renderer = new SurfaceRenderer(eglContext, eglDisplay, eglConfig, renderMode);
                    renderer.setContentItem(contentItem);
                    renderer.setAll(stream.request.isAll());
                    renderer.setTextureView(textureView);
                    renderer.setPlaying(true);
                    rendererMap.put(rendererId, renderer);
                    // For a stream already present, this stores the same inner map again.
                    viewRendererMap.put(stream, rendererMap);
                }
                Logger2.log("RendererImp:addView rendererId=" + rendererId + " mRendererMap=" + viewRendererMap.size() + " layoutId=" + contentItem.layoutId);

            }
        });
    }

    /**
     * Does for every stream what removeAllViews does for one: it stops and releases each renderer
     * and empties both map levels. The thread and EGL context stay alive, so views can be added
     * again.
     */
    public void cleanAllViews() {
        Logger2.log("RendererImp:cleanAllView");
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<StreamObj, Map<Integer, SurfaceRenderer>> mapEntry : viewRendererMap.entrySet()) {
                    Map<Integer, SurfaceRenderer> rendererMap = mapEntry.getValue();
                    if (rendererMap == null || rendererMap.isEmpty()) {
                        continue;
                    }
                    for (Map.Entry<Integer, SurfaceRenderer> rendererEntry : rendererMap.entrySet()) {
                        SurfaceRenderer r = rendererEntry.getValue();
                        r.setPlaying(false);
                        r.releaseSurface();
                        r.release();
                        rendererEntry.getValue().setPlaying(false);
                        Logger2.log("RendererImp:cleanAllView, rendererId=" + rendererEntry.getKey() + " isPlay=" + rendererEntry.getValue().isPlaying());
                    }
                    rendererMap.clear();
                }
                viewRendererMap.clear();
            }
        });
    }

    /**
     * Uses the same lookup-or-create as addView but sets no content item and never calls
     * setPlaying, so the renderer keeps whatever playing state it already has.
     */
    public void createView(StreamObj stream, int rendererId, TextureView textureView, int renderMode) {
        if(stream == null || textureView == null) return;
        renderHandler.post(new Runnable() {
            @Override
            public void run() {

                Map<Integer, SurfaceRenderer> rendererMap;
                if(viewRendererMap.containsKey(stream)) {
                    rendererMap = viewRendererMap.get(stream);
                } else {
                    rendererMap = new HashMap<>();
                }
                SurfaceRenderer renderer;
                if(rendererMap.containsKey(rendererId)) {
                    renderer = rendererMap.get(rendererId);
                    renderer.setTextureView(textureView);
                    renderer.setRenderMode(renderMode);
                } else {
                    renderer = new SurfaceRenderer(eglContext, eglDisplay, eglConfig, renderMode);
                    renderer.setAll(stream.request.isAll());
                    renderer.setTextureView(textureView);
                    rendererMap.put(rendererId, renderer);
                    viewRendererMap.put(stream, rendererMap);
                }
                Logger2.log("RendererImp:createView rendererId=" + rendererId + " mRendererMap=" + viewRendererMap.size());
            }
        });
    }

    /**
     * Runs on the render thread from doFrame and redrawView. A stream with no current frame is
     * skipped unless its request is all. A playing renderer gets the frame drawn; otherwise, with
     * force set and isAll still true, renderer.redraw() is called.
     */
    public final void drawFrames(boolean force) {
        for(Map.Entry<StreamObj, Map<Integer, SurfaceRenderer>> entry : viewRendererMap.entrySet()) {
            StreamObj streamObj = entry.getKey();
            WJVideoFrame videoFrame = streamObj.getVideoFrame();
            boolean isAll = streamObj.request.isAll();
            if (!isAll && videoFrame == null) {
                continue;
            }
            Map<Integer, SurfaceRenderer> rendererMap = entry.getValue();
            if(rendererMap != null) {
                for (Map.Entry<Integer, SurfaceRenderer> rendererEntry : rendererMap.entrySet()) {
                    SurfaceRenderer renderer = rendererEntry.getValue();
                    boolean isWindow = Player.isWindows(rendererEntry.getKey());
                    // isAll narrows across the stream's renderers in HashMap order. If the ids
                    // test as window, non-window, window, isAll becomes true, false, false, so the
                    // third renderer is not redrawn either.
                    isAll = isAll && isWindow;
                    if(renderer != null && renderer.isPlaying() && videoFrame != null) {
                        // Each renderer gets its own YuvFrame, but all of them share the same
                        // buffers.
                        YuvFrame frame = new YuvFrame();
                        frame.byteBuffers = videoFrame.byteBuffers;
                        frame.strides = videoFrame.strides;
                        frame.height = videoFrame.height;
                        frame.width = videoFrame.width;
                        frame.colorRange = videoFrame.colorRange;
                        renderer.drawFrame(frame, null);
                    } else if (force && isAll) {
                        renderer.redraw();
                    }
                }
            }
        }
    }

    /**
     * Passes straight through to createEglContext.
     */
    public static EGLContext createContext(@Nullable EGLContext sharedContext, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        return createEglContext(sharedContext, eglDisplay, eglConfig);
    }

    /**
     * Passes straight through to chooseEglConfig.
     */
    public static EGLConfig chooseConfig(EGLDisplay eglDisplay, int[] configAttributes) {
        return chooseEglConfig(eglDisplay, configAttributes);
    }

    /**
     * Passes straight through to initEglDisplay.
     */
    public static EGLDisplay createDisplay() {
        return initEglDisplay();
    }

    /**
     * Only null means no sharing; an explicit EGL_NO_CONTEXT is rejected. Creation runs under
     * EGL_LOCK, and a failure throws with the EGL error code in hex.
     */
    public static EGLContext createEglContext(@Nullable EGLContext sharedContext, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        if (sharedContext != null && sharedContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("Invalid sharedContext");
        }

        // Asks for an ES 2 client, which matches the ES2 renderable bit requested in
        // EGL_CONFIG_ATTRIBS.
        int[] contextAttributes = new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLContext eglContext;

        synchronized (EGL_LOCK) {
            eglContext = EGL14.eglCreateContext(
                    eglDisplay, eglConfig, sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttributes, 0);
        }

        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("Failed to create EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }

        return eglContext;
    }

    public static EGLConfig chooseEglConfig(EGLDisplay eglDisplay, int[] configAttributes) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // At most one config is written; numConfigs tells how many were found, so a successful
        // call can still report zero matches.
        if (!EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, configs.length, numConfigs, 0)) {
            throw new RuntimeException("eglChooseConfig failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        if (numConfigs[0] <= 0) {
            throw new RuntimeException("Unable to find any matching EGL config");
        }

        final EGLConfig eglConfig = configs[0];
        if (eglConfig == null) {
            throw new RuntimeException("eglChooseConfig returned null");
        }
        return eglConfig;
    }

    /**
     * Gets and initializes the default display; the major and minor version go into version[0] and
     * version[1] but are not used. Either failure throws with the EGL error code in hex.
     */
    public static EGLDisplay initEglDisplay() {
        final EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("Unable to get EGL14 display: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("Unable to initialize EGL14: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return eglDisplay;
    }
}
