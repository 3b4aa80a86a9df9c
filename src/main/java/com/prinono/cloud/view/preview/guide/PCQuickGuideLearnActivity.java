package com.prinono.cloud.view.preview.guide;

import android.content.Intent;
import android.os.Bundle;

import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragmentLandActivity;

/**
 * The landscape host of the PC quick-guide lesson (PCQuickGuideLearnFragment). Its own class lets
 * the lesson's menus tell they run inside the guide: PreviewMenuView then does not mark the
 * gesture course as seen.
 */
public class PCQuickGuideLearnActivity extends LDFragmentLandActivity {

    /**
     * Opens the lesson; the bundle carries the lesson's arguments ("examQuestions").
     */
    public static void start(LDActivity activity, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("fragment", PCQuickGuideLearnFragment.class.getName());
        Intent intent = new Intent(activity, PCQuickGuideLearnActivity.class);
        intent.putExtra("arguments", bundle);
        activity.startActivity(intent);
    }
}
