/*
 * Bar of navigation buttons whose visibility is set once, when inflation finishes, from the
 * layout's tag and a saved nav-bar setting. The emulator-portrait tag follows
 * NavBarSettings.isNavBarClosed and the win_game tag follows isPcGameNavBarClosed. Any other tag
 * leaves the buttons as the layout declared them.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.feature.NavBarSettings;

public class VideoBarLayout extends RelativeLayout {

    public static final String EMU_PORT_TAG = "emu_port";
    public static final String EMU_PORT_TAG_ALT = "emu_port";
    public static final String WIN_GAME_TAG = "win_game";

    public View backButton;
    public View homeButton;
    public View taskButton;
    public View debugButton;

    public VideoBarLayout(Context context) {
        super(context);
    }

    public VideoBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the buttons keep their space and the bar's layout does
     * not shift. Each button is skipped when the layout has no view with its id.
     */
    public void hideButtons(){
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
        if (homeButton != null) {
            homeButton.setVisibility(View.INVISIBLE);
        }
        if (taskButton != null) {
            taskButton.setVisibility(View.INVISIBLE);
        }
        if (debugButton != null) {
            debugButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showButtons() {
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
        if (homeButton != null) {
            homeButton.setVisibility(View.VISIBLE);
        }
        if (taskButton != null) {
            taskButton.setVisibility(View.VISIBLE);
        }
        if (debugButton != null) {
            debugButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The button references are filled in only here, so hideButtons and showButtons do nothing
        // if they are called before inflation finishes.
        backButton = findViewById(R.id.btn_back);
        homeButton = findViewById(R.id.btn_home);
        taskButton = findViewById(R.id.btn_task);
        debugButton = findViewById(R.id.btn_debug);
        // The tag must be null or a String, because any other type makes this cast throw. A null
        // tag matches no branch.
        String tagValue = (String) getTag();
        if (EMU_PORT_TAG.equals(tagValue) || EMU_PORT_TAG_ALT.equals(tagValue)) {
            if (NavBarSettings.isNavBarClosed()) {
                hideButtons();
            } else {
                showButtons();
            }
        } else if (WIN_GAME_TAG.equals(tagValue)) {
            if (NavBarSettings.isPcGameNavBarClosed()) {
                hideButtons();
            } else {
                showButtons();
            }
        }
    }
}
