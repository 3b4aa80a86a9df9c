// Stand-in for com.lxj.xpopup.XPopup.Builder (XPopup), under the names popup.PopupFactory.Builder and .PopupBuilder the code uses.
package popup;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Builds a popup: see {@link XPopup.AbstractBuilder}. */
public class PopupFactory {
    public static class Builder extends XPopup.AbstractBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }

    public static class PopupBuilder extends XPopup.AbstractBuilder<PopupBuilder> {
        public PopupBuilder(Context context) {
            super(context);
        }
    }
}
