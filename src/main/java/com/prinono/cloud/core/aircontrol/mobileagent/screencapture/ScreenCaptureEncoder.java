/*
 * Captures the Android screen into a hardware encoder. A MediaProjection virtual display draws
 * either straight into the encoder's input surface (AOA mode) or into a TextureRenderer, whose
 * frames pass a token-bucket check before WjEncoder is told a frame was captured. start() detects
 * codec capabilities, forces H.264 when HEVC is unsupported, and starts WjEncoder with a callback
 * that hands back encoder surfaces. Each new surface rebuilds the virtual display, shrinking the
 * encode size when creation fails. EncoderConfig holds the size, frame rate, codec and AOA flag
 * these paths read and change, and encoder JSON commands run on a dedicated handler thread.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.screencapture;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Observer;

import capture.TokenBucket;

import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.vendor.VendorType;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import liveevents.VideoEvents;

import java.util.LinkedHashSet;
import java.util.Set;

import app.log.Logger2;

import org.json.JSONObject;

import app.push.PushConfig;

public final class ScreenCaptureEncoder {

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Pixel step and lower bound used by nextFallbackSize when shrinking the longer side of the
     * encode size after a virtual display cannot be created.
     */
    public static final int FALLBACK_STEP = 16;
    public static final int MIN_FALLBACK_SIZE = 320;

    @Nullable
    public MediaProjection mediaProjection;
    @NotNull
    public EncoderConfig config;
    @NotNull
    public ObservableBoolean aoaModeFlag;
    /**
     * Volatile because it is created on the start/callback path but read for logging and release
     * from other callers such as stop() and releaseAll().
     */
    @Nullable
    public volatile VirtualDisplay virtualDisplay;
    @Nullable
    public TextureRenderer renderer;
    @Nullable
    public Surface projectionSurface;
    @Nullable
    public Surface encoderSurface;
    /**
     * Set by setupRenderer2 and cleared by releaseRender2, so it is non-null only while a renderer
     * exists; AOA mode runs without it and never drops frames.
     */
    @Nullable
    public TokenBucket frameDropper;
    /**
     * Wall-clock time in microseconds (milliseconds times 1000), refreshed on every frame offered
     * to processCaptureFrame2 and passed to the token bucket.
     */
    public long lastFrameTimeUs;
    @Nullable
    public Handler captureHandler;
    @Nullable
    public HandlerThread handlerThread;
    @NotNull
    public Observer<String> aoaModeObserver;
    public boolean started;
    /**
     * Set only by fallbackAfterVirtualDisplayError2 and cleared at the beginning of start(), which
     * reads it after WjEncoder.startEncoder returns.
     */
    public volatile boolean virtualDisplayFailed;

    public ScreenCaptureEncoder(@Nullable MediaProjection mediaProjection, @NotNull EncoderConfig encoderConfig) {
        this.mediaProjection = mediaProjection;
        config = encoderConfig;
        aoaModeFlag = new ObservableBoolean(false);
        lastFrameTimeUs = System.currentTimeMillis() * 1000L;
        // Only the exact string "true" turns AOA mode on; any other value, including null, turns
        // it off, and onAoaModeChanged ignores values equal to the current mode.
        aoaModeObserver = value -> {
            if ("true".equals(value)) {
                onAoaModeChanged(true);
            } else {
                onAoaModeChanged(false);
            }
        };
        // The handler thread must exist before any encoder callback can post JSON commands or pass
        // captureHandler to createVirtualDisplay.
        initHandlerThread();
        // Registered here and removed only in releaseAll(), so each encoder instance stays
        // subscribed until it is fully released.
        VideoEvents.getInstance().addObserver(aoaModeObserver);
    }

    /**
     * Idempotent: only missing pieces are created, so calling it again after
     * releaseHandlerThread() has nulled both fields rebuilds the thread and its handler.
     */
    public final void initHandlerThread() {
        if (handlerThread == null) {
            HandlerThread thread = new HandlerThread("CaptureEncoderHandlerThread");
            handlerThread = thread;
            thread.start();
        }
        if (captureHandler == null) {
            captureHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * A second call while started only logs. started becomes true only if startEncoder succeeded
     * and no virtual display failure was recorded during the call.
     */
    public final void start() {
        if (started) {
            Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.start() ignored, already started. " + "config=" + config);
            return;
        }
        Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.start() begin, mediaProjectionNull=" + (mediaProjection == null) + ", config=" + config);
        // Capabilities must be detected first because fallbackToH264IfUnsupported reads
        // getSupportHEVC(), which this call fills in.
        config.detectCaps();
        Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.start() after detectCaps, supportHEVC=" + config.getSupportHEVC() + ", supportHDR=" + config.getSupportHDR() + ", vendor=" + config.getVendor() + ", config=" + config);
        fallbackToH264IfUnsupported();
        virtualDisplayFailed = false;
        boolean startEncoder = WjEncoder.startEncoder(config, createRefreshCallback());
        // the refresh callback may have failed to set up the virtual display while starting
        if (virtualDisplayFailed) {
            Logger2.error("AIR_CONTROL   ", "ScreenCaptureEncoderV2.start() virtual display init failed after startEncoder, " + "fallback stop. startEncoder=" + startEncoder + ", config=" + config);
            startEncoder = false;
        }
        started = startEncoder;
        Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.start() end, startEncoder=" + startEncoder);
    }

    /**
     * Bridges the encoder back to this class: surface changes rebuild the virtual display on the
     * calling thread, while JSON commands are queued to the capture handler thread.
     */
    public final RefreshCodecCallback createRefreshCallback() {
        return new RefreshCodecCallback() {

            @Override
            public void encCommand(@Nullable final String jsonStr) {
                // Null commands are dropped, and so are commands arriving after
                // releaseHandlerThread() has nulled the handler.
                if (jsonStr != null) {
                    Handler captureHandler = ScreenCaptureEncoder.this.captureHandler;
                    if (captureHandler != null) {
                        captureHandler.post(() -> handleJsonParam(jsonStr));
                    }
                }
            }

            @Override
            public void change(@NotNull Surface surface) throws InterruptedException {
                notifySurfaceChange(surface);
            }

            @Override
            public void repeat(double frameRate) {
                // The field is read once into a local so a concurrent releaseRender2 cannot null
                // it between the check and the call.
                TextureRenderer renderer = ScreenCaptureEncoder.this.renderer;
                if (renderer != null) {
                    renderer.postRepeatFrame(getTargetFps(), frameRate);
                }
            }
        };
    }

    /**
     * Stops the encoder and releases the renderer, but leaves the virtual display, projection
     * surface and handler thread for releaseAll().
     */
    public final void stop() {
        if (started) {
            Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.stop(), call WjEncoder.stopEncoder(), virtualDisplay=" + (virtualDisplay != null) + ", renderer=" + (renderer != null));
            WjEncoder.stopEncoder();
            TextureRenderer textureRenderer = renderer;
            if (textureRenderer != null) {
                textureRenderer.release();
            }
            renderer = null;
            started = false;
            return;
        }
        Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.stop() ignored, encoder not started");
    }

    /**
     * Called by the encoder whenever it supplies a new input surface. The old display's surface is
     * released and detached before the display is rebuilt for the new one.
     */
    public final void notifySurfaceChange(Surface surface) throws InterruptedException {
        boolean valid = surface.isValid();
        boolean oldVirtualDisplay = virtualDisplay != null;
        boolean aoaMode = config.getAoaMode();
        Logger2.info("AIR_CONTROL   ", "RefreshCodecCallback.change(), surface=" + surface + ", valid=" + valid + ", oldVirtualDisplay=" + oldVirtualDisplay + ", aoaMode=" + aoaMode);
        VirtualDisplay oldDisplay = virtualDisplay;
        Surface oldSurface = oldDisplay != null ? oldDisplay.getSurface() : null;
        if (oldSurface != null) {
            oldSurface.release();
        }
        VirtualDisplay display = virtualDisplay;
        if (display != null) {
            display.setSurface(null);
        }
        // Stored before initialisation so the current encoder surface is known even if building
        // the display fails.
        encoderSurface = surface;
        // On failure everything is torn down and virtualDisplayFailed is set, which start() checks
        // after startEncoder returns.
        if (!initVirtualDisplay2(surface, config.getAoaMode())) {
            fallbackAfterVirtualDisplayError2("RefreshCodecCallback.change()");
        }
    }

    /**
     * Final teardown: besides capture resources it quits the handler thread, releases the encoder
     * and unsubscribes the AOA observer, so this instance cannot be started again without
     * recreating those.
     */
    public final void releaseAll() {
        Logger2.info("AIR_CONTROL   ", "ScreenCaptureEncoderV2.releaseAll(), virtualDisplay=" + (virtualDisplay != null) + ", renderer=" + (renderer != null) + ", projectionSurface=" + (projectionSurface != null) + ", encoderSurface=" + (encoderSurface != null));
        VirtualDisplay display = virtualDisplay;
        if (display != null) {
            display.release();
        }
        TextureRenderer textureRenderer = renderer;
        if (textureRenderer != null) {
            textureRenderer.release();
        }
        Surface surface = projectionSurface;
        if (surface != null) {
            surface.release();
        }
        releaseHandlerThread();
        WjEncoder.releaseEncoder();
        VideoEvents.getInstance().removeObserver(aoaModeObserver);
    }

    public final void releaseHandlerThread() {
        HandlerThread thread = handlerThread;
        if (thread != null) {
            thread.quit();
            handlerThread = null;
            captureHandler = null;
        }
    }

    /**
     * Creates a display on first use. Once one exists it is resized to the current config size and
     * retargeted to the given surface instead of being recreated.
     */
    public final boolean ensureVirtualDisplay(MediaProjection mediaProjection, Surface surface, boolean aoaMode) {
        if (virtualDisplay == null) {
            return createVirtualDisplay2(mediaProjection, surface, aoaMode);
        }
        return resizeVirtualDisplay2(surface, aoaMode);
    }

    /**
     * Releases and nulls the current display so the next ensureVirtualDisplay call creates a fresh
     * one at nextSize rather than resizing. The new size goes through detectCaps before the
     * encoder is told about it.
     */
    public final void fallbackVirtualDisplaySize(Size2 nextSize, Set<Size2> triedSizes) {
        Size2 currentSize = getCurrentSize();
        Logger2.error("AIR_CONTROL   ", "VirtualDisplay size fallback, oldSize=" + currentSize + ", newSize=" + nextSize + ", triedSizes=" + triedSizes);
        VirtualDisplay display = virtualDisplay;
        if (display != null) {
            display.release();
        }
        virtualDisplay = null;
        config.setEncodeWidth(nextSize.getEncodeWidth());
        config.setEncodeHeight(nextSize.getEncodeHeight());
        config.detectCaps();
        WjEncoder.setEncoderResolution(config.getEncodeWidth(), config.getEncodeHeight());
    }

    /**
     * Returns the surface the virtual display should draw into, or null if that surface is missing
     * or invalid. In non-AOA mode this is the renderer's input surface rather than the target.
     */
    public final Surface prepareProjectionSurface(Surface target, boolean isAoa) throws InterruptedException {
        // AOA mode draws straight into the target surface, otherwise through the renderer
        if (isAoa) {
            releaseRender2();
        } else {
            target = setupRenderer2(target);
        }
        projectionSurface = target;
        Surface surface = projectionSurface;
        Boolean projectionSurfaceValid = surface != null ? Boolean.valueOf(surface.isValid()) : null;
        Logger2.info("AIR_CONTROL   ", "initVirtualDisplay() projectionSurface=" + this.projectionSurface + ", projectionSurfaceValid=" + projectionSurfaceValid);
        Surface prepared = this.projectionSurface;
        if (prepared == null || !prepared.isValid()) {
            Boolean valid = prepared != null ? Boolean.valueOf(prepared.isValid()) : null;
            Logger2.error("AIR_CONTROL   ", "initVirtualDisplay() failed, projectionSurface invalid. projectionSurface=" + prepared + ", projectionSurfaceValid=" + valid + ", aoaMode=" + isAoa + ", config=" + this.config);
            return null;
        }
        return prepared;
    }

    /**
     * Uses density 1, the presentation flag, no display callback and the capture handler. Both a
     * thrown exception and a null result count as failure, which lets initVirtualDisplay2 try a
     * smaller size.
     */
    public final boolean createVirtualDisplay2(MediaProjection projection, Surface projectionSurface, boolean aoaMode) {
        VirtualDisplay virtualDisplay;
        try {
            virtualDisplay = projection.createVirtualDisplay("ScreenCapture", this.config.getEncodeWidth(), this.config.getEncodeHeight(), 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, projectionSurface, null, this.captureHandler);
        } catch (Exception e) {
            Logger2.error("AIR_CONTROL   ", "createVirtualDisplay() exception. width=" + this.config.getEncodeWidth() + ", height=" + this.config.getEncodeHeight() + ", dpi=1, projectionSurface=" + projectionSurface + ", projectionSurfaceValid=" + projectionSurface.isValid() + ", aoaMode=" + aoaMode + ", config=" + this.config + ", error=" + e.getMessage());
            return false;
        }
        this.virtualDisplay = virtualDisplay;
        if (this.virtualDisplay == null) {
            Logger2.error("AIR_CONTROL   ", "createVirtualDisplay() failed, virtualDisplay is null. width=" + this.config.getEncodeWidth() + ", height=" + this.config.getEncodeHeight() + ", dpi=1, projectionSurface=" + projectionSurface + ", projectionSurfaceValid=" + projectionSurface.isValid() + ", aoaMode=" + aoaMode + ", config=" + this.config);
            return false;
        }
        Logger2.info("AIR_CONTROL   ", "createVirtualDisplay = " + this.config + ", virtualDisplay=" + this.virtualDisplay);
        return true;
    }

    /**
     * Does nothing without a renderer. Otherwise it detaches the frame dropper before releasing
     * the renderer and its input surface, and nulls the fields so setupRenderer2 can rebuild them.
     */
    public final void releaseRender2() {
        if (this.renderer != null) {
            Logger2.info("AIR_CONTROL   ", "releaseRender()");
            this.frameDropper = null;
            TextureRenderer textureRenderer = this.renderer;
            if (textureRenderer != null) {
                textureRenderer.setFrameDropper(null);
            }
            TextureRenderer textureRenderer2 = this.renderer;
            if (textureRenderer2 != null) {
                textureRenderer2.release();
            }
            Surface surface = this.projectionSurface;
            if (surface != null) {
                surface.release();
            }
            this.projectionSurface = null;
            this.renderer = null;
        }
    }

    /**
     * Because setEncoderFps stores fps*10000, 240000 gives 24. The cast applies before the
     * division, so any stored value below 10000 yields 0 and thus 30.
     */
    public final int getTargetFps() {
        // maxFps is divided by 10000; a zero result falls back to 30 fps
        int fps = (int) this.config.getMaxFps() / 10000;
        return fps == 0 ? 30 : fps;
    }

    /**
     * Any previous renderer is released first, so at most one renderer and frame dropper exist at
     * a time.
     */
    public final Surface setupRenderer2(Surface surface) throws InterruptedException {
        releaseRender2();
        Boolean targetValid = surface != null ? Boolean.valueOf(surface.isValid()) : null;
        int encodeWidth = this.config.getEncodeWidth();
        int encodeHeight = this.config.getEncodeHeight();
        int targetFps = getTargetFps();
        int vendor = this.config.getVendor();
        VendorType vendorType = VendorType.HISI;
        // The vendor code is compared with the HISI ordinal, so this flag depends on the
        // VendorType declaration order.
        boolean hisiCompat = vendor == vendorType.ordinal();
        Logger2.info("AIR_CONTROL   ", "setupRenderer() begin, targetSurface=" + surface + ", targetValid=" + targetValid + ", width=" + encodeWidth + ", height=" + encodeHeight + ", fps=" + targetFps + ", hisiCompat=" + hisiCompat);
        // The bucket rate follows the target fps, and setEncoderFps and set_drop_fps commands can
        // change that rate later.
        TokenBucket tokenBucket = new TokenBucket(getTargetFps(), 15);
        this.frameDropper = tokenBucket;
        tokenBucket.resetAndSetEnabled(true);
        this.renderer = new TextureRenderer(this, surface, this.config.getEncodeWidth(), this.config.getEncodeHeight(), getTargetFps(), this.config.getVendor() == vendorType.ordinal());
        TextureRenderer textureRenderer = this.renderer;
        if (textureRenderer != null) {
            // Every frame the renderer produces is routed through processCaptureFrame2, which
            // decides whether to drop it and notifies the encoder otherwise.
            textureRenderer.setFrameDropper(pts -> processCaptureFrame2(pts));
        }
        Logger2.info("AIR_CONTROL   ", "setupRenderer() end, renderer=" + (renderer != null));
        TextureRenderer textureRenderer2 = renderer;
        if (textureRenderer2 != null) {
            return textureRenderer2.getInputSurface();
        }
        return null;
    }

    /**
     * Returns false when there is no display, so ensureVirtualDisplay only reaches here when one
     * exists. Resize and retarget failures are reported as false rather than thrown.
     */
    public final boolean resizeVirtualDisplay2(Surface surface, boolean aoaMode) {
        VirtualDisplay display = virtualDisplay;
        if (display == null) return false;
        
        try {
            display.resize(config.getEncodeWidth(), config.getEncodeHeight(), 1);
            display.setSurface(surface);
        } catch (Exception e) {
            Logger2.error("AIR_CONTROL   ", "resizeVirtualDisplay() exception. width=" + config.getEncodeWidth() + ", height=" + config.getEncodeHeight() + ", dpi=1, projectionSurface=" + surface + ", projectionSurfaceValid=" + surface.isValid() + ", aoaMode=" + aoaMode + ", virtualDisplay=" + display + ", config=" + config + ", error=" + e.getMessage());
            return false;
        }
        Logger2.info("AIR_CONTROL   ", "resizeVirtualDisplay = " + config + ", virtualDisplay=" + display);
        return true;
    }

    /**
     * Builds a new snapshot from config each time, so later config changes do not alter an earlier
     * result; this is what makes it usable as a tried-set entry.
     */
    public final Size2 getCurrentSize() {
        return new Size2(config.getEncodeWidth(), config.getEncodeHeight());
    }

    /**
     * Returns true when the frame is dropped. A true result from the bucket's tryAcquire is
     * treated as a drop, and only frames that are not dropped reach WjEncoder.onCaptureOneFrame.
     */
    public final boolean processCaptureFrame2(long presentationTimeUs) {
        lastFrameTimeUs = System.currentTimeMillis() * 1000;
        TokenBucket tokenBucket = frameDropper;
        // The bucket is consulted even for negative timestamps, so those frames still advance its
        // state even though they are never dropped.
        boolean shouldDrop = tokenBucket != null && tokenBucket.tryAcquire(lastFrameTimeUs);
        boolean dropFrame = false;
        // frames with a negative timestamp are never dropped
        if (presentationTimeUs >= 0) {
            dropFrame = shouldDrop;
        }

        if (!dropFrame) {
            WjEncoder.onCaptureOneFrame(presentationTimeUs);
        }
        
        return dropFrame;
    }

    /**
     * Changes only on an actual toggle, then re-applies the whole config through resetConfig so
     * the codec and push settings follow the new mode.
     */
    public final void onAoaModeChanged(boolean isAoa) {
        if (config.getAoaMode() != isAoa) {
            config.setAoaMode(isAoa);
            resetConfig(config);
            Logger2.info("AIR_CONTROL   ", "aoaModeChanged = " + config);
        }
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * Reports the size config holds after detectCaps runs on the requested size, then restores the
     * previous width and height. Only width and height are restored; other fields detectCaps sets
     * keep their new values.
     */
    public final Size2 probeEncodeSize(Size2 size) {
        Size2 oldSize = getCurrentSize();
        config.setEncodeWidth(size.getEncodeWidth());
        config.setEncodeHeight(size.getEncodeHeight());
        config.detectCaps();
        Size2 newSize = getCurrentSize();
        
        config.setEncodeWidth(oldSize.getEncodeWidth());
        config.setEncodeHeight(oldSize.getEncodeHeight());
        return newSize;
    }

    /**
     * Returns null when the current size is non-positive or every candidate down to 320 is already
     * tried. For example, 1080x1920 has an aspect of 0.5625, so the first probe is 1071x1904, then
     * 1062x1888, and so on.
     */
    public final Size2 nextFallbackSize(Set<Size2> triedSizes) {
        Size2 currentSize = getCurrentSize();
        if (currentSize.getEncodeWidth() <= 0 || currentSize.getEncodeHeight() <= 0) {
            return null;
        }
        
        // shrink the longer side step by step while keeping the aspect ratio
        double aspectRatio = (double) currentSize.getEncodeWidth() / (double) currentSize.getEncodeHeight();
        int dimension = currentSize.getLongerSide() - FALLBACK_STEP;
        while (dimension >= MIN_FALLBACK_SIZE) {
            // Landscape or square sizes take dimension as the width; portrait sizes take it as the
            // height, and the other side is truncated toward zero.
            Size2 probed = currentSize.getEncodeWidth() >= currentSize.getEncodeHeight() 
                ? new Size2(dimension, (int) (dimension / aspectRatio)) 
                : new Size2((int) (dimension * aspectRatio), dimension);
                
            Size2 nextSize = probeEncodeSize(probed);
            // Compares the size as adjusted by probeEncodeSize, so a probe that detectCaps maps
            // back onto a tried size is skipped.
            if (!triedSizes.contains(nextSize)) {
                return nextSize;
            }
            dimension -= FALLBACK_STEP;
        }
        
        return null;
    }

    /**
     * Returns false without a projection or a valid target surface. Otherwise it retries at
     * smaller sizes until a display is created or resized, no untried size is left, or the
     * projection surface cannot be prepared.
     */
    public final boolean initVirtualDisplay2(Surface surface, boolean aoaMode) throws InterruptedException {
        Boolean valid = surface != null ? Boolean.valueOf(surface.isValid()) : null;
        boolean mediaProjectionNull = mediaProjection == null;
        boolean oldVirtualDisplay = virtualDisplay != null;
        Logger2.info("AIR_CONTROL   ", "initVirtualDisplay() begin, targetSurface=" + surface + ", targetValid=" + valid + ", aoaMode=" + aoaMode + ", mediaProjectionNull=" + mediaProjectionNull + ", oldVirtualDisplay=" + oldVirtualDisplay);
        MediaProjection projection = mediaProjection;
        if (projection == null) {
            Logger2.info("AIR_CONTROL   ", "initVirtualDisplay = mediaProjection == null");
            return false;
        }
        if (surface != null && surface.isValid()) {
            Set triedSizes = new LinkedHashSet();
            while (true) {
                // The current size is recorded before each attempt, so the set grows every round
                // and nextFallbackSize never returns a size already tried in this call.
                triedSizes.add(getCurrentSize());
                // The projection surface is rebuilt every round because the renderer depends on
                // the encode size that fallbackVirtualDisplaySize has just changed.
                Surface projectionSurface = prepareProjectionSurface(surface, aoaMode);
                if (projectionSurface == null) {
                    return false;
                }
                if (ensureVirtualDisplay(projection, projectionSurface, aoaMode)) {
                    return true;
                }
                Size2 nextSize = nextFallbackSize(triedSizes);
                if (nextSize == null) {
                    Logger2.error("AIR_CONTROL   ", "initVirtualDisplay() failed, no more virtual display fallback size. triedSizes=" + triedSizes + ", aoaMode=" + aoaMode + ", config=" + this.config);
                    return false;
                }
                fallbackVirtualDisplaySize(nextSize, triedSizes);
            }
        } else {
            Boolean targetValid = surface != null ? Boolean.valueOf(surface.isValid()) : null;
            Logger2.error("AIR_CONTROL   ", "initVirtualDisplay() failed, targetSurface invalid. targetSurface=" + surface + ", targetValid=" + targetValid + ", config=" + this.config);
            return false;
        }
    }

    /**
     * Releases the display, renderer and projection surface, sets virtualDisplayFailed and stops
     * the encoder, leaving the handler thread and observer for releaseAll().
     */
    public final void fallbackAfterVirtualDisplayError2(String operation) {
        Logger2.error("AIR_CONTROL   ", "fallbackAfterVirtualDisplayError() from=" + operation + ", stop encoder and release capture resources. startEncoder=" + started + ", virtualDisplay=" + (virtualDisplay != null) + ", renderer=" + (renderer != null) + ", projectionSurface=" + (projectionSurface != null) + ", config=" + config);
        VirtualDisplay display = virtualDisplay;
        if (display != null) {
            display.release();
        }
        virtualDisplay = null;
        releaseRender2();
        Surface surface = projectionSurface;
        if (surface != null) {
            surface.release();
        }
        projectionSurface = null;
        virtualDisplayFailed = true;
        WjEncoder.stopEncoder();
        started = false;
    }

    /**
     * Merges newConfig into the existing config, then re-detects capabilities and re-applies codec
     * rules before the encoder sees it. onAoaModeChanged passes the same config object as
     * newConfig.
     */
    public final void resetConfig(@NotNull EncoderConfig newConfig) {
        config.upData(newConfig);
        config.detectCaps();
        fallbackToH264IfUnsupported();
        
        // AOA mode always encodes H.264
        if (config.getAoaMode()) {
            config.setEncoderType(EncoderConfig.Companion.EncoderType.H264);
        }
        
        WjEncoder.resetConfig(config);
        PushConfig pushConfig = new PushConfig();
        // The push settings take bitrate and size from newConfig as passed, not from the merged
        // config after detectCaps.
        pushConfig.videoBitRate = newConfig.getVideoBitRate();
        pushConfig.width = newConfig.getEncodeWidth();
        pushConfig.height = newConfig.getEncodeHeight();
        pushConfig.enabled = true;
        pushConfig.forceUpdate = true;
        MediaPlayer.getInstance().updatePushConfig(pushConfig);
        Logger2.info("AIR_CONTROL   ", "resetConfig = " + config);
    }

    /**
     * Stores fps scaled by 10000 to match getTargetFps. For example, 24.5 becomes 245000, so the
     * bucket and renderer get 24, and WjEncoder also receives 24 through the int cast.
     */
    public final void setEncoderFps(float fps) {
        config.setMaxFps(fps * 10000);
        TokenBucket tokenBucket = frameDropper;
        if (tokenBucket != null) {
            tokenBucket.setRate(getTargetFps());
        }
        TextureRenderer textureRenderer = renderer;
        if (textureRenderer != null) {
            textureRenderer.setFrameRate(getTargetFps());
        }
        WjEncoder.setEncoderFps((int) fps);
    }

    /**
     * detectCaps may adjust the requested size, so the encoder receives the size config holds
     * afterwards rather than the raw arguments.
     */
    public final void setEncoderResolution(int width, int height) {
        config.setEncodeWidth(width);
        config.setEncodeHeight(height);
        config.detectCaps();
        WjEncoder.setEncoderResolution(config.getEncodeWidth(), config.getEncodeHeight());
        Logger2.info("AIR_CONTROL   ", "setEncoderResolution = " + config);
    }

    public final void setAoaModeFlag(@NotNull ObservableBoolean aoaModeFlag) {
        this.aoaModeFlag = aoaModeFlag;
    }

    /**
     * Runs on the capture handler thread. For example,
     * {"op":"set_drop_fps","enable":true,"fps":15} toggles and retimes the bucket, while unknown
     * ops are ignored and missing keys throw JSONException, which is logged.
     */
    public final void handleJsonParam(@NotNull String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (!json.has("op")) {
                return;
            }
            String op = json.getString("op");
            
            if ("set_drop_fps".equals(op)) {
                boolean enable = json.getBoolean("enable");
                int fps = json.getInt("fps");
                
                TokenBucket tokenBucket = frameDropper;
                if (tokenBucket != null) {
                    // The bucket is reset only on an actual enable change and retimed only on an
                    // actual rate change, so repeating the same command leaves its state intact.
                    if (tokenBucket.isEnabled() != enable) {
                        tokenBucket.resetAndSetEnabled(enable);
                    }
                    if (tokenBucket.getRate() != fps) {
                        tokenBucket.setRate(fps);
                    }
                }
            } else if ("set_pts_gain".equals(op)) {
                TextureRenderer textureRenderer = renderer;
                if (textureRenderer != null) {
                    textureRenderer.setPlaybackRate(json.getDouble("gain"));
                }
            }
        } catch (Exception e) {
            Logger2.error("AIR_CONTROL   ", "parseJsonParam err " + e.getMessage());
        }
    }

    /**
     * Requires detectCaps to have run, since it trusts getSupportHEVC(). Only an H.265 request is
     * rewritten; other encoder types stay unchanged.
     */
    public final void fallbackToH264IfUnsupported() {
        if (!config.getSupportHEVC() && config.getEncoderType() == EncoderConfig.Companion.EncoderType.H265) {
            Logger2.info("AIR_CONTROL   ", "H.265 encoding not supported - fail back to H.264. ");
            config.setEncoderType(EncoderConfig.Companion.EncoderType.H264);
        }
    }

    @NotNull
    public final EncoderConfig getConfig() {
        return config;
    }

    /**
     * Only updates the observable flag; the encoder config changes through the VideoEvents
     * observer path, not here.
     */
    public final void setAoaMode(boolean isAoa) {
        aoaModeFlag.set(isAoa);
    }

    @NotNull
    public final ObservableBoolean getAoaModeFlag() {
        return aoaModeFlag;
    }

    /**
     * Immutable width and height pair used as LinkedHashSet keys during fallback. Equality and
     * hash use only width and height, so 1080x1920 hashes to 35400, and toString gives "1080x1920"
     * for logs.
     */
    public static final class Size2 {
        public final int width;
        public final int height;
        public final int longerSide;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
            this.longerSide = Math.max(width, height);
        }

        /**
         * Bit 1 of mask keeps the existing width and bit 2 keeps the existing height; the marker
         * argument is unused.
         */
        public static Size2 copy$default(Size2 size, int width, int height, int mask, Object marker) {
            return size.copy((mask & 1) != 0 ? size.width : width, (mask & 2) != 0 ? size.height : height);
        }

        public final int component1() {
            return width;
        }

        public final int component2() {
            return height;
        }

        @NotNull
        public final Size2 copy(int width, int height) {
            return new Size2(width, height);
        }

        public final int getEncodeHeight() {
            return height;
        }

        public final int getLongerSide() {
            return longerSide;
        }

        public final int getEncodeWidth() {
            return width;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Size2)) {
                return false;
            }
            Size2 other = (Size2) obj;
            return width == other.width && height == other.height;
        }

        @Override
        public int hashCode() {
            return (width * 31) + height;
        }

        @Override
        @NotNull
        public String toString() {
            return width + "x" + height;
        }
    }

    public static final class Companion {
        public Companion() {}
    }
}
