/*
 * Holds typed references to the views of the dialog_add_short_keyboard layout: a title bar, a
 * close icon, rows of keyboard containers and two text views. Callers get an instance from an
 * inflate method, which builds the view tree and passes it to bind, or they call bind on a tree
 * they already have. bind looks up all twenty-five children in a fixed order and either builds the
 * object or throws, so an instance never holds a null field.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogAddShortKeyboardBinding implements ViewBinding {
  /**
   * Top of the tree, the same object getRoot returns; bind casts the view it is given to
   * ConstraintLayout, so a root of another type fails with a ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleEdit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout keyboardContentContainer;

  @NonNull
  public final LinearLayout keyboardLeft;

  /**
   * The six left-hand rows, line1 to line6, are bound one by one; nothing here groups them, so
   * code that walks the rows must name each field.
   */
  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout line4;

  @NonNull
  public final LinearLayout line5;

  @NonNull
  public final LinearLayout line6;

  /**
   * The twelve right-hand rows are listed in text order, so rightLine10 to rightLine12 come before
   * rightLine2.
   */
  @NonNull
  public final LinearLayout rightLine1;

  @NonNull
  public final LinearLayout rightLine10;

  @NonNull
  public final LinearLayout rightLine11;

  @NonNull
  public final LinearLayout rightLine12;

  @NonNull
  public final LinearLayout rightLine2;

  @NonNull
  public final LinearLayout rightLine3;

  @NonNull
  public final LinearLayout rightLine4;

  @NonNull
  public final LinearLayout rightLine5;

  @NonNull
  public final LinearLayout rightLine6;

  @NonNull
  public final LinearLayout rightLine7;

  @NonNull
  public final LinearLayout rightLine8;

  @NonNull
  public final LinearLayout rightLine9;

  @NonNull
  public final RTextView tvContent;

  @NonNull
  public final RTextView tvSave;

  @NonNull
  public final TextView tvTitleEdit;

  /**
   * Takes the root plus twenty-five children in the same text order as the fields: rightLine10 is
   * the thirteenth parameter and rightLine2 the sixteenth, so swapping two LinearLayout arguments
   * still compiles but binds the wrong rows. Nothing is null-checked here; only bind ensures each
   * view exists.
   */
  public DialogAddShortKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleEdit, @NonNull ImageView ivClose,
      @NonNull LinearLayout keyboardContentContainer, @NonNull LinearLayout keyboardLeft,
      @NonNull LinearLayout line1, @NonNull LinearLayout line2, @NonNull LinearLayout line3,
      @NonNull LinearLayout line4, @NonNull LinearLayout line5, @NonNull LinearLayout line6,
      @NonNull LinearLayout rightLine1, @NonNull LinearLayout rightLine10,
      @NonNull LinearLayout rightLine11, @NonNull LinearLayout rightLine12,
      @NonNull LinearLayout rightLine2, @NonNull LinearLayout rightLine3,
      @NonNull LinearLayout rightLine4, @NonNull LinearLayout rightLine5,
      @NonNull LinearLayout rightLine6, @NonNull LinearLayout rightLine7,
      @NonNull LinearLayout rightLine8, @NonNull LinearLayout rightLine9,
      @NonNull RTextView tvContent, @NonNull RTextView tvSave, @NonNull TextView tvTitleEdit) {
    this.rootView = rootView;
    this.clTitleEdit = clTitleEdit;
    this.ivClose = ivClose;
    this.keyboardContentContainer = keyboardContentContainer;
    this.keyboardLeft = keyboardLeft;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.rightLine1 = rightLine1;
    this.rightLine10 = rightLine10;
    this.rightLine11 = rightLine11;
    this.rightLine12 = rightLine12;
    this.rightLine2 = rightLine2;
    this.rightLine3 = rightLine3;
    this.rightLine4 = rightLine4;
    this.rightLine5 = rightLine5;
    this.rightLine6 = rightLine6;
    this.rightLine7 = rightLine7;
    this.rightLine8 = rightLine8;
    this.rightLine9 = rightLine9;
    this.tvContent = tvContent;
    this.tvSave = tvSave;
    this.tvTitleEdit = tvTitleEdit;
  }

  /**
   * Typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the tree is built detached and the layout root's layout parameters are
   * not resolved against any container.
   */
  @NonNull
  public static DialogAddShortKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only so it can supply layout parameters, always passing false for
   * attaching, then adds the root itself; parent must therefore be non-null when attachToParent is
   * true, or addView throws a NullPointerException.
   */
  @NonNull
  public static DialogAddShortKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_short_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddShortKeyboardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The labelled block ends either at the return at its bottom or at a break on the first null
    // lookup, so the code after the block runs only on failure, and id then holds the missing
    // view's id.
    missingId: {
      id = R.id.cl_title_edit;
      ConstraintLayout clTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (clTitleEdit == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.keyboard_content_container;
      LinearLayout keyboardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContentContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_left;
      LinearLayout keyboardLeft = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLeft == null) {
        break missingId;
      }

      // Lookups stop at the first failure: if line3 and rightLine5 are both absent, only line3 is
      // reported.
      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      LinearLayout line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      LinearLayout line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.right_line1;
      LinearLayout rightLine1 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine1 == null) {
        break missingId;
      }

      id = R.id.right_line10;
      LinearLayout rightLine10 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine10 == null) {
        break missingId;
      }

      id = R.id.right_line11;
      LinearLayout rightLine11 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine11 == null) {
        break missingId;
      }

      id = R.id.right_line12;
      LinearLayout rightLine12 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine12 == null) {
        break missingId;
      }

      id = R.id.right_line2;
      LinearLayout rightLine2 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine2 == null) {
        break missingId;
      }

      id = R.id.right_line3;
      LinearLayout rightLine3 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine3 == null) {
        break missingId;
      }

      id = R.id.right_line4;
      LinearLayout rightLine4 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine4 == null) {
        break missingId;
      }

      id = R.id.right_line5;
      LinearLayout rightLine5 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine5 == null) {
        break missingId;
      }

      id = R.id.right_line6;
      LinearLayout rightLine6 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine6 == null) {
        break missingId;
      }

      id = R.id.right_line7;
      LinearLayout rightLine7 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine7 == null) {
        break missingId;
      }

      id = R.id.right_line8;
      LinearLayout rightLine8 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine8 == null) {
        break missingId;
      }

      id = R.id.right_line9;
      LinearLayout rightLine9 = ViewBindings.findChildViewById(rootView, id);
      if (rightLine9 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      RTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_save;
      RTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title_edit;
      TextView tvTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEdit == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast of rootView is the last
      // check.
      return new DialogAddShortKeyboardBinding((ConstraintLayout) rootView, clTitleEdit, ivClose,
          keyboardContentContainer, keyboardLeft, line1, line2, line3, line4, line5, line6,
          rightLine1, rightLine10, rightLine11, rightLine12, rightLine2, rightLine3, rightLine4,
          rightLine5, rightLine6, rightLine7, rightLine8, rightLine9, tvContent, tvSave,
          tvTitleEdit);
    }
    // getResourceName turns the int id back into a full resource name ending in id/ and the entry
    // name, so the message says which view the layout lacks. The String can share the label's name
    // because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
