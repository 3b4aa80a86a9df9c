/*
 * Centered help popup that fills three title and description pairs from string resources and from
 * ad settings held in AppConfig. Everything is set in the constructor after addInnerContent, so
 * the values are read once when the popup is built. The close button only dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.core.AppConfig;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import app.util.Invokers;
import app.util.StringUtils;

public class DialogAdHelpView extends CenterPopupView {
    public DialogAdHelpView(@NonNull Context context) {
        super(context);
        addInnerContent();
        this.findViewById(R.id.close).setOnClickListener(clickedView -> onCloseClicked(clickedView));
       TextView title1 = findViewById(R.id.title1);
       TextView des1 = findViewById(R.id.des1);
        TextView title2 = findViewById(R.id.title2);
        TextView des2 = findViewById(R.id.des2);
        TextView title3 = findViewById(R.id.title3);
        TextView des3 = findViewById(R.id.des3);

        title1.setText("1. "+ StringUtils.getString(R.string.ad_game_tak));
        title2.setText("2. "+StringUtils.getString(R.string.ad_title));
        title3.setText("3. "+StringUtils.getString(R.string.ad_des_3));


        // The game value is divided by 60 before formatting, so a gamemin of 120 appears as 2.
        des1.setText( StringUtils.formatString(R.string.ad_des_1,AppConfig.adInfo.gamemin/60));
        // Three arguments are passed: the video duration and the interval, each first wrapped in
        // the ad_minutes string, then the raw videothreshold.
        des2.setText( StringUtils.formatString(R.string.ad_des_2,StringUtils.formatString(R.string.ad_minutes,AppConfig.adInfo.videomin),StringUtils.formatString(R.string.ad_minutes,AppConfig.getVideoAdIntervalTime()),AppConfig.adInfo.videothreshold));
        des3.setText( StringUtils.getString(R.string.ad_des_4));
    }

    private void onCloseClicked(View clickedView) {
        DialogAdHelpView.this.dismiss();

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_ad_help;
    }


    public Invokers.Invoker1<String> callback;

    public void setCallback(Invokers.Invoker1<String> callback) {
        this.callback = callback;
    }
    @Override
    public int getMaxWidth() {
        // When maxWidth is 0 the popup may span the full screen width, because the factor is 1.0.
        int max=  popupInfo.maxWidth;
        return max == 0?(int) (XPopupUtils.getScreenWidth(getContext()) * 1.0f):max;
    }
}
