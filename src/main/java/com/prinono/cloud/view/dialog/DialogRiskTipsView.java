package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.util.Invokers;

/**
 * Header notice that another user, named in the text, may be controlling this device. It sits
 * below the status bar; closing it reports "closeHeaderTips".
 */
public class DialogRiskTipsView extends FullScreenPopupView {
    public int topPadding;
    public String userName;
    public Invokers.Invoker1<String> callback;

    public DialogRiskTipsView(@NonNull Context context, int topPadding, String userName, Invokers.Invoker1<String> callback) {
        super(context);
        this.topPadding = topPadding;
        this.userName = userName;
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View root = findViewById(R.id.risk_tips_container);
        root.setPadding(root.getPaddingLeft(), topPadding, root.getPaddingRight(), root.getPaddingBottom());
        TextView content = findViewById(R.id.tv_content);
        content.setText(getContext().getString(R.string.risk_tips_content, userName == null ? "" : userName));
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
        if (callback != null) callback.invoke("closeHeaderTips");
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_risk_tips;
    }
}
