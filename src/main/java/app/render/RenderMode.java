package app.render;

/**
 * How a picture is scaled into its view: FIT keeps the whole picture (bars where the ratios
 * differ), FILL covers the view and crops.
 */
public final class RenderMode {
    public static final int FIT = 0;
    public static final int FILL = 1;

    private RenderMode() {
    }

    /**
     * A portrait picture (a phone screen) is fitted into its cell; a landscape one fills it.
     */
    public static int of(boolean portrait) {
        return portrait ? FIT : FILL;
    }
}
