// Stand-in for com.lxj.xpopup.enums.PopupPosition (XPopup).
package com.lxj.xpopup.enums;

/** Where an attached popup sits relative to its anchor. */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
