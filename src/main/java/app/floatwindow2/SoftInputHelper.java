/*
 * Lets an EditText inside a floating window take keyboard input. showInputWithFocus makes the
 * window with the given tag focusable and then opens the soft keyboard, while releaseFocusOf makes
 * it non-focusable again. bindTouchFocus calls showInputWithFocus on every touch-down. The
 * $default and Default variants replace the tag with null when their mask bit is set, and the
 * one-argument and no-argument overloads use them to pass a null tag.
 */
package app.floatwindow2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lzf.easyfloat.core.FloatingWindowHelper;
import com.lzf.easyfloat.core.FloatingWindowManager;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class SoftInputHelper {

  @NotNull
  public static final SoftInputHelper INSTANCE = new SoftInputHelper();

  @SuppressLint("ClickableViewAccessibility")
  public final void bindTouchFocus(@NotNull final EditText editText, @Nullable final String floatTag) {
    Intrinsics.checkNotNullParameter(editText, "editText");
    // setOnTouchListener replaces any touch listener set on this view before.
    editText.setOnTouchListener((view, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        showInputWithFocus(editText, floatTag);
      }
      // Returning false leaves the event unconsumed, so the EditText still handles the touch
      // itself.
      return false;
    });
  }

  public static void bindTouchFocus$default(SoftInputHelper helper,
      EditText editText,
      String str,
      int mask,
      Object unused) {
    // Mask bit 2 replaces the tag with null.
    if ((mask & 2) != 0) {
      str = null;
    }
    helper.bindTouchFocus(editText, str);
  }

  @JvmStatic
  @JvmOverloads
  public static final void showInputWithFocus(@NotNull final EditText editText) {
    showInputWithFocus$default(editText, (String) null, 2, (Object) null);
  }

  @JvmStatic
  @JvmOverloads
  public static final void showInputWithFocus(@NotNull final EditText editText, @Nullable final String str) {
    Intrinsics.checkNotNullParameter(editText, "editText");

    // When no window is found for the tag, the flags are left alone and only the keyboard request
    // below runs.
    FloatingWindowHelper viewHolder = FloatingWindowManager.INSTANCE.getHelper(str);
    if (viewHolder != null) {
      // 允许浮窗获取焦点，以便弹出输入法
      viewHolder.getParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      // The flags word is replaced rather than combined, so any other flag on these params is
      // dropped. updateViewLayout pushes the changed params to the window already shown.
      viewHolder.getWindowManager().updateViewLayout(viewHolder.getRootView(), viewHolder.getParams());
    }
    // The keyboard request runs 100 ms later on the main thread instead of right away, so it comes
    // after the flag change above.
    new Handler(Looper.getMainLooper()).postDelayed(() -> showSoftInputNow(editText), 100);
  }

  @JvmOverloads
  @JvmStatic
  @Nullable
  public static final Unit releaseFocus() {
    return releaseFocusOfDefault(null, 1, null);
  }

  public static void showInputWithFocus$default(
      EditText editText,
      String str,
      int mask,
      Object unused) {
    // Mask bit 2 replaces the tag with null.
    if ((mask & 2) != 0) {
      str = null;
    }
    showInputWithFocus(editText, str);
  }

  @JvmStatic
  @Nullable
  @JvmOverloads
  public static final Unit releaseFocusOf(@Nullable final String str) {
    FloatingWindowHelper viewHolder = FloatingWindowManager.INSTANCE.getHelper(str);
    // Returns null when no window matches the tag and Unit after the update, so callers can tell
    // the two cases apart.
    if (viewHolder == null) return null;

    // 恢复为不可获取焦点的浮窗
    viewHolder.getParams().flags =
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    viewHolder.getWindowManager().updateViewLayout(viewHolder.getRootView(), viewHolder.getParams());
    return Unit.INSTANCE;
  }

  public static Unit releaseFocusOfDefault(final String str, final int mask, final Object unused) {
    // Mask bit 1 passes a null tag in place of the one given.
    return releaseFocusOf((mask & 1) != 0 ? null : str);
  }

  /**
   * Asks the input method service to show the keyboard for this EditText with no extra flags, and
   * does nothing when the service is null.
   */
  private static void showSoftInputNow(EditText editText) {
    Object serviceObj = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    InputMethodManager inputMethodManager = (InputMethodManager) serviceObj;
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(editText, 0);
    }
  }
}
