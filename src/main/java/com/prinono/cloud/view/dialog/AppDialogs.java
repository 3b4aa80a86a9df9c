package com.prinono.cloud.view.dialog;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

import app.util.Invokers;

/**
 * Dialogs of the ad reward screens.
 */
public class AppDialogs {

    /**
     * The help and service notes of the ad screen.
     */
    public static final ServiceCenter serviceCenter = new ServiceCenter();

    public static class ServiceCenter {
        public DialogAdHelpView show(Context context, Invokers.Invoker1<String> callback) {
            DialogAdHelpView view = new DialogAdHelpView(context);
            view.setCallback(callback);
            DialogHelper.show(context, view);
            return view;
        }
    }

    /**
     * isGameReady true offers to open the game; false offers the reward, which the callback then
     * claims from the server.
     */
    public static GotADAPPRewardView showGotADAPPRewardView(Context context, boolean isGameReady, String rewardTitle, String imageUrl, Invokers.Invoker1<Boolean> callback) {
        GotADAPPRewardView view = new GotADAPPRewardView(context, isGameReady, rewardTitle, imageUrl, callback);
        DialogHelper.show(context, view, false, false);
        return view;
    }

    public static LoadingPopupView showLoading(Context context, CharSequence title, boolean dismissOnTouchOutside) {
        return DialogHelper.showLoadingDialog(context, title, dismissOnTouchOutside);
    }
}
