// Stand-in for com.lzf.easyfloat.core.FloatingWindowManager (EasyFloat), under the name FloatingWindowRegistry the code uses.
package com.lzf.easyfloat.core;

import android.content.Context;
import android.view.View;

import com.lzf.easyfloat.data.FloatConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

/** The float windows shown, by tag ("default" when none is given). */
public final class FloatingWindowRegistry {
    public static final FloatingWindowRegistry INSTANCE = new FloatingWindowRegistry();
    public static final String DEFAULT_TAG = "default";
    private final Map<String, FloatingViewHolder> holders = new LinkedHashMap<>();

    private FloatingWindowRegistry() {
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    /** Shows a new float window; false when the tag is already shown or the window cannot be added. */
    public boolean create(Context context, FloatConfig config) {
        config.floatTag = tagOf(config.floatTag);
        if (holders.containsKey(config.floatTag)) {
            if (config.callbacks != null) config.callbacks.onResult(false, "Tag exception", null);
            return false;
        }
        FloatingViewHolder holder = new FloatingViewHolder(context, config);
        if (!holder.createWindow()) {
            if (config.callbacks != null) config.callbacks.onResult(false, "Window creation failed", null);
            return false;
        }
        holders.put(config.floatTag, holder);
        return true;
    }

    public Map<String, FloatingViewHolder> getHolders() {
        return holders;
    }

    public FloatingViewHolder getHolder(String tag) {
        return holders.get(tagOf(tag));
    }

    public Unit dismiss(String tag, boolean force) {
        FloatingViewHolder holder = holders.remove(tagOf(tag));
        if (holder == null) return null;
        holder.remove();
        return Unit.INSTANCE;
    }

    public Unit setVisible(boolean visible, String tag, boolean needShow) {
        FloatingViewHolder holder = holders.get(tagOf(tag));
        if (holder == null) return null;
        holder.setVisible(visible ? View.VISIBLE : View.GONE);
        holder.getConfig().needShow = needShow;
        return Unit.INSTANCE;
    }

    /** setVisible with Kotlin's default arguments: bit 4 of mask takes needShow = visible. */
    public static Unit setVisibleDefault(FloatingWindowRegistry registry, boolean visible, String tag,
                                         boolean needShow, int mask, Object unused) {
        if ((mask & 4) != 0) needShow = visible;
        return registry.setVisible(visible, tag, needShow);
    }
}
