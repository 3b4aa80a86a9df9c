package app.elriro;

import android.os.Handler;
import android.os.Looper;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;

import app.channel.Request2;
import app.channel.Response2;
import app.log.LogTimer;
import app.nortanor.ContentItem;
import app.pelbelix.PelbeLixSession;
import pelbelix.DeviceSessionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one device that MediaPlayer plays: it sends the play request (ContentsReq2) to the
 * device, hands the device's answer (ContentsRsp: one stream per content, with its layout) to the
 * {@link DeviceStreamSession} that pulls and renders the streams, and reports each display item's
 * result (0 shown, otherwise an error code) back to the request's listener.
 * <p>
 * Runs on the main thread. A request sent while the device link is not up yet waits for the device
 * (at most {@link #CONNECT_WAIT_MS}) and fails with 22008 when it does not come.
 */
public class DeviceContentSession implements DeviceStreamSession.ContentDispatcher {
    public static final long CONNECT_WAIT_MS = 10_000L;
    /**
     * A device without a session, or one that stayed offline, cannot serve the content.
     */
    public static final int CODE_DEVICE_OFFLINE = 22008;

    public static final int PLAY_STATE_IDLE = 0;
    public static final int PLAY_STATE_REQUESTING = 1;
    public static final int PLAY_STATE_PLAYING = 2;
    public static final int PLAY_STATE_PAUSED = 3;
    public static final int PLAY_STATE_FAILED = 4;

    public final long deviceId;
    public final Handler handler;
    public final DeviceStreamSession streamSession;
    public ElriRo currentRequest;
    public PlayerEventListener currentListener;
    /**
     * The ContentsReq2 waiting for its answer; a reply for any other request is stale.
     */
    public Request2 pendingRequest;
    public long requestSeq;
    public int playState = PLAY_STATE_IDLE;
    public boolean muted;
    public WaitForDevice waitForDevice;

    public DeviceContentSession(long deviceId, Handler handler) {
        this.deviceId = deviceId;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.streamSession = new DeviceStreamSession(this.handler);
    }

    public long getDeviceId() {
        return deviceId;
    }

    public boolean isSameDevice(long otherDeviceId) {
        return deviceId == otherDeviceId;
    }

    /**
     * Starts (or refreshes) the content of this device. With sameSession, a request equal to the
     * one already playing, with nothing paused since, keeps the running streams and only takes
     * the new listener. Returns false when the request cannot be sent.
     */
    public boolean requestContent(ElriRo request, boolean sameSession, PlayerEventListener listener) {
        if (request == null || request.device == null) {
            return false;
        }
        cancelWait();
        long seq = ++requestSeq;
        ElriRo previous = currentRequest;
        boolean unchanged = previous != null && previous.device == request.device && !request.differsFrom(previous);
        currentRequest = request;
        currentListener = listener;
        log("requestContent", "seq:%s sameSession:%s unchanged:%s request:%s", seq, sameSession, unchanged, request);
        if (sameSession && unchanged && playState == PLAY_STATE_PLAYING
                && streamSession.hasPrimaryStreamPlayback()
                && !streamSession.hasPlaybackPausedSinceLastStart()) {
            streamSession.onContentRequestStart(request, listener, System.currentTimeMillis(), "coalesce");
            return true;
        }
        streamSession.onContentRequestStart(request, listener, System.currentTimeMillis(), unchanged ? "refresh" : "request");
        PelbeLixSession device = request.device;
        if (!device.isChannelAvailable()) {
            // The link is still coming up: send once the device's client is online.
            waitForDevice = new WaitForDevice(seq, request, listener);
            device.addListener(waitForDevice);
            handler.postDelayed(waitForDevice, CONNECT_WAIT_MS);
            if (device.isServerOnline() && !device.isConnected()) {
                device.setServerOnline(true);
            }
            playState = PLAY_STATE_REQUESTING;
            return true;
        }
        return sendRequest(seq, request, listener);
    }

    public final boolean sendRequest(long seq, ElriRo request, PlayerEventListener listener) {
        playState = PLAY_STATE_REQUESTING;
        final long requestedAt = System.currentTimeMillis();
        Request2[] sent = new Request2[1];
        sent[0] = request.requestStart(response -> handler.post(() -> onContentResponse(seq, sent[0], request, listener, response, requestedAt)));
        pendingRequest = sent[0];
        if (sent[0] == null) {
            onRequestFailed(request, listener, CODE_DEVICE_OFFLINE, "send-failed");
            return false;
        }
        return true;
    }

    public final void onContentResponse(long seq, Request2 sent, ElriRo request, PlayerEventListener listener,
                                        Response2 response, long requestedAt) {
        if (seq != requestSeq || request != currentRequest) {
            log("onContentResponse", "skip stale seq:%s current:%s", seq, requestSeq);
            return;
        }
        pendingRequest = null;
        if (response == null || !response.isOk()) {
            int code = response == null ? CODE_DEVICE_OFFLINE : response.code;
            onRequestFailed(request, listener, code, "response");
            return;
        }
        LdMessage.Msg msg = request.device.parseRespondMessage(response.content);
        if (msg == null || msg.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceOffline
                || msg.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceNotExist) {
            onRequestFailed(request, listener, CODE_DEVICE_OFFLINE, "device-offline");
            return;
        }
        LdMessage.ContentsRsp contentsRsp = msg.getContentsRsp();
        log("onContentResponse", "seq:%s contents:%s cost:%sms", seq, contentsRsp.getContentsCount(),
                System.currentTimeMillis() - requestedAt);
        playState = PLAY_STATE_PLAYING;
        streamSession.update(String.valueOf(deviceId), request, contentsRsp, listener, handler, requestedAt, this);
        if (streamSession.lastUpdateFailureCount() > 0 && !streamSession.hasPrimaryStreamPlayback()) {
            playState = PLAY_STATE_FAILED;
        }
        if (muted) {
            streamSession.mutePrimary(true);
        }
    }

    /**
     * Every item of the request gets the failure; the streams of an older request are stopped.
     */
    public final void onRequestFailed(ElriRo request, PlayerEventListener listener, int code, String reason) {
        log("onRequestFailed", "code:%s reason:%s request:%s", code, reason, request);
        playState = PLAY_STATE_FAILED;
        streamSession.clear("request-failed:" + reason);
        dispatchContentResult(null, request, listener, request.items, code, reason, true, true);
    }

    /**
     * Stops every stream of the device and forgets the request.
     */
    public void clearContent(String reason) {
        log("clearContent", "reason:%s state:%s", reason, playState);
        cancelWait();
        requestSeq++;
        pendingRequest = null;
        streamSession.clear(reason);
        currentRequest = null;
        currentListener = null;
        playState = PLAY_STATE_IDLE;
    }

    public void pausePlay() {
        log("pausePlay", "state:%s", playState);
        cancelWait();
        streamSession.pauseStreamPlaybacks();
        if (playState == PLAY_STATE_PLAYING) {
            playState = PLAY_STATE_PAUSED;
        }
    }

    /**
     * Input and other upstream data for the device go on the primary stream's connection.
     */
    public void pushAudio(byte[] data, long usec) {
        streamSession.sendToPrimary(data, usec);
    }

    /**
     * Mutes (true) or unmutes the primary stream's sound.
     */
    public void setSoundEnabled(boolean mute) {
        muted = mute;
        streamSession.mutePrimary(mute);
    }

    public boolean isFull() {
        return currentRequest != null && currentRequest.full && streamSession.hasPrimaryStreamPlayback();
    }

    public boolean isGroupRequest() {
        return currentRequest != null && currentRequest.group;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlaybackCount() {
        return streamSession.streamPlaybackCount();
    }

    /**
     * The primary stream's id, null while none plays.
     */
    public String getPlaybackSummary() {
        return streamSession.primaryStreamId();
    }

    /**
     * The player (uniIndexEmu) of the request's first item, 0 while nothing is requested.
     */
    public int getCurrentPlayerIndex() {
        return currentRequest == null || currentRequest.items.isEmpty() || currentRequest.items.get(0) == null
                ? 0 : currentRequest.items.get(0).playerIndex;
    }

    public String getCurrentName() {
        return currentRequest == null || currentRequest.device == null ? "pending" : currentRequest.device.getDeviceModel();
    }

    // ---- DeviceStreamSession.ContentDispatcher ----

    /**
     * Each item gets its result through onItemRemoved (0: the picture is shown). The first result of
     * a start is also reported.
     */
    @Override
    public boolean dispatchContentResult(AVPullContext2 context, ElriRo request, PlayerEventListener listener,
                                         List<ContentItem> targetItems, int resultCode, String source,
                                         boolean recoverable, boolean sendFirst) {
        if (listener == null) {
            return false;
        }
        log("dispatchContentResult", "code:%s source:%s recoverable:%s first:%s items:%s", resultCode, source,
                recoverable, sendFirst, DeviceStreamSession.formatItems(targetItems));
        if (sendFirst) {
            PlaybackReporter.reportResult(request, resultCode);
        }
        if (resultCode != 0 && !recoverable && request == currentRequest) {
            playState = PLAY_STATE_FAILED;
        }
        List<ContentItem> items = targetItems == null ? new ArrayList<>() : new ArrayList<>(targetItems);
        for (ContentItem item : items) {
            listener.onItemRemoved(context, item, resultCode);
        }
        return true;
    }

    /**
     * A stream reporting the device gone (22008) stops the content; everything else goes to the
     * items.
     */
    @Override
    public boolean onStatusHandled(String sourceId, int statusCode) {
        return false;
    }

    @Override
    public boolean onDecoderFailed(String sourceId, int codecCode, int decoderStatus) {
        log("onDecoderFailed", "stream:%s codec:%s status:%s", sourceId, codecCode, decoderStatus);
        return false;
    }

    public final void cancelWait() {
        WaitForDevice wait = waitForDevice;
        waitForDevice = null;
        if (wait != null) {
            handler.removeCallbacks(wait);
            if (wait.request.device != null) {
                wait.request.device.removeListener(wait);
            }
        }
    }

    public final void log(String method, String format, Object... args) {
        Object[] all = new Object[args.length + 2];
        all[0] = method;
        all[1] = deviceId;
        System.arraycopy(args, 0, all, 2, args.length);
        LogTimer.logInfo("DeviceContentSession::%s device:%s " + format, all);
    }

    /**
     * Sends the request once the device's client is online; runs as the timeout otherwise.
     */
    public final class WaitForDevice implements DeviceSessionListener, Runnable {
        public final long seq;
        public final ElriRo request;
        public final PlayerEventListener listener;

        public WaitForDevice(long seq, ElriRo request, PlayerEventListener listener) {
            this.seq = seq;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onDeviceAvailable(PelbeLixSession device) {
            handler.post(this::sendNow);
        }

        @Override
        public void onDeviceChanged(PelbeLixSession device) {
            if (device.isChannelAvailable()) {
                handler.post(this::sendNow);
            }
        }

        @Override
        public void onPlayerChanged(PelbeLixSession device, Player player, int type) {
        }

        public final void sendNow() {
            if (waitForDevice != this || seq != requestSeq) {
                return;
            }
            cancelWait();
            sendRequest(seq, request, listener);
        }

        /**
         * The device did not come online in time.
         */
        @Override
        public void run() {
            if (waitForDevice != this || seq != requestSeq) {
                return;
            }
            cancelWait();
            onRequestFailed(request, listener, CODE_DEVICE_OFFLINE, "device-wait-timeout");
        }
    }
}
