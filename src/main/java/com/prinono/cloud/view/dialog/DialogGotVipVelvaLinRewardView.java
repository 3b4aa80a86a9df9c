/*
 * Shows a reward popup whose only dynamic text is the granted membership length, read from the
 * JSON in popupText. The constructor inflates the content, fills vipText and wires confirm and
 * close. Both listeners are plain fields set through their setters. Confirm only notifies, so
 * dismissing is left to the listener. Close notifies the cancel listener and then dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.lxj.xpopup.core.CenterPopupView;

import org.json.JSONException;
import org.json.JSONObject;

import listener.CancelListener;
import app.confirm.ConfirmListener;

public class DialogGotVipVelvaLinRewardView extends CenterPopupView {

    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public DialogGotVipVelvaLinRewardView(@NonNull Context context, UserVipChangePopup userVipChangePopup) {
        super(context);
        addInnerContent();

        TextView vipText = findViewById(R.id.vipText);

        // get_member_day stays null in these cases: popupText is empty, the JSON is malformed, the
        // "value" key is missing, or the unit is not day, week, month or year. In each of them
        // vipText keeps the text from the layout.
        String get_member_day = null;
        if (!TextUtils.isEmpty(userVipChangePopup.popupText)) {
            try {
                JSONObject jsonObject = new JSONObject(userVipChangePopup.popupText);
                if (jsonObject.has("value")) {
                    String value = jsonObject.optString("value");
                    if ("day".equals(jsonObject.optString("unit"))) {
                        // value is used as given, followed by a fixed suffix for its unit. For
                        // example, {"value":"3","unit":"week"} gives "3" followed by the week
                        // suffix.
                        get_member_day = value + "天会员";
                    } else if ("week".equals(jsonObject.optString("unit"))) {
                        get_member_day = value + "周会员";
                    } else if ("month".equals(jsonObject.optString("unit"))) {
                        get_member_day = value + "个月会员";
                    } else if ("year".equals(jsonObject.optString("unit"))) {
                        get_member_day = value + "年会员";
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (get_member_day != null) {
            // Html.fromHtml is applied although no tags are added here, so any markup inside value
            // is rendered.
            vipText.setText(Html.fromHtml(get_member_day));
        }

        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
        // The close view goes through the cancel path, not a bare dismiss.
        findViewById(R.id.close).setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        // confirmListener is called without a null check, so it must be set before the button is
        // tapped. This handler does not call dismiss().
        confirmListener.onConfirm();
    }

    private void onCancelClicked(View view) {
        // cancelListener must also be set. It runs before dismiss().
        cancelListener.onCancel();
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_got_vip_pc_guide_reward;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
