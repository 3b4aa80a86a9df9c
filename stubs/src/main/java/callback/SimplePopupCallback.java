// Stand-in for com.lxj.xpopup.interfaces.SimpleCallback (XPopup), under the name callback.SimplePopupCallback the code uses.
package callback;

import com.lxj.xpopup.interfaces.SimpleCallback;

/** A popup callback that does nothing until overridden. */
public class SimplePopupCallback extends SimpleCallback {
}
