/*
 * Groups plain integer constants for a mask, sizes and levels under a singleton; nothing in this
 * class reads them, so their meaning comes from the callers.
 */
package app.codes;

import org.jetbrains.annotations.NotNull;

public final class Codes {
    @NotNull
    public static final Codes INSTANCE = new Codes();
    public static final int MASK_ALL = 15;
    public static final int SIZE_LARGE = 12;
    public static final int SIZE_MEDIUM = 4;
    public static final int SIZE_SMALL = 3;
    public static final int SIZE_XLARGE = 8;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_HIGH = 2;
}
