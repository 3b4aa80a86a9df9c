/*
 * Plays a double scale pulse on a view and repeats it. startPulse grows the view to 1.4x over 100
 * ms, shrinks it at 100 ms, grows it again at 300 ms and shrinks it at 400 ms, with each shrink
 * taking 200 ms. It posts the next pulse 1600 ms after the current one began. All state is static,
 * so only one loop is tracked for the whole app.
 */
package app.pulse;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ViewPulse {

    public static boolean looping = false;
    public static Runnable pendingLoop;
    private static Runnable pendingResume;

    public static void startPulse(View view) {
        view.animate()
                .scaleX(1.4f)
                .scaleY(1.4f)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        view.postDelayed(() -> shrinkFirst(view), 100);
        view.postDelayed(() -> growSecond(view), 300);
        view.postDelayed(() -> shrinkSecond(view), 400);

        // The previous pendingLoop is removed before a new one is posted, so repeated calls on the
        // same view do not stack repeats.
        if (pendingLoop != null) view.removeCallbacks(pendingLoop);
        pendingLoop = () -> loopPulse(view);
        view.postDelayed(pendingLoop, 1600);
    }

    public static void shrinkFirst(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public static void growSecond(View view) {
        view.animate()
                .scaleX(1.4f)
                .scaleY(1.4f)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public static void shrinkSecond(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public static void loopPulse(View view) {
        startPulse(view);
    }

    public static void resumePulse(View view) {
        startPulse(view);
    }

    public static void scheduleLoop(View view) {
        // looping blocks a second schedule until cancelLoop clears it, and the first pulse starts
        // after 1000 ms.
        if (looping) return;
        looping = true;
        pendingResume = () -> resumePulse(view);
        view.postDelayed(pendingResume, 1000);
    }

    public static void cancelLoop(View view) {
        // Both runnables must be removed from the same view they were posted on.
        view.removeCallbacks(pendingLoop);
        view.removeCallbacks(pendingResume);
        looping = false;
    }
}
