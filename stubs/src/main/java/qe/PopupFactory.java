// Stand-in for com.lxj.xpopup.XPopup.Builder (XPopup), under the name qe.PopupFactory.PopupBuilder the code uses.
package qe;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Builds a popup: see {@link XPopup.AbstractBuilder}. */
public class PopupFactory {
    public static class PopupBuilder extends XPopup.AbstractBuilder<PopupBuilder> {
        public PopupBuilder(Context context) {
            super(context);
        }
    }
}
