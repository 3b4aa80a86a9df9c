/*
 * Shows a centered guide popup whose layout is bound in onCreate, with one view wired to close it
 * and two groups of views switched by debug mode. The static show() helper configures the popup
 * builder so that outside taps, back presses and automatic dismissal cannot close it.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogPhone2phoneGuideBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import app.core.EnvironmentHelper;

public class Phone2phoneGuideDialog extends CenterPopupView {

    public Phone2phoneGuideDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds and returns the popup with all three dismissal routes disabled, so the b click
     * handler wired in onCreate() is the only user action that reaches dismiss().
     */
    public static BasePopupView show(Context context) {
        return new XPopup.Builder(context)
                .autoDismiss(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new Phone2phoneGuideDialog(context));
    }

    public DialogPhone2phoneGuideBinding binding;

    @Override
    public void onCreate() {
        super.onCreate();
        // The binding is built over the popup's content view from getPopupImplView(); every later
        // view access in this class goes through this field.
        binding = DialogPhone2phoneGuideBinding.a(getPopupImplView());
        binding.b.setOnClickListener(this::dismissOnClick);
        // Debug mode shows views e and f and hides d, and the other branch does the reverse, so
        // exactly one of the two groups is visible at a time.
        if (EnvironmentHelper.isDebugMode()) {
            binding.e.setVisibility(View.VISIBLE);
            binding.f.setVisibility(View.VISIBLE);
            binding.d.setVisibility(View.GONE);
        } else {
            binding.e.setVisibility(View.GONE);
            binding.f.setVisibility(View.GONE);
            binding.d.setVisibility(View.VISIBLE);
        }
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_phone2phone_guide;
    }
}
