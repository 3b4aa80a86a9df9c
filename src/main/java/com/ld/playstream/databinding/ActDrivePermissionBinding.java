/*
 * Holds typed references to the 24 child views of the act_drive_permission layout plus its
 * LinearLayout root: three click views, four icons, three RConstraintLayout containers, three
 * SwitchNoTouch switches, a WJToolbar and ten text views, one of them an RTextView. A caller gets
 * an instance from inflate, which inflates the layout and hands the root to bind, or calls bind
 * directly on a root that is already inflated. bind resolves each child by id and then builds the
 * object in one constructor call, or it throws, so a returned instance has no null field. All
 * fields are final and are set once in the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.view.aircontrol.dialog.SwitchNoTouch;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

public final class ActDrivePermissionBinding implements ViewBinding {
    /**
     * This is the object passed to bind, cast to LinearLayout, and getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View clickDev;

    @NonNull
    public final View clickNoticePermission;

    @NonNull
    public final View clickUsb;

    @NonNull
    public final ImageView ivAdbPermission;

    @NonNull
    public final ImageView ivDev;

    @NonNull
    public final ImageView ivNoticePermission;

    @NonNull
    public final ImageView ivUsb;

    @NonNull
    public final RConstraintLayout rlAdbPermission;

    @NonNull
    public final RConstraintLayout rlNoticePermission;

    @NonNull
    public final RConstraintLayout rlUsbDebug;

    @NonNull
    public final SwitchNoTouch swDev;

    @NonNull
    public final SwitchNoTouch swNoticePermission;

    @NonNull
    public final SwitchNoTouch swUsb;

    @NonNull
    public final WJToolbar toolbar;

    @NonNull
    public final TextView tvAdbGoSetting;

    @NonNull
    public final TextView tvAdbPermission;

    @NonNull
    public final TextView tvAdbPermissionDes;

    @NonNull
    public final TextView tvDev;

    @NonNull
    public final TextView tvDevDes;

    @NonNull
    public final TextView tvNoticePermission;

    @NonNull
    public final TextView tvNoticePermissionDes;

    /**
     * Unlike the other text views this is typed RTextView, and the generic lookup in bind casts at
     * assignment, so the layout must use that class for tv_ok or a ClassCastException is thrown.
     */
    @NonNull
    public final RTextView tvOk;

    @NonNull
    public final TextView tvUsb;

    @NonNull
    public final TextView tvUsb2;

    /**
     * Only stores the references and checks nothing, so the non-null guarantee holds for instances
     * built by bind, which passes a found view for every parameter in this order.
     */
    public ActDrivePermissionBinding(@NonNull LinearLayout rootView, @NonNull View clickDev,
            @NonNull View clickNoticePermission, @NonNull View clickUsb,
            @NonNull ImageView ivAdbPermission, @NonNull ImageView ivDev,
            @NonNull ImageView ivNoticePermission, @NonNull ImageView ivUsb,
            @NonNull RConstraintLayout rlAdbPermission,
            @NonNull RConstraintLayout rlNoticePermission,
            @NonNull RConstraintLayout rlUsbDebug, @NonNull SwitchNoTouch swDev,
            @NonNull SwitchNoTouch swNoticePermission, @NonNull SwitchNoTouch swUsb,
            @NonNull WJToolbar toolbar, @NonNull TextView tvAdbGoSetting,
            @NonNull TextView tvAdbPermission, @NonNull TextView tvAdbPermissionDes,
            @NonNull TextView tvDev, @NonNull TextView tvDevDes,
            @NonNull TextView tvNoticePermission, @NonNull TextView tvNoticePermissionDes,
            @NonNull RTextView tvOk, @NonNull TextView tvUsb, @NonNull TextView tvUsb2) {
        this.rootView = rootView;
        this.clickDev = clickDev;
        this.clickNoticePermission = clickNoticePermission;
        this.clickUsb = clickUsb;
        this.ivAdbPermission = ivAdbPermission;
        this.ivDev = ivDev;
        this.ivNoticePermission = ivNoticePermission;
        this.ivUsb = ivUsb;
        this.rlAdbPermission = rlAdbPermission;
        this.rlNoticePermission = rlNoticePermission;
        this.rlUsbDebug = rlUsbDebug;
        this.swDev = swDev;
        this.swNoticePermission = swNoticePermission;
        this.swUsb = swUsb;
        this.toolbar = toolbar;
        this.tvAdbGoSetting = tvAdbGoSetting;
        this.tvAdbPermission = tvAdbPermission;
        this.tvAdbPermissionDes = tvAdbPermissionDes;
        this.tvDev = tvDev;
        this.tvDevDes = tvDevDes;
        this.tvNoticePermission = tvNoticePermission;
        this.tvNoticePermissionDes = tvNoticePermissionDes;
        this.tvOk = tvOk;
        this.tvUsb = tvUsb;
        this.tvUsb2 = tvUsb2;
    }

    /**
     * The return type is narrowed to LinearLayout, so callers need no cast to use the root as that
     * type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no layout params come from a parent and nothing is attached; the
     * caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ActDrivePermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because parent.addView is called
     * otherwise.
     */
    @NonNull
    public static ActDrivePermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // parent, with parent used only to build layout params; any attaching happens on the next
        // lines.
        View root = inflater.inflate(R.layout.act_drive_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required view is missing the root is already
        // attached to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, but the cast happens only after all 24 lookups succeed, so
     * a missing view is reported before a wrong root type.
     */
    @NonNull
    public static ActDrivePermissionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves its id in "id".
        int id;
        // A break on the first null lookup leaves this block without reaching its return and falls
        // through to the throw below; a full pass returns from inside the block.
        missingId: {
            id = R.id.click_dev;
            // findChildViewById searches the descendants of rootView, not rootView itself, and its
            // generic result is cast to the declared type at this assignment.
            View clickDev = ViewBindings.findChildViewById(rootView, id);
            if (clickDev == null) {
                break missingId;
            }

            id = R.id.click_notice_permission;
            View clickNoticePermission = ViewBindings.findChildViewById(rootView, id);
            if (clickNoticePermission == null) {
                break missingId;
            }

            id = R.id.click_usb;
            View clickUsb = ViewBindings.findChildViewById(rootView, id);
            if (clickUsb == null) {
                break missingId;
            }

            id = R.id.iv_adb_permission;
            ImageView ivAdbPermission = ViewBindings.findChildViewById(rootView, id);
            if (ivAdbPermission == null) {
                break missingId;
            }

            id = R.id.iv_dev;
            ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
            if (ivDev == null) {
                break missingId;
            }

            id = R.id.iv_notice_permission;
            ImageView ivNoticePermission = ViewBindings.findChildViewById(rootView, id);
            if (ivNoticePermission == null) {
                break missingId;
            }

            id = R.id.iv_usb;
            ImageView ivUsb = ViewBindings.findChildViewById(rootView, id);
            if (ivUsb == null) {
                break missingId;
            }

            id = R.id.rl_adb_permission;
            RConstraintLayout rlAdbPermission = ViewBindings.findChildViewById(rootView, id);
            if (rlAdbPermission == null) {
                break missingId;
            }

            id = R.id.rl_notice_permission;
            RConstraintLayout rlNoticePermission = ViewBindings.findChildViewById(rootView, id);
            if (rlNoticePermission == null) {
                break missingId;
            }

            id = R.id.rl_usb_debug;
            RConstraintLayout rlUsbDebug = ViewBindings.findChildViewById(rootView, id);
            if (rlUsbDebug == null) {
                break missingId;
            }

            id = R.id.sw_dev;
            SwitchNoTouch swDev = ViewBindings.findChildViewById(rootView, id);
            if (swDev == null) {
                break missingId;
            }

            id = R.id.sw_notice_permission;
            SwitchNoTouch swNoticePermission = ViewBindings.findChildViewById(rootView, id);
            if (swNoticePermission == null) {
                break missingId;
            }

            id = R.id.sw_usb;
            SwitchNoTouch swUsb = ViewBindings.findChildViewById(rootView, id);
            if (swUsb == null) {
                break missingId;
            }

            id = R.id.toolbar;
            WJToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_adb_go_setting;
            TextView tvAdbGoSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAdbGoSetting == null) {
                break missingId;
            }

            id = R.id.tv_adb_permission;
            TextView tvAdbPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvAdbPermission == null) {
                break missingId;
            }

            id = R.id.tv_adb_permission_des;
            TextView tvAdbPermissionDes = ViewBindings.findChildViewById(rootView, id);
            if (tvAdbPermissionDes == null) {
                break missingId;
            }

            id = R.id.tv_dev;
            TextView tvDev = ViewBindings.findChildViewById(rootView, id);
            if (tvDev == null) {
                break missingId;
            }

            id = R.id.tv_dev_des;
            TextView tvDevDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDevDes == null) {
                break missingId;
            }

            id = R.id.tv_notice_permission;
            TextView tvNoticePermission = ViewBindings.findChildViewById(rootView, id);
            if (tvNoticePermission == null) {
                break missingId;
            }

            id = R.id.tv_notice_permission_des;
            TextView tvNoticePermissionDes = ViewBindings.findChildViewById(rootView, id);
            if (tvNoticePermissionDes == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            RTextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_usb;
            TextView tvUsb = ViewBindings.findChildViewById(rootView, id);
            if (tvUsb == null) {
                break missingId;
            }

            id = R.id.tv_usb2;
            TextView tvUsb2 = ViewBindings.findChildViewById(rootView, id);
            if (tvUsb2 == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order; most share the types View,
            // ImageView, TextView or SwitchNoTouch, so a swap would still compile but bind the
            // wrong view.
            return new ActDrivePermissionBinding((LinearLayout) rootView, clickDev,
                    clickNoticePermission, clickUsb, ivAdbPermission, ivDev, ivNoticePermission,
                    ivUsb, rlAdbPermission, rlNoticePermission, rlUsbDebug, swDev,
                    swNoticePermission, swUsb, toolbar, tvAdbGoSetting, tvAdbPermission,
                    tvAdbPermissionDes, tvDev, tvDevDes, tvNoticePermission, tvNoticePermissionDes,
                    tvOk, tvUsb, tvUsb2);
        }
        // Converts the failing id into its resource name; for example, a layout without tv_usb2
        // passes every earlier check, leaves id at R.id.tv_usb2 and yields a name of the form
        // package:id/tv_usb2.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix with that name appended, so it names exactly one missing
        // view, the first one in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
