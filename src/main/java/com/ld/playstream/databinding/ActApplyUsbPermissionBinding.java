/*
 * Holds typed references to the views of the act_apply_usb_permission layout, whose root is a
 * LinearLayout. inflate builds the layout and hands its root to bind. bind looks up nineteen
 * required children by id and constructs the binding only when every one is found. Lookups run in
 * alphabetical order of id name, and the first absent id stops the search and is named in a
 * NullPointerException. Every field is final and assigned once by the constructor.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.view.aircontrol.dialog.SwitchNoTouch;
import com.ruffian.library.widget.RTextView;

public final class ActApplyUsbPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Found by click_allow_usb as a plain View, so the lookup accepts any view type at that id;
   * clickDev and clickUsb are found the same way.
   */
  @NonNull
  public final View clickAllowUsb;

  @NonNull
  public final View clickDev;

  @NonNull
  public final View clickUsb;

  @NonNull
  public final ImageView allowUsbIcon;

  @NonNull
  public final ImageView devIcon;

  @NonNull
  public final ImageView usbIcon;

  @NonNull
  public final LinearLayout professionalModelLayout;

  /**
   * A child found by id and distinct from rootLayout, which is the inflated view itself.
   */
  @NonNull
  public final ScrollView scrollRoot;

  /**
   * findChildViewById returns the found view under the declared type, so a view of another type at
   * sw_allow_usb throws ClassCastException when assigned; the same holds for the other switches
   * and the toolbar.
   */
  @NonNull
  public final SwitchNoTouch allowUsbSwitch;

  @NonNull
  public final SwitchNoTouch devSwitch;

  @NonNull
  public final SwitchNoTouch usbSwitch;

  @NonNull
  public final WJToolbar toolbar;

  @NonNull
  public final RTextView addQqText;

  @NonNull
  public final TextView allowUsbText;

  @NonNull
  public final TextView allowUsbHelpText;

  @NonNull
  public final TextView devText;

  @NonNull
  public final RTextView okButton;

  @NonNull
  public final TextView usbText;

  @NonNull
  public final View allowUsbHelpView;

  /**
   * Takes the root and all nineteen children in field order and does not check them for null; bind
   * passes only views it has found.
   */
  public ActApplyUsbPermissionBinding(@NonNull LinearLayout rootLayout,
      @NonNull View clickAllowUsb, @NonNull View clickDev, @NonNull View clickUsb,
      @NonNull ImageView allowUsbIcon, @NonNull ImageView devIcon, @NonNull ImageView usbIcon,
      @NonNull LinearLayout professionalModelLayout, @NonNull ScrollView scrollRoot,
      @NonNull SwitchNoTouch allowUsbSwitch, @NonNull SwitchNoTouch devSwitch,
      @NonNull SwitchNoTouch usbSwitch, @NonNull WJToolbar toolbar, @NonNull RTextView addQqText,
      @NonNull TextView allowUsbText, @NonNull TextView allowUsbHelpText, @NonNull TextView devText,
      @NonNull RTextView okButton, @NonNull TextView usbText, @NonNull View allowUsbHelpView) {
    this.rootLayout = rootLayout;
    this.clickAllowUsb = clickAllowUsb;
    this.clickDev = clickDev;
    this.clickUsb = clickUsb;
    this.allowUsbIcon = allowUsbIcon;
    this.devIcon = devIcon;
    this.usbIcon = usbIcon;
    this.professionalModelLayout = professionalModelLayout;
    this.scrollRoot = scrollRoot;
    this.allowUsbSwitch = allowUsbSwitch;
    this.devSwitch = devSwitch;
    this.usbSwitch = usbSwitch;
    this.toolbar = toolbar;
    this.addQqText = addQqText;
    this.allowUsbText = allowUsbText;
    this.allowUsbHelpText = allowUsbHelpText;
    this.devText = devText;
    this.okButton = okButton;
    this.usbText = usbText;
    this.allowUsbHelpView = allowUsbHelpView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActApplyUsbPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActApplyUsbPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards lets parent supply layout parameters while
    // attachment stays optional; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.act_apply_usb_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActApplyUsbPermissionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // A failed lookup breaks out of this block, skipping the return so that the code after it
    // reports id. For example, if both sw_dev and tv_ok were missing, the search stops at sw_dev,
    // the earlier of the two in alphabetical order, and only that id is reported.
    missingId: {
      id = R.id.click_allow_usb;
      View clickAllowUsb = ViewBindings.findChildViewById(rootView, id);
      if (clickAllowUsb == null) {
        break missingId;
      }

      id = R.id.click_dev;
      View clickDev = ViewBindings.findChildViewById(rootView, id);
      if (clickDev == null) {
        break missingId;
      }

      id = R.id.click_usb;
      View clickUsb = ViewBindings.findChildViewById(rootView, id);
      if (clickUsb == null) {
        break missingId;
      }

      id = R.id.iv_allow_usb;
      ImageView allowUsbIcon = ViewBindings.findChildViewById(rootView, id);
      if (allowUsbIcon == null) {
        break missingId;
      }

      id = R.id.iv_dev;
      ImageView devIcon = ViewBindings.findChildViewById(rootView, id);
      if (devIcon == null) {
        break missingId;
      }

      id = R.id.iv_usb;
      ImageView usbIcon = ViewBindings.findChildViewById(rootView, id);
      if (usbIcon == null) {
        break missingId;
      }

      id = R.id.ll_professional_model;
      LinearLayout professionalModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (professionalModelLayout == null) {
        break missingId;
      }

      id = R.id.scroll_root;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.sw_allow_usb;
      SwitchNoTouch allowUsbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowUsbSwitch == null) {
        break missingId;
      }

      id = R.id.sw_dev;
      SwitchNoTouch devSwitch = ViewBindings.findChildViewById(rootView, id);
      if (devSwitch == null) {
        break missingId;
      }

      id = R.id.sw_usb;
      SwitchNoTouch usbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (usbSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WJToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_qq;
      RTextView addQqText = ViewBindings.findChildViewById(rootView, id);
      if (addQqText == null) {
        break missingId;
      }

      id = R.id.tv_allow_usb;
      TextView allowUsbText = ViewBindings.findChildViewById(rootView, id);
      if (allowUsbText == null) {
        break missingId;
      }

      id = R.id.tv_allow_usb_help;
      TextView allowUsbHelpText = ViewBindings.findChildViewById(rootView, id);
      if (allowUsbHelpText == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView devText = ViewBindings.findChildViewById(rootView, id);
      if (devText == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      RTextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tv_usb;
      TextView usbText = ViewBindings.findChildViewById(rootView, id);
      if (usbText == null) {
        break missingId;
      }

      id = R.id.view_allow_usb_help;
      View allowUsbHelpView = ViewBindings.findChildViewById(rootView, id);
      if (allowUsbHelpView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, or a ClassCastException
      // is thrown here.
      return new ActApplyUsbPermissionBinding((LinearLayout) rootView, clickAllowUsb, clickDev,
          clickUsb, allowUsbIcon, devIcon, usbIcon, professionalModelLayout, scrollRoot,
          allowUsbSwitch, devSwitch, usbSwitch, toolbar, addQqText, allowUsbText, allowUsbHelpText,
          devText, okButton, usbText, allowUsbHelpView);
    }
    // Converts the numeric id into its resource name for the message; the exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
