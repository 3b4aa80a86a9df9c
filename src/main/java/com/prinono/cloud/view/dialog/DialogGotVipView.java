/*
 * Shows the popup for a newly granted membership, filling title and subtitle in the constructor
 * from a UserVipChangePopup and the user's cutoff time. EnvironmentHelper.isDebugMode() decides
 * three things: the subtitle resource, the final title text, and whether the freeGetVip entry
 * appears. The title can be written up to three times, and the last write wins. Confirm only
 * notifies confirmListener, close dismisses, and freeGetVip opens an ad list fragment and then
 * dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.core.AppConfig;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.EnvironmentHelper;
import app.user.UserVipHelper;
import app.util.AppContextHolder;

import app.confirm.ConfirmListener;

public class DialogGotVipView extends CenterPopupView {

    public ConfirmListener confirmListener;

    public DialogGotVipView(@NonNull Context context, UserVipChangePopup userVipChangePopup) {
        super(context);
        addInnerContent();

        TextView title = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.subTitle);

        // Outside debug mode the subtitle always uses vip_valid_date. In debug mode it uses
        // vip_validity_period, or svip_validity_period when the vip type is level one.
        @StringRes
        int stringRes = R.string.vip_valid_date;
        if (EnvironmentHelper.isDebugMode()){
            stringRes = R.string.vip_validity_period;
            if (UserVipHelper.isLevelOne(userVipChangePopup.vipType)){
                stringRes = R.string.svip_validity_period;
            }
        }

        // cutofftime is in seconds, and only the date part is shown.
        String str = getContext().getString(stringRes, new SimpleDateFormat("yyyy-MM-dd").format(new Date(UserVipHelper.getCurrentUserInfo().cutofftime * 1000L)));
        subTitle.setText(str);

        // This default title stays when popupText is empty or unparsable, or has no recognised
        // unit.
        title.setText(R.string.congratulations_get_member);

        // This first pass handles only the "day" unit and formats through the application context.
        // JSON errors are swallowed, so the default title stays.
        if (!TextUtils.isEmpty(userVipChangePopup.popupText)) {
            try {
                JSONObject jsonObject = new JSONObject(userVipChangePopup.popupText);
                if (jsonObject.has("value")) {
                    if ("day".equals(jsonObject.optString("unit"))) {
                        title.setText(AppContextHolder.appContext.getString(R.string.congratulations_get_member_day, jsonObject.optString("value")));
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Outside debug mode popupText is parsed again. For day, week, month or year the title is
        // replaced by HTML with the value in red. For example, {"value":"7","unit":"day"} ends as
        // the red HTML form, overriding congratulations_get_member_day.
        if (!EnvironmentHelper.isDebugMode()){
            String get_member_day = null;
            if (!TextUtils.isEmpty(userVipChangePopup.popupText)) {
                try {
                    JSONObject jsonObject = new JSONObject(userVipChangePopup.popupText);
                    if (jsonObject.has("value")) {
                        String value = jsonObject.optString("value");
                        if ("day".equals(jsonObject.optString("unit"))) {
                            get_member_day = "恭喜获得<font color='#BC1242'>" + value + "天会员</font>";
                        } else if ("week".equals(jsonObject.optString("unit"))) {
                            get_member_day = "恭喜获得<font color='#BC1242'>" + value + "周会员</font>";
                        } else if ("month".equals(jsonObject.optString("unit"))) {
                            get_member_day = "恭喜获得<font color='#BC1242'>" + value + "个月会员</font>";
                        } else if ("year".equals(jsonObject.optString("unit"))) {
                            get_member_day = "恭喜获得<font color='#BC1242'>" + value + "年会员</font>";
                        }
                    }
                } catch (JSONException e) {
                }
            }
            if (get_member_day != null) {
                title.setText(Html.fromHtml(get_member_day));
            }
        }

        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);

        View freeGetVip = findViewById(R.id.freeGetVip);
        // The entry is visible only in debug mode and only when AppConfig.isGPing2() is false.
        // Otherwise it is GONE and has no click handler.
        if (EnvironmentHelper.isDebugMode() && !AppConfig.isGPing2()) {
            freeGetVip.setVisibility(View.VISIBLE);
            freeGetVip.setOnClickListener(this::onFreeGetVipClicked);
        } else {
            freeGetVip.setVisibility(View.GONE);
        }

    }

    private void onConfirmClicked(View view) {
        // confirmListener must be set before the button is tapped. This handler does not call dismiss().
        confirmListener.onConfirm();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * getContext() is cast to LDActivity, so the dialog must be created with one. The fragment is
     * named by a class string and started before dismiss().
     */
    private void onFreeGetVipClicked(View view) {
        ((LDActivity) getContext()).startFragment("com.ld.mine.fragment.GlobalADListFragment", new Bundle(), DialogGotVipView::onGlobalAdResult);
        dismiss();
    }

    /**
     * This is the result callback for that fragment, and it ignores both the code and the intent.
     */
    public static void onGlobalAdResult(int code, Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_got_vip;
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
