// Stand-in for com.lxj.xpopup.XPopup.Builder (XPopup), under the name app.buildinfo.PopupBuilder.Builder the code uses.
package app.buildinfo;

import android.content.Context;
import android.graphics.PointF;

import com.lxj.xpopup.XPopup;

/** Builds a popup: see {@link XPopup.AbstractBuilder}. */
public class PopupBuilder {
    /** The last recorded touch point; a touch-attached popup opens there when set. */
    public static PointF lastTouchPoint;
    /** App-wide popup defaults set once at start (App.initUiStyle). */
    public static int cornerRadius;
    public static int backgroundColor;

    public static void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public static void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public static class Builder extends XPopup.AbstractBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }
}
