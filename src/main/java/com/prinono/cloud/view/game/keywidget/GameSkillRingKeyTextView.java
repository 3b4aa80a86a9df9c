/*
 * A TextView for skill-ring key labels that trims long text on every setText call and adds "...".
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.StringUtils;

public class GameSkillRingKeyTextView extends AppCompatTextView {

    public GameSkillRingKeyTextView(Context context) {
        super(context);
    }

    public GameSkillRingKeyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameSkillRingKeyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        CharSequence text = null;
        // The limit is 4 chars when wide characters are present and 6 otherwise. For example,
        // "Fireball" (8 chars) shows as "Fireba...", and "Heal" is left unchanged.
        if (StringUtils.containsWideChars(charSequence.toString())){
            if (charSequence.length()>4){
                // Joining with "..." produces a String, so any spans on the trimmed text are
                // dropped.
                text = charSequence.subSequence(0, 4)+"...";
            }
        }else {
            if (charSequence.length()>6){
                text = charSequence.subSequence(0, 6)+"...";
            }
        }
        if (text != null) {
            super.setText(text, bufferType);
        } else {
            super.setText(charSequence,bufferType);
        }
    }
}
