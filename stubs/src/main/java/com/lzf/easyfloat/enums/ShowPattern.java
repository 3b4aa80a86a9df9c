// Stand-in for com.lzf.easyfloat.enums.ShowPattern (EasyFloat).
package com.lzf.easyfloat.enums;

/** Where a float window shows: in the current activity only, in the foreground, in the background, always. */
public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
