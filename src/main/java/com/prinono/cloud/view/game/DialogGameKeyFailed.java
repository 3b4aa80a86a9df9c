/*
 * Centered dialog shown after a game key failure, offering repair, feedback and close actions that
 * are reported through KeyFailedActionListener. Each of the three buttons saves the inverted
 * checkbox state under GameKeyFailedNotify, dismisses the dialog, then runs its action. In debug
 * mode the feedback button opens a region-specific social page instead of calling onFeedback.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import app.core.EnvironmentHelper;
import app.feature.ContactUtils;
import app.prefs.MmkvStore;
import app.util.RegionUtil;

public class DialogGameKeyFailed extends CenterPopupView {

    /**
     * Set only when the constructor's context is an LDActivity; otherwise it stays null and
     * openSocialLink does nothing.
     */
    public LDActivity activity;
    public int type;
    public KeyFailedActionListener actionListener;

    public DialogGameKeyFailed(@NonNull Context context, int type, KeyFailedActionListener actionListener) {
        super(context);
        if (context instanceof LDActivity) {
            this.activity = (LDActivity) context;
        }
        this.type = type;
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RTextView qGrouptv = findViewById(R.id.QGroup_btn);
        // Debug mode relabels the feedback button, to match the debug branch of its click handler
        // below.
        if(EnvironmentHelper.isDebugMode()){
            qGrouptv.setText(R.string.pay_more_question);
        }else {
            qGrouptv.setText(R.string.feedback_to_qq_group);
        }

        RTextView repairtv = findViewById(R.id.repair_btn);
        RCheckBox checkBox = findViewById(R.id.ckb);
        qGrouptv.setOnClickListener(v -> {
            // Stored inverted: a checked box saves false and an unchecked one saves true. All
            // three buttons write this same key before dismissing.
            MmkvStore.putBoolean("GameKeyFailedNotify", !checkBox.isChecked());
            dismiss();
            // In debug mode the listener's onFeedback is not called.
            if(EnvironmentHelper.isDebugMode()){
                openSocialLink("Facebook");
            }else {
                actionListener.onFeedback(getContext());
            }
        });
        repairtv.setOnClickListener(v -> {
            MmkvStore.putBoolean("GameKeyFailedNotify", !checkBox.isChecked());
            dismiss();
            // The listener gets the popup's context, which is read after dismiss() has already run.
            actionListener.onRepair(getContext());
        });
        ImageView cancelIv = findViewById(R.id.close_iv);
        cancelIv.setOnClickListener(v -> {
            MmkvStore.putBoolean("GameKeyFailedNotify", !checkBox.isChecked());
            dismiss();
            actionListener.onClose(getContext());
        });

    }

    /**
     * 打开社交媒体链接
     *
     * @param socialType Facebook, LINE, Cafe
     */
    public final void openSocialLink(String socialType) {
        if (activity == null) {
            return;
        }
        if ("Facebook".equals(socialType)) {
            // The region picks which page opens: VN and TW each have their own page, and every
            // other region gets the default one.
            String region = RegionUtil.getRegion();
            if(region.equals("VN")){
                ContactUtils.openLink(activity, "https://www.facebook.com/examplepage.vn");
            }else if(region.equals("TW")){
                ContactUtils.openLink(activity, "https://www.facebook.com/examplepage.tw");
            }else{
                ContactUtils.openLink(activity, "https://www.facebook.com/examplepage.io");
            }
        } else if ("LINE".equals(socialType)) {
            ContactUtils.openLink(activity, "https://line.me/ti/g2/EXAMPLE_GROUP_ID?utm_source=invitation&utm_medium=link_copy&utm_campaign=default");
        } else if ("Cafe".equals(socialType)) {
            ContactUtils.openLink(activity, "https://cafe.naver.com/examplecafe");
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_game_key_failed;
    }

    /**
     * The callbacks receive the popup's context; this dialog's buttons call onClose, onRepair and
     * onFeedback.
     */
    public interface KeyFailedActionListener {

        void onClose(Context activity);

        void onRepair(Context activity);

        void onCancel(Context activity);

        void onFeedback(Context context);

    }

}
