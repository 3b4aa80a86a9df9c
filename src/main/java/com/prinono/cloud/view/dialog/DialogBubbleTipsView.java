package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * Short guide text next to the view that was tapped; a touch outside closes it.
 */
public class DialogBubbleTipsView extends AttachPopupView {
    public CharSequence text;

    public DialogBubbleTipsView(@NonNull Context context, CharSequence text) {
        super(context);
        this.text = text;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView content = findViewById(R.id.tv_content);
        content.setText(text);
        content.setOnClickListener(v -> dismiss());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_bubble_tips;
    }
}
