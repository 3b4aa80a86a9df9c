// Stand-in for com.lxj.xpopup.core.AttachPopupView (XPopup).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A popup placed next to its anchor view (or touch point): below it, or above it when there is no
 * room below or the position says Top.
 */
public abstract class AttachPopupView extends BasePopupView {
    public FrameLayout attachPopupContainer;
    public int defaultOffsetX = 0;
    public int defaultOffsetY = 0;
    public boolean isShowUp;
    public boolean isShowLeft;

    public AttachPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer = findViewById(R.id.attachPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout._xpopup_attach_popup_view;
    }

    public void addInnerContent() {
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, false);
        attachPopupContainer.addView(contentView);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (attachPopupContainer.getChildCount() == 0) addInnerContent();
        if (popupInfo.atView == null && popupInfo.touchPoint == null) {
            throw new IllegalArgumentException("atView() or watchView() must be called for AttachPopupView before show()！");
        }
        defaultOffsetY = popupInfo.offsetY;
        defaultOffsetX = popupInfo.offsetX;
        applyBg();
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(),
                getPopupWidth(), getPopupHeight(), this::doAttach);
    }

    /** A rounded light (or dark) background on the container. */
    public void applyBg() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(popupInfo.isDarkTheme ? R.color._xpopup_dark_color : R.color._xpopup_light_color));
        bg.setCornerRadius(popupInfo.borderRadius);
        attachPopupContainer.setBackground(bg);
        attachPopupContainer.setElevation(XPopupUtils.dp2px(getContext(), 10));
    }

    public void doAttach() {
        if (popupInfo == null) return;
        View content = getPopupContentView();
        int windowWidth = XPopupUtils.getAppWidth(getContext());
        int windowHeight = XPopupUtils.getScreenHeight(getContext());
        float centerX;
        float left;
        float top;
        float bottom;
        if (popupInfo.touchPoint != null) {
            left = popupInfo.touchPoint.x;
            centerX = left;
            top = popupInfo.touchPoint.y;
            bottom = top;
        } else {
            Rect rect = popupInfo.getAtViewRect();
            left = rect.left;
            centerX = rect.centerX();
            top = rect.top;
            bottom = rect.bottom;
        }
        int height = content.getMeasuredHeight();
        int width = content.getMeasuredWidth();
        isShowUp = (bottom + height > windowHeight && top > windowHeight / 2f)
                || popupInfo.popupPosition == PopupPosition.Top;
        if (popupInfo.popupPosition == PopupPosition.Bottom) isShowUp = false;
        isShowLeft = centerX > windowWidth / 2f;
        float x = popupInfo.centerHorizontally ? centerX - width / 2f : left;
        x += defaultOffsetX;
        if (x + width > windowWidth) x = windowWidth - width;
        if (x < 0) x = 0;
        float y = isShowUp ? top - height - defaultOffsetY : bottom + defaultOffsetY;
        content.setTranslationX(x);
        content.setTranslationY(y);
        initAnimator();
        doShowAnimation();
        doAfterShow();
    }

    @Override
    public PopupAnimation getDefaultAnimation() {
        return isShowUp ? PopupAnimation.ScrollAlphaFromBottom : PopupAnimation.ScrollAlphaFromTop;
    }
}
