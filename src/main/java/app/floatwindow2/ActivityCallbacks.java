/*
 * Lifecycle listener that FloatWindowManager.init registers on the Application. It keeps the
 * manager's shared count of started activities and its weak reference to the last resumed activity
 * up to date, and forwards resume and stop events so floating windows can be shown or hidden. The
 * created, destroyed, paused and save-state callbacks do nothing.
 */
package app.floatwindow2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;

public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

  @Override
  public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(@Nullable Activity activity) {
  }

  @Override
  public void onActivityPaused(@Nullable Activity activity) {
  }

  @Override
  public void onActivityResumed(@Nullable Activity activity) {
    if (activity != null) {
      WeakReference<Activity> topRef = FloatWindowManager.getTopActivityRef();
      if (topRef != null) {
        // Clears the old reference object, so any code still holding it gets null instead of the
        // previous activity.
        topRef.clear();
      }

      FloatWindowManager.setTopActivityRef(new WeakReference<>(activity));
      FloatWindowManager.dispatchResumed(FloatWindowManager.INSTANCE, activity);
    }
  }

  @Override
  public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle bundle) {
  }

  @Override
  public void onActivityStarted(@Nullable Activity activity) {
    if (activity != null) {
      // The count starts at zero, the default for a static int, and rises once for each started
      // activity.
      FloatWindowManager.setActivityCount(FloatWindowManager.getActivityCount() + 1);
    }
  }

  @Override
  public void onActivityStopped(@Nullable Activity activity) {
    if (activity != null) {
      // The count drops before dispatch, so updateFloatsOnStop sees it without the stopping
      // activity. When the last visible activity stops, the count goes from 1 to 0 and
      // isActivityStarted() returns false.
      FloatWindowManager.setActivityCount(FloatWindowManager.getActivityCount() - 1);
      FloatWindowManager.dispatchStopped(FloatWindowManager.INSTANCE, activity);
    }
  }
}
