/*
 * Gives typed, final references to the views of the fragment_setting_layout resource, so callers
 * reach them without doing their own id lookups. Both inflate overloads end in bind, and bind can
 * also be called directly on a root that was inflated elsewhere. bind resolves twenty-three ids
 * under the root in a fixed order and wraps the three included rows in ItemLayoutBinding. It
 * builds the binding only after every lookup has succeeded. The first id that cannot be found ends
 * the search and is reported by its resource name in a NullPointerException, so a partly bound
 * object is never returned.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ld.projectcore.databinding.ItemLayoutBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RLinearLayout;

public final class FragmentSettingLayoutBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to LinearLayout; getRoot returns this exact
   * reference.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RConstraintLayout clAircontrolOneKey;

  @NonNull
  public final TextView langText;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView nextAir;

  @NonNull
  public final RLinearLayout notificationSetting;

  /**
   * Holds a nested binding rather than a plain view: bind finds the view under R.id.personalInfo
   * and hands it to ItemLayoutBinding.bind, so the row's inner views are reached through this
   * object. privacy and thirdInfo are built the same way.
   */
  @NonNull
  public final ItemLayoutBinding personalInfo;

  @NonNull
  public final RLinearLayout personalInfoDetailContainer;

  @NonNull
  public final ItemLayoutBinding privacy;

  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final Switch ronpushwitch;

  @NonNull
  public final RLinearLayout ronpushwitchSetting;

  @NonNull
  public final RLinearLayout saveMobile;

  @NonNull
  public final Switch saveMobileSetting;

  @NonNull
  public final RLinearLayout selectLang;

  @NonNull
  public final ItemLayoutBinding thirdInfo;

  @NonNull
  public final TextView tvAircontrolPermission;

  @NonNull
  public final TextView tvAircontrolPermissionDes;

  @NonNull
  public final RLinearLayout layoutLiteMode;

  @NonNull
  public final RLinearLayout layoutQuality;

  @NonNull
  public final LinearLayout layoutStandardBottom;

  @NonNull
  public final LinearLayout layoutStandardMiddle;

  @NonNull
  public final LinearLayout layoutStandardTop;

  @NonNull
  public final TextView tvQuality;

  /**
   * Stores each argument unchanged in its final field and does no lookup or check of its own. The
   * stored views are known to come from one tree only when bind supplies them.
   */
  public FragmentSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RConstraintLayout clAircontrolOneKey, @NonNull TextView langText,
      @NonNull ImageView next, @NonNull ImageView nextAir,
      @NonNull RLinearLayout notificationSetting, @NonNull ItemLayoutBinding personalInfo,
      @NonNull RLinearLayout personalInfoDetailContainer, @NonNull ItemLayoutBinding privacy,
      @NonNull Switch pushSwitch, @NonNull Switch ronpushwitch,
      @NonNull RLinearLayout ronpushwitchSetting, @NonNull RLinearLayout saveMobile,
      @NonNull Switch saveMobileSetting, @NonNull RLinearLayout selectLang,
      @NonNull ItemLayoutBinding thirdInfo, @NonNull TextView tvAircontrolPermission,
      @NonNull TextView tvAircontrolPermissionDes, @NonNull RLinearLayout layoutLiteMode, @NonNull RLinearLayout layoutQuality, @NonNull LinearLayout layoutStandardBottom, @NonNull LinearLayout layoutStandardMiddle, @NonNull LinearLayout layoutStandardTop, @NonNull TextView tvQuality) {
    this.rootView = rootView;
    this.clAircontrolOneKey = clAircontrolOneKey;
    this.langText = langText;
    this.next = next;
    this.nextAir = nextAir;
    this.notificationSetting = notificationSetting;
    this.personalInfo = personalInfo;
    this.personalInfoDetailContainer = personalInfoDetailContainer;
    this.privacy = privacy;
    this.pushSwitch = pushSwitch;
    this.ronpushwitch = ronpushwitch;
    this.ronpushwitchSetting = ronpushwitchSetting;
    this.saveMobile = saveMobile;
    this.saveMobileSetting = saveMobileSetting;
    this.selectLang = selectLang;
    this.thirdInfo = thirdInfo;
    this.tvAircontrolPermission = tvAircontrolPermission;
    this.tvAircontrolPermissionDes = tvAircontrolPermissionDes;
    this.layoutLiteMode = layoutLiteMode;
    this.layoutQuality = layoutQuality;
    this.layoutStandardBottom = layoutStandardBottom;
    this.layoutStandardMiddle = layoutStandardMiddle;
    this.layoutStandardTop = layoutStandardTop;
    this.tvQuality = tvQuality;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater cannot build layout
   * params for the root, and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root, which bind
    // needs; passing true would make it return parent instead. The parent is still passed so the
    // root gets layout params from it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_setting_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id in lookup order. A root that is not a
   * LinearLayout gets past every lookup and then fails the cast with ClassCastException.
   */
  @NonNull
  public static FragmentSettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break skips the return and falls through to the throw with id still set to the lookup
    // that failed. For example, if cl_aircontrol_one_key and langText are found but next is null,
    // id holds R.id.next and the message ends with that id's full resource name.
    missingId: {
      id = R.id.cl_aircontrol_one_key;
      RConstraintLayout clAircontrolOneKey = ViewBindings.findChildViewById(rootView, id);
      if (clAircontrolOneKey == null) {
        break missingId;
      }

      id = R.id.langText;
      TextView langText = ViewBindings.findChildViewById(rootView, id);
      if (langText == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_air;
      ImageView nextAir = ViewBindings.findChildViewById(rootView, id);
      if (nextAir == null) {
        break missingId;
      }

      id = R.id.notificationSetting;
      RLinearLayout notificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (notificationSetting == null) {
        break missingId;
      }

      // This is looked up as a plain View because it is an included layout. The wrap comes right
      // after the null check, so ItemLayoutBinding.bind never receives null.
      id = R.id.personalInfo;
      View personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }
      ItemLayoutBinding binding_personalInfo = ItemLayoutBinding.bind(personalInfo);

      id = R.id.personalInfoDetailContainer;
      RLinearLayout personalInfoDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoDetailContainer == null) {
        break missingId;
      }

      id = R.id.privacy;
      View privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }
      ItemLayoutBinding binding_privacy = ItemLayoutBinding.bind(privacy);

      id = R.id.push_switch;
      Switch pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.ronpushwitch;
      Switch ronpushwitch = ViewBindings.findChildViewById(rootView, id);
      if (ronpushwitch == null) {
        break missingId;
      }

      id = R.id.ronpushwitchSetting;
      RLinearLayout ronpushwitchSetting = ViewBindings.findChildViewById(rootView, id);
      if (ronpushwitchSetting == null) {
        break missingId;
      }

      id = R.id.saveMobile;
      RLinearLayout saveMobile = ViewBindings.findChildViewById(rootView, id);
      if (saveMobile == null) {
        break missingId;
      }

      id = R.id.saveMobileSetting;
      Switch saveMobileSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveMobileSetting == null) {
        break missingId;
      }

      id = R.id.selectLang;
      RLinearLayout selectLang = ViewBindings.findChildViewById(rootView, id);
      if (selectLang == null) {
        break missingId;
      }

      id = R.id.thirdInfo;
      View thirdInfo = ViewBindings.findChildViewById(rootView, id);
      if (thirdInfo == null) {
        break missingId;
      }
      ItemLayoutBinding binding_thirdInfo = ItemLayoutBinding.bind(thirdInfo);

      id = R.id.tv_aircontrol_permission;
      TextView tvAircontrolPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvAircontrolPermission == null) {
        break missingId;
      }

      id = R.id.tv_aircontrol_permission_des;
      TextView tvAircontrolPermissionDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAircontrolPermissionDes == null) {
        break missingId;
      }

      id = R.id.layout_lite_mode;
      RLinearLayout layoutLiteMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiteMode == null) {
        break missingId;
      }

      id = R.id.layout_quality;
      RLinearLayout layoutQuality = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuality == null) {
        break missingId;
      }

      id = R.id.layout_standard_bottom;
      LinearLayout layoutStandardBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutStandardBottom == null) {
        break missingId;
      }

      id = R.id.layout_standard_middle;
      LinearLayout layoutStandardMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutStandardMiddle == null) {
        break missingId;
      }

      id = R.id.layout_standard_top;
      LinearLayout layoutStandardTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutStandardTop == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null. The arguments are positional
      // and several neighbours share a type, such as the RLinearLayout, LinearLayout, Switch and
      // TextView groups, so a swap here would compile yet bind the wrong view to a field.
      return new FragmentSettingLayoutBinding((LinearLayout) rootView, clAircontrolOneKey,
          langText, next, nextAir, notificationSetting, binding_personalInfo,
          personalInfoDetailContainer, binding_privacy, pushSwitch, ronpushwitch,
          ronpushwitchSetting, saveMobile, saveMobileSetting, selectLang, binding_thirdInfo,
          tvAircontrolPermission, tvAircontrolPermissionDes, layoutLiteMode, layoutQuality, layoutStandardBottom, layoutStandardMiddle, layoutStandardTop, tvQuality);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the view, and it is called only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a caller of bind or inflate gets either a fully
    // populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
