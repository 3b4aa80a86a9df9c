/*
 * Holds the app-wide Context that DensityAdapter.init reads, so it must be assigned before that
 * call.
 */
package app.util;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;
}
