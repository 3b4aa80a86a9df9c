/*
 * Reports a reboot result on a GamePreviewView: value 0 shows the success text on its loading
 * view, and any other value shows a failure toast.
 */
package com.prinono.cloud.view.game;

import app.pelbelix.IntListener;

import com.ld.playstream.R;

import app.util.ToastUtils;

public class GamePreviewViewRebootListener implements IntListener {

    public final GamePreviewView previewView;

    public GamePreviewViewRebootListener(GamePreviewView gamePreviewView) {
        previewView = gamePreviewView;
    }

    @Override
    public void onValue(int value) {
        // Nothing is shown once the host activity is finishing, so no UI of a closing screen is
        // touched.
        if (!GamePreviewView.getActivity(previewView).isFinishing()) {
            if (value == 0) {
                previewView.binding.loadingView.showText(GamePreviewView.getActivity(previewView).getString(R.string.reboot_success), 0L);
            } else {
                ToastUtils.showDefaultText(GamePreviewView.getActivity(previewView).getString(R.string.reboot_fail));
            }
        }
    }
}
