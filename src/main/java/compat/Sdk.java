package compat;

import android.os.Build;

/**
 * What the running SDK level supports.
 */
public final class Sdk {
    private Sdk() {
    }

    /**
     * The launcher apps service takes a calling package with a listener (API 24 and above).
     */
    public static boolean supportsPackageFilter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
