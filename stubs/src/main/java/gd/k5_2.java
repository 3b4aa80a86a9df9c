// Stand-in for com.lxj.xpopup.interfaces.SimpleCallback (XPopup), under the name gd.k5_2 the code uses.
package gd;

import com.lxj.xpopup.interfaces.SimpleCallback;

/** A popup callback that does nothing until overridden. */
public class k5_2 extends SimpleCallback {
}
