/*
 * Popup callback for the screen cast dialog; dismiss does nothing.
 */
package app.aircontrol

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class ScreenCastDismissListener : SimpleCallback() {

    override fun onDismiss(popupView: BasePopupView) {
    }
}
