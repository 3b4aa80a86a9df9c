package render2;

import com.prinono.cloud.core.sdk.render.BaseRenderView;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.task.TaskExecutor;

import render.StreamOptions;

public class VideoRenderView extends BaseRenderView {

    public FastRenderer engine;

    @Override
    public void onVideoFrame(WJVideoFrame onFrame) {
        super.onVideoFrame(onFrame);
        // setupEngine must have run before frames arrive, since engine is read inside the posted
        // task. The result of isFrameReady is ignored.
        TaskExecutor.getInstance().post(()->{
            engine.setFrame(onFrame);
            engine.isFrameReady();
        });
    }

    @Override
    public void onVideoFrameUpdate(WJVideoFrame onFrame) {
        super.onVideoFrameUpdate(onFrame);
        TaskExecutor.getInstance().post(()->{
            engine.setFrame(onFrame);
            engine.isFrameReady();
        });
    }

    /**
     * An existing engine is kept and only reconfigured, so its pending frame and textures survive.
     */
    public void setupEngine(StreamOptions config) {
        if (this.engine == null) {
            this.engine = new FastRenderer();
        }
        this.engine.setConfig(config);
        setRenderer(config,engine);
    }

    /**
     * Drops the picture of the last stream; the engine stays for the next one.
     */
    public void clean() {
        if (engine != null) {
            engine.stopRender();
        }
    }

    public void stopRender() {
        if (engine != null) {
            engine.stopRender();
        }
    }

    /**
     * The engine stays: frames already posted to the render thread still reach it.
     */
    public void destroy() {
        release();
        renderer = null;
    }

}
