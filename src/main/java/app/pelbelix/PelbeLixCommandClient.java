/*
 * Turns each device command into an LdMessage.Msg, sends it through the device's sendAsync, and
 * turns the response into an int code for an IntListener. Every command follows the same path: it
 * builds a message from device.newMsgBuilder(), sends it asynchronously, and in the callback
 * checks isOk(), parses response.content with parseRespondMessage and then calls notifyResult.
 * Some successful responses also change state on the shared device, such as the player list
 * refresh, the record flag, server-online status and player statuses. The log helpers put method,
 * stage, device id and model in front of each message.
 */
package app.pelbelix;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.sdk.hw.PelbeLix;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.device.Player;

import crypto.CipherUtil;
import app.log.LogTimer;
import app.channel.Response2;
import app.channel.ResponseCallback;

/**
 * Sends command requests to one PelbeLix and reports each outcome as an int code through an
 * IntListener.
 */
public class PelbeLixCommandClient {
    /**
     * Every command is built from and sent through this device, and some responses write their
     * results back to it.
     */
    public final PelbeLix device;

    public PelbeLixCommandClient(PelbeLix device) {
        this.device = device;
    }

    /**
     * Returns false without sending anything when callback is null, and true once the request has
     * been handed to sendAsync.
     */
    public boolean addPlayer(int playerType, final IntListener callback) {
        if (callback == null) {
            return false;
        }

        this.logInfo("addPlayer", "start", "playerType:%s", playerType);
        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        // For example, playerType 3 gives the command parameter "add 3".
        String param = "add " + playerType;
        msgBuilder.setType(LdMessage.Msg.Type.CommandReq);
        msgBuilder.setUniIndexEmu(-1);
        msgBuilder.setCommandReq(LdMessage.CommandReq
                .newBuilder()
                .setParameter(param)
                .build());

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        PelbeLixCommandClient.this.logInfo(
                                "addPlayer",
                                "response",
                                "code:%s time:%s",
                                response.code,
                                response.getCostMillis()
                        );
                        // After a successful add, requestList3(false) is called on the device
                        // before the listener is told.
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            if (responseMsg != null) {
                                PelbeLixCommandClient.this.device.requestList3(false);
                            }
                        }

