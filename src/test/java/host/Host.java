package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import loopback.LoopbackServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: the loopback server behind the app, the
 * launcher activity as the manifest declares it, time passing on the main thread while the app's
 * own threads work, and the activity stack: an activity the app starts is created and shown over
 * the one that started it, a finished one goes and hands its result back.
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    /** Intents the app started that no activity of the app answers (an installer, a browser). */
    public static final List<Intent> OUTSIDE = new ArrayList<>();

    private Host() {
    }

    /** Starts the loopback server (once per JVM) and points the app at it, crash reports too. */
    public static String startServer() {
        try {
            String url = LoopbackServer.start();
            System.setProperty(LoopbackServer.PROPERTY, url);
            com.tencent.bugly.crashreport.CrashReport.setServerUrl(url + "bugly");
            return url;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static LoopbackServer server() {
        return LoopbackServer.get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity that the manifest declares. */
    public static Activity launch() {
        STACK.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, 0);
        main.setComponent(new ComponentName(app(), launchers.get(0).activityInfo.name));
        return start(main);
    }

    /** Creates and shows the activity of the intent over the current one. */
    public static Activity start(Intent intent) {
        Activity top = top();
        if (top != null) {
            controllerOf(top).pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            STACK.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top of the stack. */
    public static Activity top() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).get();
    }

    /** The user leaves the app (the home key): the top activity pauses and stops. */
    public static void toBackground() {
        controllerOf(top()).pause().stop();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : STACK) {
            if (controller.get() == activity) {
                return (ActivityController<Activity>) controller;
            }
        }
        throw new IllegalStateException("not on the stack: " + activity);
    }

    /** Lets the main thread run for the given time, following the activities the app starts and finishes. */
    public static void run(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            step();
        }
    }

    /** Runs until the condition holds, for at most the given time; answers whether it holds. */
    public static boolean runUntil(BooleanSupplier condition, Duration timeout) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        follow();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void follow() {
        // activities the app started (Robolectric keeps one list for the whole app)
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (resolve(next).getComponent() == null) {
                OUTSIDE.add(next);
            } else {
                start(next);
            }
        }
        // finished activities leave; the one below gets the result, if it asked for one, and resumes
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = STACK.get(i);
            Activity activity = controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean wasTop = i == STACK.size() - 1;
                STACK.remove(i);
                ShadowActivity shadow = shadowOf(activity);
                if (!activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                if (wasTop && !STACK.isEmpty()) {
                    Activity below = top();
                    try {
                        shadowOf(below).receiveResult(activity.getIntent(), shadow.getResultCode(),
                                shadow.getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was started without startActivityForResult
                    }
                    controllerOf(below).restart().resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent resolve(Intent intent) {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                intent.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
            }
        }
        return intent;
    }
}
