package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.playstream.R;

import app.util.ToastUtils;
import liveevents.MenuItemEvents;

/**
 * A small "delete" bubble over a user shortcut (shortCutType 1). Tapping it removes the shortcut
 * from the stored user list and posts the removed item, so the keyboard's shortcut grid and the
 * edit menu reload their lists.
 */
public class DeleteShortCutKeyDialog {
    public static final String USER_SHORTCUT_KEY = "userShortCutKeyList";

    public static PopupWindow show(Context context, View anchor, EditMenuItem item) {
        TextView deleteView = new TextView(context);
        int padH = dp(context, 16);
        int padV = dp(context, 8);
        deleteView.setPadding(padH, padV, padH, padV);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setTextColor(Color.WHITE);
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        deleteView.setText(R.string.delete);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6202020"));
        background.setCornerRadius(dp(context, 6));
        deleteView.setBackground(background);

        PopupWindow popupWindow = new PopupWindow(deleteView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        deleteView.setOnClickListener(v -> {
            delete(context, item);
            popupWindow.dismiss();
        });
        deleteView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centred above the anchor.
        int xOff = (anchor.getWidth() - deleteView.getMeasuredWidth()) / 2;
        int yOff = -anchor.getHeight() - deleteView.getMeasuredHeight();
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return popupWindow;
    }

    public static void delete(Context context, EditMenuItem item) {
        EditMenuItem.delete(context, USER_SHORTCUT_KEY, item);
        MenuItemEvents.getCopyItem().setValue(item);
        ToastUtils.showShortText(context.getString(R.string.delete_success));
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
