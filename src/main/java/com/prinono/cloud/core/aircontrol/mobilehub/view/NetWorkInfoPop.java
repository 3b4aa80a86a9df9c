/*
 * Defines a positioned popup whose content comes from the pop_networkinfo layout. Companion.create
 * builds it anchored to a given view, with no shadow background, dragging disabled and dismissal
 * on an outside touch.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.ld.playstream.databinding.PopNetworkinfoBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PositionPopupView;


public final class NetWorkInfoPop extends PositionPopupView {
    public PopNetworkinfoBinding binding;
    public static final Companion Companion = new Companion();

    public NetWorkInfoPop(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // binding stays null until onCreate() runs, so nothing may read it earlier.
        binding = PopNetworkinfoBinding.bind(getPopupImplView());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_networkinfo;
    }

    public static final class Companion {

        public Companion() {
            super();
        }

        /**
         * Returns the built popup without calling show(), so the caller decides when to display it
         * and may keep it for later.
         */
        public final BasePopupView create(Context context, View view) {
            return new XPopup.Builder(context).isViewMode(true).hasShadowBg(Boolean.FALSE).enableDrag(false).dismissOnTouchOutside(Boolean.TRUE).atView(view)
                    .asCustom(new NetWorkInfoPop(context));
        }
    }
}
