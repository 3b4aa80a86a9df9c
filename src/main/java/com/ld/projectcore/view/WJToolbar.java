package com.ld.projectcore.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.projectcore.R;

/**
 * The app's title bar, 44 dp high: a back button on the left, the title in the middle and a
 * right text, hidden until a screen shows it. The back button finishes the hosting activity
 * until a screen sets its own listener.
 */
public class WJToolbar extends FrameLayout {
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;

    public WJToolbar(@NonNull Context context) {
        this(context, null);
    }

    public WJToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WJToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.wj_toolbar, this, true);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        rightText = findViewById(R.id.right_text);
        backButton.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getRightText() {
        return rightText;
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
