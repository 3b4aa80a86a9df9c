// Stand-in for com.lxj.xpopup.XPopup.Builder (XPopup), under the name qe.b_2.b_3 the code uses.
package qe;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** Builds a popup: see {@link XPopup.AbstractBuilder}. */
public class b_2 {
    public static class b_3 extends XPopup.AbstractBuilder<b_3> {
        public b_3(Context context) {
            super(context);
        }
    }
}
