/*
 * Binds the dialog_edit_shortcut layout to typed fields: a ConstraintLayout root holding a title
 * bar, a back icon, two RecyclerViews and three title texts. The inflate methods create the tree
 * and pass it to bind, which looks up the seven children in order and returns a full object or
 * throws, naming the first absent id. The title bar and title text use the same ids, cl_title_edit
 * and tv_title_edit, as DialogAddShortKeyboardBinding, but each binding searches only the tree it
 * is given.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class DialogEditShortcutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleEdit;

  @NonNull
  public final ImageView ivBack;

  /**
   * recyEdit and recySort are two separate lists; nothing here sets an adapter or a layout
   * manager, and a RecyclerView shows no items until both are set.
   */
  @NonNull
  public final RecyclerView recyEdit;

  @NonNull
  public final RecyclerView recySort;

  @NonNull
  public final TextView tvTitleEdit;

  @NonNull
  public final TextView tvTitleSort;

  @NonNull
  public final TextView tvTitleSortDes;

  /**
   * Arguments follow the field order; recyEdit and recySort share a type, so swapping them
   * compiles but binds each list to the other's view.
   */
  public DialogEditShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleEdit, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyEdit, @NonNull RecyclerView recySort,
      @NonNull TextView tvTitleEdit, @NonNull TextView tvTitleSort,
      @NonNull TextView tvTitleSortDes) {
    this.rootView = rootView;
    this.clTitleEdit = clTitleEdit;
    this.ivBack = ivBack;
    this.recyEdit = recyEdit;
    this.recySort = recySort;
    this.tvTitleEdit = tvTitleEdit;
    this.tvTitleSort = tvTitleSort;
    this.tvTitleSortDes = tvTitleSortDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, because inflation never attaches the
   * root itself.
   */
  @NonNull
  public static DialogEditShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditShortcutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_title_edit;
      ConstraintLayout clTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (clTitleEdit == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recy_edit;
      RecyclerView recyEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyEdit == null) {
        break missingId;
      }

      id = R.id.recy_sort;
      RecyclerView recySort = ViewBindings.findChildViewById(rootView, id);
      if (recySort == null) {
        break missingId;
      }

      id = R.id.tv_title_edit;
      TextView tvTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEdit == null) {
        break missingId;
      }

      id = R.id.tv_title_sort;
      TextView tvTitleSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSort == null) {
        break missingId;
      }

      id = R.id.tv_title_sort_des;
      TextView tvTitleSortDes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSortDes == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views.
      return new DialogEditShortcutBinding((ConstraintLayout) rootView, clTitleEdit, ivBack,
          recyEdit, recySort, tvTitleEdit, tvTitleSort, tvTitleSortDes);
    }
    // id still holds the value that caused the break, so the message names the first absent view
    // rather than a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
