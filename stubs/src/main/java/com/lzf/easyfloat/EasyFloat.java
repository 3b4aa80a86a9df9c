// Stand-in for com.lzf.easyfloat.EasyFloat (EasyFloat).
package com.lzf.easyfloat;

import android.content.Context;

import com.lzf.easyfloat.core.FloatingWindowManager;
import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import app.floatwindow.FloatListener;
import app.floatwindow.ViewClickListener;

/** Shows a float window: with(context).setLayout(...)...show(); dismiss and query by tag. */
public class EasyFloat {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static void dismiss(String tag) {
        FloatingWindowManager.INSTANCE.dismiss(tag, false);
    }

    public static boolean isShow(String tag) {
        return FloatingWindowManager.INSTANCE.getHelper(tag) != null;
    }

    public static class Builder {
        private final Context context;
        private final FloatConfig config = new FloatConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            config.layoutId = layoutId;
            return this;
        }

        public Builder setTag(String tag) {
            config.floatTag = tag;
            return this;
        }

        public Builder setLocation(int x, int y) {
            config.locationX = x;
            config.locationY = y;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            config.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            config.sidePattern = sidePattern;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            config.dragEnable = dragEnable;
            return this;
        }

        /** Called with the float's view once it is shown. */
        public Builder setInvokeView(ViewClickListener invokeView) {
            config.invokeView = invokeView;
            return this;
        }

        public Builder setCallbacks(FloatListener callbacks) {
            config.callbacks = callbacks;
            return this;
        }

        public void show() {
            FloatingWindowManager.INSTANCE.create(context, config);
        }
    }
}
