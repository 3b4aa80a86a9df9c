/*
 * Tracks which content item occupies each render slot and whether it is attached. registerItems
 * keys each non-null item of a request by a RenderTarget built from the item's player index,
 * stream type and stream id plus the request's layout and scene type. Bind, update and keep then
 * set the attached flag for a key, while unbind and failure reports clear it; a missing key is
 * logged rather than thrown. The mutators synchronize on the manager, while markRenderDone and
 * getTargetOrLog take no lock of their own.
 */
package app.elriro;

import android.view.TextureView;

import app.content.RenderTarget;
import app.log.LogTimer;
import app.nortanor.ContentItem;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RenderTargetManager {
    /**
     * LinkedHashMap keeps keys in registration order; re-registering an existing key keeps its
     * original position.
     */
    public final Map<RenderTarget.RenderKey, ContentItem> targetsByKey = new LinkedHashMap<>();

    public static String describeItem(ContentItem item) {
        if (item == null) {
            return "null";
        }
        TextureView view = item.view;
        // Identity hash codes tell instances apart in logs; a missing view prints 0.
        return String.format("{device:%s,index:%s,view:%s,item:%s,token:%s}", new Object[]{item.deviceId, item.playerIndex, view != null ? System.identityHashCode(view) : 0, System.identityHashCode(item), item.token});
    }

    public static void logRenderEvent(String format, Object... args) {
        // Swallows any Throwable, such as a format error from a bad argument list, so logging
        // never interrupts a render call.
        try {
            LogTimer.logInfo(format, args);
        } catch (Throwable ignored) {
        }
    }

    public static void logMissingKey(String action, RenderTarget.RenderKey key, String itemText, String reason) {
        logRenderEvent("RenderTargets::%s stage:missing key=%s stream=%s reason=%s", new Object[]{action, key, itemText, reason});
    }

    public static void logRenderState(String action, String stage, RenderTarget.RenderKey key, String itemText, ContentItem item) {
        boolean attached = true;
        Object[] args = new Object[6];
        args[0] = action;
        args[1] = stage;
        args[2] = key;
        args[3] = itemText;
        args[4] = describeItem(item);
        // A null item counts as not attached.
        if (item == null || !item.attached) {
            attached = false;
        }
        args[5] = Boolean.valueOf(attached);
        logRenderEvent("RenderTargets::%s stage:%s key=%s stream=%s item=%s attached=%s", args);
    }

    public static RenderTarget newRenderTarget(ElriRo request, ContentItem item) {
        // A missing request or item gives 0 for each int field and null for the stream id instead
        // of throwing.
        return new RenderTarget(item == null ? 0 : item.playerIndex, request == null ? 0 : request.layoutType, request == null ? 0 : request.sceneType, item == null ? 0 : item.streamType, item == null ? null : item.streamId);
    }

    public final void markRenderDone(String action, RenderTarget.RenderKey key, String itemText, String reason) {
        ContentItem item = targetsByKey.get(key);
        if (item == null) {
            logMissingKey(action, key, itemText, reason);
            return;
        }
        item.attached = true;
        logRenderState(action, "done", key, itemText, item);
    }

    public synchronized int registerItems(ElriRo request) {
        if (!(request == null || request.items == null)) {
            int count = 0;
            for (ContentItem item : request.items) {
                if (item != null) {
                    RenderTarget.RenderKey key = newRenderTarget(request, item).getKey();
                    // put returns the item previously stored under the same key, which can be one
                    // registered earlier from this same request.
                    ContentItem existing = targetsByKey.put(key, item);
                    // A replaced item hands its attached state over to the new one
                    if (!(existing == null || existing == item)) {
                        // Example: if the old item was attached and the new one was not,
                        // afterwards the old one is false and the new one is true.
                        boolean wasAttached = existing.attached;
                        existing.attached = false;
                        item.attached = wasAttached;
                    }
                    // Every non-null item is counted, even one that replaced another; two items
                    // mapping to one new key return 2 while the map grows by 1.
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    public synchronized void reportRenderFailure(RenderTarget.RenderKey key, String itemText, String reason) {
        ContentItem item = targetsByKey.get(key);
        if (item == null) {
            logMissingKey("reportRenderFailure", key, itemText, reason);
            return;
        }
        item.attached = false;
        logRenderState("reportRenderFailure", "done", key, itemText, item);
    }

    public synchronized void updateRender(RenderTarget.RenderKey key, String itemText, String reason) {
        // updateRender and keepRender share markRenderDone and differ only in the action name
        // logged.
        markRenderDone("updateRender", key, itemText, reason);
    }

    public synchronized void bindRender(RenderTarget.RenderKey key, String itemText, String reason) {
        ContentItem item = getTargetOrLog("bindRender", key, itemText, reason);
        if (item == null) {
            return;
        }
        item.attached = true;
        logRenderState("bindRender", "done", key, itemText, item);
    }

    public synchronized void keepRender(RenderTarget.RenderKey key, String itemText, String reason) {
        markRenderDone("keepRender", key, itemText, reason);
    }

    public final ContentItem getTargetOrLog(String action, RenderTarget.RenderKey key, String itemText, String reason) {
        ContentItem item = targetsByKey.get(key);
        if (item == null) {
            logMissingKey(action, key, itemText, reason);
        }
        return item;
    }

    public synchronized void unbindRender(RenderTarget.RenderKey key, String itemText, String reason) {
        ContentItem item = targetsByKey.get(key);
        if (item == null) {
            logMissingKey("unbindRender", key, itemText, reason);
            return;
        }
        item.attached = false;
        logRenderState("unbindRender", "done", key, itemText, item);
    }

    /**
     * Drops the key without touching the item's attached flag; a null key is ignored.
     */
    public synchronized void removeTarget(RenderTarget.RenderKey key) {
        if (key == null) {
            return;
        }
        targetsByKey.remove(key);
    }
}
