/*
 * A frame view that inflates a layout holding an item container with an optional icon and a text
 * label, then restyles it through two setters. setItemLayout sizes the container and sets its
 * background colour and corner radius, and setContent fills the label and decides whether the icon
 * is shown, choosing the border colour by the selected flag.
 */
package com.prinono.cloud.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ld.playstream.R;
import com.ld.playstream.databinding.IconTextViewBinding;

public class IconTextView extends FrameLayout {
    /**
     * Filled in by initBinding from every constructor, so it is non-null once construction
     * returns.
     */
    public IconTextViewBinding binding;

    public IconTextView(Context context) {
        super(context);
        initBinding();
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    public void initBinding() {
        // Passing this with attachToRoot true makes the inflated layout a child of this frame.
        binding = IconTextViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }


    /**
     * itemRadius is used as the normal background colour and itemRadiusStroke as the corner
     * radius; width, height and bottomMargin are in pixels.
     */
    public void setItemLayout(int width, int height, int bottomMargin, int itemRadius, float itemRadiusStroke) {
        binding.itemLayout.getHelper().setBackgroundColorNormal(itemRadius);
        binding.itemLayout.getHelper().setCornerRadius(itemRadiusStroke);
        // The cast assumes the container's parent is this FrameLayout.
        FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) binding.itemLayout.getLayoutParams();
        marginLayoutParams.width = width;
        marginLayoutParams.height = height;
        marginLayoutParams.setMargins(0, 0, 0, bottomMargin);
    }

    /**
     * A selected item always hides the icon and gets the grey border; an unselected one shows the
     * icon only when iconId is non-zero.
     */
    public void setContent(String text, int textSize, int textColor, int iconId, int iconSize, int iconSeparate, boolean isSelected) {
        if (isSelected) {
            binding.itemLayout.getHelper().setBorderColorNormal(ContextCompat.getColor(getContext(), R.color.color_89929C));
            binding.icon.setVisibility(GONE); // 隐藏图标
            // 设置文字宽度为全宽
            binding.label.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // A zero iconId means no icon, so the label takes the full width instead.
            if (iconId != 0) {
                binding.icon.setVisibility(VISIBLE);
                binding.icon.setImageResource(iconId);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.icon.getLayoutParams();
                lp.width = iconSize;
                lp.height = iconSize;
                lp.rightMargin = iconSeparate;
                // 设置文字宽度为自适应
                binding.label.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                binding.icon.setVisibility(GONE); // 隐藏图标
                // 设置文字宽度为全宽
                binding.label.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // Unselected items get a transparent border, which clears any grey border left by an
            // earlier selected call on a reused view.
            binding.itemLayout.getHelper().setBorderColorNormal(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        binding.label.setText(text);
        binding.label.setTextColor(textColor);
        // textSize is read as sp, so 14 gives 14sp scaled by the user's font setting.
        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

}
