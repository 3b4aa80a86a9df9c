/*
 * Keeps app-wide floating-window state in statics: the Application, the number of started
 * activities and a weak reference to the last resumed activity, all updated by ActivityCallbacks.
 * init must run before getApplication is used, since it stores the Application and registers those
 * callbacks. On each stop and resume it walks every window in the floating-window library's window
 * map. It dismisses windows tied to a finishing activity and shows or hides the rest by their show
 * pattern, need-show flag and filter set.
 */
package app.floatwindow2;

import android.app.Activity;
import android.app.Application;
import android.os.IBinder;
import android.view.View;
import android.view.Window;

import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.enums.ShowPattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.lzf.easyfloat.core.FloatingWindowHelper;
import com.lzf.easyfloat.core.FloatingWindowManager;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class FloatWindowManager {

  public static int activityCount;  // 当前App可见的activity数量
  @Nullable
  public static WeakReference<Activity> topActivityRef;  // 栈顶activity
  public static Application application;

  @NotNull
  public static final FloatWindowManager INSTANCE = new FloatWindowManager();

  @NotNull
  public final Application getApplication() {
    Application currentApp = application;
    if (currentApp != null) {
      return currentApp;
    }
    // Throws when init has not stored an Application, so the return below is never reached.
    Intrinsics.throwUninitializedPropertyAccessException("application");
    return null;
  }

  public final void setApplication(@NotNull Application currentApp) {
    application = currentApp;
  }

  public static final int getActivityCount() {
    return activityCount;
  }

  public static final void setActivityCount(int count) {
    activityCount = count;
  }

  public static final WeakReference<Activity> getTopActivityRef() {
    return topActivityRef;
  }

  public static final void setTopActivityRef(WeakReference<Activity> activityWeakReference) {
    topActivityRef = activityWeakReference;
  }

  @Nullable
  public final Activity getTopActivity() {
    // Null when no activity has resumed yet or when the last resumed activity has been
    // garbage-collected.
    return topActivityRef == null ? null : topActivityRef.get();
  }

  /**
   * App当前是否处于可见状态
   */
  public final boolean isActivityStarted() {
    return activityCount > 0;
  }

  public final void init(@NotNull Application app) {
    Intrinsics.checkNotNullParameter(app, "application");

    setApplication(app);
    app.registerActivityLifecycleCallbacks(new ActivityCallbacks());
  }

  public static final void dispatchStopped(FloatWindowManager manager, Activity activity) {
    manager.updateFloatsOnStop(activity);
  }

  public final void updateFloatsOnStop(final Activity activity) {
    // Nothing changes unless the stopping activity is finishing or no activity is still started.
    // For example, an activity that stops while another is still started, and is not finishing,
    // leaves every window as it is.
    if (!activity.isFinishing() && isActivityStarted()) return;

    Set<Map.Entry<String, FloatingWindowHelper>> entries = FloatingWindowManager.INSTANCE.getWindowMap().entrySet();

    for (final Map.Entry<String, FloatingWindowHelper> entry : entries) {

      final String tag = entry.getKey();
      final FloatingWindowHelper holder = entry.getValue();
      if (activity.isFinishing()) {
        // A float is dismissed only when its window params carry the same token as the finishing
        // activity's decor view, meaning the float is attached to that activity's window.
        IBinder token = holder.getParams().token;
        if (token != null) {
          Window window = activity.getWindow();
          IBinder w = null;
          if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
              w = decorView.getWindowToken();
            }
          }

          if (Intrinsics.areEqual(token, w)) {
            FloatingWindowManager.INSTANCE.dismiss(tag, true);
          }
        }
      }

      final FloatConfig config = holder.getConfig();
      // With no started activity, each float not tied to one activity is set as follows: a
      // FOREGROUND float is hidden, and any other is shown only if its need-show flag is set. For
      // example, a BACKGROUND float with need-show true becomes visible.
      if (!INSTANCE.isActivityStarted() && holder.getConfig().getShowPattern() != ShowPattern.CURRENT_ACTIVITY) {
        boolean isVisible = (config.getShowPattern() != ShowPattern.FOREGROUND)
            && config.getNeedShow$easyfloat_release();
        INSTANCE.setFloatVisible(isVisible, tag);
      }
    }
  }

  public static final void dispatchResumed(FloatWindowManager manager, Activity activity) {
    manager.updateFloatsOnResume(activity);
  }

  public final void updateFloatsOnResume(
      final Activity topActivity) {
    Iterator<Map.Entry<String, FloatingWindowHelper>> iterator =
        FloatingWindowManager.INSTANCE.getWindowMap().entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry<String, FloatingWindowHelper> curEntry = iterator.next();
      String tag = curEntry.getKey();
      final FloatingWindowHelper holder = curEntry.getValue();

      final FloatConfig config = holder.getConfig();
      // Floats tied to the current activity are never changed on resume.
      if (config.getShowPattern() == ShowPattern.CURRENT_ACTIVITY) continue;

      if (config.getShowPattern() == ShowPattern.BACKGROUND) {
        INSTANCE.setFloatVisible(false, tag);
      } else if (config.getNeedShow$easyfloat_release()) {
        String cName = topActivity.getComponentName().getClassName();
        // The float is hidden when the resumed activity's class name is in its filter set and
        // shown otherwise. Floats whose need-show flag is false are left untouched.
        INSTANCE.setFloatVisible(true ^ config.getFilterSet().contains(cName), tag);
      }
    }
  }

  public static Unit setFloatVisibleDefault(FloatWindowManager manager, boolean visible, String str, int mask, Object obj) {
    // When mask bit 1 is set, the passed visibility is replaced by whether any activity is
    // started.
    if ((mask & 1) != 0) {
      visible = manager.isActivityStarted();
    }
    return manager.setFloatVisible(visible, str);
  }

  public final Unit setFloatVisible(boolean visible, String tag) {
    // Mask 4 makes FloatingWindowManager use its own default in place of the false passed here.
    return FloatingWindowManager.setVisibleDefault(FloatingWindowManager.INSTANCE, visible, tag, false, 4, null);
  }
}
