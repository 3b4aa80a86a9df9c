package app.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Status bar padding for screens drawn under a transparent status bar, and the resend countdown
 * of SMS code buttons.
 */
public final class StatusBarUtils {
    public static final int COUNTDOWN_SECONDS = 60;

    private StatusBarUtils() {
    }

    /**
     * Pads the header by the status bar height so its content sits below the bar.
     */
    public static void applyStatusBar(Activity activity, View header) {
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + ScreenUtil.getStatusBarHeight(activity),
                header.getPaddingRight(), header.getPaddingBottom());
    }

    /**
     * Disables the view and counts down COUNTDOWN_SECONDS on it ("59s", "58s"...), then restores
     * its text and enables it again.
     */
    public static void startCountDown(TextView view) {
        CharSequence original = view.getText();
        view.setEnabled(false);
        new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setText(original);
                view.setEnabled(true);
            }
        }.start();
    }

    public static void startCountdown(TextView view) {
        startCountDown(view);
    }
}
