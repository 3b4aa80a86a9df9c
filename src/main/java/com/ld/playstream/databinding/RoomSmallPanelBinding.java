/*
 * Binds the room_small_panel layout, a FrameLayout root with thirty-five required child views, to
 * typed fields. inflate inflates the layout, adds it to a parent only when asked, and passes the
 * tree to bind. bind looks up each child by ID in the same order as the fields and builds the
 * binding only when every lookup succeeds. The first absent view aborts the lookups and is
 * reported by resource name in a NullPointerException, so views later in the order are never
 * checked. Several IDs, such as user_name and remove_user, match those bound by
 * RoomRemoveUserBinding, but here they are found inside this larger tree.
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

import com.ld.playstream.R;
import com.ld.projectcore.view.wave.WaveView;
import com.prinono.cloud.core.room.chat.ChatPanel;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class RoomSmallPanelBinding implements ViewBinding {
  /**
   * Plain FrameLayout root, unlike the RFrameLayout root in RoomRemoveUserBinding; the cast in
   * bind requires this class or a subclass.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RTextView addOpPermission;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final FrameLayout chatEnter;

  @NonNull
  public final ChatPanel chatPanel;

  @NonNull
  public final FrameLayout chatPanelWrapper;

  @NonNull
  public final DanmakuView danmakuView;

  @NonNull
  public final REditText editMsg;

  @NonNull
  public final RLinearLayout headerContainer;

  @NonNull
  public final FrameLayout headerContainerWrapper;

  @NonNull
  public final RLinearLayout inviteUser;

  @NonNull
  public final TextView joinTime;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final TextView micText;

  @NonNull
  public final RLinearLayout openMic;

  @NonNull
  public final TextView playerCount;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The red-point views come in two pairs, numeric and small, and each copy has its own ID, so all
   * four must exist in the layout for bind to succeed.
   */
  @NonNull
  public final RTextView redPointNum;

  @NonNull
  public final RTextView redPointNum2;

  @NonNull
  public final RTextView redPointSmall;

  @NonNull
  public final RTextView redPointSmall2;

  @NonNull
  public final RTextView removeUser;

  @NonNull
  public final RTextView reportUser;

  @NonNull
  public final TextView roomOwnerTag;

  @NonNull
  public final LinearLayout roomSpeaker;

  @NonNull
  public final RImageView speakerImage;

  @NonNull
  public final TextView speakerName;

  /**
   * The up and down toggles each pair a FrameLayout with an ImageView. The up frame's ID is snake
   * case and the other three are camel case, so renaming any of them means changing the matching
   * R.id reference in bind.
   */
  @NonNull
  public final FrameLayout toggleButtonDown;

  @NonNull
  public final ImageView toggleButtonImageDown;

  @NonNull
  public final ImageView toggleButtonImageUp;

  @NonNull
  public final FrameLayout toggleButtonUp;

  @NonNull
  public final RImageView userAvatar;

  @NonNull
  public final RFrameLayout userDetailContainer;

  @NonNull
  public final FrameLayout userDetailWrapper;

  @NonNull
  public final TextView userName;

  @NonNull
  public final WaveView wave;

  /**
   * Takes every view positionally, in field order. Many parameters share a type, such as the four
   * red-point RTextViews or the several FrameLayouts, so swapped arguments would still compile and
   * bind views to the wrong fields.
   */
  public RoomSmallPanelBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView addOpPermission, @NonNull ImageView bg, @NonNull FrameLayout chatEnter,
      @NonNull ChatPanel chatPanel, @NonNull FrameLayout chatPanelWrapper,
      @NonNull DanmakuView danmakuView, @NonNull REditText editMsg,
      @NonNull RLinearLayout headerContainer, @NonNull FrameLayout headerContainerWrapper,
      @NonNull RLinearLayout inviteUser, @NonNull TextView joinTime, @NonNull ImageView micIcon,
      @NonNull TextView micText, @NonNull RLinearLayout openMic, @NonNull TextView playerCount,
      @NonNull RecyclerView recyclerView, @NonNull RTextView redPointNum,
      @NonNull RTextView redPointNum2, @NonNull RTextView redPointSmall,
      @NonNull RTextView redPointSmall2, @NonNull RTextView removeUser,
      @NonNull RTextView reportUser, @NonNull TextView roomOwnerTag,
      @NonNull LinearLayout roomSpeaker, @NonNull RImageView speakerImage,
      @NonNull TextView speakerName, @NonNull FrameLayout toggleButtonDown,
      @NonNull ImageView toggleButtonImageDown, @NonNull ImageView toggleButtonImageUp,
      @NonNull FrameLayout toggleButtonUp, @NonNull RImageView userAvatar,
      @NonNull RFrameLayout userDetailContainer, @NonNull FrameLayout userDetailWrapper,
      @NonNull TextView userName, @NonNull WaveView wave) {
    this.rootView = rootView;
    this.addOpPermission = addOpPermission;
    this.bg = bg;
    this.chatEnter = chatEnter;
    this.chatPanel = chatPanel;
    this.chatPanelWrapper = chatPanelWrapper;
    this.danmakuView = danmakuView;
    this.editMsg = editMsg;
    this.headerContainer = headerContainer;
    this.headerContainerWrapper = headerContainerWrapper;
    this.inviteUser = inviteUser;
    this.joinTime = joinTime;
    this.micIcon = micIcon;
    this.micText = micText;
    this.openMic = openMic;
    this.playerCount = playerCount;
    this.recyclerView = recyclerView;
    this.redPointNum = redPointNum;
    this.redPointNum2 = redPointNum2;
    this.redPointSmall = redPointSmall;
    this.redPointSmall2 = redPointSmall2;
    this.removeUser = removeUser;
    this.reportUser = reportUser;
    this.roomOwnerTag = roomOwnerTag;
    this.roomSpeaker = roomSpeaker;
    this.speakerImage = speakerImage;
    this.speakerName = speakerName;
    this.toggleButtonDown = toggleButtonDown;
    this.toggleButtonImageDown = toggleButtonImageDown;
    this.toggleButtonImageUp = toggleButtonImageUp;
    this.toggleButtonUp = toggleButtonUp;
    this.userAvatar = userAvatar;
    this.userDetailContainer = userDetailContainer;
    this.userDetailWrapper = userDetailWrapper;
    this.userName = userName;
    this.wave = wave;
  }

  /**
   * Returns the FrameLayout root that callers add to a window or parent and read layout params
   * from.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSmallPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSmallPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below with addView instead of by the inflater, so the inflated
    // root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.room_small_panel, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSmallPanelBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up; because it is assigned before each lookup, it names
    // the missing view once a break leaves the block.
    int id;
    // Any break out of this labeled block skips the return and reaches the exception after it, so
    // one exit path serves all thirty-five checks.
    missingId: {
      id = R.id.add_op_permission;
      RTextView addOpPermission = ViewBindings.findChildViewById(rootView, id);
      if (addOpPermission == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.chatEnter;
      FrameLayout chatEnter = ViewBindings.findChildViewById(rootView, id);
      if (chatEnter == null) {
        break missingId;
      }

      id = R.id.chatPanel;
      // findChildViewById is generic, so the cast to ChatPanel happens at this assignment; a view
      // of another class under this ID throws ClassCastException here rather than a missing-view
      // error.
      ChatPanel chatPanel = ViewBindings.findChildViewById(rootView, id);
      if (chatPanel == null) {
        break missingId;
      }

      id = R.id.chatPanelWrapper;
      FrameLayout chatPanelWrapper = ViewBindings.findChildViewById(rootView, id);
      if (chatPanelWrapper == null) {
        break missingId;
      }

      id = R.id.danmakuView;
      // Same typed lookup: the view under danmakuView must be the flame danmaku DanmakuView or a
      // subclass of it.
      DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = R.id.editMsg;
      REditText editMsg = ViewBindings.findChildViewById(rootView, id);
      if (editMsg == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RLinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerContainerWrapper;
      FrameLayout headerContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerWrapper == null) {
        break missingId;
      }

      id = R.id.invite_user;
      RLinearLayout inviteUser = ViewBindings.findChildViewById(rootView, id);
      if (inviteUser == null) {
        break missingId;
      }

      id = R.id.join_time;
      TextView joinTime = ViewBindings.findChildViewById(rootView, id);
      if (joinTime == null) {
        break missingId;
      }

      id = R.id.mic_icon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.mic_text;
      TextView micText = ViewBindings.findChildViewById(rootView, id);
      if (micText == null) {
        break missingId;
      }

      id = R.id.open_mic;
      RLinearLayout openMic = ViewBindings.findChildViewById(rootView, id);
      if (openMic == null) {
        break missingId;
      }

      id = R.id.player_count;
      TextView playerCount = ViewBindings.findChildViewById(rootView, id);
      if (playerCount == null) {
        break missingId;
      }

      // Looked up as recycler_view, while SceneRecyclerViewBinding and SelectDeviceLayoutBinding
      // use recyclerView, so these are separate IDs and renaming one does not affect the others.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.red_point_num;
      RTextView redPointNum = ViewBindings.findChildViewById(rootView, id);
      if (redPointNum == null) {
        break missingId;
      }

      id = R.id.red_point_num_2;
      RTextView redPointNum2 = ViewBindings.findChildViewById(rootView, id);
      if (redPointNum2 == null) {
        break missingId;
      }

      id = R.id.red_point_small;
      RTextView redPointSmall = ViewBindings.findChildViewById(rootView, id);
      if (redPointSmall == null) {
        break missingId;
      }

      id = R.id.red_point_small_2;
      RTextView redPointSmall2 = ViewBindings.findChildViewById(rootView, id);
      if (redPointSmall2 == null) {
        break missingId;
      }

      id = R.id.remove_user;
      RTextView removeUser = ViewBindings.findChildViewById(rootView, id);
      if (removeUser == null) {
        break missingId;
      }

      id = R.id.report_user;
      RTextView reportUser = ViewBindings.findChildViewById(rootView, id);
      if (reportUser == null) {
        break missingId;
      }

      id = R.id.room_owner_tag;
      TextView roomOwnerTag = ViewBindings.findChildViewById(rootView, id);
      if (roomOwnerTag == null) {
        break missingId;
      }

      id = R.id.room_speaker;
      LinearLayout roomSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (roomSpeaker == null) {
        break missingId;
      }

      id = R.id.speakerImage;
      RImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speakerName;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      id = R.id.toggleButtonDown;
      FrameLayout toggleButtonDown = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonDown == null) {
        break missingId;
      }

      id = R.id.toggleButtonImageDown;
      ImageView toggleButtonImageDown = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonImageDown == null) {
        break missingId;
      }

      id = R.id.toggleButtonImageUp;
      ImageView toggleButtonImageUp = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonImageUp == null) {
        break missingId;
      }

      // This ID is snake case, unlike toggleButtonDown and both toggle image IDs, so the four
      // toggle references do not share one naming pattern.
      id = R.id.toggle_button_up;
      FrameLayout toggleButtonUp = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonUp == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userDetailContainer;
      RFrameLayout userDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (userDetailContainer == null) {
        break missingId;
      }

      id = R.id.userDetailWrapper;
      FrameLayout userDetailWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userDetailWrapper == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Last lookup in the order; passing this check means all thirty-five child views were found.
      id = R.id.wave;
      WaveView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. The cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      return new RoomSmallPanelBinding((FrameLayout) rootView, addOpPermission, bg, chatEnter,
          chatPanel, chatPanelWrapper, danmakuView, editMsg, headerContainer, headerContainerWrapper,
          inviteUser, joinTime, micIcon, micText, openMic, playerCount, recyclerView, redPointNum,
          redPointNum2, redPointSmall, redPointSmall2, removeUser, reportUser, roomOwnerTag,
          roomSpeaker, speakerImage, speakerName, toggleButtonDown, toggleButtonImageDown,
          toggleButtonImageUp, toggleButtonUp, userAvatar, userDetailContainer, userDetailWrapper,
          userName, wave);
    }
    // Example: if only wave is missing, the first thirty-four lookups succeed, id is then
    // R.id.wave, and the message ends with wave's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
