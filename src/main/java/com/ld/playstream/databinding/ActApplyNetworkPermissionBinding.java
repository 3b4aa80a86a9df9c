/*
 * Connects the views of the layout R.layout.act_apply_network_permission to typed public fields,
 * so callers reach each view without their own lookups. Either inflate overload builds the view
 * tree from that layout, optionally adds it to a parent, and hands the root to bind. bind searches
 * the root's descendants for each required id in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that names that id. Otherwise it passes every view
 * to the constructor, which stores them in final fields. Nothing is reassigned after construction,
 * so one instance stays tied to the tree it was bound to.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.view.aircontrol.dialog.SwitchNoTouch;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Implements ViewBinding, whose contract is getRoot; every other member is a public final view
 * reference, so holding an instance keeps the whole bound view tree reachable for as long as the
 * instance lives.
 */
public final class ActApplyNetworkPermissionBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it, and it is the
   * only field not found by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The two CheckBox fields expose the standard checked-state API; their listeners and state are
   * managed by whatever code uses this binding.
   */
  @NonNull
  public final CheckBox checkboxDaemon;

  @NonNull
  public final CheckBox checkboxVirtuallyScreen;

  /**
   * RConstraintLayout and RTextView come from the com.ruffian widget library, so these fields
   * expose that library's API on top of the ConstraintLayout or TextView methods.
   */
  @NonNull
  public final RConstraintLayout clAccessibility;

  @NonNull
  public final RConstraintLayout clAccessibilityNoClick;

  /**
   * Typed as a plain ConstraintLayout, unlike the RConstraintLayout containers around it, so only
   * the standard layout API is available here.
   */
  @NonNull
  public final ConstraintLayout clStateChooseMode;

  /**
   * The three click* fields are typed only as View, so callers can set listeners or visibility but
   * must cast to reach any subclass API.
   */
  @NonNull
  public final View clickAllowAccessibility;

  @NonNull
  public final View clickAudio;

  @NonNull
  public final View clickMedia;

  /**
   * The ImageView fields below are all looked up by their own ids; none is shared with another
   * field.
   */
  @NonNull
  public final ImageView ivAccessibility;

  @NonNull
  public final ImageView ivAccessibilityDesNoClick;

  @NonNull
  public final ImageView ivAccessibilityNoClick;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivDrivePermission;

  @NonNull
  public final ImageView ivGameArrowPerm;

  @NonNull
  public final ImageView ivGameLogo;

  @NonNull
  public final ImageView ivLockApp;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivNorArrowPerm;

  @NonNull
  public final ImageView ivNorLogo;

  @NonNull
  public final ImageView ivWhiteName;

  /**
   * llDaemon and llVirtuallyScreen are typed as ConstraintLayout while llNormaModel is a
   * LinearLayout; the declared type, not the ll prefix, decides which methods callers get.
   */
  @NonNull
  public final ConstraintLayout llDaemon;

  @NonNull
  public final LinearLayout llNormaModel;

  @NonNull
  public final ConstraintLayout llVirtuallyScreen;

  @NonNull
  public final RConstraintLayout rlAudio;

  @NonNull
  public final RConstraintLayout rlDrivePermission;

  @NonNull
  public final RConstraintLayout rlGameMode;

  @NonNull
  public final RConstraintLayout rlNorMode;

  @NonNull
  public final RConstraintLayout rlWhiteName;

  /**
   * A descendant of rootView rather than the root itself, because bind finds it by id under the
   * root; rootView is the ConstraintLayout.
   */
  @NonNull
  public final ScrollView scrollRoot;

  /**
   * SwitchNoTouch is a project widget type; the four sw* fields only tell callers that type, and
   * its behaviour comes from its own class.
   */
  @NonNull
  public final SwitchNoTouch swAllowAccessibility;

  @NonNull
  public final SwitchNoTouch swAudio;

  @NonNull
  public final SwitchNoTouch swInjectPermission;

  @NonNull
  public final SwitchNoTouch swMedia;

  /**
   * Typed as WJToolbar, so bind requires the view with R.id.toolbar to be that class or a
   * subclass.
   */
  @NonNull
  public final WJToolbar toolbar;

  @NonNull
  public final TextView tvAccessibility;

  @NonNull
  public final TextView tvAccessibilityDes;

  @NonNull
  public final TextView tvAccessibilityDesNoClick;

  /**
   * Bound from R.id.tv_accessibility_des_no_click_2, whose underscore before the digit is dropped
   * in the field name; compare tvDaemonDes2, bound from R.id.tv_daemon_des2.
   */
  @NonNull
  public final TextView tvAccessibilityDesNoClick2;

  @NonNull
  public final TextView tvAccessibilityNoClick;

  @NonNull
  public final TextView tvAccessibilityStudy;

  /**
   * tvAddQq and tvOk are RTextView while the other tv* fields are plain TextView; changing a
   * view's class in the layout requires changing the matching field, constructor parameter and
   * local in bind together.
   */
  @NonNull
  public final RTextView tvAddQq;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvChooseMode;

  @NonNull
  public final TextView tvDaemonDes;

  @NonNull
  public final TextView tvDaemonDes2;

  @NonNull
  public final TextView tvDaemonDesEnd;

  @NonNull
  public final TextView tvDrivePermission;

  @NonNull
  public final TextView tvDrivePermissionDes;

  @NonNull
  public final TextView tvGameMode;

  @NonNull
  public final TextView tvGameModeDes;

  @NonNull
  public final TextView tvGoWhite;

  @NonNull
  public final TextView tvLockAppDes;

  @NonNull
  public final TextView tvLockAppName;

  @NonNull
  public final TextView tvMedia;

  @NonNull
  public final TextView tvMediaDes;

  @NonNull
  public final TextView tvNorMode;

  @NonNull
  public final TextView tvNorModeDes;

  @NonNull
  public final RTextView tvOk;

  @NonNull
  public final TextView tvPowerOnStudy1;

  @NonNull
  public final TextView tvStudyLockApp;

  @NonNull
  public final TextView tvTitleStable;

  @NonNull
  public final TextView tvVirtuallyScreen;

  @NonNull
  public final TextView tvVirtuallyScreenDes2;

  @NonNull
  public final TextView tvWhiteName;

  @NonNull
  public final TextView tvWhiteNameDes;

  /**
   * The three view* fields are plain View, like the click* ones, so only View-level API is
   * available without a cast.
   */
  @NonNull
  public final View viewAccessibilityStudy;

  @NonNull
  public final View viewGoWhite;

  @NonNull
  public final View viewPowerOnStudy1;

  /**
   * warningClose and warningContainer are found by camelCase ids, R.id.warningClose and
   * R.id.warningContainer, unlike the snake_case ids used for every other field.
   */
  @NonNull
  public final ImageView warningClose;

  @NonNull
  public final LinearLayout warningContainer;

  public ActApplyNetworkPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxDaemon, @NonNull CheckBox checkboxVirtuallyScreen,
      @NonNull RConstraintLayout clAccessibility,
      @NonNull RConstraintLayout clAccessibilityNoClick,
      @NonNull ConstraintLayout clStateChooseMode, @NonNull View clickAllowAccessibility,
      @NonNull View clickAudio, @NonNull View clickMedia, @NonNull ImageView ivAccessibility,
      @NonNull ImageView ivAccessibilityDesNoClick, @NonNull ImageView ivAccessibilityNoClick,
      @NonNull ImageView ivAudio, @NonNull ImageView ivDrivePermission,
      @NonNull ImageView ivGameArrowPerm, @NonNull ImageView ivGameLogo,
      @NonNull ImageView ivLockApp, @NonNull ImageView ivMedia,
      @NonNull ImageView ivNorArrowPerm, @NonNull ImageView ivNorLogo,
      @NonNull ImageView ivWhiteName, @NonNull ConstraintLayout llDaemon,
      @NonNull LinearLayout llNormaModel, @NonNull ConstraintLayout llVirtuallyScreen,
      @NonNull RConstraintLayout rlAudio, @NonNull RConstraintLayout rlDrivePermission,
      @NonNull RConstraintLayout rlGameMode, @NonNull RConstraintLayout rlNorMode,
      @NonNull RConstraintLayout rlWhiteName, @NonNull ScrollView scrollRoot,
      @NonNull SwitchNoTouch swAllowAccessibility, @NonNull SwitchNoTouch swAudio,
      @NonNull SwitchNoTouch swInjectPermission, @NonNull SwitchNoTouch swMedia,
      @NonNull WJToolbar toolbar, @NonNull TextView tvAccessibility,
      @NonNull TextView tvAccessibilityDes, @NonNull TextView tvAccessibilityDesNoClick,
      @NonNull TextView tvAccessibilityDesNoClick2, @NonNull TextView tvAccessibilityNoClick,
      @NonNull TextView tvAccessibilityStudy, @NonNull RTextView tvAddQq, @NonNull TextView tvAudio,
      @NonNull TextView tvChooseMode, @NonNull TextView tvDaemonDes,
      @NonNull TextView tvDaemonDes2, @NonNull TextView tvDaemonDesEnd,
      @NonNull TextView tvDrivePermission, @NonNull TextView tvDrivePermissionDes,
      @NonNull TextView tvGameMode, @NonNull TextView tvGameModeDes, @NonNull TextView tvGoWhite,
      @NonNull TextView tvLockAppDes, @NonNull TextView tvLockAppName, @NonNull TextView tvMedia,
      @NonNull TextView tvMediaDes, @NonNull TextView tvNorMode, @NonNull TextView tvNorModeDes,
      @NonNull RTextView tvOk, @NonNull TextView tvPowerOnStudy1,
      @NonNull TextView tvStudyLockApp, @NonNull TextView tvTitleStable,
      @NonNull TextView tvVirtuallyScreen, @NonNull TextView tvVirtuallyScreenDes2,
      @NonNull TextView tvWhiteName, @NonNull TextView tvWhiteNameDes,
      @NonNull View viewAccessibilityStudy, @NonNull View viewGoWhite,
      @NonNull View viewPowerOnStudy1, @NonNull ImageView warningClose,
      @NonNull LinearLayout warningContainer) {
    // Pure assignment with no logic, so the fields hold exactly the objects passed in; adding a
    // view means adding a field, a parameter here, an assignment and a lookup in bind, all in
    // matching order.
    this.rootView = rootView;
    this.checkboxDaemon = checkboxDaemon;
    this.checkboxVirtuallyScreen = checkboxVirtuallyScreen;
    this.clAccessibility = clAccessibility;
    this.clAccessibilityNoClick = clAccessibilityNoClick;
    this.clStateChooseMode = clStateChooseMode;
    this.clickAllowAccessibility = clickAllowAccessibility;
    this.clickAudio = clickAudio;
    this.clickMedia = clickMedia;
    this.ivAccessibility = ivAccessibility;
    this.ivAccessibilityDesNoClick = ivAccessibilityDesNoClick;
    this.ivAccessibilityNoClick = ivAccessibilityNoClick;
    this.ivAudio = ivAudio;
    this.ivDrivePermission = ivDrivePermission;
    this.ivGameArrowPerm = ivGameArrowPerm;
    this.ivGameLogo = ivGameLogo;
    this.ivLockApp = ivLockApp;
    this.ivMedia = ivMedia;
    this.ivNorArrowPerm = ivNorArrowPerm;
    this.ivNorLogo = ivNorLogo;
    this.ivWhiteName = ivWhiteName;
    this.llDaemon = llDaemon;
    this.llNormaModel = llNormaModel;
    this.llVirtuallyScreen = llVirtuallyScreen;
    this.rlAudio = rlAudio;
    this.rlDrivePermission = rlDrivePermission;
    this.rlGameMode = rlGameMode;
    this.rlNorMode = rlNorMode;
    this.rlWhiteName = rlWhiteName;
    this.scrollRoot = scrollRoot;
    this.swAllowAccessibility = swAllowAccessibility;
    this.swAudio = swAudio;
    this.swInjectPermission = swInjectPermission;
    this.swMedia = swMedia;
    this.toolbar = toolbar;
    this.tvAccessibility = tvAccessibility;
    this.tvAccessibilityDes = tvAccessibilityDes;
    this.tvAccessibilityDesNoClick = tvAccessibilityDesNoClick;
    this.tvAccessibilityDesNoClick2 = tvAccessibilityDesNoClick2;
    this.tvAccessibilityNoClick = tvAccessibilityNoClick;
    this.tvAccessibilityStudy = tvAccessibilityStudy;
    this.tvAddQq = tvAddQq;
    this.tvAudio = tvAudio;
    this.tvChooseMode = tvChooseMode;
    this.tvDaemonDes = tvDaemonDes;
    this.tvDaemonDes2 = tvDaemonDes2;
    this.tvDaemonDesEnd = tvDaemonDesEnd;
    this.tvDrivePermission = tvDrivePermission;
    this.tvDrivePermissionDes = tvDrivePermissionDes;
    this.tvGameMode = tvGameMode;
    this.tvGameModeDes = tvGameModeDes;
    this.tvGoWhite = tvGoWhite;
    this.tvLockAppDes = tvLockAppDes;
    this.tvLockAppName = tvLockAppName;
    this.tvMedia = tvMedia;
    this.tvMediaDes = tvMediaDes;
    this.tvNorMode = tvNorMode;
    this.tvNorModeDes = tvNorModeDes;
    this.tvOk = tvOk;
    this.tvPowerOnStudy1 = tvPowerOnStudy1;
    this.tvStudyLockApp = tvStudyLockApp;
    this.tvTitleStable = tvTitleStable;
    this.tvVirtuallyScreen = tvVirtuallyScreen;
    this.tvVirtuallyScreenDes2 = tvVirtuallyScreenDes2;
    this.tvWhiteName = tvWhiteName;
    this.tvWhiteNameDes = tvWhiteNameDes;
    this.viewAccessibilityStudy = viewAccessibilityStudy;
    this.viewGoWhite = viewGoWhite;
    this.viewPowerOnStudy1 = viewPowerOnStudy1;
    this.warningClose = warningClose;
    this.warningContainer = warningContainer;
  }

  /**
   * Satisfies the ViewBinding contract; the value is the root that was bound, typed as
   * ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment; because no parent is passed,
   * LayoutInflater cannot build layout params for the root from a parent, so the root's own
   * layout_width and layout_height attributes are dropped until something adds it to a container.
   */
  @NonNull
  public static ActApplyNetworkPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step; when attachToParent is true, parent must be
   * non-null, or the addView call throws a NullPointerException.
   */
  @NonNull
  public static ActApplyNetworkPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot even when attaching, so the returned View is the layout
    // root itself and not the parent; passing parent still lets the inflater give the root layout
    // params suited to that parent.
    View root = inflater.inflate(R.layout.act_apply_network_permission, parent, false);
    // Attaching by hand after inflation keeps the result identical to attachToRoot true while
    // still giving bind the layout root; with false the caller is responsible for adding the view
    // later.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every returned binding goes through bind, so the missing-view check and the root cast apply
    // whether the tree was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, such as one from an activity's setContentView or a
   * fragment's onCreateView, as long as its tree contains every required id and the view itself is
   * a ConstraintLayout.
   */
  @NonNull
  public static ActApplyNetworkPermissionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried when a break leaves
    // the block; the error path after the block reads it.
    int id;
    // Labeled block used as a single exit for every failed lookup; a break jumps straight past the
    // return, so the code below the block runs only when a view is missing.
    missingId: {
      // Lookups run one id at a time in this fixed order, and the first null ends the search, so
      // later ids are never tried; for example a missing checkbox_daemon reports that id even if
      // other views are missing too.
      id = R.id.checkbox_daemon;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // returning null when no view has the id; the generic return type is checked against the
      // declared local type at this assignment, so a view of the wrong class throws
      // ClassCastException here instead of returning null.
      CheckBox checkboxDaemon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDaemon == null) {
        break missingId;
      }

      id = R.id.checkbox_virtually_screen;
      CheckBox checkboxVirtuallyScreen = ViewBindings.findChildViewById(rootView, id);
      if (checkboxVirtuallyScreen == null) {
        break missingId;
      }

      id = R.id.cl_accessibility;
      RConstraintLayout clAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (clAccessibility == null) {
        break missingId;
      }

      id = R.id.cl_accessibility_no_click;
      RConstraintLayout clAccessibilityNoClick = ViewBindings.findChildViewById(rootView, id);
      if (clAccessibilityNoClick == null) {
        break missingId;
      }

      id = R.id.cl_state_choose_mode;
      ConstraintLayout clStateChooseMode = ViewBindings.findChildViewById(rootView, id);
      if (clStateChooseMode == null) {
        break missingId;
      }

      // The plain View locals accept a view of any class with this id, so only the id's presence
      // is required here, not its type.
      id = R.id.click_allow_accessibility;
      View clickAllowAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (clickAllowAccessibility == null) {
        break missingId;
      }

      id = R.id.click_audio;
      View clickAudio = ViewBindings.findChildViewById(rootView, id);
      if (clickAudio == null) {
        break missingId;
      }

      id = R.id.click_media;
      View clickMedia = ViewBindings.findChildViewById(rootView, id);
      if (clickMedia == null) {
        break missingId;
      }

      id = R.id.iv_accessibility;
      ImageView ivAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessibility == null) {
        break missingId;
      }

      id = R.id.iv_accessibility_des_no_click;
      ImageView ivAccessibilityDesNoClick = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessibilityDesNoClick == null) {
        break missingId;
      }

      id = R.id.iv_accessibility_no_click;
      ImageView ivAccessibilityNoClick = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessibilityNoClick == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_drive_permission;
      ImageView ivDrivePermission = ViewBindings.findChildViewById(rootView, id);
      if (ivDrivePermission == null) {
        break missingId;
      }

      id = R.id.iv_game_arrow_perm;
      ImageView ivGameArrowPerm = ViewBindings.findChildViewById(rootView, id);
      if (ivGameArrowPerm == null) {
        break missingId;
      }

      id = R.id.iv_game_logo;
      ImageView ivGameLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGameLogo == null) {
        break missingId;
      }

      id = R.id.iv_lock_app;
      ImageView ivLockApp = ViewBindings.findChildViewById(rootView, id);
      if (ivLockApp == null) {
        break missingId;
      }

      id = R.id.iv_media;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_nor_arrow_perm;
      ImageView ivNorArrowPerm = ViewBindings.findChildViewById(rootView, id);
      if (ivNorArrowPerm == null) {
        break missingId;
      }

      id = R.id.iv_nor_logo;
      ImageView ivNorLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivNorLogo == null) {
        break missingId;
      }

      id = R.id.iv_white_name;
      ImageView ivWhiteName = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteName == null) {
        break missingId;
      }

      id = R.id.ll_daemon;
      ConstraintLayout llDaemon = ViewBindings.findChildViewById(rootView, id);
      if (llDaemon == null) {
        break missingId;
      }

      id = R.id.ll_norma_model;
      LinearLayout llNormaModel = ViewBindings.findChildViewById(rootView, id);
      if (llNormaModel == null) {
        break missingId;
      }

      id = R.id.ll_virtually_screen;
      ConstraintLayout llVirtuallyScreen = ViewBindings.findChildViewById(rootView, id);
      if (llVirtuallyScreen == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      RConstraintLayout rlAudio = ViewBindings.findChildViewById(rootView, id);
      if (rlAudio == null) {
        break missingId;
      }

      id = R.id.rl_drive_permission;
      RConstraintLayout rlDrivePermission = ViewBindings.findChildViewById(rootView, id);
      if (rlDrivePermission == null) {
        break missingId;
      }

      id = R.id.rl_game_mode;
      RConstraintLayout rlGameMode = ViewBindings.findChildViewById(rootView, id);
      if (rlGameMode == null) {
        break missingId;
      }

      id = R.id.rl_nor_mode;
      RConstraintLayout rlNorMode = ViewBindings.findChildViewById(rootView, id);
      if (rlNorMode == null) {
        break missingId;
      }

      id = R.id.rl_white_name;
      RConstraintLayout rlWhiteName = ViewBindings.findChildViewById(rootView, id);
      if (rlWhiteName == null) {
        break missingId;
      }

      // This lookup excludes the root itself, so even if scroll_root were set on the root it would
      // not match here; it must sit somewhere below the root.
      id = R.id.scroll_root;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.sw_allow_accessibility;
      SwitchNoTouch swAllowAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (swAllowAccessibility == null) {
        break missingId;
      }

      id = R.id.sw_audio;
      SwitchNoTouch swAudio = ViewBindings.findChildViewById(rootView, id);
      if (swAudio == null) {
        break missingId;
      }

      id = R.id.sw_inject_permission;
      SwitchNoTouch swInjectPermission = ViewBindings.findChildViewById(rootView, id);
      if (swInjectPermission == null) {
        break missingId;
      }

      id = R.id.sw_media;
      SwitchNoTouch swMedia = ViewBindings.findChildViewById(rootView, id);
      if (swMedia == null) {
        break missingId;
      }

      // Any view carrying R.id.toolbar that is not a WJToolbar fails the implicit cast on
      // assignment rather than being treated as missing.
      id = R.id.toolbar;
      WJToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_accessibility;
      TextView tvAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibility == null) {
        break missingId;
      }

      id = R.id.tv_accessibility_des;
      TextView tvAccessibilityDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityDes == null) {
        break missingId;
      }

      id = R.id.tv_accessibility_des_no_click;
      TextView tvAccessibilityDesNoClick = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityDesNoClick == null) {
        break missingId;
      }

      // The id constant keeps its underscore before the digit, so a rename in the layout must
      // update this id and not just the field.
      id = R.id.tv_accessibility_des_no_click_2;
      TextView tvAccessibilityDesNoClick2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityDesNoClick2 == null) {
        break missingId;
      }

      id = R.id.tv_accessibility_no_click;
      TextView tvAccessibilityNoClick = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityNoClick == null) {
        break missingId;
      }

      id = R.id.tv_accessibility_study;
      TextView tvAccessibilityStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityStudy == null) {
        break missingId;
      }

      id = R.id.tv_add_qq;
      RTextView tvAddQq = ViewBindings.findChildViewById(rootView, id);
      if (tvAddQq == null) {
        break missingId;
      }

      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_choose_mode;
      TextView tvChooseMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseMode == null) {
        break missingId;
      }

      id = R.id.tv_daemon_des;
      TextView tvDaemonDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonDes == null) {
        break missingId;
      }

      // Paired with the lookup above but with no underscore before the digit, so the two id
      // constants are not spelled by one pattern.
      id = R.id.tv_daemon_des2;
      TextView tvDaemonDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonDes2 == null) {
        break missingId;
      }

      id = R.id.tv_daemon_des_end;
      TextView tvDaemonDesEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonDesEnd == null) {
        break missingId;
      }

      id = R.id.tv_drive_permission;
      TextView tvDrivePermission = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivePermission == null) {
        break missingId;
      }

      id = R.id.tv_drive_permission_des;
      TextView tvDrivePermissionDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivePermissionDes == null) {
        break missingId;
      }

      id = R.id.tv_game_mode;
      TextView tvGameMode = ViewBindings.findChildViewById(rootView, id);
      if (tvGameMode == null) {
        break missingId;
      }

      id = R.id.tv_game_mode_des;
      TextView tvGameModeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvGameModeDes == null) {
        break missingId;
      }

      id = R.id.tv_go_white;
      TextView tvGoWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvGoWhite == null) {
        break missingId;
      }

      id = R.id.tv_lock_app_des;
      TextView tvLockAppDes = ViewBindings.findChildViewById(rootView, id);
      if (tvLockAppDes == null) {
        break missingId;
      }

      id = R.id.tv_lock_app_name;
      TextView tvLockAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvLockAppName == null) {
        break missingId;
      }

      id = R.id.tv_media;
      TextView tvMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvMedia == null) {
        break missingId;
      }

      id = R.id.tv_media_des;
      TextView tvMediaDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDes == null) {
        break missingId;
      }

      id = R.id.tv_nor_mode;
      TextView tvNorMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNorMode == null) {
        break missingId;
      }

      id = R.id.tv_nor_mode_des;
      TextView tvNorModeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvNorModeDes == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      RTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_power_on_study1;
      TextView tvPowerOnStudy1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOnStudy1 == null) {
        break missingId;
      }

      id = R.id.tv_study_lock_app;
      TextView tvStudyLockApp = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyLockApp == null) {
        break missingId;
      }

      id = R.id.tv_title_stable;
      TextView tvTitleStable = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStable == null) {
        break missingId;
      }

      id = R.id.tv_virtually_screen;
      TextView tvVirtuallyScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtuallyScreen == null) {
        break missingId;
      }

      id = R.id.tv_virtually_screen_des2;
      TextView tvVirtuallyScreenDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtuallyScreenDes2 == null) {
        break missingId;
      }

      id = R.id.tv_white_name;
      TextView tvWhiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteName == null) {
        break missingId;
      }

      id = R.id.tv_white_name_des;
      TextView tvWhiteNameDes = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteNameDes == null) {
        break missingId;
      }

      id = R.id.view_accessibility_study;
      View viewAccessibilityStudy = ViewBindings.findChildViewById(rootView, id);
      if (viewAccessibilityStudy == null) {
        break missingId;
      }

      id = R.id.view_go_white;
      View viewGoWhite = ViewBindings.findChildViewById(rootView, id);
      if (viewGoWhite == null) {
        break missingId;
      }

      id = R.id.view_power_on_study1;
      View viewPowerOnStudy1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPowerOnStudy1 == null) {
        break missingId;
      }

      // Ids here are camelCase in the layout, so the R.id constant names match the field names
      // exactly; renaming either side breaks this lookup.
      id = R.id.warningClose;
      ImageView warningClose = ViewBindings.findChildViewById(rootView, id);
      if (warningClose == null) {
        break missingId;
      }

      id = R.id.warningContainer;
      LinearLayout warningContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningContainer == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the cast makes bind throw
      // ClassCastException when the given root is not a ConstraintLayout, after all children have
      // already been found.
      return new ActApplyNetworkPermissionBinding((ConstraintLayout) rootView, checkboxDaemon,
          checkboxVirtuallyScreen, clAccessibility, clAccessibilityNoClick, clStateChooseMode,
          clickAllowAccessibility, clickAudio, clickMedia, ivAccessibility,
          ivAccessibilityDesNoClick, ivAccessibilityNoClick, ivAudio, ivDrivePermission,
          ivGameArrowPerm, ivGameLogo, ivLockApp, ivMedia, ivNorArrowPerm, ivNorLogo, ivWhiteName,
          llDaemon, llNormaModel, llVirtuallyScreen, rlAudio, rlDrivePermission, rlGameMode,
          rlNorMode, rlWhiteName, scrollRoot, swAllowAccessibility, swAudio, swInjectPermission,
          swMedia, toolbar, tvAccessibility, tvAccessibilityDes, tvAccessibilityDesNoClick,
          tvAccessibilityDesNoClick2, tvAccessibilityNoClick, tvAccessibilityStudy, tvAddQq,
          tvAudio, tvChooseMode, tvDaemonDes, tvDaemonDes2, tvDaemonDesEnd, tvDrivePermission,
          tvDrivePermissionDes, tvGameMode, tvGameModeDes, tvGoWhite, tvLockAppDes, tvLockAppName,
          tvMedia, tvMediaDes, tvNorMode, tvNorModeDes, tvOk, tvPowerOnStudy1, tvStudyLockApp,
          tvTitleStable, tvVirtuallyScreen, tvVirtuallyScreenDes2, tvWhiteName, tvWhiteNameDes,
          viewAccessibilityStudy, viewGoWhite, viewPowerOnStudy1, warningClose, warningContainer);
    }
    // id still holds the constant whose lookup failed, because each step assigns id before
    // searching; getResourceName turns it into the package:type/entry form, for instance an entry
    // of tv_ok if that view were the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a layout lacking any required view fails at bind time,
    // naming the id, instead of later when a field is dereferenced; getResourceName itself throws
    // Resources.NotFoundException if the id has no resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
