/*
 * Binds the windows_input_key layout to a holder that exposes its root FrameLayout and
 * thirty-three views below it. Inflation goes through inflate and ends in bind, which looks up
 * each view by id in a fixed order. Sixteen lookups are required and abort with a
 * NullPointerException naming the missing id. The other seventeen may come back null and are
 * stored in @Nullable fields, so callers must test them before use. The top view is stored twice,
 * in root and rootView, as the same object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class WindowsInputKeyBinding implements ViewBinding {
  /**
   * When built by bind, this is the same object as rootView: both are the argument cast to
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RFrameLayout closeView;

  /**
   * Held only as a plain View; bind requires it to exist but gives it no more specific type.
   */
  @NonNull
  public final View inputMethodIndicator;

  @NonNull
  public final RTextView inputMethodView;

  @NonNull
  public final View keyboardContentContainer;

  @NonNull
  public final FrameLayout keyboardContentContainerRoot;

  @NonNull
  public final View keyboardIndicator;

  @Nullable
  public final LinearLayout keyboardLeft;

  @Nullable
  public final View keyboardPageDot1;

  @Nullable
  public final View keyboardPageDot2;

  /**
   * Null when the inflated layout holds no keyboard_port_pager view, so any adapter or page
   * callback must only be set after a null test.
   */
  @Nullable
  public final ViewPager2 keyboardPortPager;

  @NonNull
  public final TextView keyboardTipView;

  @NonNull
  public final RTextView keyboardView;

  @Nullable
  public final LinearLayout line1;

  @Nullable
  public final LinearLayout line2;

  @Nullable
  public final LinearLayout line3;

  @Nullable
  public final LinearLayout line4;

  @Nullable
  public final LinearLayout line5;

  @Nullable
  public final LinearLayout line6;

  /**
   * Required: bind throws if ll_combination_key is absent, so this field is never null in a
   * binding bind returns.
   */
  @NonNull
  public final LinearLayout llCombinationKey;

  @Nullable
  public final LinearLayout llKeyboardPageIndicator;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerView rcyUserKey;

  @Nullable
  public final LinearLayout rightLine1;

  @Nullable
  public final LinearLayout rightLine2;

  @Nullable
  public final LinearLayout rightLine3;

  @Nullable
  public final LinearLayout rightLine4;

  @Nullable
  public final LinearLayout rightLine5;

  @Nullable
  public final LinearLayout rightLine6;

  @NonNull
  public final View shortcutIndicator;

  @NonNull
  public final RTextView shortcutView;

  @NonNull
  public final RTextView tvCombinationDes;

  @NonNull
  public final TextView tvCombinationTitle;

  /**
   * A second reference to the top view. bind passes the same cast object here and to root, so the
   * two fields are interchangeable.
   */
  @NonNull
  public final FrameLayout rootView;

  public WindowsInputKeyBinding(@NonNull FrameLayout root, @NonNull ImageView closeIcon,
      @NonNull RFrameLayout closeView, @NonNull View inputMethodIndicator,
      @NonNull RTextView inputMethodView, @NonNull View keyboardContentContainer,
      @NonNull FrameLayout keyboardContentContainerRoot, @NonNull View keyboardIndicator,
      @Nullable LinearLayout keyboardLeft, @Nullable View keyboardPageDot1,
      @Nullable View keyboardPageDot2, @Nullable ViewPager2 keyboardPortPager,
      @NonNull TextView keyboardTipView, @NonNull RTextView keyboardView,
      @Nullable LinearLayout line1, @Nullable LinearLayout line2, @Nullable LinearLayout line3,
      @Nullable LinearLayout line4, @Nullable LinearLayout line5, @Nullable LinearLayout line6,
      @NonNull LinearLayout llCombinationKey,
      @Nullable LinearLayout llKeyboardPageIndicator, @NonNull LinearLayout llRoot,
      @NonNull RecyclerView rcyUserKey, @Nullable LinearLayout rightLine1,
      @Nullable LinearLayout rightLine2, @Nullable LinearLayout rightLine3,
      @Nullable LinearLayout rightLine4, @Nullable LinearLayout rightLine5,
      @Nullable LinearLayout rightLine6, @NonNull View shortcutIndicator,
      @NonNull RTextView shortcutView, @NonNull RTextView tvCombinationDes,
      @NonNull TextView tvCombinationTitle, @NonNull FrameLayout rootView) {
    this.root = root;
    this.closeIcon = closeIcon;
    this.closeView = closeView;
    this.inputMethodIndicator = inputMethodIndicator;
    this.inputMethodView = inputMethodView;
    this.keyboardContentContainer = keyboardContentContainer;
    this.keyboardContentContainerRoot = keyboardContentContainerRoot;
    this.keyboardIndicator = keyboardIndicator;
    this.keyboardLeft = keyboardLeft;
    this.keyboardPageDot1 = keyboardPageDot1;
    this.keyboardPageDot2 = keyboardPageDot2;
    this.keyboardPortPager = keyboardPortPager;
    this.keyboardTipView = keyboardTipView;
    this.keyboardView = keyboardView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.llCombinationKey = llCombinationKey;
    this.llKeyboardPageIndicator = llKeyboardPageIndicator;
    this.llRoot = llRoot;
    this.rcyUserKey = rcyUserKey;
    this.rightLine1 = rightLine1;
    this.rightLine2 = rightLine2;
    this.rightLine3 = rightLine3;
    this.rightLine4 = rightLine4;
    this.rightLine5 = rightLine5;
    this.rightLine6 = rightLine6;
    this.shortcutIndicator = shortcutIndicator;
    this.shortcutView = shortcutView;
    this.tvCombinationDes = tvCombinationDes;
    this.tvCombinationTitle = tvCombinationTitle;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the top view, the same object held in rootView.
    return root;
  }

  @NonNull
  public static WindowsInputKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the top view gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowsInputKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, but parent is still passed so
    // layout params can be derived from it.
    View root = inflater.inflate(R.layout.windows_input_key, parent, false);
    // A null parent with attachToParent set to true makes this call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all sixteen required views are present. The optional views are
   * stored as found, whether null or not, so a missing optional view never stops binding.
   */
  @NonNull
  public static WindowsInputKeyBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, for the error message.
    // Views absent from some layout variants are looked up without a null check.
    int id;
    // Example: if keyboardTipView is missing, id becomes R.id.keyboardTipView, the null check
    // breaks out, and the exception names it. By contrast, an optional lookup such as
    // keyboard_port_pager that returns null just leaves its local variable null and the block
    // carries on.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.closeView;
      RFrameLayout closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.inputMethodIndicator;
      View inputMethodIndicator = ViewBindings.findChildViewById(rootView, id);
      if (inputMethodIndicator == null) {
        break missingId;
      }

      id = R.id.inputMethodView;
      RTextView inputMethodView = ViewBindings.findChildViewById(rootView, id);
      if (inputMethodView == null) {
        break missingId;
      }

      id = R.id.keyboard_content_container;
      View keyboardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContentContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_content_container_root;
      FrameLayout keyboardContentContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContentContainerRoot == null) {
        break missingId;
      }

      id = R.id.keyboardIndicator;
      View keyboardIndicator = ViewBindings.findChildViewById(rootView, id);
      if (keyboardIndicator == null) {
        break missingId;
      }

      // This is the first optional lookup. id is overwritten but no break follows, so the next
      // required lookup resets id before its own check, and the error message can only name a
      // required view.
      id = R.id.keyboard_left;
      LinearLayout keyboardLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.keyboard_page_dot_1;
      View keyboardPageDot1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.keyboard_page_dot_2;
      View keyboardPageDot2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.keyboard_port_pager;
      ViewPager2 keyboardPortPager = ViewBindings.findChildViewById(rootView, id);

      id = R.id.keyboardTipView;
      TextView keyboardTipView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTipView == null) {
        break missingId;
      }

      id = R.id.keyboardView;
      RTextView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      // All six line lookups and all six right_line lookups are optional, so any of these twelve
      // fields may independently be null.
      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line4;
      LinearLayout line4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line5;
      LinearLayout line5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line6;
      LinearLayout line6 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_combination_key;
      LinearLayout llCombinationKey = ViewBindings.findChildViewById(rootView, id);
      if (llCombinationKey == null) {
        break missingId;
      }

      // Optional, like the page dots before it, so the page indicator field may be null even when
      // the dots were found, or the other way round.
      id = R.id.ll_keyboard_page_indicator;
      LinearLayout llKeyboardPageIndicator = ViewBindings.findChildViewById(rootView, id);

      // Required even though the optional rows around it may be absent, so every layout bound here
      // must declare ll_root.
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rcy_user_key;
      RecyclerView rcyUserKey = ViewBindings.findChildViewById(rootView, id);
      if (rcyUserKey == null) {
        break missingId;
      }

      id = R.id.right_line1;
      LinearLayout rightLine1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.right_line2;
      LinearLayout rightLine2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.right_line3;
      LinearLayout rightLine3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.right_line4;
      LinearLayout rightLine4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.right_line5;
      LinearLayout rightLine5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.right_line6;
      LinearLayout rightLine6 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shortcutIndicator;
      View shortcutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (shortcutIndicator == null) {
        break missingId;
      }

      id = R.id.shortcutView;
      RTextView shortcutView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutView == null) {
        break missingId;
      }

      id = R.id.tv_combination_des;
      RTextView tvCombinationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinationDes == null) {
        break missingId;
      }

      id = R.id.tv_combination_title;
      TextView tvCombinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinationTitle == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout twice, for the root and rootView fields. A top view of
      // another type raises ClassCastException here, and only after every required lookup has
      // succeeded.
      return new WindowsInputKeyBinding((FrameLayout) rootView, closeIcon, closeView,
          inputMethodIndicator, inputMethodView, keyboardContentContainer,
          keyboardContentContainerRoot, keyboardIndicator, keyboardLeft, keyboardPageDot1,
          keyboardPageDot2, keyboardPortPager, keyboardTipView, keyboardView, line1, line2, line3,
          line4, line5, line6, llCombinationKey, llKeyboardPageIndicator, llRoot, rcyUserKey,
          rightLine1, rightLine2, rightLine3, rightLine4, rightLine5, rightLine6, shortcutIndicator,
          shortcutView, tvCombinationDes, tvCombinationTitle, (FrameLayout) rootView);
    }
    // This line is reachable only through a break, so id here always names a required view that
    // was not found, never an optional one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
