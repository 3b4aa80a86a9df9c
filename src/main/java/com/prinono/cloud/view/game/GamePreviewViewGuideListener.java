/*
 * Hooks a GamePreviewView to the key guide: when the guide finishes, the preview's popups are
 * dismissed and then its input is turned back on through GamePreviewView's static helpers.
 */
package com.prinono.cloud.view.game;

import com.prinono.cloud.view.game.interactionview.GameKeyGuideView;

public class GamePreviewViewGuideListener implements GameKeyGuideView.OnGuideFinishedListener {

    public final GamePreviewView previewView;

    public GamePreviewViewGuideListener(GamePreviewView gamePreviewView) {
        previewView = gamePreviewView;
    }

    @Override
    public void onGuideFinished() {
        GamePreviewView.dismissPopups(previewView);
        GamePreviewView.setInputEnabled(previewView);
    }
}
