package app.aircontrol

import callback.PopupCallback
import com.lxj.xpopup.core.BasePopupView

class ScreenCastDismissListener : PopupCallback() {

    /**
     * Does nothing on this callback; screenCastDialog keeps its reference.
     */
    override fun h(popupView: BasePopupView) {
    }
}
