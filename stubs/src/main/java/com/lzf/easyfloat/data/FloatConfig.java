// Stand-in for com.lzf.easyfloat.data.FloatConfig (EasyFloat).
package com.lzf.easyfloat.data;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.util.HashSet;
import java.util.Set;

import app.floatwindow.FloatListener;
import app.floatwindow.ViewClickListener;

/** The settings of one float window. */
public class FloatConfig {
    public int layoutId;
    public String floatTag;
    public boolean dragEnable = true;
    public int locationX;
    public int locationY;
    public ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
    public SidePattern sidePattern = SidePattern.DEFAULT;
    public boolean needShow = true;
    public final Set<String> filterSet = new HashSet<>();
    public FloatListener callbacks;
    public ViewClickListener invokeView;

    public ShowPattern getShowPattern() {
        return showPattern;
    }

    public SidePattern getSidePattern() {
        return sidePattern;
    }

    public String getFloatTag() {
        return floatTag;
    }

    public Set<String> getFilterSet() {
        return filterSet;
    }

    public boolean getNeedShow$easyfloat_release() {
        return needShow;
    }

    public void setNeedShow$easyfloat_release(boolean needShow) {
        this.needShow = needShow;
    }
}
