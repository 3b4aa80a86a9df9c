/*
 * Wires the pre, next and list buttons of the pop_action_bar layout to the matching
 * ActionBarListener callbacks, and relays every touch on the bar view to listener.onTouch. The
 * popup reports its size through the static getBarHeight and getBarWidth, so the same pixel values
 * are available without an instance.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

import app.util.DensityUtil;

/**
 * Popup bar fixed at 104dp wide by 298dp tall. Button clicks and raw touches on the bar are
 * forwarded to listener, which must be non-null by the time onCreate() runs.
 */
public class QuickSwitchActionBar extends PositionPopupView {
  public ActionBarListener listener;

  /**
   * Converts 298dp to pixels and truncates the result. For example, at density 2.0 this gives 596.
   */
  public static int getBarHeight(Context context) {
    return (int) DensityUtil.dpToPx(context, 298);
  }

  /**
   * Converts 104dp to pixels and truncates the result. For example, at density 2.0 this gives 208.
   */
  public static int getBarWidth(Context context) {
    return (int) DensityUtil.dpToPx(context, 104);
  }

  /**
  * @param actionBarListener 功能条的监听器
   */
  public QuickSwitchActionBar(@NonNull FragmentActivity activity, ActionBarListener actionBarListener) {
    super(activity);

    this.listener = actionBarListener;
  }

  private void handlePreClick(View v) {
    listener.onPreClick(v);
  }
  private void handleNextClick(View v) {
    listener.onNextClick(v);
  }
  private void handleListClick(View v) {
    listener.onListClick(v);
  }
  public static void handleBarClick(View v) {
  }

  @Override
  public void onCreate() {
    super.onCreate();

    findViewById(R.id.pre).setOnClickListener(v -> handlePreClick(v));
    findViewById(R.id.next).setOnClickListener(v -> handleNextClick(v));
    findViewById(R.id.list).setOnClickListener(v -> handleListClick(v));
    findViewById(R.id.bar).setOnClickListener(v -> handleBarClick(v));

    ActionBarLayout bar = findViewById(R.id.bar);
    // The bar reports every touch as handled, whatever listener.onTouch does with it.
    bar.setOnMyTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        listener.onTouch(v, event);

        return true;
      }
    });
  }


  @Override
  public int getImplLayoutId() {
    return R.layout.pop_action_bar;
  }

  @Override
  public int getPopupHeight() {
    return getBarHeight(getContext());
  }

  @Override
  public int getPopupWidth() {
    return getBarWidth(getContext());
  }

  public interface ActionBarListener {
    void onPreClick(View v);
    void onNextClick(View v);
    void onListClick(View v);
    void onTouch(View v, MotionEvent event);
  }
}
