package com.prinono.cloud.view.aircontrol.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import accessibility.AccessibilityHelper;
import app.prefs.MmkvStore;

/**
 * The accessibility guide. With showCheckbox (default), "not again today" stores today in
 * LessonTodayNoAgain, which the permission screen reads to skip this guide.
 */
public class AccessibilityVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CheckBox noAgain = new CheckBox(this);
        noAgain.setText("今日不再提示");
        if (getIntent().getBooleanExtra("showCheckbox", true)) {
            root.addView(noAgain);
        }
        TextView go = new TextView(this);
        go.setText("去开启无障碍");
        go.setOnClickListener(v -> {
            if (noAgain.isChecked()) {
                MmkvStore.putLong("LessonTodayNoAgain", System.currentTimeMillis());
            }
            AccessibilityHelper.openSettings(this);
            finish();
        });
        root.addView(go);
        setContentView(root);
    }
}
