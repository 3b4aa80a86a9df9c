/*
 * Binds the item_home_video2 layout: a ConstraintLayout root holding 25 required children,
 * including a MyVideoView, an RImageView, a VideoStatusHomeItemView, paired big and small title
 * and setting views, info flag views and several FrameLayouts. Both inflate overloads end in bind,
 * which looks up every child in alphabetical id order and constructs the binding only after all of
 * them are found. The first missing id stops the lookups and is reported by name through a
 * NullPointerException. Views later in the order are then not checked, so fixing one missing id
 * can reveal the next.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.TextViewGradient;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.RView;

/**
 * View binding for the item_home_video2 layout.
 */
public final class ItemHomeVideo2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed RView, so the element with id border_view_normal must be that class or a subclass.
   * Otherwise bind fails with ClassCastException at this lookup.
   */
  @NonNull
  public final RView borderViewNormal;

  @NonNull
  public final FrameLayout bottomTitle;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView infoFlag;

  /**
   * Bound from R.id.info_flag_1. The field drops the underscore, while the constructor parameter
   * and the local variable in bind keep it.
   */
  @NonNull
  public final TextView infoFlag1;

  /**
   * Bound from R.id.info_flag_2. Like infoFlag1 it is a plain TextView, not the RTextView used for
   * itemTitleBig.
   */
  @NonNull
  public final TextView infoFlag2;

  @NonNull
  public final LinearLayout infoFlagContainer;

  @NonNull
  public final FrameLayout infoFlagRoot;

  @NonNull
  public final FrameLayout itemSettingBig;

  @NonNull
  public final FrameLayout itemSettingSmall;

  /**
   * itemTitleBig is an RTextView while itemTitleSmall is a TextViewGradient, so the two title
   * fields offer different APIs despite their paired names.
   */
  @NonNull
  public final RTextView itemTitleBig;

  @NonNull
  public final TextViewGradient itemTitleSmall;

  /**
   * Bound from R.id.mainContainer, the only camel-case id among these lookups; every other id here
   * is snake_case.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout nameContainer;

  @NonNull
  public final RLinearLayout newlyAddedLayout;

  @NonNull
  public final TextView newlyAddedTv;

  @NonNull
  public final FrameLayout shareFlag;

  /**
   * Declared as a plain View, so any view class is accepted under R.id.share_tips_red_point, and
   * callers that need a subtype must cast it themselves.
   */
  @NonNull
  public final View shareTipsRedPoint;

  @NonNull
  public final RFrameLayout titleBig;

  @NonNull
  public final RFrameLayout titleSmall;

  @NonNull
  public final ImageView tool;

  /**
   * The binding only stores this reference and starts no playback or loading itself.
   */
  @NonNull
  public final MyVideoView video;

  @NonNull
  public final RImageView videoBg;

  /**
   * Bound from R.id.video_status_view, the second-to-last lookup; only wrapper is checked after
   * it.
   */
  @NonNull
  public final VideoStatusHomeItemView videoStatusView;

  @NonNull
  public final FrameLayout wrapper;

  /**
   * Parameters follow the lookup order in bind, with rootView first. Swapping neighbours of the
   * same type, such as the runs of FrameLayout or TextView arguments, still compiles but silently
   * assigns views to the wrong fields.
   */
  public ItemHomeVideo2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RView borderViewNormal, @NonNull FrameLayout bottomTitle,
      @NonNull FrameLayout contentLayout, @NonNull ImageView infoFlag, @NonNull TextView infoFlag_1,
      @NonNull TextView infoFlag_2, @NonNull LinearLayout infoFlagContainer,
      @NonNull FrameLayout infoFlagRoot, @NonNull FrameLayout itemSettingBig,
      @NonNull FrameLayout itemSettingSmall, @NonNull RTextView itemTitleBig,
      @NonNull TextViewGradient itemTitleSmall, @NonNull FrameLayout mainContainer,
      @NonNull FrameLayout nameContainer, @NonNull RLinearLayout newlyAddedLayout,
      @NonNull TextView newlyAddedTv, @NonNull FrameLayout shareFlag,
      @NonNull View shareTipsRedPoint, @NonNull RFrameLayout titleBig,
      @NonNull RFrameLayout titleSmall, @NonNull ImageView tool, @NonNull MyVideoView video,
      @NonNull RImageView videoBg, @NonNull VideoStatusHomeItemView videoStatusView,
      @NonNull FrameLayout wrapper) {
    this.rootView = rootView;
    this.borderViewNormal = borderViewNormal;
    this.bottomTitle = bottomTitle;
    this.contentLayout = contentLayout;
    this.infoFlag = infoFlag;
    // Maps the underscored parameters to camel-case fields; infoFlag2 on the next line follows the
    // same pattern.
    this.infoFlag1 = infoFlag_1;
    this.infoFlag2 = infoFlag_2;
    this.infoFlagContainer = infoFlagContainer;
    this.infoFlagRoot = infoFlagRoot;
    this.itemSettingBig = itemSettingBig;
    this.itemSettingSmall = itemSettingSmall;
    this.itemTitleBig = itemTitleBig;
    this.itemTitleSmall = itemTitleSmall;
    this.mainContainer = mainContainer;
    this.nameContainer = nameContainer;
    this.newlyAddedLayout = newlyAddedLayout;
    this.newlyAddedTv = newlyAddedTv;
    this.shareFlag = shareFlag;
    this.shareTipsRedPoint = shareTipsRedPoint;
    this.titleBig = titleBig;
    this.titleSmall = titleSmall;
    this.tool = tool;
    this.video = video;
    this.videoBg = videoBg;
    this.videoStatusView = videoStatusView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeVideo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. When attachToParent is true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_home_video2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeVideo2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    // Each step sets id before its lookup, so on break the throw below names exactly the missing
    // view. Moving an assignment after its lookup would make the error report the previous id.
    missingId: {
      id = R.id.border_view_normal;
      RView borderViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (borderViewNormal == null) {
        break missingId;
      }

      id = R.id.bottom_title;
      FrameLayout bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_flag;
      ImageView infoFlag = ViewBindings.findChildViewById(rootView, id);
      if (infoFlag == null) {
        break missingId;
      }

      id = R.id.info_flag_1;
      TextView infoFlag_1 = ViewBindings.findChildViewById(rootView, id);
      if (infoFlag_1 == null) {
        break missingId;
      }

      id = R.id.info_flag_2;
      TextView infoFlag_2 = ViewBindings.findChildViewById(rootView, id);
      if (infoFlag_2 == null) {
        break missingId;
      }

      id = R.id.info_flag_container;
      LinearLayout infoFlagContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoFlagContainer == null) {
        break missingId;
      }

      id = R.id.info_flag_root;
      FrameLayout infoFlagRoot = ViewBindings.findChildViewById(rootView, id);
      if (infoFlagRoot == null) {
        break missingId;
      }

      id = R.id.item_setting_big;
      FrameLayout itemSettingBig = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingBig == null) {
        break missingId;
      }

      id = R.id.item_setting_small;
      FrameLayout itemSettingSmall = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingSmall == null) {
        break missingId;
      }

      id = R.id.item_title_big;
      RTextView itemTitleBig = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleBig == null) {
        break missingId;
      }

      id = R.id.item_title_small;
      TextViewGradient itemTitleSmall = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleSmall == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.name_container;
      FrameLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.newly_added_layout;
      RLinearLayout newlyAddedLayout = ViewBindings.findChildViewById(rootView, id);
      if (newlyAddedLayout == null) {
        break missingId;
      }

      id = R.id.newly_added_tv;
      TextView newlyAddedTv = ViewBindings.findChildViewById(rootView, id);
      if (newlyAddedTv == null) {
        break missingId;
      }

      id = R.id.share_flag;
      FrameLayout shareFlag = ViewBindings.findChildViewById(rootView, id);
      if (shareFlag == null) {
        break missingId;
      }

      id = R.id.share_tips_red_point;
      // No type beyond View is required here, so only absence, never class, can make this lookup
      // fail.
      View shareTipsRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (shareTipsRedPoint == null) {
        break missingId;
      }

      id = R.id.title_big;
      RFrameLayout titleBig = ViewBindings.findChildViewById(rootView, id);
      if (titleBig == null) {
        break missingId;
      }

      id = R.id.title_small;
      RFrameLayout titleSmall = ViewBindings.findChildViewById(rootView, id);
      if (titleSmall == null) {
        break missingId;
      }

      id = R.id.tool;
      ImageView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.video;
      MyVideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_bg;
      RImageView videoBg = ViewBindings.findChildViewById(rootView, id);
      if (videoBg == null) {
        break missingId;
      }

      id = R.id.video_status_view;
      VideoStatusHomeItemView videoStatusView = ViewBindings.findChildViewById(rootView, id);
      if (videoStatusView == null) {
        break missingId;
      }

      id = R.id.wrapper;
      FrameLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The ConstraintLayout cast requires the layout's top element to be that class. The
      // arguments must keep the constructor's order, which matters for same-typed neighbours such
      // as bottomTitle and contentLayout.
      return new ItemHomeVideo2Binding((ConstraintLayout) rootView, borderViewNormal, bottomTitle,
          contentLayout, infoFlag, infoFlag_1, infoFlag_2, infoFlagContainer, infoFlagRoot,
          itemSettingBig, itemSettingSmall, itemTitleBig, itemTitleSmall, mainContainer,
          nameContainer, newlyAddedLayout, newlyAddedTv, shareFlag, shareTipsRedPoint, titleBig,
          titleSmall, tool, video, videoBg, videoStatusView, wrapper);
    }
    // For example, if info_flag_2 is absent the message ends in :id/info_flag_2, and none of the
    // 19 lookups after it are run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
