// Stand-in for com.effective.android.panel.PanelSwitchHelper (panelSwitchHelper). showKeyboard and hideKeyboard
// are names its callers use; the library opens and closes the keyboard through its panel states.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard for an activity and reports its opening and closing. */
public class PanelSwitchHelper {

    /** Receives the keyboard state: open or not, and its height in pixels. */
    public interface OnKeyboardStateListener {
        void onKeyboardChange(boolean visible, int height);
    }

    public static class Builder {
        private final Activity activity;
        private OnKeyboardStateListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            this.listener = listener;
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(activity, listener);
        }
    }

    private final Activity activity;
    private final OnKeyboardStateListener listener;
    private boolean keyboardVisible;

    PanelSwitchHelper(Activity activity, OnKeyboardStateListener listener) {
        this.activity = activity;
        this.listener = listener;
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decor.getWindowVisibleDisplayFrame(frame);
                int height = decor.getRootView().getHeight() - frame.bottom;
                boolean visible = height > decor.getRootView().getHeight() / 5;
                if (visible != keyboardVisible) {
                    keyboardVisible = visible;
                    notifyChange(visible ? height : 0);
                }
            }
        });
    }

    private void notifyChange(int height) {
        if (listener != null) {
            listener.onKeyboardChange(keyboardVisible, height);
        }
    }

    /** Opens the keyboard for the focused view of the activity. */
    public void showKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        focus.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the keyboard and reports it closed. */
    public void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        if (keyboardVisible) {
            keyboardVisible = false;
            notifyChange(0);
        }
    }
}
