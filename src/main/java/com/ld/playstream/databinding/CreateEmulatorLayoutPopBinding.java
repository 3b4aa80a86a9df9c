/*
 * Gives typed access to the views of the create_emulator_layout_pop layout, whose root is an
 * RLinearLayout. Inflating passes the new root to bind, which checks nine child ids in order and
 * throws on the first absent one, naming it. Only a complete set yields an instance. It holds four
 * RLinearLayout, four TextView and one RTextView references, in the order the constructor takes
 * them.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * A view binding class for the layout {@code R.layout.create_emulator_layout_pop}.
 */
public final class CreateEmulatorLayoutPopBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RLinearLayout; getRoot returns this exact instance.
   */
  @NonNull
  public final RLinearLayout root;

  @NonNull
  public final RLinearLayout button32;

  @NonNull
  public final RLinearLayout button64;

  @NonNull
  public final RLinearLayout buttonAndroid14;

  @NonNull
  public final RLinearLayout buttonAndroid9;

  /**
   * Looked up under R.id.create, so the field name and the layout id differ; search the layout for
   * create, not createButton.
   */
  @NonNull
  public final RTextView createButton;

  @NonNull
  public final TextView text32;

  @NonNull
  public final TextView text64;

  @NonNull
  public final TextView textAndroid14;

  @NonNull
  public final TextView textAndroid9;

  /**
   * Assigns the references only; bind is the path that confirms each one exists before calling
   * this.
   */
  public CreateEmulatorLayoutPopBinding(@NonNull RLinearLayout root,
      @NonNull RLinearLayout button32, @NonNull RLinearLayout button64,
      @NonNull RLinearLayout buttonAndroid14, @NonNull RLinearLayout buttonAndroid9,
      @NonNull RTextView createButton, @NonNull TextView text32, @NonNull TextView text64,
      @NonNull TextView textAndroid14, @NonNull TextView textAndroid9) {
    this.root = root;
    this.button32 = button32;
    this.button64 = button64;
    this.buttonAndroid14 = buttonAndroid14;
    this.buttonAndroid9 = buttonAndroid9;
    this.createButton = createButton;
    this.text32 = text32;
    this.text64 = text64;
    this.textAndroid14 = textAndroid14;
    this.textAndroid9 = textAndroid9;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreateEmulatorLayoutPopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching give a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateEmulatorLayoutPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The view is added by hand below, and a
    // non-null parent here only shapes the root's layout params.
    View root = inflater.inflate(R.layout.create_emulator_layout_pop, parent, false);
    // A true flag with a null parent reaches addView on null, so callers that attach must supply
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateEmulatorLayoutPopBinding bind(@NonNull View rootView) {
    int id;
    // The block ends only through the return or a break; a break leaves id at the lookup that
    // failed.
    missingId: {
      id = R.id.button32;
      RLinearLayout button32 = ViewBindings.findChildViewById(rootView, id);
      if (button32 == null) {
        break missingId;
      }

      id = R.id.button64;
      RLinearLayout button64 = ViewBindings.findChildViewById(rootView, id);
      if (button64 == null) {
        break missingId;
      }

      id = R.id.button_android14;
      RLinearLayout buttonAndroid14 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAndroid14 == null) {
        break missingId;
      }

      id = R.id.button_android9;
      RLinearLayout buttonAndroid9 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAndroid9 == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are absent: if both create and
      // text32 were missing, the message names create.
      id = R.id.create;
      RTextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.text32;
      TextView text32 = ViewBindings.findChildViewById(rootView, id);
      if (text32 == null) {
        break missingId;
      }

      id = R.id.text64;
      TextView text64 = ViewBindings.findChildViewById(rootView, id);
      if (text64 == null) {
        break missingId;
      }

      id = R.id.text_android14;
      TextView textAndroid14 = ViewBindings.findChildViewById(rootView, id);
      if (textAndroid14 == null) {
        break missingId;
      }

      id = R.id.text_android9;
      TextView textAndroid9 = ViewBindings.findChildViewById(rootView, id);
      if (textAndroid9 == null) {
        break missingId;
      }

      // Casting rootView to RLinearLayout throws ClassCastException for a root of another class,
      // even after all nine lookups succeed.
      return new CreateEmulatorLayoutPopBinding((RLinearLayout) rootView, button32, button64,
          buttonAndroid14, buttonAndroid9, createButton, text32, text64, textAndroid14,
          textAndroid9);
    }
    // getResourceName gives the package:type/entry form of the id, making the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
