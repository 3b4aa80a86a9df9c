package app.content;

import java.util.Objects;

/**
 * One render binding of a stream: the player (item index) drawn in a cell of a layout for a scene,
 * with the view and owner the picture goes to. The key identifies the cell; a binding equal to the
 * previous one for its key needs no re-render.
 */
public final class RenderTarget {
    public final int itemIndex;
    public final int layoutType;
    public final int sceneType;
    public final Object view;
    public final Object owner;
    public final RenderKey key;

    public RenderTarget(int itemIndex, int layoutType, int sceneType, Object view, Object owner) {
        this.itemIndex = itemIndex;
        this.layoutType = layoutType;
        this.sceneType = sceneType;
        this.view = view;
        this.owner = owner;
        this.key = new RenderKey(itemIndex, layoutType, sceneType);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public RenderKey getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderTarget)) {
            return false;
        }
        RenderTarget other = (RenderTarget) o;
        return key.equals(other.key) && view == other.view && Objects.equals(owner, other.owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, System.identityHashCode(view), owner);
    }

    @Override
    public String toString() {
        return "RenderTarget{" + key + ",view:" + (view == null ? 0 : System.identityHashCode(view)) + ",owner:" + owner + "}";
    }

    /**
     * The cell: player, layout and scene.
     */
    public static final class RenderKey {
        public final int itemIndex;
        public final int layoutType;
        public final int sceneType;

        public RenderKey(int itemIndex, int layoutType, int sceneType) {
            this.itemIndex = itemIndex;
            this.layoutType = layoutType;
            this.sceneType = sceneType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RenderKey)) {
                return false;
            }
            RenderKey other = (RenderKey) o;
            return itemIndex == other.itemIndex && layoutType == other.layoutType && sceneType == other.sceneType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(itemIndex, layoutType, sceneType);
        }

        @Override
        public String toString() {
            return itemIndex + "/" + layoutType + "/" + sceneType;
        }
    }
}
