package app.confirm;

import android.content.Context;

import com.prinono.cloud.view.dialog.DialogHelper;

/**
 * A confirm dialog shown as soon as it is made: message, cancel and confirm texts; the listener
 * runs when the user confirms.
 */
public class ConfirmDialog {

    public ConfirmDialog(Context context, CharSequence message, CharSequence cancel, CharSequence confirm, ConfirmListener listener) {
        DialogHelper.showConfirmDialog(context, message, cancel, confirm, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
