package com.ld.projectcore.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The fragment host for screens started with "isLand": the same toolbar host, held in landscape.
 */
public class LDFragmentLandActivity extends LDFragmentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
