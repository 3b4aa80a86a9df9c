// Stand-in for the native adb library's loader (Go-built libadb): the library is not bundled for this host, so it reports itself disabled.
package go;

public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    /** Whether the native adb library ships with this build and should be loaded. */
    public static boolean isEnabled() {
        return false;
    }
}
