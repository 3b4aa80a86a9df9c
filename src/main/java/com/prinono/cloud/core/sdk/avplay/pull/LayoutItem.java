package com.prinono.cloud.core.sdk.avplay.pull;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where one player's picture sits in a composite stream frame: the player (id), the layout it is
 * part of (count: 1, 4, 9 or 16 cells) and its rectangle in the frame, as fractions 0..1.
 * <p>
 * Items are interned: the first item created for a placement is kept in {@link #cache}, and later
 * equal items look it up there, so every renderer of that placement shares one object.
 */
public class LayoutItem {
    public static final Map<LayoutItem, LayoutItem> cache = new ConcurrentHashMap<>();

    public final int id;
    public final int count;
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public LayoutItem(int id, int count, float x, float y, float width, float height) {
        this.id = id;
        this.count = count;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        cache.putIfAbsent(this, this);
    }

    public int getUniIndexEmu() {
        return id;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayoutItem)) {
            return false;
        }
        LayoutItem other = (LayoutItem) o;
        return id == other.id && count == other.count && Float.compare(x, other.x) == 0
                && Float.compare(y, other.y) == 0 && Float.compare(width, other.width) == 0
                && Float.compare(height, other.height) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, count, x, y, width, height);
    }

    @Override
    public String toString() {
        return "LayoutItem{" + id + "/" + count + ":" + x + "," + y + "," + width + "x" + height + "}";
    }
}
