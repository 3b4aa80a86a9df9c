/*
 * Implements LayoutProvider by returning the display height that DisplayUtils reports for the
 * given context, after rejecting a null context.
 */
package app.floatwindow2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import app.floatwindow.LayoutProvider;
import device.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FloatDisplayAdapter implements LayoutProvider {

  @Override
  public int getLayoutRes(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    return DisplayUtils.INSTANCE.getDisplayHeight(context);
  }
}
