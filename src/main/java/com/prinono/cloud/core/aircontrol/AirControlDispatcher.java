/*
 * Routes air-control messages coming from the phone device controller to two handlers. Requests
 * from the controlling side go to a MobileAgentManager, and connection state updates go to a
 * MobileHubManager. Nothing arrives until registerListener attaches a listener to the container's
 * group manager. Each message is passed on only while BuildConfigValues.enabledFlag is true. It is
 * tested against the control set first and then the state set. release resets the agent's push
 * state and clears the hub side.
 */
package com.prinono.cloud.core.aircontrol;

import com.ld.cloud.core.LdMessage;
import com.ld.cloud.core.LdMessage.Msg;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;
import com.prinono.cloud.core.device.Player;

import app.core.BuildConfigValues;

import app.container.AppContainer;

import device.control.PhoneDeviceController;

import org.jetbrains.annotations.NotNull;

import device.control.HomeDeviceController;

import java.util.List;

import app.mobilehub.MobileHubManager;

import kotlin.collections.SetsKt;

public final class AirControlDispatcher {
    @NotNull
    public final MobileAgentManager agentManager = new MobileAgentManager();
    @NotNull
    public final MobileHubManager eventHandler = new MobileHubManager();

    /**
     * Only types accepted by isControlMsg reach here through the listener. A message whose type is
     * null does nothing.
     */
    public final void handleControlMsg(Msg it) {
        Msg.Type type = it.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case AirControlConnectReq:
            case AirControlConnectReqSimple:
                this.agentManager.handleConnectRequest(it.getAirControlConnectReq());
                return;
            case AirControlVideoConfigChange:
                // The four config fields are passed to the agent unchanged, in this order: max
                // size, fps, bitrate, codec type.
                LdMessage.AirControlVideoConfigChange config = it.getAirControlVideoConfigChange();
                this.agentManager.applyVideoConfig(config.getMaxSize(), config.getFps(), config.getBitrate(), config.getCodectype());
                return;
            case AirControlChooseModeReq:
                // Replies with whatever serial AdbReceiver last stored, which is an empty string
                // if no serial broadcast has been received.
                this.agentManager.sendChooseModeResponse(String.valueOf(it.getAirControlChooseModeReq().getDeviceID()), AdbReceiver.Companion.getSerialNo());
                return;
            case AirControlOpenAdbRate:
                this.agentManager.notifyClientFlag(it.getAirControlOpenAdbRate().getAllowUsbDebug());
                return;
            case AirControlTextSelectionReq:
                this.agentManager.sendSelectedText(it.getAirControlTextSelectionReq().getDeviceID());
                return;
            // Counted as a control message so it is not treated as a state message, but it does
            // nothing here.
            case AirControlDisConnect:
                return;
            case AirControlPowerOn:
                this.agentManager.triggerInputInjection();
                return;
            case AirControlOpenShellPermission:
                // An openType of 1 opens the network permission screen. An openType of 2 opens the
                // USB one for the message's device ID. Any other value is ignored.
                switch (it.getAirControlOpenShellPermission().getOpenType()) {
                    case 1:
                        this.agentManager.startNetworkPermissionActivity();
                        return;
                    case 2:
                        this.agentManager.startUsbPermissionActivity(it.getDeviceID());
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Each state message is forwarded as its payload to the hub manager, except AirControlReject,
     * which has no payload.
     */
    public final void handleStateMsg(Msg it) {
        Msg.Type type = it.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case AirControlConnectRes:
                this.eventHandler.dispatchConnectResult(it.getAirControlConnectRes());
                return;
            case AirControlDaemonProgress:
                this.eventHandler.dispatchDaemonProgress(it.getAirControlDaemonProgress());
                return;
            case AirControlAudioPairState:
                this.eventHandler.dispatchAudioPairState(it.getAirControlAudioPairState());
                return;
            case AirControlReject:
                this.eventHandler.onRemoteRejected();
                return;
            default:
                return;
        }
    }

    @NotNull
    public final MobileAgentManager getAgentManager() {
        return this.agentManager;
    }

    @NotNull
    public final MobileHubManager getEventHandler() {
        return this.eventHandler;
    }

    /**
     * If the container has no device controller, or that controller has no group manager, no
     * listener is attached and no messages will be dispatched.
     */
    public final void registerListener() {
        PhoneDeviceController groupManager;
        AppContainer container = AppContainer.getInstance();
        HomeDeviceController deviceController = container.getDeviceController();
        if (deviceController != null && (groupManager = deviceController.getGroupManager()) != null) {
            groupManager.setListener(new PhoneDeviceController.PlayerListener() {
                @Override
                public void onPlayerMessage(Player player, Msg msg) {
                    if (BuildConfigValues.enabledFlag) {
                        if (AirControlDispatcher.this.isControlMsg(msg)) {
                            AirControlDispatcher.this.handleControlMsg(msg);
                        } else if (AirControlDispatcher.this.isStateMsg(msg)) {
                            AirControlDispatcher.this.handleStateMsg(msg);
                        }
                    }
                }

                @Override
                public void onPlayersChanged(int phase, List<Player> pcPlayers, List<Player> phonePlayers) {
                }
            });
        }
    }

    // Requests sent to this phone by the controlling side
    public final boolean isControlMsg(Msg msg) {
        // The set is rebuilt on each call. It must list the same types as the cases in
        // handleControlMsg, or those messages are dropped or fall to the state check.
        return SetsKt.setOf(Msg.Type.AirControlConnectReq, Msg.Type.AirControlConnectReqSimple, Msg.Type.AirControlVideoConfigChange, Msg.Type.AirControlChooseModeReq, Msg.Type.AirControlOpenAdbRate, Msg.Type.AirControlTextSelectionReq, Msg.Type.AirControlDisConnect, Msg.Type.AirControlPowerOn, Msg.Type.AirControlOpenShellPermission).contains(msg.getType());
    }

    // Connection state updates coming back from the remote side
    public final boolean isStateMsg(Msg msg) {
        // Checked only after isControlMsg fails, and it must match the cases in handleStateMsg.
        return SetsKt.setOf(Msg.Type.AirControlConnectRes, Msg.Type.AirControlDaemonProgress, Msg.Type.AirControlAudioPairState, Msg.Type.AirControlReject).contains(msg.getType());
    }

    /**
     * The two handler objects stay in place after this call, so the dispatcher keeps the same
     * managers afterward.
     */
    public final void release() {
        this.agentManager.resetPushState();
        this.eventHandler.reserved();
    }
}
