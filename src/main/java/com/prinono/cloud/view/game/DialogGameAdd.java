/*
 * Centered dialog that asks for a game name, checks it, and hands it to the listener; the close
 * icon and cancel button only dismiss the dialog.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

import app.util.AppContextHolder;
import app.util.ToastUtils;

public class DialogGameAdd extends CenterPopupView {
    /**
     * Receives the accepted name; it must be non-null because the confirm handler calls it without
     * a check.
     */
    public OnNameEnteredListener listener;

    public DialogGameAdd(@NonNull Context context, OnNameEnteredListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RTextView confirmBtn = findViewById(R.id.confirm_btn);
        EditText editText = findViewById(R.id.edit_config_name);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field asks the input method service to show the soft keyboard for
                // it.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
            }
        });
        confirmBtn.setOnClickListener(v -> {
            String name = editText.getText().toString();
            // An accepted name has 1 to 20 chars as counted by String.length(). An empty field or
            // a 21-character name shows a toast and keeps the dialog open. Spaces are not trimmed,
            // so a single space passes.
            if (name.isEmpty()) {
                ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.game_name_not_empty));
                return;
            }
            if (name.length() > 20) {
                ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.game_name_too_long));
                return;
            }
            // The listener receives the name before dismiss() runs; invalid input never reaches it.
            listener.onNameEntered(name);
            dismiss();
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_game_add;
    }

    /**
     * Callback for the validated name.
     */
    public interface OnNameEnteredListener {
        void onNameEntered(String name);
    }
}
