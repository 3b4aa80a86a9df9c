/*
 * Decodes business pushes from the server channel and forwards two kinds of them to one listener.
 * onBusinessPush compares the message type with the user-change and undock push numbers. It parses
 * the protobuf content into the matching response body and calls onUserChanged or onUndock, and
 * any other type is ignored. Without a listener the push is parsed and then dropped.
 */
package device.control;

import app.channel.Response2;
import app.pelbelix.PelbeLixListener;
import app.log.LogTimer;

import com.brinonex.protobuf.proto.LdServerSDK;
import com.prinono.cloud.core.channel.tcp.message.DeviceResponseBody;
import com.prinono.cloud.core.channel.tcp.message.UserResponseBody;

public class PushController implements PelbeLixListener {
    public PushListener listener;

    public PushController() {
    }

    @Override
    public void onBusinessPush(Response2 resp) {
        LogTimer.logInfo("AccountDeviceController::onBusinessPushReceived");
        if (resp.msgType == LdServerSDK.TBusinessType.BT_USER_CHANGE_PUSH.getNumber()) {
            try {
                // A malformed payload throws here and is only printed; the listener is not called.
                LdServerSDK.UserChangePush userChangePush = LdServerSDK.UserChangePush.parseFrom(resp.content);
                UserResponseBody userResponseBody = new UserResponseBody();
                userResponseBody.serverTime = userChangePush.getServerTime();
                userResponseBody.changeType = userChangePush.getChangeType();
                userResponseBody.uid = userChangePush.getUid();
                userResponseBody.username = userChangePush.getUsername();
                userResponseBody.portrait = userChangePush.getPortrait();
                // Read once so the null check and the call use the same reference.
                PushListener listener = this.listener;
                if (listener != null) {
                    listener.onUserChanged(userResponseBody);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (resp.msgType == LdServerSDK.TBusinessType.BT_UNDOCK_PUSH.getNumber()) {
            try {
                LdServerSDK.UndockPush undockPush = LdServerSDK.UndockPush.parseFrom(resp.content);
                final DeviceResponseBody undockInfo = new DeviceResponseBody();
                undockInfo.serverTime = undockPush.getServerTime();
                undockInfo.changeType = undockPush.getChangeType();
                undockInfo.residuetime = undockPush.getResiduetime();
                undockInfo.recoveryMsg = undockPush.getRecoveryMsg();
                PushListener listener = this.listener;
                if (listener != null) {
                    listener.onUndock(undockInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(PushListener listener2) {
        this.listener = listener2;
    }


    public interface PushListener {
        void onUserChanged(UserResponseBody userResponseBody);

        void onUndock(DeviceResponseBody undockInfo);

        void onRefresh();
    }
}
