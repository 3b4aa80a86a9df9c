package callbacks2;

/**
 * Compile-time constants are inlined into callers, so changing one requires recompiling them.
 */
public final class LibraryConfig {

    public static final String BUILD_TYPE = "release";

    public static final String CALLBACKS_PACKAGE = "com.dylanc.callbacks";
    public static final boolean DEBUG = false;
}
