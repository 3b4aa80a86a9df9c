// Stand-in for com.lzf.easyfloat.enums.SidePattern (EasyFloat).
package com.lzf.easyfloat.enums;

/** Which side a float window sticks to after a drag. */
public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM, AUTO_HORIZONTAL, AUTO_VERTICAL, AUTO_SIDE,
    RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM, RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
