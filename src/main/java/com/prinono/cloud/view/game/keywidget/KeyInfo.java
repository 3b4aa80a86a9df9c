package com.prinono.cloud.view.game.keywidget;

/**
 * What the key layer reads from any on-screen key, whatever its widget.
 */
public interface KeyInfo {
    boolean isEditing();

    void setEditing(boolean editing);

    int getKeyCode();

    String getKeyName();
}
