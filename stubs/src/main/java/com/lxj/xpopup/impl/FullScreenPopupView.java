// Stand-in for com.lxj.xpopup.impl.FullScreenPopupView (XPopup).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/** A popup filling the whole window, sliding in from the bottom. */
public class FullScreenPopupView extends BasePopupView {
    public View contentView;
    public FrameLayout fullPopupContainer;

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
        fullPopupContainer = findViewById(R.id.fullPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout._xpopup_fullscreen_popup_view;
    }

    public void addInnerContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), fullPopupContainer, false);
        fullPopupContainer.addView(contentView);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (fullPopupContainer.getChildCount() == 0) addInnerContent();
        getPopupContentView().setTranslationX(popupInfo.offsetX);
        getPopupContentView().setTranslationY(popupInfo.offsetY);
    }

    @Override
    public PopupAnimation getDefaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }
}
