package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

/**
 * Panel that offers the look of the keys (light or dark) while a map is edited.
 */
public class GameKeyViewStyleControl extends FrameLayout {

    public enum KeyViewStyle {
        DEFAULT(R.string.key_view_style_default), DARK(R.string.key_view_style_dark);

        public final int nameRes;

        KeyViewStyle(int nameRes) {
            this.nameRes = nameRes;
        }
    }

    public interface StyleSelectListener {
        void onStyleSelected(KeyViewStyle style);
    }

    public LinearLayout list;

    public GameKeyViewStyleControl(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameKeyViewStyleControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#E6202630"));
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> setVisibility(GONE));
        setVisibility(GONE);
    }

    public void showStyleSelect(StyleSelectListener listener) {
        list.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (KeyViewStyle style : KeyViewStyle.values()) {
            TextView item = new TextView(getContext());
            item.setText(style.nameRes);
            item.setTextColor(Color.WHITE);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                setVisibility(GONE);
                listener.onStyleSelected(style);
            });
            list.addView(item);
        }
        setVisibility(VISIBLE);
    }
}
