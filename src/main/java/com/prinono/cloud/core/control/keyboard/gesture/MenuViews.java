package com.prinono.cloud.core.control.keyboard.gesture;

import android.view.View;
import android.widget.ImageView;

import app.config2.PreviewMenuView;

/**
 * The views of a gesture menu strip that PreviewMenuView finds and ScrollMenuGesture drives: the
 * touch area, the three horizontal menus with their tips and press overlays, and the vertical
 * menu.
 */
public class MenuViews {
    public PreviewMenuView.MenuListener listener;
    public View menuPanel;
    public View touchArea;
    public View scrollHint;
    public View verticalMenu;
    public View menuArea;
    public View background;
    public View upMenu;
    public ImageView upTip;
    public ImageView upPress;
    public View midMenu;
    public ImageView midTip;
    public ImageView midPress;
    public View downMenu;
    public ImageView downTip;
    public ImageView downPress;
}
