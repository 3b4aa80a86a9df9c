package app.nortanor;

import android.view.TextureView;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.avplay.pull.LayoutItem;

/**
 * One display slot of a play request: the player it shows (device and player index), the view it
 * is drawn into and its state while the stream plays. The controller that shows the player creates
 * it; the session fills in the layout the device reports and the render state.
 */
public class ContentItem {
    /*
     * Set by the controller that creates the item.
     */
    public long deviceId;
    public int playerIndex;
    public String name;
    public String label;
    /**
     * Owner key of the view; the view carries it as its av_render_target_owner tag.
     */
    public String token;
    public TextureView view;
    public View statusView;
    public View background;
    public int rotation;
    public int renderType;
    public boolean hasBg;
    public boolean group;
    public int layer;
    public int windowIndex;
    public int renderIndex;
    public String kind;
    public String slot;
    public Object renderView;
    public Object renderCallback;
    public int streamType;
    public String streamId;
    /**
     * Identity of the surface the view draws into, when one is known.
     */
    public Object surface;
    public Object surfaceTexture;
    /*
     * Optional capture region on the device's screen.
     */
    public boolean hasRegion;
    public int regionType;
    public float regionX;
    public float regionY;
    public float regionWidth;
    public float regionHeight;

    /*
     * Where the device placed the player in the stream's frame (ContentRsp layout).
     */
    public int layoutType;
    public boolean hasRect;
    public float rectX;
    public float rectY;
    public float rectWidth;
    public float rectHeight;
    public LayoutItem layout;

    /*
     * Render and load state.
     */
    public volatile boolean active;
    public volatile boolean attached;
    public volatile boolean posting;
    public volatile boolean ready;
    public int weight;
    public int progress;
    public int status;
    public boolean loading;
    public boolean loadingDisabled;
    public int frameWidth;
    public int frameHeight;
    public Object callback;
    public Object ui;

    /**
     * The render type of a preview tile by its picture's orientation (see app.render.RenderMode).
     */
    public static int getPreviewType(boolean portrait) {
        return app.render.RenderMode.of(portrait);
    }

    /**
     * Takes the placement the device reported for this player; a missing layout clears it.
     */
    public void applyLayout(int layoutType, LdMessage.Layout layout) {
        this.layoutType = layoutType;
        if (layout == null) {
            hasRect = false;
            rectX = rectY = rectWidth = rectHeight = 0f;
            return;
        }
        hasRect = true;
        rectX = layout.getX();
        rectY = layout.getY();
        rectWidth = layout.getWidth();
        rectHeight = layout.getHeight();
    }

    /**
     * Drops the binding to a stream: layout and render state go back to the start, the player and
     * view stay.
     */
    public void release() {
        hasRect = false;
        layout = null;
        active = false;
        attached = false;
        posting = false;
        ready = false;
        weight = 0;
        progress = 0;
        frameWidth = 0;
        frameHeight = 0;
    }

    /**
     * True when the other item shows another player or draws into another view.
     */
    public boolean differsFrom(ContentItem other) {
        if (other == null) {
            return true;
        }
        return deviceId != other.deviceId || playerIndex != other.playerIndex || view != other.view
                || rotation != other.rotation;
    }

    @Override
    public String toString() {
        return "ContentItem{" + deviceId + ":" + playerIndex + "," + name + ",token:" + token + "}";
    }
}
