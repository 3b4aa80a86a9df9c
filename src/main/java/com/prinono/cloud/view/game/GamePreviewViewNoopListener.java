/*
 * An IntListener for a GamePreviewView that accepts a value and does nothing with it.
 */
package com.prinono.cloud.view.game;

import app.pelbelix.IntListener;

public class GamePreviewViewNoopListener implements IntListener {
    public final GamePreviewView previewView;

    public GamePreviewViewNoopListener(GamePreviewView gamePreviewView) {
        previewView = gamePreviewView;
    }

    @Override
    public void onValue(int value) {
    }
}
