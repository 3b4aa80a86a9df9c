/*
 * Centered confirmation popup with a single confirm button. The content is inflated in the
 * constructor so the button can be wired there, and a tap closes the popup before telling the
 * caller.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Invokers;

public class DialogActGameSubmitSuccessView extends CenterPopupView {

    public DialogActGameSubmitSuccessView(@NonNull Context context, Invokers.Invoker2<DialogActGameSubmitSuccessView, Boolean> callback) {
        super(context);
        addInnerContent();
        this.findViewById(R.id.tv_confirm).setOnClickListener(clickedView -> onConfirmClicked(callback, clickedView));
    }

    /**
     * Passes Boolean.TRUE, the only result this popup reports. Closing it any other way calls
     * nothing.
     */
    private void onConfirmClicked(Invokers.Invoker2<DialogActGameSubmitSuccessView, Boolean> callback, View clickedView) {
        DialogActGameSubmitSuccessView.this.dismiss();
        callback.invoke(this, Boolean.TRUE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_act_game_submit_success;
    }
}
