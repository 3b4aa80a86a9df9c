/*
 * Applies one key binding to the gamepad state shared through GameKeyManager and sends that state
 * for GameKeyManager.player. Key code 0x10000 drives the left trigger and 0x20000 drives the right
 * trigger, each set to 255 or 0. Any other code is treated as a bit mask in wButtons. With autoUp,
 * one run presses, sends, releases and sends again; otherwise it applies only the down or up edge
 * chosen by keyActionDown and sends once.
 */
package app.game;

import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.game.GameKeyConfig;

/**
 * 执行单个按键配置并发送手柄状态
 */
public class KeyPressTask implements Runnable {
    public final GameKeyConfig.GameKey.SingleKeyConfig keyConfig;
    public KeyPressTask(GameKeyConfig.GameKey.SingleKeyConfig keyConfig) {
        this.keyConfig = keyConfig;
    }

    @Override
    public void run() {
        if (keyConfig.autoUp) {
            if (keyConfig.keyCode == 0x10000){
                GameKeyManager.getGamepadState().leftTrigger = 255;
            }else if (keyConfig.keyCode == 0x20000){
                GameKeyManager.getGamepadState().rightTrigger = 255;
            }else {
                GameKeyManager.getGamepadState().wButtons |= keyConfig.keyCode;
            }
            // The press is sent before the release edits the same state object, so the first send
            // carries the key as held.
            Player player = GameKeyManager.player;
            GameKeyManager.sendGamepadState(player.deviceId, player.playerIndex, GameKeyManager.getGamepadState());
            if (keyConfig.keyCode == 0x10000){
                GameKeyManager.getGamepadState().leftTrigger = 0;
            }else if (keyConfig.keyCode == 0x20000){
                GameKeyManager.getGamepadState().rightTrigger = 0;
            }else {
                // XOR clears these bits here only because the lines above have just set all of
                // them with OR; for example, code 0x0003 with wButtons 0x0001 becomes 0x0003 and
                // then 0x0000.
                GameKeyManager.getGamepadState().wButtons ^= keyConfig.keyCode;
            }
            Player releasePlayer = GameKeyManager.player;
            GameKeyManager.sendGamepadState(releasePlayer.deviceId, releasePlayer.playerIndex, GameKeyManager.getGamepadState());
        }else {
            if (keyConfig.keyActionDown) {
                if (keyConfig.keyCode == 0x10000){
                    GameKeyManager.getGamepadState().leftTrigger = 255;
                }else if (keyConfig.keyCode == 0x20000){
                    GameKeyManager.getGamepadState().rightTrigger = 255;
                }else {
                    GameKeyManager.getGamepadState().wButtons |= keyConfig.keyCode;
                }
            } else {
                if (keyConfig.keyCode == 0x10000){
                    GameKeyManager.getGamepadState().leftTrigger = 0;
                }else if (keyConfig.keyCode == 0x20000){
                    GameKeyManager.getGamepadState().rightTrigger = 0;
                }else {
                    // Masking clears the bit whether or not a matching down set it earlier.
                    GameKeyManager.getGamepadState().wButtons &= ~keyConfig.keyCode;
                }
            }
            Player player = GameKeyManager.player;
            GameKeyManager.sendGamepadState(player.deviceId, player.playerIndex, GameKeyManager.getGamepadState());
        }
    }
}
