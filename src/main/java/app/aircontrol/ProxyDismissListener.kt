package app.aircontrol

import callback.PopupCallback
import com.lxj.xpopup.core.BasePopupView

class ProxyDismissListener : PopupCallback() {

    /**
     * Does nothing on this callback; proxyDialog keeps its reference.
     */
    override fun h(popupView: BasePopupView) {
    }
}