                        // The transport code is passed on whether or not the response parsed.
                        PelbeLixCommandClient.this.notifyResult(callback, response.code);
                    }
                }
        );
        return true;
    }

    /**
     * A null callback is allowed here and simply gets no notification.
     */
    public final void notifyResult(IntListener callback, int code) {
        if (callback != null) {
            callback.onValue(code);
        }

    }

    /**
     * On success the listener gets the retCode from the device's ChangeWinDisplayRsp; when the
     * transport fails it gets the transport code.
     */
    public void changeWinDisplay(int index, int pelsWidth, int pelsHeight, LdMessage.WJRotation rotation, final IntListener callback) {
        // The same index goes into the request's uniIndexEmu and, below, into the message's
        // uniIndexEmu.
        LdMessage.ChangeWinDisplayReq changeWinDisplayReq = LdMessage.ChangeWinDisplayReq.newBuilder().setDeviceID(String.valueOf(this.device.getDeviceId())).setUniIndexEmu(index).setDmPelsWidth(pelsWidth).setDmPelsHeight(pelsHeight).setRotation(rotation).build();
        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        msgBuilder.setType(LdMessage.Msg.Type.ChangeWinDisplayReq);
        msgBuilder.setUniIndexEmu(index);
        msgBuilder.setChangeWinDisplayReq(changeWinDisplayReq);

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            if (responseMsg != null) {
                                LdMessage.ChangeWinDisplayRsp changeWinDisplayRsp = responseMsg.getChangeWinDisplayRsp();
                                PelbeLixCommandClient.this.notifyResult(callback, changeWinDisplayRsp.getRetCode());
                            }
                        } else {
                            PelbeLixCommandClient.this.notifyResult(callback, response.code);
                        }

                    }
                }
        );
    }

    /**
     * The fixed prefix has four %s slots, which take the first four entries from buildLogArgs, so
     * the caller's format slots line up with args in order. For example, logInfo("addPlayer",
     * "start", "playerType:%s", 3) logs "PelbeLixCommandClient::addPlayer stage:start
     * device:<id>/<model> playerType:3".
     */
    public final void logInfo(String method, String stage, String format, Object... args) {
        LogTimer.logInfo(
                "PelbeLixCommandClient::%s stage:%s device:%s/%s " + format,
                this.buildLogArgs(method, stage, String.valueOf(this.device.getDeviceId()), this.device.getDeviceModel(), args)
        );
    }

    public final void logDebug(String method, String stage, String format, Object... args) {
        LogTimer.logDebug(
                "PelbeLixCommandClient::%s stage:%s device:%s/%s " + format,
                this.buildLogArgs(method, stage, String.valueOf(this.device.getDeviceId()), this.device.getDeviceModel(), args)
        );
    }

    /**
     * Uses the same prefix and arguments as logInfo but writes through LogTimer.logWithElapsed.
     */
    public final void logWarn(String method, String stage, String format, Object... args) {
        LogTimer.logWithElapsed(
                "PelbeLixCommandClient::%s stage:%s device:%s/%s " + format,
                this.buildLogArgs(method, stage, String.valueOf(this.device.getDeviceId()), this.device.getDeviceModel(), args)
        );
    }

    // Prepends method, stage, device id and model to the caller's format arguments.
    public final Object[] buildLogArgs(String method, String stage, String deviceId, String deviceModel, Object[] args) {
        // args must not be null. One caller argument gives a five-entry array, with the caller's
        // value at index 4.
        Object[] allArgs = new Object[args.length + 4];
        allArgs[0] = method;
        allArgs[1] = stage;
        allArgs[2] = deviceId;
        allArgs[3] = deviceModel;
        System.arraycopy(args, 0, allArgs, 4, args.length);
        return allArgs;
    }

    /**
     * Reports 0 only when the device confirms success. Any other case reports the transport code,
     * or -1 where that code is 0.
     */
    public void setPrivacyScreen(final boolean open, final IntListener callback) {
        this.logInfo("privacyScreen", "start", "open:%s", open);
        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        LdMessage.PrivacyScreenReq.Builder privacyScreenBuilder = LdMessage.PrivacyScreenReq.newBuilder();
        privacyScreenBuilder.setOpen(open);
        msgBuilder.setType(LdMessage.Msg.Type.PrivacyScreenReq);
        // The message index 99999 is also used by reboot, shutdown and unlockComputer.
        msgBuilder.setUniIndexEmu(99999);
        msgBuilder.setPrivacyScreenReq(privacyScreenBuilder.build());

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        PelbeLixCommandClient.this.logInfo(
                                "privacyScreen",
                                "response",
                                "code:%s time:%s open:%s",
                                response.code,
                                response.getCostMillis(),
                                open);
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            // The recorded open state changes only when the device confirms
                            // success, so a failed toggle leaves the old value in place.
                            if (responseMsg != null && responseMsg.getPrivacyScreenRsp().getSuccess()) {
                                PelbeLixCommandClient.this.device.setRecordRequested(open);
                                PelbeLixCommandClient.this.notifyResult(callback, 0);
                                return;
                            }
                        }

                        // A 0 transport code is replaced by -1 so that 0 reaches the listener only
                        // on confirmed success.
                        PelbeLixCommandClient.this.notifyResult(callback, response.code != 0 ? response.code : -1);
                    }
                }
        );
    }

    /**
     * The reported result is 0 on success, an error from MsgWrapper when the device rejects the
     * request, or the transport code when sending fails.
     */
    public void reboot(final IntListener callback) {
        this.logInfo("reboot", "start", "ready:%s serverOnline:%s", this.device.isConnectable(), this.device.isServerOnline());
        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        msgBuilder.setType(LdMessage.Msg.Type.RebootWindowsReq);
        msgBuilder.setUniIndexEmu(99999);

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        PelbeLixCommandClient.this.logInfo("reboot", "response", "code:%s time:%s", response.code, response.getCostMillis());
                        // result starts at 0, so it stays 0 on the success branch.
                        int result = 0;
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            // MsgWrapper decides success from both the transport code and the
                            // parsed message, and it also supplies the error code.
                            if (!MsgWrapper.isMsgSuccess(response.code, responseMsg)) {
                                result = MsgWrapper.getMsgError(response.code, responseMsg);
                            } else {
                                // After a successful reboot the device is marked offline, and
                                // every known player's status is set to -1 below.
                                PelbeLixCommandClient.this.device.markServerOffline();

                                for (Player player : PelbeLixCommandClient.this.device.getPlayerMap().values()) {
                                    player.playerStatus = -1;
                                }
                            }

                        } else {
                            result = response.code;
                        }

                        // The listener is notified first, and then notifyDisconnected runs on
                        // every response path, including failures.
                        PelbeLixCommandClient.this.notifyResult(callback, result);
                        PelbeLixCommandClient.this.device.notifyDisconnected();
                    }
                }
        );
    }

    /**
     * Follows the same result and state rules as reboot, but sends ShutDownWindowsReq.
     */
    public void shutdown(final IntListener callback) {
        this.logInfo("shutdown", "start", "ready:%s serverOnline:%s", this.device.isConnectable(), this.device.isServerOnline());
        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        msgBuilder.setType(LdMessage.Msg.Type.ShutDownWindowsReq);
        msgBuilder.setUniIndexEmu(99999);

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        PelbeLixCommandClient.this.logInfo("shutdown", "response", "code:%s time:%s", response.code, response.getCostMillis());
                        int result = 0;
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            if (!MsgWrapper.isMsgSuccess(response.code, responseMsg)) {
                                result = MsgWrapper.getMsgError(response.code, responseMsg);
                            } else {
                                PelbeLixCommandClient.this.device.markServerOffline();

                                for (Player player : PelbeLixCommandClient.this.device.getPlayerMap().values()) {
                                    player.playerStatus = -1;
                                }
                            }
                        } else {
                            result = response.code;
                        }

                        PelbeLixCommandClient.this.notifyResult(callback, result);
                        PelbeLixCommandClient.this.device.notifyDisconnected();
                    }
                }
        );
    }

    /**
     * The password is encrypted with the configured oneKeyUnlockKey before it is sent, and the
     * response is reported as 0 on success or as the device's own code.
     */
    public void unlockComputer(boolean usePwd, String pwd, boolean retry, String uid, final IntListener callback) {
        this.logInfo("unlockComputer", "start", "usePwd:%s retry:%s uid:%s", usePwd, retry, uid);
        String encryptedPwd = "";
        // Nothing is encrypted when usePwd is false or pwd is empty, so the request then carries
        // an empty password.
        if (usePwd && pwd.length() > 0) {
            try {
                encryptedPwd = CipherUtil.encrypt(pwd, AppConfig.appConfigInfo.oneKeyUnlockKey);
            } catch (Exception e) {
                // If encryption fails, only a debug log is written, and the request still goes out
                // with an empty password.
                this.logDebug("unlockComputer", "encryptFailed", "error:%s", e);
            }
        }

        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        LdMessage.UnlockComputerReq.Builder unlockComputerBuilder = LdMessage.UnlockComputerReq.newBuilder();
        unlockComputerBuilder.setDeviceId(String.valueOf(this.device.getDeviceId()));
        unlockComputerBuilder.setUsePwd(usePwd);
        unlockComputerBuilder.setPwd(encryptedPwd);
        unlockComputerBuilder.setRetry(retry);
        unlockComputerBuilder.setUid(uid);
        msgBuilder.setType(LdMessage.Msg.Type.UnlockComputerReq);
        msgBuilder.setUniIndexEmu(99999);
        msgBuilder.setUnlockComputerReq(unlockComputerBuilder);

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        // The unlock response is logged through logWarn, which writes via
                        // LogTimer.logWithElapsed.
                        PelbeLixCommandClient.this.logWarn(
                                "unlockComputer",
                                "response",
                                "code:%s time:%s",
                                response.code,
                                response.getCostMillis()
                        );
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            if (responseMsg != null) {
                                LdMessage.UnlockComputerRsp unlockComputerRsp = responseMsg.getUnlockComputerRsp();
                                // For example, a response with success false and code 5 reports 5.
                                PelbeLixCommandClient.this.notifyResult(callback, unlockComputerRsp.getSuccess() ? 0 : unlockComputerRsp.getCode());
                            }
                        } else {
                            PelbeLixCommandClient.this.notifyResult(callback, response.code);
                        }

                    }
                });
    }

    /**
     * Sends the app's version code and minimum supported version with the request, and asks for an
     * auto or manual upload depending on auto.
     */
    public void uploadLog(boolean auto, final IntListener callback) {
        this.logInfo("uploadLog", "start", "auto:%s", auto);
        LdMessage.Msg.Builder msgBuilder = this.device.newMsgBuilder();
        LdMessage.AppVersion.Builder appVersionBuilder = LdMessage.AppVersion.newBuilder();
        appVersionBuilder.setType(LdMessage.AppVersion.Type.Android);
        appVersionBuilder.setVersion(com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        appVersionBuilder.setMinVersion(AppConfig.getSupportVersion());
        msgBuilder.setType(LdMessage.Msg.Type.UploadLogfileReq);
        msgBuilder.setUniIndexEmu(-1);
        msgBuilder.setAppVersion(appVersionBuilder);
        msgBuilder.setUploadLogfileReq(LdMessage.UploadLogfileReq
                .newBuilder()
                .setType(auto ? LdMessage.UploadLogfileReq.Type.auto : LdMessage.UploadLogfileReq.Type.manual));

        this.device.sendAsync(
                msgBuilder,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response2 response) {
                        PelbeLixCommandClient.this.logInfo("uploadLog", "response", "code:%s time:%s", response.code, response.getCostMillis());
                        if (response.isOk()) {
                            LdMessage.Msg responseMsg = PelbeLixCommandClient.this.device.parseRespondMessage(response.content);
                            if (responseMsg != null) {
                                // Only a parsed response counts as success here, and the listener
                                // then gets 0 regardless of the response's contents.
                                PelbeLixCommandClient.this.notifyResult(callback, 0);
                            }
                        } else {
                            PelbeLixCommandClient.this.notifyResult(callback, response.code);
                        }

                    }
                });
    }
}
