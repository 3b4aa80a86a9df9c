/*
 * Centered two-button popup that reports the user's choice as a Boolean: confirm sends TRUE and
 * cancel sends FALSE, each after dismissing. The content is inflated in the constructor, so both
 * buttons are wired before the popup is shown.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Invokers;

public class DialogActGameSubmitView extends CenterPopupView {
    public DialogActGameSubmitView(@NonNull Context context, Invokers.Invoker2<DialogActGameSubmitView, Boolean> callback) {
        super(context);
        addInnerContent();
        this.findViewById(R.id.tv_confirm).setOnClickListener(clickedView -> onConfirmClicked(callback, clickedView));
        this.findViewById(R.id.tv_cancel).setOnClickListener(clickedView -> onCancelClicked(callback, clickedView));
    }

    /**
     * Dismiss is requested before the callback, so code in the callback runs after the close has
     * started.
     */
    private void onConfirmClicked(Invokers.Invoker2<DialogActGameSubmitView, Boolean> callback, View clickedView) {
        DialogActGameSubmitView.this.dismiss();
        callback.invoke(this, Boolean.TRUE);
    }

    private void onCancelClicked(Invokers.Invoker2<DialogActGameSubmitView, Boolean> callback, View clickedView) {
        DialogActGameSubmitView.this.dismiss();
        callback.invoke(this, Boolean.FALSE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_act_game_submit;
    }
}
