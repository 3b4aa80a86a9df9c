// Stand-in for com.lxj.xpopup.core.CenterPopupView (XPopup).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.util.XPopupUtils;

/** A popup centred in the window, at most 72% of the window wide unless told otherwise. */
public class CenterPopupView extends BasePopupView {
    public FrameLayout centerPopupContainer;
    /** A layout given by the caller in place of getImplLayoutId's. */
    public int bindLayoutId;
    public View contentView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = findViewById(R.id.centerPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout._xpopup_center_popup_view;
    }

    /** Inflates the impl layout into the container, centred. */
    public void addInnerContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        centerPopupContainer.addView(contentView, params);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (centerPopupContainer.getChildCount() == 0) addInnerContent();
        getPopupContentView().setTranslationX(popupInfo.offsetX);
        getPopupContentView().setTranslationY(popupInfo.offsetY);
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(),
                getPopupWidth(), getPopupHeight(), null);
    }

    @Override
    public int getMaxWidth() {
        if (popupInfo == null) return 0;
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getAppWidth(getContext()) * 0.72f) : popupInfo.maxWidth;
    }
}
