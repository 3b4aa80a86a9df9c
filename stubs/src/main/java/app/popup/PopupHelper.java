// Stand-in for com.lxj.xpopup.XPopup.Builder (XPopup), under the name app.popup.PopupHelper.Builder the code uses.
package app.popup;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Builds a popup: see {@link XPopup.AbstractBuilder}. */
public class PopupHelper {
    public static class Builder extends XPopup.AbstractBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }
}
