/*
 * Supplies a layout resource id, resolved against the given Context.
 */
package app.floatwindow;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface LayoutProvider {
   int getLayoutRes(@NotNull Context context);
}
