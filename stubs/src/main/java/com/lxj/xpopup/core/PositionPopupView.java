// Stand-in for com.lxj.xpopup.core.PositionPopupView (XPopup).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;

/** A popup at a free position: offsetX/offsetY from the window's top left, or centred across. */
public class PositionPopupView extends BasePopupView {
    public FrameLayout positionPopupContainer;

    public PositionPopupView(@NonNull Context context) {
        super(context);
        positionPopupContainer = findViewById(R.id.positionPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout._xpopup_position_popup_view;
    }

    public void addInnerContent() {
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), positionPopupContainer, false);
        positionPopupContainer.addView(contentView);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (positionPopupContainer.getChildCount() == 0) addInnerContent();
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(),
                getPopupWidth(), getPopupHeight(), new Runnable() {
                    @Override
                    public void run() {
                        if (popupInfo == null) return;
                        View content = getPopupContentView();
                        float x = popupInfo.offsetX;
                        if (popupInfo.centerHorizontally) {
                            x = (XPopupUtils.getAppWidth(getContext()) - content.getMeasuredWidth()) / 2f + popupInfo.offsetX;
                        }
                        content.setTranslationX(x);
                        content.setTranslationY(popupInfo.offsetY);
                        initAnimator();
                        doShowAnimation();
                        doAfterShow();
                    }
                });
    }

    @Override
    public PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }
}
