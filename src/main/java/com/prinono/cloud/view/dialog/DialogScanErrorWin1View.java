package com.prinono.cloud.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ld.playstream.R;

/**
 * The scanned login code belongs to the Windows client: it is logged in there, not here.
 */
public class DialogScanErrorWin1View extends DialogScanErrorApp1View {

    public DialogScanErrorWin1View(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentText() {
        return R.string.scan_error_win_tips;
    }
}
