package app.wheel;

import org.jetbrains.annotations.NotNull;

/**
 * Log toolkit class for Wheel Library.
 */
public final class WheelLog {

  @NotNull
  public static final String TAG = "RecyclerWheelView";

  // Logging is disabled: the methods below do nothing.
  public static final void logInfo(@NotNull String message) {
  }

  /**
   * Callers still build their message strings, because every method here discards its argument.
   */
  public static final void logDebug(@NotNull String message) {
  }

  public static final void logWarn(@NotNull String message) {
  }

  public static final void logError(@NotNull String message) {
  }
}
