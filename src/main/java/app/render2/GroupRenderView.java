/*
 * Owns one lazily built MultipleRenderer and turns add, clean, destroy and frame requests into
 * tasks posted to the TaskExecutor singleton, where the renderer field is created, used and
 * cleared. The first add creates the renderer from the current StreamOptions, and later adds push
 * the latest config to it. Destroy uninitialises and drops the renderer, so the next add builds a
 * new one. Each add carries an owner, checked against the TextureView's owner tag when the task
 * runs, and static helpers turn configs, frames, layouts and views into log text.
 */
package app.render2;

import android.view.TextureView;

import app.log.LogTimer;
import com.prinono.cloud.core.sdk.avplay.pull.LayoutItem;
import com.ld.playstream.R;
import com.bralavan.wujienetlib.WJVideoFrame;
import render.StreamOptions;
import app.task.TaskExecutor;

import java.util.List;

public class GroupRenderView {

    public MultipleRenderer renderer = null;
    public StreamOptions config;

    public GroupRenderView() {
    }

    public void addView(int i, TextureView textureView, LayoutItem contentItem, int rotation) {
        // A null owner always passes matchesOwner, so this add is never skipped as stale.
        postAddView(i, textureView, contentItem, rotation, null);
    }

    /**
     * Logs at once but decides only when the task runs. If the view's owner tag no longer equals
     * owner by then, the add is dropped; otherwise the renderer is created or updated before the
     * target is added.
     */
    public void postAddView(int i, TextureView textureView, LayoutItem contentItem, int rotation, Object owner) {
        LogTimer.logInfo("GroupRenderView|event=add_request index=%s view=%s layout=%s rotation=%s owner:%s config=%s",
                i, formatView(textureView), formatLayout(contentItem), rotation, owner, formatConfig(config));
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isOwner(textureView, owner)) {
                    LogTimer.logInfo("GroupRenderView|event=add_skip reason=stale-owner index=%s view=%s owner:%s current:%s config=%s",
                            i, viewText(textureView), owner, getOwner(textureView), configText(getConfig(GroupRenderView.this)));
                    return;
                }
                // getRenderer calls ensureRenderer, so every accepted add either creates the
                // renderer or re-applies the current config and resize(0, 0).
                MultipleRenderer multipleRenderer = getRenderer(GroupRenderView.this);
                multipleRenderer.addRequestWithOwner(i, textureView, contentItem, rotation, owner);
            }
        });
    }

    /**
     * Clears the renderer's contexts but keeps the renderer itself, unlike requestDestroy.
     */
    public void requestClean() {
        LogTimer.logInfo("GroupRenderView|event=clean_request config=%s renderer=%s", formatConfig(config), renderer != null);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    LogTimer.logInfo("GroupRenderView|event=clean_apply config=%s", configText(getConfig(GroupRenderView.this)));
                    renderer.removeAllContexts();
                } else {
                    LogTimer.logInfo("GroupRenderView|event=clean_skip reason=no-renderer config=%s", configText(getConfig(GroupRenderView.this)));
                }
            }
        });
    }

    /**
     * Creation runs setup, then resize(0, 0), then init with the executor's context, display and
     * config snapshot, in that order. An existing renderer only gets updateConfig and resize. The
     * class calls this only from posted tasks.
     */
    public final MultipleRenderer ensureRenderer() {
        MultipleRenderer multipleRenderer = renderer;
        if (multipleRenderer == null) {
            LogTimer.logInfo("GroupRenderView|event=create_renderer config=%s", formatConfig(config));
            renderer = new MultipleRenderer(config);
            renderer.setup();
            renderer.resize(0, 0);
            TaskExecutor.EnvSnapshot env = TaskExecutor.getInstance().getEnvSnapshot();
            renderer.init(env.context, env.display, env.config);
        } else {
            LogTimer.logInfo("GroupRenderView|event=update_renderer config=%s", formatConfig(config));
            multipleRenderer.updateConfig(config);
            multipleRenderer.resize(0, 0);
        }
        return renderer;
    }

    public void requestDestroy() {
        LogTimer.logInfo("GroupRenderView|event=destroy_request config=%s renderer=%s", formatConfig(config), renderer != null);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    LogTimer.logInfo("GroupRenderView|event=destroy_apply config=%s", configText(getConfig(GroupRenderView.this)));
                    renderer.uninit();
                    renderer.removeAllContexts();
                    // Nulling the field makes the next add build a fresh renderer, and frames that
                    // arrive before then are released in updateFrame.
                    renderer = null;
                } else {
                    LogTimer.logInfo("GroupRenderView|event=destroy_skip reason=no-renderer config=%s", configText(getConfig(GroupRenderView.this)));
                }
            }
        });
    }

    /**
     * Does not touch an existing renderer; the new options reach it at the next ensureRenderer.
     */
    public void setConfig(StreamOptions streamOptions) {
        config = streamOptions;
    }

    /**
     * With a renderer, the frame and indices are handed to it and not released here. With no
     * renderer, a non-null frame is logged and released, and a null frame is ignored. A null
     * indices list is logged as "all".
     */
    public void updateFrame(final WJVideoFrame video, List<Integer> activeIndices) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so the null check and the calls use the same renderer
                // even if a destroy task clears the field.
                MultipleRenderer current = renderer;
                if (current != null) {
                    current.setFrameWithIds(video, activeIndices);
                    current.isFrameReady();
                } else if (video != null) {
                    LogTimer.logInfo("GroupRenderView|event=update_skip reason=no-renderer frame=%s active=%s config=%s",
                            frameText(video), indicesText(activeIndices), configText(getConfig(GroupRenderView.this)));
                    video.release();
                }
            }
        });
    }

    /**
     * These static pass-throughs let the anonymous Runnables reach the instance and the format
     * helpers.
     */
    public static StreamOptions getConfig(GroupRenderView view) {
        return view.config;
    }

    public static MultipleRenderer getRenderer(GroupRenderView view) {
        return view.ensureRenderer();
    }

    public static String configText(StreamOptions config) {
        return formatConfig(config);
    }

    public static String frameText(WJVideoFrame frame) {
        return formatFrame(frame);
    }

    public static String indicesText(List<Integer> indices) {
        return formatIndices(indices);
    }

    public static boolean isOwner(TextureView textureView, Object owner) {
        return matchesOwner(textureView, owner);
    }

    public static Object getOwner(TextureView textureView) {
        return readOwnerTag(textureView);
    }

    public static String viewText(TextureView textureView) {
        return formatView(textureView);
    }

    /**
     * Codes 1, 2 and 0 have names; any other value gives "Unknown".
     */
    public static String colorRangeName(int colorRange) {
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

    public static String formatConfig(StreamOptions config) {
        if (config == null) {
            return "null";
        }
        return String.format("{stream:%s,hw:%s,shareHw:%s,shareEgl:%s,clock:%s}",
                config.name,
                config.ready,
                config.active,
                config.hardwareDecode,
                config.closed);
    }

    public static String formatFrame(WJVideoFrame frame) {
        if (frame == null) {
            return "null";
        }
        // Example: colorRange 2 prints as "colorRange:2(Full)".
        return String.format("{stream:%s,size:%sx%s,decoder:%s,colorRange:%s(%s),count:%s}",
                frame.streamId,
                frame.width,
                frame.height,
                frame.decoderType,
                frame.colorRange,
                colorRangeName(frame.colorRange),
                frame.frameCount);
    }

    public static String formatIndices(List<Integer> indices) {
        return indices == null ? "all" : indices.toString();
    }

    public static boolean matchesOwner(TextureView textureView, Object owner) {
        // A null view or null owner always matches. Otherwise the owner's equals decides, so owner
        // "A" against a missing tag gives false.
        return textureView == null || owner == null || owner.equals(readOwnerTag(textureView));
    }

    public static String formatLayout(LayoutItem item) {
        if (item == null) {
            return "null";
        }
        return String.format("{id:%s,count:%s,rect:%s,%s,%sx%s}",
                item.id,
                item.count,
                item.x,
                item.y,
                item.width,
                item.height);
    }

    public static Object readOwnerTag(TextureView textureView) {
        if (textureView == null) {
            return null;
        }
        // The owner is stored as a view tag under the av_render_target_owner id, and a null view
        // reads as null.
        return textureView.getTag(R.id.av_render_target_owner);
    }

    public static String formatView(TextureView textureView) {
        if (textureView == null) {
            return "null";
        }
        // identityHashCode tells view instances apart in logs even when their sizes match.
        return String.format("{hash:%s,available:%s,size:%sx%s}",
                System.identityHashCode(textureView),
                textureView.isAvailable(),
                textureView.getWidth(),
                textureView.getHeight());
    }
}
