/*
 * Renders one decoded video stream into several TextureViews, each tracked as a RenderTarget keyed
 * by an integer stream id in renders. Callers register views with addRequest or
 * addRequestWithOwner, push frames with setFrame or setFrameWithIds, and trigger drawing through
 * isFrameReady, which draws every ready, allowed target with the shared EGL context from init.
 * Surface callbacks from TextureView are posted to TaskExecutor, where they create, resize or
 * destroy each target's EGL window surface. The frame, the newFrame flag and the YUV textures are
 * shared: the first target drawn uploads a new frame and later targets reuse that upload.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.LogTimer;
import com.prinono.cloud.core.sdk.avplay.pull.LayoutItem;
import render.GlTextureUtil;
import app.task.TaskExecutor;
import render.BaseRenderer;
import render.StreamOptions;
import render.YuvUtils;
import render.EglHelper;
import image.TextureRenderer;

public class MultipleRenderer extends BaseRenderer {

    /**
     * Latest frame handed in by setFrameWithIds; it is shared by every target and replaced frames
     * are released first.
     */
    public WJVideoFrame currentFrame;
    /**
     * True from setFrameWithIds until the first target drawn uploads the frame, so the upload
     * happens once per frame rather than once per target.
     */
    public boolean newFrame;
    /**
     * Targets keyed by the stream id passed to addRequestWithOwner; the same id is also stored as
     * the target's slotIndex.
     */
    public Map<Integer, RenderTarget> renders = new HashMap<>();

    // Flips texture coordinates vertically.
    public float[] transformMatrix = new float[]{
            1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 0,
    };

    public MultipleRenderer(StreamOptions config) {
        this.setConfig(config);
    }

    public final String getStreamId() {
        return config == null ? "null" : config.name;
    }

    /**
     * Frees GL resources while the context is current on the first target that still has an EGL
     * surface. With no such target, the textures and renderer are left untouched and only the
     * frame and hwCodec are cleared.
     */
    public void uninit() {
        LogTimer.logInfo("MultipleRenderer|event=uninit config=%s renderCount=%s hasTexture=%s",
                describeConfig(), renders.size(), textureIds != null);
        releaseFrame();
        // Records whether a context was made current, so the finally block detaches only in that
        // case.
        boolean detach = false;
        try {
            for (RenderTarget ctx : renders.values()) {
                if (ctx.eglSurface != EGL14.EGL_NO_SURFACE) {
                    EglHelper.makeCurrent(ctx.eglSurface, eglContext2, eglDisplay2);
                    detach = true;
                    break;
                }
            }
            if (detach) {
                if (textureIds != null) {
                    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                    textureIds = null;
                }
                // The renderer is released and a fresh one initialised while the context is still
                // current, so later draws find a usable renderer.
                renderer.release();
                renderer = new TextureRenderer();
                renderer.init();
            }
        } catch (Exception e) {
            LogTimer.logInfo("MultipleRenderer|event=uninit_gl_error config=%s error=%s",
                    describeConfig(), e.getMessage());
        } finally {
            if (detach) {
                try {
                    EglHelper.detachCurrent(eglDisplay2);
                } catch (Exception e) {
                    LogTimer.logInfo("MultipleRenderer|event=uninit_detach_error config=%s error=%s",
                            describeConfig(), e.getMessage());
                }
            }
        }
        hwCodec = null;
    }

    public void setFrame(WJVideoFrame frame) {
        setFrameWithIds(frame, null);
    }

    /**
     * Filter used by isFrameReady: null means every target is drawn, otherwise only targets whose
     * slotIndex is listed.
     */
    public List<Integer> allowedStreamIds;
    /**
     * Set after the first_frame log line and cleared by removeAllContexts, so that line is written
     * once per set of targets.
     */
    public boolean firstFrameLogged;
    /**
     * Limits draw_error logging to one line per run of failures; a successful draw clears it.
     */
    public boolean drawErrorLogged;

    /**
     * The previous frame is released before it is replaced. The id list is copied, so later
     * changes the caller makes to its list do not change which targets are drawn.
     */
    public void setFrameWithIds(WJVideoFrame frame, List<Integer> streamIds) {
        releaseFrame();
        currentFrame = frame;
        newFrame = true;
        allowedStreamIds = streamIds == null ? null : new ArrayList<>(streamIds);
    }

    /**
     * Rebuilds the per-target matrix as a rotation about the z axis; Matrix.rotateM takes degrees,
     * so 90 turns the image a quarter turn. The matrix is passed to the renderer with the shared
     * flip matrix.
     */
    public void setRotation(RenderTarget ctx, int rotation) {
        ctx.rotation = rotation;
        Matrix.setIdentityM(ctx.transformMatrix, 0);
        Matrix.rotateM(ctx.transformMatrix, 0, rotation, 0, 0, 1);
    }

    /**
     * A null view is ignored. With the same view, only the EGL surface is dropped and the listener
     * is kept. With a different view, the old view's listener is cleared and its surface released
     * first, so callbacks from the old view no longer reach this target.
     */
    public void updateView(RenderTarget ctx, TextureView view) {
        if (view != null) {
            boolean sameView = ctx.textureView != null && ctx.textureView == view;
            boolean oldReady = ctx.eglSurface != EGL14.EGL_NO_SURFACE;
            LogTimer.logInfo(
                    "MultipleRenderer|event=update_view stream=%s id=%s same=%s oldReady=%s view=%s",
                    getStreamId(),
                    ctx.slotIndex,
                    sameView,
                    oldReady,
                    describeView2(view)
            );
            if (sameView) {
                releaseSurface(ctx);
            } else {
                if (ctx.textureView != null) {
                    releaseTexture(ctx);
                }
            }
            ctx.textureView = view;
            setSurfaceListener(ctx);
            // Size is read from the view now, because a view that is already available may never
            // fire onSurfaceTextureAvailable again.
            ctx.width = ctx.textureView.getWidth();
            ctx.height = ctx.textureView.getHeight();
            attachIfAvailable(ctx, sameView ? "same-view" : "new-view");
            LogTimer.logInfo(
                    "MultipleRenderer|event=update_view_result stream=%s ctx=%s view=%s",
                    getStreamId(),
                    describeContext(ctx),
                    describeView2(ctx.textureView)
            );
            // invalidate is posted to the view's own message queue, which runs it on the UI thread
            // whatever thread called updateView.
            ctx.textureView.post(new Runnable() {
                @Override
                public void run() {
                    view.invalidate();
                }
            });
        }
    }

    /**
     * Log helper; identityHashCode tells views apart without relying on their toString.
     */
    public final String describeView2(TextureView view) {
        if (view == null) {
            return "null";
        }
        String result = String.format(
                "{hash:%s,available:%s,size:%sx%s}",
                System.identityHashCode(view),
                view.isAvailable(),
                view.getWidth(),
                view.getHeight()
        );
        return result;
    }

    public void addRequest(int streamId, TextureView view, LayoutItem layout, int rotation) {
        addRequestWithOwner(streamId, view, layout, rotation, null);
    }

    /**
     * A call with a missing view or layout, or with an owner that no longer matches the view's
     * owner tag, is dropped. Otherwise the target for streamId is created or reused, so a repeat
     * call for the same id replaces its layout, owner, rotation and view in place.
     */
    public void addRequestWithOwner(int streamId, TextureView view, LayoutItem layout, int rotation, Object owner) {
        LogTimer.logInfo(
                "MultipleRenderer|event=add_request stream=%s id=%s view=%s layout=%s rotation=%s owner:%s",
                getStreamId(),
                streamId,
                describeView2(view),
                describeLayout(layout),
                rotation,
                owner
        );
        if (view == null || layout == null) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=add_skip stream=%s id=%s reason=%s",
                    getStreamId(),
                    streamId,
                    view == null ? "view-null" : "layout-null"
            );
            return;
        }
        // Guards against a late request for a view that has since been tagged with a different
        // owner.
        if (!isOwnerCurrent(view, owner)) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=add_skip stream=%s id=%s reason=stale-owner owner:%s current:%s view=%s",
                    getStreamId(),
                    streamId,
                    owner,
                    getViewOwner(view),
                    describeView2(view)
            );
            return;
        }
        RenderTarget ctx;
        if (renders.containsKey(streamId)) {
            ctx = renders.get(streamId);
        } else {
            ctx = new RenderTarget();
            ctx.slotIndex = streamId;
            renders.put(streamId, ctx);
        }
        ctx.layout = layout;
        ctx.owner = owner;
        setRotation(ctx, rotation);
        updateView(ctx, view);
    }

    /**
     * Wraps the view's SurfaceTexture in a new Surface and creates an EGL window surface on it.
     * EGL_NO_SURFACE is returned when EGL is not initialised, the view is null or unavailable, it
     * has no SurfaceTexture, or an exception is thrown.
     */
    public final EGLSurface attachSurface(RenderTarget ctx, TextureView
            view) {
        if (!isEglReady2()) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=attach_surface_skip stream=%s ctx=%s reason=egl-not-init",
                    getStreamId(),
                    describeContext(ctx)
            );
            return EGL14.EGL_NO_SURFACE;
        }
        if (view == null || !view.isAvailable()) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=attach_surface_skip stream=%s ctx=%s reason=%s view=%s",
                    getStreamId(),
                    describeContext(ctx),
                    view == null ? "view-null" : "view-unavailable",
                    describeView2(view)
            );
            return EGL14.EGL_NO_SURFACE;
        }
        try {
            SurfaceTexture surfaceTexture = view.getSurfaceTexture();
            if (surfaceTexture == null) {
                return EGL14.EGL_NO_SURFACE;
            }
            // A Surface left from an earlier attach is released before the new one replaces it in
            // ctx.surface.
            Surface oldSurface = ctx.surface;
            if (oldSurface != null) {
                oldSurface.release();
            }
            ctx.surfaceTexture = surfaceTexture;
            ctx.surface = new Surface(ctx.surfaceTexture);
            EGLSurface surface = EglHelper.createWindowSurface(eglDisplay2, eglConfig2, ctx.surface);
            LogTimer.logInfo(
                    "MultipleRenderer|event=attach_surface stream=%s ctx=%s view=%s success=%s",
                    getStreamId(),
                    describeContext(ctx),
                    describeView2(view),
                    surface != EGL14.EGL_NO_SURFACE
            );
            return surface;
        } catch (Exception e) {
            // On failure the GL maximum texture size is read only to add it to the log line.
            final int maxTextureSize[] = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
            LogTimer.logDebug(
                    "MultipleRenderer|event=attach_surface_error stream=%s ctx=%s maxTexture=%s error=%s",
                    getStreamId(),
                    describeContext(ctx),
                    maxTextureSize[0],
                    e.getMessage()
            );
        }
        return EGL14.EGL_NO_SURFACE;
    }

    /**
     * Always drops any existing EGL surface before attaching, so repeated calls never leave an old
     * window surface alive. ready is true exactly when the new attach produced a surface.
     */
    public final void attachIfAvailable(RenderTarget ctx, String reason) {
        if (ctx == null || ctx.textureView == null) {
            return;
        }
        releaseSurface(ctx);
        ctx.width = ctx.textureView.getWidth();
        ctx.height = ctx.textureView.getHeight();
        ctx.eglSurface = attachSurface(ctx, ctx.textureView);
        ctx.ready = ctx.eglSurface != EGL14.EGL_NO_SURFACE;
        LogTimer.logInfo(
                "MultipleRenderer|event=attach_if_available stream=%s reason=%s ctx=%s view=%s",
                getStreamId(),
                reason,
                describeContext(ctx),
                describeView2(ctx.textureView)
        );
    }

    /**
     * Each callback captures this target, so events are routed to the bound handlers for it
     * without searching renders.
     */
    public final void setSurfaceListener(final RenderTarget ctx) {
        ctx.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int width, int height) {
                onBoundSurfaceAvailable(ctx, st, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
                onBoundSurfaceDestroyed(ctx, st);
                // Returning true tells TextureView it may release the SurfaceTexture itself once
                // this callback returns.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int width, int height) {
                onBoundSurfaceSizeChanged(ctx, st, width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    /**
     * Maps the frame's colour range code to a label used only in log text.
     */
    public final String colorRangeName(int colorRange) {
        switch (colorRange) {
            case 1:
                return "Limited";
            case 2:
                return "Full";
            case 0:
                return "UnSpecified";
            default:
                return "Unknown";
        }
    }

    @Override
    public boolean isFrameReady() {
        for (RenderTarget ctx : renders.values()) {
            if (!ctx.ready) {
                continue;
            }
            if (allowedStreamIds != null && !allowedStreamIds.contains(ctx.slotIndex)) {
                continue;
            }
            drawContext(ctx);
        }
        if (!firstFrameLogged) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=first_frame stream=%s frame=%s active=%s hwConfig=%s hwFrame=%s renders=%s",
                    getStreamId(),
                    describeFrame(currentFrame),
                    describeIds(allowedStreamIds),
                    config != null && config.ready,
                    currentFrame != null && currentFrame.decoderType == 1,
                    describeContexts()
            );
            firstFrameLogged = true;
        }
        return false;
    }

    public final String describeConfig() {
        return config == null ? "null" : String.format(
                "{stream:%s,hw:%s,shareHw:%s,shareEgl:%s,clock:%s}",
                config.name,
                config.ready,
                config.active,
                config.hardwareDecode,
                config.closed
        );
    }

    public final String describeContext(RenderTarget ctx) {
        if (ctx == null) {
            return "null";
        }
        return String.format(
                "{id:%s,ready:%s,size:%sx%s,view:%s,owner:%s,viewOwner:%s,layout:%s,surface:%s}",
                ctx.slotIndex,
                ctx.ready,
                ctx.width,
                ctx.height,
                ctx.textureView == null ? 0 : System.identityHashCode(ctx.textureView),
                ctx.owner,
                getViewOwner(ctx.textureView),
                describeLayout(ctx.layout),
                ctx.eglSurface != EGL14.EGL_NO_SURFACE
        );
    }

    public final String describeFrame(WJVideoFrame frame) {
        return frame == null ? "null" : String.format(
                "{stream:%s,size:%sx%s,decoder:%s,colorRange:%s(%s),count:%s}",
                frame.streamId,
                frame.width,
                frame.height,
                frame.decoderType,
                frame.colorRange,
                colorRangeName(frame.colorRange),
                frame.frameCount
        );
    }

    public final String describeIds(List<Integer> ids) {
        return ids == null ? "all" : ids.toString();
    }

    /**
     * Range used for unspecified codes; it starts at 1 (Limited) and drawContext overwrites it
     * with each resolved value, so it carries the last known range forward.
     */
    public int colorRange = 1;
    /**
     * Integer.MIN_VALUE matches no real code, so the first call to resolveColorRange always logs.
     */
    public int lastSourceRange = Integer.MIN_VALUE;
    public int lastResolvedRange = Integer.MIN_VALUE;

    // Unspecified or unknown ranges fall back to the last resolved range.
    public final int resolveColorRange(int frameColorRange, WJVideoFrame frame) {
        // Only 1 and 2 pass through. Example: frames with range 2 then 0 resolve to 2 then 2,
        // because 0 falls back to the colorRange stored after the first frame.
        int resolved = frameColorRange;
        if (resolved != 1 && resolved != 2) {
            resolved = colorRange;
        }
        // Logs only when the incoming code or the result changes, so a steady stream produces one
        // line.
        if (frameColorRange != lastSourceRange || resolved != lastResolvedRange) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=color_range_changed source=%s(%s) resolved=%s(%s) stream=%s frame=%s decoder=%s",
                    frameColorRange,
                    colorRangeName(frameColorRange),
                    resolved,
                    colorRangeName(resolved),
                    frame == null ? "null" : frame.streamId,
                    frame == null ? 0 : frame.frameCount,
                    frame == null ? "null" : frame.decoderType
            );
            lastSourceRange = frameColorRange;
            lastResolvedRange = resolved;
        }
        return resolved;
    }

    /**
     * Returns a copy, so callers can iterate while targets are added or removed.
     */
    public List<Integer> getContextIds() {
        return new ArrayList<>(renders.keySet());
    }

    /**
     * Per target: skip with no frame; release and skip when the owner tag has moved on or the view
     * has no usable surface; otherwise make the context current on this target, clear to
     * transparent black, set the viewport to the target size, and draw. The frame is drawn and
     * swapped only when prepareLayout accepts the layout id and count.
     */
    public void drawContext(RenderTarget ctx) {
        try {
            if (currentFrame == null || ctx == null) {
                return;
            }
            if (!isOwnerCurrent(ctx.textureView, ctx.owner)) {
                LogTimer.logInfo(
                        "MultipleRenderer|event=draw_skip stream=%s reason=stale-owner ctx=%s owner:%s current:%s",
                        getStreamId(),
                        describeContext(ctx),
                        ctx.owner,
                        getViewOwner(ctx.textureView)
                );
                // The surface of a stale target is released, so it stays unready until it is
                // attached again.
                releaseSurface(ctx);
                return;
            }
            if (ctx.eglSurface == EGL14.EGL_NO_SURFACE || ctx.textureView == null || !ctx.textureView.isAvailable()) {
                releaseSurface(ctx);
                return;
            }
            EglHelper.makeCurrent(ctx.eglSurface, eglContext2, eglDisplay2);
            GLES20.glClearColor(0f, 0f, 0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, ctx.width, ctx.height);

            renderer.beginDraw();
            if (renderer.prepareLayout(ctx.layout.id, ctx.layout.count)) {
                if (currentFrame != null) {
                    colorRange = resolveColorRange(currentFrame.colorRange, currentFrame);
                    // Decoder type 1 draws through hwCodec's OES texture; updateTexture runs only
                    // for the first target after a new frame, and other targets sample the same
                    // texture.
                    if (currentFrame.decoderType == 1) {
                        if (hwCodec != null) {
                            if (newFrame) {
                                hwCodec.updateTexture();
                                newFrame = false;
                            }
                            // The limited-range flag is true only for resolved code 1; Full (2)
                            // gives false.
                            renderer.setOesLimitedRange(colorRange == 1);
                            renderer.drawOes(hwCodec.getTextureId(), transformMatrix, ctx.transformMatrix);
                        }
                    } else if (currentFrame.decoderType == 0) {
                        // Decoder type 0 uploads YUV planes. Three textures are created on first
                        // use and kept across frames, and the frame's release runs right after
                        // upload, because later targets draw from the textures, not the frame.
                        if (newFrame) {
                            if (textureIds == null) {
                                textureIds = new int[3];
                                for (int i = 0; i < textureIds.length; i++) {
                                    textureIds[i] = GlTextureUtil.createTexture(GLES20.GL_TEXTURE_2D);
                                }
                            }
                            textureIds = YuvUtils.bindYuvTextures(textureIds, currentFrame.format, currentFrame.width, currentFrame.height, currentFrame.strides, currentFrame.byteBuffers);
                            currentFrame.release();
                            newFrame = false;
                        }
                        renderer.setYuvLimitedRange(colorRange == 1);
                        renderer.drawYuv(textureIds, transformMatrix, ctx.transformMatrix);
                    }
                }
                EglHelper.swapBuffers(ctx.eglSurface, eglDisplay2);
            }
            // The context is detached after each target, so the next target, or another thread,
            // can make it current.
            EglHelper.detachCurrent(eglDisplay2);
            drawErrorLogged = false;
        } catch (Exception e) {
            // Only the first failure of a run is logged; drawErrorLogged is cleared by the next
            // draw that succeeds.
            if (!drawErrorLogged) {
                drawErrorLogged = true;
                LogTimer.logDebug(
                        "MultipleRenderer|event=draw_error stream=%s ctx=%s frame=%s error=%s",
                        getStreamId(),
                        describeContext(ctx),
                        describeFrame(currentFrame),
                        e.getMessage()
                );
            }
            try {
                EglHelper.detachCurrent(eglDisplay2);
            } catch (Exception ex) {
                LogTimer.logInfo(
                        "MultipleRenderer|event=draw_detach_error stream=%s ctx=%s error=%s",
                        getStreamId(),
                        describeContext(ctx),
                        ex.getMessage()
                );
            }
            // After an error the surface is rebuilt from the view, so one broken surface does not
            // keep failing every frame.
            attachIfAvailable(ctx, "draw-error");
        }
    }

    /**
     * Work is posted to TaskExecutor rather than done in the callback. When the task runs, it
     * checks that the view still reports this SurfaceTexture; if the view was replaced meanwhile,
     * the event is skipped as stale.
     */
    public final void onBoundSurfaceAvailable(RenderTarget ctx, SurfaceTexture st, int width, int height) {
        LogTimer.logInfo(
                "MultipleRenderer|event=surface_available stream=%s id=%s size=%sx%s source=bound-listener",
                getStreamId(),
                ctx.slotIndex,
                width,
                height
        );
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isContextTextureCurrent(ctx, st)) {
                    LogTimer.logInfo(
                            "MultipleRenderer|event=surface_available_skip stream=%s ctx=%s reason=stale",
                            getStreamId(),
                            describeContext(ctx)
                    );
                    return;
                }
                ctx.width = width;
                ctx.height = height;
                attachIfAvailable(ctx, "surface-available");
                // A frame already held is drawn at once, so a view that becomes available shows
                // the picture without waiting for the next frame.
                if (currentFrame != null) {
                    isFrameReady();
                }
            }
        });
    }

    public final void onBoundSurfaceDestroyed(RenderTarget ctx, SurfaceTexture st) {
        LogTimer.logInfo(
                "MultipleRenderer|event=surface_destroy stream=%s id=%s source=bound-listener",
                getStreamId(),
                ctx.slotIndex
        );
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Compares against the SurfaceTexture this target wrapped rather than the view's
                // current one, so only the surface actually attached is torn down.
                if (!isContextSurfaceCurrent(ctx, st)) {
                    LogTimer.logInfo(
                            "MultipleRenderer|event=surface_destroy_skip stream=%s ctx=%s reason=stale",
                            getStreamId(),
                            describeContext(ctx)
                    );
                    return;
                }
                releaseSurface(ctx);
            }
        });
    }

    /**
     * Only the stored size changes; the EGL surface is kept and the new size applies from the next
     * glViewport in drawContext.
     */
    public final void onBoundSurfaceSizeChanged(RenderTarget ctx, SurfaceTexture st, int width, int height) {
        LogTimer.logInfo(
                "MultipleRenderer|event=surface_size stream=%s id=%s size=%sx%s source=bound-listener",
                getStreamId(),
                ctx.slotIndex,
                width,
                height
        );
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isContextTextureCurrent(ctx, st)) {
                    LogTimer.logInfo(
                            "MultipleRenderer|event=surface_size_skip stream=%s ctx=%s reason=stale",
                            getStreamId(),
                            describeContext(ctx)
                    );
                    return;
                }
                ctx.width = width;
                ctx.height = height;
            }
        });
    }

    /**
     * Stores the EGL handles used by every target and initialises the renderer; it has to run
     * before any attach, or attachSurface returns EGL_NO_SURFACE.
     */
    public void init(EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        LogTimer.logInfo(
                "MultipleRenderer|event=init config=%s eglContext=%s eglDisplay=%s eglConfig=%s",
                describeConfig(),
                eglContext != null,
                eglDisplay != null,
                eglConfig != null
        );
        this.eglContext2 = eglContext;
        this.eglDisplay2 = eglDisplay;
        this.eglConfig2 = eglConfig;
        renderer.init();
    }

    /**
     * All three handles must be set; this gates every attachSurface call.
     */
    public boolean isEglReady2() {
        return eglContext2 != EGL14.EGL_NO_CONTEXT && eglDisplay2 != EGL14.EGL_NO_DISPLAY && eglConfig2 != null;
    }

    public EGLContext eglContext2;
    public EGLConfig eglConfig2;
    public EGLDisplay eglDisplay2;

    /**
     * Shared by all targets; uninit replaces it with a newly initialised instance.
     */
    public TextureRenderer renderer = new TextureRenderer();

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        LogTimer.logInfo(
                "MultipleRenderer|event=surface_available stream=%s size=%sx%s source=callback",
                getStreamId(),
                width,
                height
        );
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RenderTarget ctx = findContextByTexture(surface);
                if (ctx == null) {
                    LogTimer.logInfo(
                            "MultipleRenderer|event=surface_available_skip stream=%s reason=ctx-null size=%sx%s",
                            getStreamId(),
                            width,
                            height
                    );
                    return;
                }
                ctx.width = width;
                ctx.height = height;
                attachIfAvailable(ctx, "surface-available");
                if (currentFrame != null) {
                    isFrameReady();
                }
            }
        });
    }

    /**
     * True only when the target still holds exactly this SurfaceTexture from its last attach; null
     * on either side gives false.
     */
    public final boolean isContextSurfaceCurrent(RenderTarget ctx, SurfaceTexture surface) {
        return ctx != null && surface != null && ctx.surfaceTexture == surface;
    }

    /**
     * True only when the target's current view still reports this SurfaceTexture, which detects a
     * view swapped after the event was posted.
     */
    public final boolean isContextTextureCurrent(RenderTarget ctx, SurfaceTexture surface) {
        return ctx != null && ctx.textureView != null && surface != null && ctx.textureView.getSurfaceTexture() == surface;
    }

    /**
     * Linear search over renders; returns the first target whose view reports this SurfaceTexture,
     * or null when none does or surface is null.
     */
    public final RenderTarget findContextByTexture(SurfaceTexture surface) {
        if (surface == null) {
            return null;
        }
        for (RenderTarget ctx : renders.values()) {
            if (ctx.textureView != null && ctx.textureView.getSurfaceTexture() == surface) {
                return ctx;
            }
        }
        return null;
    }

    // A target without a view or without an owner is always treated as current.
    public final boolean isOwnerCurrent(TextureView view, Object owner) {
        if (view == null || owner == null) {
            return true;
        }
        Object currentOwner = getViewOwner(view);
        // Owners are compared with equals against the tag, so a view whose tag was cleared to null
        // no longer matches a non-null owner.
        return owner.equals(currentOwner);
    }

    public final String describeLayout(LayoutItem layout) {
        if (layout == null) {
            return "null";
        }
        return String.format(
                "{id:%s,count:%s,rect:%s,%s,%sx%s}",
                layout.id,
                layout.count,
                layout.x,
                layout.y,
                layout.width,
                layout.height
        );
    }

    public final Object getViewOwner(TextureView view) {
        // The owner is read from the view tag under av_render_target_owner; null views have no
        // owner.
        return view == null ? null : view.getTag(R.id.av_render_target_owner);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        LogTimer.logInfo(
                "MultipleRenderer|event=surface_size stream=%s size=%sx%s source=callback",
                getStreamId(),
                width,
                height
        );
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RenderTarget ctx = findContextByTexture(surface);
                if (ctx == null) {
                    return;
                }
                ctx.width = width;
                ctx.height = height;
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        LogTimer.logInfo(
                "MultipleRenderer|event=surface_destroy stream=%s source=callback",
                getStreamId()
        );
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RenderTarget ctx = findContextByTexture(surface);
                if (ctx == null) {
                    LogTimer.logInfo(
                            "MultipleRenderer|event=surface_destroy_skip stream=%s reason=ctx-null",
                            getStreamId()
                    );
                    return;
                }
                releaseSurface(ctx);
            }
        });
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    public int[] auxTextureIds;
    /**
     * Three YUV plane textures shared by all targets; null until the first software frame and
     * deleted again in uninit.
     */
    public int[] textureIds;

    /**
     * Tears down in order: destroy the EGL surface, detach the context, release the Surface
     * wrapper. Each step logs its own failure and carries on, so the fields are always reset and
     * the target always ends unready.
     */
    public final void releaseSurface(RenderTarget ctx) {
        if (ctx.eglSurface != EGL14.EGL_NO_SURFACE) {
            try {
                EglHelper.destroySurface(eglDisplay2, ctx.eglSurface);
            } catch (Exception e) {
                LogTimer.logInfo(
                        "MultipleRenderer|event=release_egl_surface_error stream=%s ctx=%s target=surface error=%s",
                        getStreamId(),
                        describeContext(ctx),
                        e.getMessage()
                );
            }
            ctx.eglSurface = EGL14.EGL_NO_SURFACE;
            try {
                EglHelper.detachCurrent(eglDisplay2);
            } catch (Exception e) {
                LogTimer.logInfo(
                        "MultipleRenderer|event=release_egl_surface_error stream=%s ctx=%s target=detach error=%s",
                        getStreamId(),
                        describeContext(ctx),
                        e.getMessage()
                );
            }
        }
        if (ctx.surface != null) {
            try {
                ctx.surface.release();
            } catch (Exception e) {
                LogTimer.logInfo(
                        "MultipleRenderer|event=release_egl_surface_error stream=%s ctx=%s target=window error=%s",
                        getStreamId(),
                        describeContext(ctx),
                        e.getMessage()
                );
            }
            ctx.surface = null;
        }
        ctx.surfaceTexture = null;
        ctx.ready = false;
    }

    /**
     * Releases and forgets the held frame; with no frame held it does nothing.
     */
    public final void releaseFrame() {
        if (currentFrame != null) {
            currentFrame.release();
            currentFrame = null;
        }
    }

    /**
     * The listener is cleared before the view reference is dropped, so late callbacks from that
     * view stop reaching this target.
     */
    public final void releaseTexture(RenderTarget ctx) {
        try {
            LogTimer.logInfo(
                    "MultipleRenderer|event=release_texture stream=%s ctx=%s",
                    getStreamId(),
                    describeContext(ctx)
            );
            if (ctx.textureView != null) {
                ctx.textureView.setSurfaceTextureListener(null);
                ctx.textureView = null;
            }
            releaseSurface(ctx);
        } catch (Exception e) {
            LogTimer.logDebug(
                    "MultipleRenderer|event=release_texture_error stream=%s ctx=%s error=%s",
                    getStreamId(),
                    describeContext(ctx),
                    e.getMessage()
            );
        }
    }

    /**
     * Removes the target from renders before releasing it; an unknown id is only logged.
     */
    public void removeContext(int slotIndex) {
        if (renders.containsKey(slotIndex)) {
            RenderTarget ctx = renders.remove(slotIndex);
            LogTimer.logInfo(
                    "MultipleRenderer|event=remove stream=%s ctx=%s",
                    getStreamId(),
                    describeContext(ctx)
            );
            releaseTexture(ctx);
        } else {
            LogTimer.logInfo(
                    "MultipleRenderer|event=remove_skip stream=%s id=%s reason=missing",
                    getStreamId(),
                    slotIndex
            );
        }
    }

    /**
     * Releases every target, then empties the map, resets the first-frame log and drops the held
     * frame. GL textures and the renderer are kept for uninit.
     */
    public void removeAllContexts() {
        LogTimer.logInfo(
                "MultipleRenderer|event=remove_all stream=%s count=%s",
                getStreamId(),
                renders.size()
        );
        for (RenderTarget ctx : renders.values()) {
            LogTimer.logInfo(
                    "MultipleRenderer|event=remove_all_item stream=%s ctx=%s",
                    getStreamId(),
                    describeContext(ctx)
            );
            releaseTexture(ctx);
        }
        renders.clear();
        firstFrameLogged = false;
        releaseFrame();
    }

    /**
     * Joins each target's description with semicolons inside brackets; an empty map gives "[]".
     */
    public final String describeContexts() {
        if (renders.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        boolean first = true;
        for (RenderTarget ctx : renders.values()) {
            if (!first) {
                sb.append(";");
            }
            sb.append(describeContext(ctx));
            first = false;
        }
        sb.append("]");
        return sb.toString();
    }
}
