// Stand-in for com.lxj.xpopup.enums.PopupStatus (XPopup).
package com.lxj.xpopup.enums;

/** The state of a popup between show() and dismiss(). */
public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
