/*
 * Extends PopupWindow to keep the Context it was built from and the matching WindowManager, and to
 * switch on PopupWindow's hidden mLayoutInScreen flag by reflection. Both constructors capture the
 * context first and then call updateWindowManager, so windowManager stays null whenever no context
 * is known.
 */
package app.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class ScreenPopupWindow extends PopupWindow {
    public Context context;
    public WindowManager windowManager;

    public ScreenPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        updateWindowManager();
    }

    public ScreenPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        if (contentView != null) {
            this.context = contentView.getContext();
        }
        updateWindowManager();
    }

    /**
     * Leaves windowManager unchanged when context is null, e.g. after the view constructor
     * received a null content view.
     */
    public final void updateWindowManager() {
        if (context != null) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public void enableLayoutInScreen() {
        // 通过反射打开 PopupWindow 的隐藏字段 mLayoutInScreen
        try {
            // If the field is absent or cannot be written on a device, the exception is only
            // printed and the popup keeps its default layout behaviour.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


}
