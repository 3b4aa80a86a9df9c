package com.prinono.cloud.core.sdk.render;

import android.os.Handler;
import android.view.TextureView;

import com.bralavan.wujienetlib.WJVideoFrame;

import app.log.LogTimer;
import app.task.TaskExecutor;
import render.HwCodecTexture;
import render.StreamOptions;
import render.TextureRenderer;

/**
 * A full-screen picture of one stream: the frames given to renderFrame are drawn by its GL
 * renderer into the TextureView it is attached to.
 */
public class BaseRenderView {
    public TextureRenderer renderer;
    public StreamOptions config;
    public TextureView textureView;
    public int windowIndex;
    public int renderIndex;
    public long frameCount;
    public int lastDecoderType = -1;

    /**
     * Sets the renderer and how it takes the stream's frames.
     */
    public void setRenderer(StreamOptions config, TextureRenderer renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    /**
     * Starts drawing into the view on the render thread (the given handler, or the executor's).
     */
    public void attachTextureView(Handler handler, TextureView view) {
        textureView = view;
        Runnable start = () -> {
            TextureRenderer current = renderer;
            if (current != null) {
                current.startRender(view);
            }
        };
        if (handler != null) {
            handler.post(start);
        } else {
            TaskExecutor.getInstance().post(start);
        }
    }

    /**
     * Ready to draw a frame of this decoder type: the renderer has its surface, and a texture
     * frame also needs the decoder's texture.
     */
    public boolean isRenderReady(int decoderType) {
        TextureRenderer current = renderer;
        if (current == null || !current.isRenderReady()) {
            return false;
        }
        return decoderType != HwCodecTexture.DECODER_TYPE_TEXTURE || config == null || !config.ready
                || current.getHwCodec() != null;
    }

    public String renderState(int decoderType) {
        TextureRenderer current = renderer;
        return String.format("{renderer:%s,ready:%s,init:%s,decoder:%s,frames:%s,view:%s}", current != null,
                current != null && current.isRenderReady(), current != null && current.isInitialized(), decoderType,
                frameCount, textureView == null ? 0 : System.identityHashCode(textureView));
    }

    public void renderFrame(WJVideoFrame frame) {
        if (frame == null) {
            return;
        }
        if (frame.decoderType != lastDecoderType) {
            lastDecoderType = frame.decoderType;
            onVideoFrame(frame);
        } else {
            onVideoFrameUpdate(frame);
        }
    }

    /**
     * The first frame (or the first after a decoder change).
     */
    public void onVideoFrame(WJVideoFrame frame) {
        frameCount++;
        if (frameCount == 1) {
            LogTimer.logInfo("BaseRenderView::onVideoFrame first size:%sx%s decoder:%s", frame.width, frame.height, frame.decoderType);
        }
    }

    public void onVideoFrameUpdate(WJVideoFrame frame) {
        frameCount++;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public void setRenderIndex(int renderIndex) {
        this.renderIndex = renderIndex;
    }

    public void release() {
        TextureRenderer current = renderer;
        if (current != null) {
            current.stopRender();
        }
        textureView = null;
        lastDecoderType = -1;
    }
}
