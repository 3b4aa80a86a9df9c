package render;

/**
 * The drawing side of a GL renderer: called with its EGL surface current.
 */
public interface GlRenderer {
    /**
     * The surface was (re)created; GL objects can be made.
     */
    void onSurfaceReady();

    void onSurfaceChanged(int width, int height);

    /**
     * Draws the current frame; false when there was nothing to draw.
     */
    boolean isFrameReady();
}
