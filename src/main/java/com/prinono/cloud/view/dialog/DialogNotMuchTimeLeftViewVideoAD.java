/*
 * Warns that little time is left and offers buying VIP or getting more time. Each choice is
 * reported as a string key through callback. The subtitle is a localized tips sentence with two
 * red HTML fragments inserted, rendered with Html.fromHtml. Close only dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.core.AppConfig;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Invokers;
import app.util.StringUtils;

public class DialogNotMuchTimeLeftViewVideoAD extends CenterPopupView {

    public Invokers.Invoker1 callback;

    public DialogNotMuchTimeLeftViewVideoAD(@NonNull Context context) {
        super(context);
        addInnerContent();

        TextView title = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.subTitle);

        title.setText(R.string.ad_time_warning);


        // Each piece is wrapped in its own font tag before formatting, so only those pieces turn
        // red in the final sentence.
        String ad_times_1 = "<font color='#BC1242'>";
        ad_times_1 += StringUtils.getString(R.string.ad_times_1);
        ad_times_1 += "</font>";

        String ad_minutes = "<font color='#BC1242'>";
        // videomin is passed straight in as a minute count, with no conversion to days.
        ad_minutes += StringUtils.getFormattedString(R.string.ad_minutes, AppConfig.adInfo.videomin);
        ad_minutes += "</font>";

        String ad_get_time = StringUtils.getFormattedString(R.string.ad_get_time_tips, ad_times_1, ad_minutes);
        CharSequence charSequence = Html.fromHtml(ad_get_time);
        subTitle.setText(charSequence);

        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.buyVip).setOnClickListener(this::onBuyVipClicked);
        findViewById(R.id.getTime).setOnClickListener(this::onGetTimeClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onBuyVipClicked(View view) {
        // The dialog is dismissed first, and then the optional callback receives "buyVip".
        dismiss();
        if (callback != null) {
            callback.invoke("buyVip");
        }
    }

    private void onGetTimeClicked(View view) {
        // Unlike buyVip, this does not call dismiss(), so the dialog stays open after reporting
        // "getTime".
        if (callback != null) {
            callback.invoke("getTime");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_not_much_time_left;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    public void setCallback(Invokers.Invoker1<String> callback) {
        this.callback = callback;
    }
}
