/*
 * Binds the frag_pc_quick_guide_learn layout, a FrameLayout root with eleven named children.
 * Besides the three custom views, these are image views, containers, an RTextView and a plain
 * View. The inflate methods and direct calls to bind all reach the same lookup sequence. A binding
 * is built only when every child is found. Otherwise a NullPointerException reports the first id
 * that is absent, so a returned binding never has a field without a view behind it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.ScrollBarMenuViewVertical;
import com.prinono.cloud.view.preview.VirtualMenuWinLand;
import com.prinono.cloud.view.preview.guide.PCGuidStudyPanel;
import com.ruffian.library.widget.RTextView;

/**
 * Binds frag_pc_quick_guide_learn, including three custom views from com.prinono.cloud.view.preview.
 * The layout's tags for them must be those classes or subclasses, or the typed assignments in bind
 * throw ClassCastException.
 */
public final class FragPcQuickGuideLearnBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Its id is the camel-case barScrollMenuLayout, as is contentContainer's, unlike the snake-case
   * ids of the other children; bind uses these exact names.
   */
  @NonNull
  public final ScrollBarMenuViewVertical barScrollMenuLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView cursorView;

  /**
   * fillRight is typed only as View, so a view of any class with this id satisfies its lookup.
   */
  @NonNull
  public final View fillRight;

  @NonNull
  public final RTextView goneText;

  @NonNull
  public final ImageView guideContentImg;

  @NonNull
  public final ImageView guideDragFolder;

  @NonNull
  public final FrameLayout leftBar;

  /**
   * Filled from R.id.pc_guide_study_panel; the field name does not follow the id.
   */
  @NonNull
  public final PCGuidStudyPanel velvaLinStudyPanel;

  @NonNull
  public final ImageView rightMenu;

  @NonNull
  public final VirtualMenuWinLand virtualBarBottom;

  public FragPcQuickGuideLearnBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollBarMenuViewVertical barScrollMenuLayout,
      @NonNull FrameLayout contentContainer, @NonNull ImageView cursorView,
      @NonNull View fillRight, @NonNull RTextView goneText, @NonNull ImageView guideContentImg,
      @NonNull ImageView guideDragFolder, @NonNull FrameLayout leftBar,
      @NonNull PCGuidStudyPanel velvaLinStudyPanel, @NonNull ImageView rightMenu,
      @NonNull VirtualMenuWinLand virtualBarBottom) {
    this.rootView = rootView;
    this.barScrollMenuLayout = barScrollMenuLayout;
    this.contentContainer = contentContainer;
    this.cursorView = cursorView;
    this.fillRight = fillRight;
    this.goneText = goneText;
    this.guideContentImg = guideContentImg;
    this.guideDragFolder = guideDragFolder;
    this.leftBar = leftBar;
    this.velvaLinStudyPanel = velvaLinStudyPanel;
    this.rightMenu = rightMenu;
    this.virtualBarBottom = virtualBarBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPcQuickGuideLearnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPcQuickGuideLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so bind gets the layout root rather than parent; a
    // requested attach goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_pc_quick_guide_learn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPcQuickGuideLearnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, from barScrollMenuLayout to virtualBarBottom, and stop at the
    // first gap.
    missingId: {
      id = R.id.barScrollMenuLayout;
      ScrollBarMenuViewVertical barScrollMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (barScrollMenuLayout == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cursor_view;
      ImageView cursorView = ViewBindings.findChildViewById(rootView, id);
      if (cursorView == null) {
        break missingId;
      }

      id = R.id.fill_right;
      View fillRight = ViewBindings.findChildViewById(rootView, id);
      if (fillRight == null) {
        break missingId;
      }

      id = R.id.gone_text;
      RTextView goneText = ViewBindings.findChildViewById(rootView, id);
      if (goneText == null) {
        break missingId;
      }

      id = R.id.guide_content_img;
      ImageView guideContentImg = ViewBindings.findChildViewById(rootView, id);
      if (guideContentImg == null) {
        break missingId;
      }

      id = R.id.guide_drag_folder;
      ImageView guideDragFolder = ViewBindings.findChildViewById(rootView, id);
      if (guideDragFolder == null) {
        break missingId;
      }

      id = R.id.left_bar;
      FrameLayout leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.pc_guide_study_panel;
      // An absent panel breaks out like any other view, but a present view of another class throws
      // ClassCastException here and never reaches the NullPointerException below.
      PCGuidStudyPanel velvaLinStudyPanel = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinStudyPanel == null) {
        break missingId;
      }

      id = R.id.right_menu;
      ImageView rightMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightMenu == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      VirtualMenuWinLand virtualBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarBottom == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws after all eleven lookups have passed.
      return new FragPcQuickGuideLearnBinding((FrameLayout) rootView, barScrollMenuLayout,
          contentContainer, cursorView, fillRight, goneText, guideContentImg, guideDragFolder,
          leftBar, velvaLinStudyPanel, rightMenu, virtualBarBottom);
    }
    // For example, a layout without right_menu passes the first nine lookups, and the message ends
    // in :id/right_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
