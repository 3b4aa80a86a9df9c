/*
 * Warns that little time is left and offers two options: buying VIP or getting free time. Either
 * choice dismisses the popup and then reports a string key through callback. The constructor
 * derives a time amount from AppConfig.adInfo and inserts it into a localized sentence. It draws
 * that amount with OutlineSpan, which paints it larger with a colored outline. Close only
 * dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.core.AppConfig;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.DensityUtil;
import app.util.Invokers;
import app.util.StringUtils;

public class DialogNotMuchTimeLeftView extends CenterPopupView {

    public Invokers.Invoker1 callback;

    public DialogNotMuchTimeLeftView(@NonNull Context context) {
        super(context);
        addInnerContent();

        TextView title = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.subTitle);

        title.setText(R.string.ad_time_warning);


        String time;
        // The product of gamemin and gamethreshold is treated as minutes. For example, 60 × 30 =
        // 1800 minutes is 30 hours, which is at least 24, so the day string gets 30 / 24 = 1. 10 ×
        // 12 = 120 minutes is 2 hours, so the minutes string gets 120.
        int minutes = AppConfig.adInfo.gamemin * AppConfig.adInfo.gamethreshold;
        if (minutes/60 >= 24) {
            time = StringUtils.getFormattedString(R.string.ad_day, minutes/60 / 24);
        } else {
            time = StringUtils.getFormattedString(R.string.ad_minutes, minutes);
        }
        String str = StringUtils.getFormattedString(R.string.install_and_open_get_vip, time);
        // start is the first occurrence of time in str. The install_and_open_get_vip text must
        // contain the formatted time for setSpan to get a valid range.
        int start = str.indexOf(time);
        SpannableString ss = new SpannableString(str);
        // Sizes are converted from dp to pixels here. The fill color travels in the parameter
        // named textAppearance.
        int textSize = (int) DensityUtil.dpToPx(20);
        int textAppearance = Color.parseColor("#FEFE9A");
        int strokeWidth = (int) DensityUtil.dpToPx(2);
        int strokeColor = Color.parseColor("#FF6C01");
        ss.setSpan(new OutlineSpan(textSize, textAppearance, strokeWidth,strokeColor), start, start + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        subTitle.setText(ss);

        // This layout is the same one DialogNotMuchTimeLeftViewVideoAD uses. Here adFlag is hidden
        // and the getTime label is replaced by get_free_vip.
        findViewById(R.id.adFlag).setVisibility(View.GONE);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.buyVip).setOnClickListener(this::onBuyVipClicked);

        TextView getTimeTextView = findViewById(R.id.getTime);
        getTimeTextView.setText(StringUtils.getString(R.string.get_free_vip));
        getTimeTextView.setOnClickListener(this::onGetTimeClicked);

    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onBuyVipClicked(View view) {
        // dismiss() runs before the callback, and callback may be null.
        dismiss();
        if (callback != null) {
            callback.invoke("buyVip");
        }
    }

    private void onGetTimeClicked(View view) {
        dismiss();
        if (callback != null) {
            callback.invoke("getTime");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_not_much_time_left;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    public void setCallback(Invokers.Invoker1<String> callback) {
        this.callback = callback;
    }

    /**
     * Draws its range as one run at a fixed textSize, twice: first as an outline in strokeColor,
     * then filled in fillColor. Both passes are shifted down by baselineOffset.
     */
    public static class OutlineSpan extends ReplacementSpan {

        public int textSize;
        public int fillColor;
        public int strokeWidth;
        public int strokeColor;
        public int baselineOffset = (int) DensityUtil.dpToPx(2);

        public OutlineSpan(int textSize, int textAppearance, int strokeWidth, int strokeColor) {
            this.textSize = textSize;
            this.fillColor = textAppearance;
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            // The Paint is shared with the surrounding text, so its color, size and style are
            // saved here and restored at the end.
            int originalColor = paint.getColor();
            float originalTextSize = paint.getTextSize();
            Paint.Style originalStyle = paint.getStyle();

            // 设置文字大小
            paint.setTextSize(textSize);

            // 绘制描边
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawText(text, start, end, x, y + baselineOffset, paint);

            // 绘制填充
            paint.setTextSize(textSize); // 确保绘制填充时文字大小正确
            paint.setColor(fillColor);
            // The fill pass uses the caller's original style, not STROKE, and is painted over the
            // outline drawn before it.
            paint.setStyle(originalStyle);
            canvas.drawText(text, start, end, x, y + baselineOffset, paint);

            // 恢复原始颜色和文字大小
            paint.setColor(originalColor);
            paint.setTextSize(originalTextSize);
            paint.setStyle(originalStyle);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // 设置文字大小
            paint.setTextSize(textSize);
            return (int) paint.measureText(text, start, end);
        }
    }
}
