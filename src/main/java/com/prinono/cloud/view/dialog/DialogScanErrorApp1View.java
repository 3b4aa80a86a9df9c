package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The scanned login code belongs to the other app of the product: this build cannot log it in.
 */
public class DialogScanErrorApp1View extends CenterPopupView {

    public DialogScanErrorApp1View(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.title);
        title.setText(R.string.scan_error_title);
        TextView content = findViewById(R.id.content);
        content.setText(getContentText());
        findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
    }

    public int getContentText() {
        return R.string.scan_error_app_tips;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_scan_error;
    }
}
