// Stand-in for com.lzf.easyfloat.core.FloatingWindowManager (EasyFloat).
package com.lzf.easyfloat.core;

import android.content.Context;
import android.view.View;

import com.lzf.easyfloat.data.FloatConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

/** The float windows shown, by tag ("default" when none is given). */
public final class FloatingWindowManager {
    public static final FloatingWindowManager INSTANCE = new FloatingWindowManager();
    public static final String DEFAULT_TAG = "default";
    private final Map<String, FloatingWindowHelper> windowMap = new LinkedHashMap<>();

    private FloatingWindowManager() {
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    /** Shows a new float window; false when the tag is already shown or the window cannot be added. */
    public boolean create(Context context, FloatConfig config) {
        config.floatTag = tagOf(config.floatTag);
        if (windowMap.containsKey(config.floatTag)) {
            if (config.callbacks != null) config.callbacks.onResult(false, "Tag exception", null);
            return false;
        }
        FloatingWindowHelper holder = new FloatingWindowHelper(context, config);
        if (!holder.createWindow()) {
            if (config.callbacks != null) config.callbacks.onResult(false, "Window creation failed", null);
            return false;
        }
        windowMap.put(config.floatTag, holder);
        return true;
    }

    public Map<String, FloatingWindowHelper> getWindowMap() {
        return windowMap;
    }

    public FloatingWindowHelper getHelper(String tag) {
        return windowMap.get(tagOf(tag));
    }

    public Unit dismiss(String tag, boolean force) {
        FloatingWindowHelper holder = windowMap.remove(tagOf(tag));
        if (holder == null) return null;
        holder.remove();
        return Unit.INSTANCE;
    }

    public Unit visible(boolean visible, String tag, boolean needShow) {
        FloatingWindowHelper holder = windowMap.get(tagOf(tag));
        if (holder == null) return null;
        holder.setVisible(visible ? View.VISIBLE : View.GONE);
        holder.getConfig().needShow = needShow;
        return Unit.INSTANCE;
    }

    /** visible with Kotlin's default arguments: bit 4 of mask takes needShow = visible. */
    public static Unit setVisibleDefault(FloatingWindowManager manager, boolean visible, String tag,
                                         boolean needShow, int mask, Object unused) {
        if ((mask & 4) != 0) needShow = visible;
        return manager.visible(visible, tag, needShow);
    }
}
