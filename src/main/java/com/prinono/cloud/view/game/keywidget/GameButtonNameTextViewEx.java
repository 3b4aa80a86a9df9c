/*
 * A TextView that shows button names in full, passing every setText call straight to
 * AppCompatTextView without the shortening done by GameButtonNameTextView.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.StringUtils;

public class GameButtonNameTextViewEx extends AppCompatTextView {

    public GameButtonNameTextViewEx(Context context) {
        super(context);
    }

    public GameButtonNameTextViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameButtonNameTextViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        StringUtils.containsWideChars(charSequence.toString());
        // Long names are not cut here; wrapping or ellipsizing is left to the view's own settings.
        super.setText(charSequence,bufferType);
    }
}
