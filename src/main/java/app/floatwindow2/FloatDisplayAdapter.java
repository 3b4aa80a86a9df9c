package app.floatwindow2;

import android.content.Context;

import app.contracts.NotNull;
import app.floatwindow.LayoutProvider;

import runtime.Intrinsics;

public final class FloatDisplayAdapter implements LayoutProvider {

  @Override
  public int getLayoutRes(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Returns the display height from DisplayUtils. The context must be non-null.
    return DisplayUtils.INSTANCE.getDisplayHeight(context);
  }
}
