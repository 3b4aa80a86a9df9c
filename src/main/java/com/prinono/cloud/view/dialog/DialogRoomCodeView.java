package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ld.playstream.R;

import app.util.ToastUtils;

/**
 * A room's invitation code with its validity; the copy button puts the code on the clipboard.
 */
public class DialogRoomCodeView extends DialogConfirmView {
    public String code;
    public int validHours;

    public DialogRoomCodeView(@NonNull Context context, String code, int validHours) {
        super(context, R.layout.dialog_room_code);
        this.code = code;
        this.validHours = validHours;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView dueTime = findViewById(R.id.dueTime);
        dueTime.setText(getContext().getString(R.string.room_code_valid_hours, validHours));
        findViewById(R.id.copy_button).setOnClickListener(v -> {
            ClipboardUtils.copyText(code);
            ToastUtils.showDefaultText(getContext().getString(R.string.copy_success));
        });
    }
}
