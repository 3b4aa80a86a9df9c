/*
 * Popup callback for the proxy dialog; its dismiss handler does nothing.
 */
package app.aircontrol

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class ProxyDismissListener : SimpleCallback() {

    override fun onDismiss(popupView: BasePopupView) {
    }
}
