/*
 * Static logger with a shared tag and an on/off switch. Each log method turns its message into
 * text with toString and passes it, with logTag, to the matching tag method. That method writes to
 * Android's Log at verbose, info, error or warning level only while enabled is true. Logging stays
 * off until enabled is set, because a static boolean starts false. Tracing takes the same path but
 * writes nothing.
 */
package app.floatwindow2;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class FloatLogger {

  /**
   * Mutable and shared, so a new value applies to every later call that takes no tag.
   */
  @NotNull
  public static String logTag = "EasyFloat--->";
  public static boolean enabled;

  @NotNull
  public static final FloatLogger INSTANCE = new FloatLogger();

  public final void logVerbose(@NotNull Object msg) {
    // A null message is rejected here, before toString would be called on it.
    Intrinsics.checkNotNullParameter(msg, "msg");
    logVerboseWithTag(logTag, msg.toString());
  }

  public final void logVerboseWithTag(@NotNull String tag, @NotNull String msg) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(msg, "msg");
    if (enabled) {
      Log.v(tag, msg);
    }
  }

  public final void logInfo(@NotNull Object msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    logInfoWithTag(logTag, msg.toString());
  }

  public final void logInfoWithTag(@NotNull String tag, @NotNull String msg) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(msg, "msg");
    if (enabled) {
      Log.i(tag, msg);
    }

  }

  public final void logError(@NotNull Object msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    logErrorWithTag(logTag, msg.toString());
  }

  public final void logErrorWithTag(@NotNull String tag, @NotNull String msg) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(msg, "msg");
    if (enabled) {
      Log.e(tag, msg);
    }
  }

  public final void logWarning(@NotNull Object msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    logWarningWithTag(logTag, msg.toString());
  }

  public final void logWarningWithTag(@NotNull String tag, @NotNull String msg) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(msg, "msg");
    if (enabled) {
      Log.w(tag, msg);
    }
  }

  public final void logTrace(@NotNull Object msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    traceWithTag(logTag, msg.toString());
  }

  // 不输出任何日志
  public final void traceWithTag(@NotNull String tag, @NotNull String msg) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(msg, "msg");
  }
}
