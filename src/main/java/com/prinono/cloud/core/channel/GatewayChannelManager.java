package com.prinono.cloud.core.channel;

import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.channel.tcp.message.ChangeResponseBody;
import com.prinono.cloud.core.channel.tcp.message.DeviceResponseBody;
import com.prinono.cloud.core.channel.tcp.message.PushResponseBody;
import com.prinono.cloud.core.channel.tcp.message.UserResponseBody;

import app.container.AppContainer;
import app.log.Logger2;
import app.room2.RoomDevice;

/**
 * Owns the business gateway channel (NettyTcpChannel): connects it when the user logs in, drops it
 * at logout, sends MsgRequests through it and routes what arrives. Voice (10009) and IM (10010)
 * frames go to the room the user is in, user and device pushes to the account, business changes
 * to the room list and the account's refresh. Other parts can listen to the channel with
 * addListener.
 */
public class GatewayChannelManager implements OnChannelListener {

    private static final String TAG = "Tcp--GatewayChannelManager:";

    private final IChannel channel;

    public GatewayChannelManager() {
        this(new NettyTcpChannel());
    }

    public GatewayChannelManager(IChannel channel) {
        this.channel = channel;
        channel.addListener(this);
    }

    public IChannel getChannel() {
        return channel;
    }

    public void connect() {
        channel.connect();
    }

    public void disConnect() {
        channel.disConnect();
    }

    public boolean isConnected() {
        return channel.isConnected();
    }

    /**
     * The gateway hears whether this phone takes air control when the channel authenticates: a
     * connected channel connects again to tell it.
     */
    public void setAirControlEnabled(boolean enabled) {
        if (channel.isConnected()) {
            channel.disConnect();
            channel.connect();
        }
    }

    public boolean sendMessage(MsgRequest request) {
        return channel.sendMessage(request);
    }

    public void addListener(OnChannelListener listener) {
        channel.addListener(listener);
    }

    public void removeListener(OnChannelListener listener) {
        channel.removeListener(listener);
    }

    @Override
    public void onConnect() {
        Logger2.info(TAG, "onConnect");
    }

    @Override
    public void onConnecting() {
        Logger2.info(TAG, "onConnecting");
    }

    @Override
    public void onDisConnect(int code) {
        Logger2.info(TAG, "onDisConnect code:%s", code);
    }

    @Override
    public void onReceive(MsgWrapper msgWrapper) {
        switch (msgWrapper.msgId) {
            case MessageType.MSG_TYPE_CHAT:
            case MessageType.MSG_TYPE_IM: {
                RoomDevice room = AppContainer.getInstance().getRoomDeviceController().getCurrentRoom();
                if (room != null) {
                    room.onMessage(msgWrapper);
                } else {
                    Logger2.info(TAG, "room message without a room: %s", msgWrapper);
                }
                break;
            }
            case MessageType.MSG_TYPE_USER:
                if (msgWrapper.msg instanceof UserResponseBody && AccountManager.getInstance().messageListener != null) {
                    // User and device pushes show dialogs and navigate: they run on the main thread.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> AccountManager.getInstance().messageListener.onUserChanged((UserResponseBody) msgWrapper.msg));
                }
                break;
            case MessageType.MSG_TYPE_DEVICE:
                if (msgWrapper.msg instanceof DeviceResponseBody && AccountManager.getInstance().messageListener != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> AccountManager.getInstance().messageListener.onUndock((DeviceResponseBody) msgWrapper.msg));
                }
                break;
            case MessageType.MSG_TYPE_CHANGE:
                if (msgWrapper.msg instanceof ChangeResponseBody) {
                    Logger2.info(TAG, "business change %s", msgWrapper.msg);
                    AppContainer.getInstance().getRoomDeviceController().onBizChange((ChangeResponseBody) msgWrapper.msg);
                    if (AccountManager.getInstance().messageListener != null) {
                        AccountManager.getInstance().messageListener.onRefresh();
                    }
                }
                break;
            case MessageType.MSG_TYPE_PUSH:
                if (msgWrapper.msg instanceof PushResponseBody) {
                    Logger2.info(TAG, "push %s", msgWrapper.msg);
                }
                break;
            default:
                break;
        }
    }
}
