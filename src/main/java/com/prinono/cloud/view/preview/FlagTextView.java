package com.prinono.cloud.view.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A player's name led by a small flag with its number (player index + 1), on one line and cut
 * with an ellipsis when longer than the given width.
 */
public class FlagTextView extends AppCompatTextView {
    public int flagColor = Color.parseColor("#0068FF");

    public FlagTextView(Context context) {
        super(context);
    }

    public FlagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param playerIndex index of the player; a negative index shows the name without a flag
     * @param name        the label after the flag
     * @param textSizeSp  text size in sp
     * @param textColor   colour of the name
     * @param maxWidthDp  the widest the view may get, in dp; 0 leaves the width free
     */
    public void setFlagText(int playerIndex, String name, int textSizeSp, int textColor, int maxWidthDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setTextColor(textColor);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidthDp > 0) {
            setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidthDp, getResources().getDisplayMetrics()));
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (playerIndex >= 0) {
            String flag = String.valueOf(playerIndex + 1);
            text.append(flag);
            text.setSpan(new FlagSpan(flagColor), 0, flag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(" ");
        }
        text.append(name == null ? "" : name);
        setText(text);
    }

    /**
     * Draws the spanned digits white on a rounded badge.
     */
    public static class FlagSpan extends ReplacementSpan {
        public final int color;

        public FlagSpan(int color) {
            this.color = color;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end) + paint.getTextSize() * 0.6f);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float width = getSize(paint, text, start, end, null);
            int oldColor = paint.getColor();
            paint.setColor(color);
            float radius = paint.getTextSize() * 0.25f;
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, start, end, x + paint.getTextSize() * 0.3f, y, paint);
            paint.setColor(oldColor);
        }
    }
}
