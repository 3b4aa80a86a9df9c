// Stand-in for com.lxj.xpopup.XPopup.Builder (XPopup), under the name popup.Popups.Builder the code uses.
package popup;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Builds a popup: see {@link XPopup.AbstractBuilder}. */
public class Popups {
    public static class Builder extends XPopup.AbstractBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }
}
