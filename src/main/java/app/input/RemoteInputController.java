/*
 * Sends back, menu, play and pause keys and touch events for one player, whose deviceId and
 * playerIndex are taken from a Player at construction. Each send goes through KeyboardInput when
 * no ExtendedMessageSink is set, and to the sink otherwise. Touch events pass through the
 * inherited buildTouchRequest, so pointer tracking and frame numbering come from TouchStateBase.
 */
package app.input;

import android.view.MotionEvent;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;

import app.user.UserVipHelper;

public class RemoteInputController extends TouchStateBase {
    /**
     * Back, menu, play and pause use the same values as the matching KEY_*_CODE constants in
     * InputConstants.
     */
    public static final int KEY_BACK = 158;
    public static final int KEY_MENU = 120;
    public static final int KEY_PLAY = 126;
    public static final int KEY_PAUSE = 127;
    public static final int KEY_SPECIAL = 99;
    public String deviceId;
    public int playerIndex;
    public String lastText;
    public ExtendedMessageSink listener;

    public RemoteInputController(Player player) {
        this.deviceId = player.deviceId;
        this.playerIndex = player.playerIndex;
        this.player = player;
    }
    public Player player;

    public void sendBackKey() {
        if (listener == null) {
            KeyboardInput.sendRawKey(deviceId, playerIndex, KEY_BACK);
        } else {
            listener.onCode(KEY_BACK);
        }
    }

    public void sendPlayKey() {
        if (listener == null) {
            KeyboardInput.sendRawKey(deviceId, playerIndex, KEY_PLAY);
        } else {
            listener.onCode(KEY_PLAY);
        }
    }

    public void sendPauseKey() {
        if (listener == null) {
            KeyboardInput.sendRawKey(deviceId, playerIndex, KEY_PAUSE);
        } else {
            listener.onCode(KEY_PAUSE);
        }
    }

    public void setListener(ExtendedMessageSink listener) {
        this.listener = listener;
    }

    public void sendMenuKey() {
        if (listener == null) {
            KeyboardInput.sendRawKey(deviceId, playerIndex, KEY_MENU);
        } else {
            listener.onCode(KEY_MENU);
        }
    }

    public void sendTouch(MotionEvent event, int sourceWidth, int sourceHeight) {
        // buildTouchRequest advances the frame number and drops released pointers, so each
        // MotionEvent should be passed in only once.
        LdMessage.MultiTouchReq.Builder b = buildTouchRequest(event, sourceWidth, sourceHeight);
        // The device id is set from UserVipHelper.getSourceId, not from this controller's
        // deviceId.
        b.setDeviceID(UserVipHelper.getSourceId());
        if (listener == null) {
            KeyboardInput.sendMultiTouch(b, playerIndex);
        } else {
            // With a sink, the request is wrapped in a MultiTouchSyncReq message carrying the user
            // id, player index and source id, and is handed over serialized as bytes.
            LdMessage.Msg sendMsg = LdMessage.Msg.newBuilder()
                    .setUid(UserVipHelper.getUserId())
                    .setType(LdMessage.Msg.Type.MultiTouchSyncReq)
                    .setUniIndexEmu(playerIndex)
                    .setMultitouchReq(b.build())
                    .setDeviceID(UserVipHelper.getSourceId())
                    .build();
            listener.onData(sendMsg.toByteArray());
        }
    }
}
