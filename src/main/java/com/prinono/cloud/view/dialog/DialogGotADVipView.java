/*
 * Shows a centered popup reporting VIP time gained. The constructor builds all of it from the
 * UserVipChangePopup reward and the current user's cutoff time. The title puts the added time in a
 * red HTML span, and the subtitle shows the expiry. Close only dismisses. Confirm dismisses and
 * then notifies confirmListener, which must already be set through setConfirmListener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.user.UserVipHelper;
import app.util.StringUtils;

import app.confirm.ConfirmListener;

public class DialogGotADVipView extends CenterPopupView {

    public ConfirmListener confirmListener;

    public DialogGotADVipView(@NonNull Context context, UserVipChangePopup userVipChangePopup) {
        super(context);
        addInnerContent();

        TextView title = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.subTitle);

        // cutofftime is in seconds, so it is scaled to milliseconds before it is formatted in the
        // device's default time zone.
        String cutofftime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(UserVipHelper.getCurrentUserInfo().cutofftime * 1000L));
        subTitle.setText(getContext().getString(R.string.vip_validity_period, cutofftime));

        // Despite its name, minutes holds whole hours: addTime in seconds divided by 3600 using
        // integer division. For example, 90000 gives 25, which is at least 24, so the day string
        // gets 25 / 24 = 1. 7200 gives 2, so the minutes string gets 120. Anything under 3600
        // gives 0.
        int minutes = userVipChangePopup.addTime / 60 / 60;
        String timeStr = "<font color='#BC1242'>";
        if (minutes >= 24) {
            timeStr += StringUtils.getFormattedString(R.string.ad_day, minutes / 24);
        } else {
            timeStr += StringUtils.getFormattedString(R.string.ad_minutes, minutes*60);
        }
        timeStr += "</font>";

        String ad_get_success = StringUtils.getFormattedString(R.string.ad_get_success, timeStr);
        // fromHtml turns the font tag into a colored span inside the localized sentence.
        CharSequence charSequence = Html.fromHtml(ad_get_success);
        title.setText(charSequence);

        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        dismiss();
        confirmListener.onConfirm();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_got_ad_vip;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
