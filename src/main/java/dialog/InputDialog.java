package dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogInputView;

import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * A text input dialog that shows as soon as it is built: title, tips, an empty field with a hint
 * and a length limit, cancel and confirm. Confirm with empty text keeps the dialog up with a toast;
 * otherwise the trimmed text goes to the listener and the dialog closes.
 */
public class InputDialog {
    public interface OnInputListener {
        void onInput(String text);
    }

    public final DialogInputView dialog;

    public InputDialog(Context context, String title, String tips, String hint, int maxLength, OnInputListener listener) {
        dialog = DialogHelper.showInputBaseDialog(context, title, tips, "", hint,
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView popupView, String text) {
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_cannot_empty));
                            return;
                        }
                        popupView.dismiss();
                        listener.onInput(text.trim());
                    }
                });
        if (dialog != null && dialog.getInputView() != null && maxLength > 0) {
            dialog.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }
}
