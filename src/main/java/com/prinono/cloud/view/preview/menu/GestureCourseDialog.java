/*
 * Shows a centred gesture tutorial prompt, no wider than 400dp, that neither an outside tap nor
 * the back key closes. Its close button dismisses it. Its detail button opens
 * GestureCourseDesDialog in place of this dialog.
 */
package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogGestureCourseBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.DensityUtil;
import app.util.FullScreenUtils;

public class GestureCourseDialog extends CenterPopupView {

    public DialogGestureCourseBinding binding;

    public static void showGestureCourse(Context context) {
        // Only ivClose and tvDetail end this popup, since both touch-outside and back-press
        // dismissal are off.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .maxWidth((int) DensityUtil.dp2px(400.0F))
                .asCustom(new GestureCourseDialog(context))
                .show();
    }

    public GestureCourseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_gesture_course;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binding is made from contentView, so it only exists from onCreate onward.
        binding = DialogGestureCourseBinding.bind(contentView);
        binding.tvDetail.setOnClickListener(this::onDesClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void i() {
        super.i();
        FullScreenUtils.enableShortEdgesCutout(getHostWindow());
    }

    private void onDesClick(View v) {
        // The full description always opens in landscape and non-custom mode, whatever the current
        // orientation, and only then is this dialog dismissed.
        GestureCourseDesDialog.showCourseDes(getContext(), false, true);
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
