package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard, and tells whether it is up.
 */
public final class KeyboardHelper {
    /**
     * A bottom inset larger than this share of the window height is taken as the keyboard.
     */
    public static final float KEYBOARD_MIN_SHARE = 0.15f;

    private KeyboardHelper() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm(editText.getContext()).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard and takes the focus from the field.
     */
    public static void hideEditText(EditText editText) {
        imm(editText.getContext()).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * True when the visible part of the window is short of its height by more than a keyboard's
     * share.
     */
    public static boolean isShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        return height > 0 && height - visible.bottom > height * KEYBOARD_MIN_SHARE;
    }

    public static boolean isKeyboardActive(Activity activity) {
        return isShowing(activity);
    }
}
