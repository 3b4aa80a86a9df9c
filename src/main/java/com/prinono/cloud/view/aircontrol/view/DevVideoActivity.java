package com.prinono.cloud.view.aircontrol.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

/**
 * The developer-options guide; its button opens the developer settings.
 */
public class DevVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView go = new TextView(this);
        go.setText("去开启开发者模式");
        go.setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            finish();
        });
        setContentView(go);
    }
}
