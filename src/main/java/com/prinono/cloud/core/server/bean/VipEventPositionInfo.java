package com.prinono.cloud.core.server.bean;

import android.graphics.Rect;
import android.util.Size;

import java.util.List;

/**
 * Layout of the VIP event game popup, in dp: the background size, the title and button rects
 * (left, top, right = width, bottom = height) and the button colours (download, VIP) with their
 * gradient angle.
 */
public class VipEventPositionInfo {
    public List<Integer> bgsize;
    public List<Integer> ttposition;
    public List<Integer> btnposition;
    public List<String> btndcolor;
    public List<String> btnucolor;
    public List<String> btntextcolor;
    public int btncolorori;

    public Size getBgSize() {
        return new Size(at(bgsize, 0), at(bgsize, 1));
    }

    public Rect getTtpositionRect() {
        return rect(ttposition);
    }

    public Rect getBtnRect() {
        return rect(btnposition);
    }

    private static Rect rect(List<Integer> values) {
        return new Rect(at(values, 0), at(values, 1), at(values, 2), at(values, 3));
    }

    private static int at(List<Integer> values, int index) {
        return values != null && values.size() > index && values.get(index) != null ? values.get(index) : 0;
    }
}
