/*
 * Holds the views of the item_room_video layout, whose root is a LinearLayout. Its fields mix
 * framework views with custom view classes such as MyVideoView, VideoStatusHomeItemView and
 * TextViewGradient. Both inflate methods feed the inflated tree into bind, which resolves
 * twenty-one child views by id in a fixed order and builds the binding only when every one is
 * found. A single missing view makes bind throw, so a layout that lacks any of these ids cannot be
 * bound by this class.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.TextViewGradient;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RView;

public final class ItemRoomVideoBinding implements ViewBinding {
  /**
   * Kept apart from the child fields: this is the object getRoot returns, and it is not itself
   * looked up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RView borderViewNormal;

  @NonNull
  public final RFrameLayout bottomTitle;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView infoFlag;

  @NonNull
  public final TextView infoFlag1;

  @NonNull
  public final TextView infoFlag2;

  @NonNull
  public final LinearLayout infoFlagContainer;

  @NonNull
  public final FrameLayout infoFlagRoot;

  @NonNull
  public final FrameLayout itemLayoutWrapper;

  @NonNull
  public final TextViewGradient name;

  @NonNull
  public final FrameLayout nameContainer;

  @NonNull
  public final RLinearLayout roomAddDevice;

  @NonNull
  public final TextView roomAddDeviceText;

  @NonNull
  public final TextView roomAddDeviceTextDesc;

  @NonNull
  public final LinearLayout roomAddDeviceWrapper;

  @NonNull
  public final FrameLayout shareFlag;

  @NonNull
  public final ImageView tool;

  @NonNull
  public final FrameLayout toolContainer;

  @NonNull
  public final MyVideoView video;

  @NonNull
  public final ImageView videoBg;

  @NonNull
  public final VideoStatusHomeItemView videoStatusView;

  /**
   * Arguments are stored in the order given, with no checks. Several parameters share a type, such
   * as FrameLayout and TextView, so a swap would still compile; when the layout changes, keep this
   * parameter list, the fields and the call at the end of bind in the same order.
   */
  public ItemRoomVideoBinding(@NonNull LinearLayout rootView, @NonNull RView borderViewNormal,
      @NonNull RFrameLayout bottomTitle, @NonNull FrameLayout contentLayout,
      @NonNull ImageView infoFlag, @NonNull TextView infoFlag1, @NonNull TextView infoFlag2,
      @NonNull LinearLayout infoFlagContainer, @NonNull FrameLayout infoFlagRoot,
      @NonNull FrameLayout itemLayoutWrapper, @NonNull TextViewGradient name,
      @NonNull FrameLayout nameContainer, @NonNull RLinearLayout roomAddDevice,
      @NonNull TextView roomAddDeviceText, @NonNull TextView roomAddDeviceTextDesc,
      @NonNull LinearLayout roomAddDeviceWrapper, @NonNull FrameLayout shareFlag,
      @NonNull ImageView tool, @NonNull FrameLayout toolContainer, @NonNull MyVideoView video,
      @NonNull ImageView videoBg, @NonNull VideoStatusHomeItemView videoStatusView) {
    this.rootView = rootView;
    this.borderViewNormal = borderViewNormal;
    this.bottomTitle = bottomTitle;
    this.contentLayout = contentLayout;
    this.infoFlag = infoFlag;
    this.infoFlag1 = infoFlag1;
    this.infoFlag2 = infoFlag2;
    this.infoFlagContainer = infoFlagContainer;
    this.infoFlagRoot = infoFlagRoot;
    this.itemLayoutWrapper = itemLayoutWrapper;
    this.name = name;
    this.nameContainer = nameContainer;
    this.roomAddDevice = roomAddDevice;
    this.roomAddDeviceText = roomAddDeviceText;
    this.roomAddDeviceTextDesc = roomAddDeviceTextDesc;
    this.roomAddDeviceWrapper = roomAddDeviceWrapper;
    this.shareFlag = shareFlag;
    this.tool = tool;
    this.toolContainer = toolContainer;
    this.video = video;
    this.videoBg = videoBg;
    this.videoStatusView = videoStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves parent null, so the root's layout_ attributes from the XML are not applied and no
    // parent receives the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout params. Adding to parent is done by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_room_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomVideoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // The twenty-one lookups follow the order of the fields, and the first null leaves the block,
    // so the remaining views are never searched.
    missingId: {
      id = R.id.border_view_normal;
      RView borderViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (borderViewNormal == null) {
        break missingId;
      }

      id = R.id.bottom_title;
      RFrameLayout bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_flag;
      ImageView infoFlag = ViewBindings.findChildViewById(rootView, id);
      if (infoFlag == null) {
        break missingId;
      }

      // Worked case: if info_flag and every earlier view exist but info_flag_1 does not, id is
      // R.id.info_flag_1 at the break, and the exception names that resource even if info_flag_2
      // is missing as well.
      id = R.id.info_flag_1;
      TextView infoFlag1 = ViewBindings.findChildViewById(rootView, id);
      if (infoFlag1 == null) {
        break missingId;
      }

      id = R.id.info_flag_2;
      TextView infoFlag2 = ViewBindings.findChildViewById(rootView, id);
      if (infoFlag2 == null) {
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

      id = R.id.itemLayoutWrapper;
      FrameLayout itemLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutWrapper == null) {
        break missingId;
      }

      // The view under id name must be a TextViewGradient, because assigning the generic lookup
      // result inserts a cast; a different view class there throws ClassCastException at this
      // line.
      id = R.id.name;
      TextViewGradient name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_container;
      FrameLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.room_add_device;
      RLinearLayout roomAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (roomAddDevice == null) {
        break missingId;
      }

      id = R.id.room_add_device_text;
      TextView roomAddDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (roomAddDeviceText == null) {
        break missingId;
      }

      id = R.id.room_add_device_text_desc;
      TextView roomAddDeviceTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (roomAddDeviceTextDesc == null) {
        break missingId;
      }

      id = R.id.room_add_device_wrapper;
      LinearLayout roomAddDeviceWrapper = ViewBindings.findChildViewById(rootView, id);
      if (roomAddDeviceWrapper == null) {
        break missingId;
      }

      id = R.id.share_flag;
      FrameLayout shareFlag = ViewBindings.findChildViewById(rootView, id);
      if (shareFlag == null) {
        break missingId;
      }

      id = R.id.tool;
      ImageView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.tool_container;
      FrameLayout toolContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolContainer == null) {
        break missingId;
      }

      // The same holds for MyVideoView and VideoStatusHomeItemView below: a layout element of
      // another class under video or video_status_view throws ClassCastException, not the
      // missing-view error.
      id = R.id.video;
      MyVideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_bg;
      ImageView videoBg = ViewBindings.findChildViewById(rootView, id);
      if (videoBg == null) {
        break missingId;
      }

      id = R.id.video_status_view;
      VideoStatusHomeItemView videoStatusView = ViewBindings.findChildViewById(rootView, id);
      if (videoStatusView == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout comes last, after all twenty-one lookups, so a root
      // of another type is reported only when every child is present.
      return new ItemRoomVideoBinding((LinearLayout) rootView, borderViewNormal, bottomTitle,
          contentLayout, infoFlag, infoFlag1, infoFlag2, infoFlagContainer, infoFlagRoot,
          itemLayoutWrapper, name, nameContainer, roomAddDevice, roomAddDeviceText,
          roomAddDeviceTextDesc, roomAddDeviceWrapper, shareFlag, tool, toolContainer, video,
          videoBg, videoStatusView);
    }
    // getResourceName gives the package, type and entry of the id, and the message appends it, so
    // the failing view is named rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
