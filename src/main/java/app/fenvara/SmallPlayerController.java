/*
 * Drives small-window preview playback: it turns a list of player slots into stream requests,
 * hands them to the shared MediaPlayer under the SMALL owner, and updates each slot's status view
 * as progress and results arrive. startSingle packs every slot into one request, while startGroup
 * builds one request per device object. Both stamp each item with an owner token through
 * createItem, and every callback checks that token with matchesTarget before touching views, so
 * results for views since rebound to other items are dropped. A static counter issues trace ids,
 * shared by all instances, that tie together the log lines of one start.
 */
package app.fenvara;

import android.view.View;

import app.elriro.ElriRo;
import app.elriro.PlayerEventListener;
import app.feature.PlayerPreviewCache;
import app.input2.QualityReporter;
import app.log.LogTimer;
import app.nortanor.ContentItem;
import app.util.StringUtils;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.core.sdk.avplay.model.PlaybackOwner;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;
import com.prinono.cloud.view.home.ItemStyle;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmallPlayerController
{
    /**
     * Passed to every MediaPlayer call and written into every log line, so the shared player and
     * the logs can tell small-window requests apart.
     */
    public static final PlaybackOwner OWNER = PlaybackOwner.SMALL;
    /**
     * Static, so all controller instances draw from one sequence; nextTraceId increments it and
     * traceState only reads it.
     */
    public static final AtomicInteger traceSeq = new AtomicInteger();
    /**
     * Delay that showLoading passes to showText for the initial loading text: 2000 ms when the
     * item has a cached preview (hasBg is true), otherwise the 500 ms below.
     */
    public static final long SLOW_DELAY_MS = 2000L;
    public static final long FAST_DELAY_MS = 500L;

    /**
     * The only lifecycle method that reaches MediaPlayer; the group flag only changes the mode
     * label in the log.
     */
    public void pause(boolean group, MediaPlayer.PauseScene scene, String reason)
    {
        LogTimer.logInfo("FenvaRaPlayerController::pause owner:%s mode:%s scene:%s reason:%s state:%s", OWNER, modeName(group), scene, reason, traceState());
        MediaPlayer.getInstance().pausePlay(OWNER, scene, reason);
    }

    /**
     * Like create and destroy, this only logs the current trace count and makes no playback call.
     */
    public void resume(boolean group)
    {
        LogTimer.logInfo("FenvaRaPlayerController::resume owner:%s mode:%s state:%s", OWNER, modeName(group), traceState());
    }

    public void create()
    {
        LogTimer.logInfo("FenvaRaPlayerController::create owner:%s state:%s", OWNER, traceState());
    }

    public void destroy()
    {
        LogTimer.logInfo("FenvaRaPlayerController::destroy owner:%s reason:small-destroy state:%s", OWNER, traceState());
    }

    /**
     * Builds one request with a 720P/30 stream config and the small-window scene, adds every slot
     * as an item, and dispatches it. A null or empty slot list pauses SMALL playback with
     * CONTENT_EMPTY instead of starting.
     */
    public void startSingle(List<PlayerSlot> slots, boolean portrait, boolean resetPause, int layoutType, ItemStyle itemStyle, boolean isBig)
    {
        // Captured by the anonymous listener, so every callback log for this start carries the
        // same id.
        int traceId = nextTraceId();
        LogTimer.logInfo("FenvaRaPlayerController::start request trace:%s owner:%s mode:single items:%s landscape:%s refresh:%s layout:%s state:%s",
            traceId, OWNER, slots != null ? slots.size() : 0, portrait, resetPause, layoutType, traceState());
        if (slots == null || slots.isEmpty())
        {
            LogTimer.logInfo("FenvaRaPlayerController::start skip trace:%s owner:%s reason:empty mode:single refresh:%s state:%s",
                traceId, OWNER, resetPause, traceState());
            // Pausing here stops whatever small-window stream was running, rather than leaving it
            // playing over an empty list.
            MediaPlayer.getInstance().pausePlay(OWNER, MediaPlayer.PauseScene.CONTENT_EMPTY, "small-empty");
            return;
        }

        final ElriRo request = new ElriRo();
        request.layoutType = layoutType;
        request.streamConfig = LdMessage.StreamConfig.Stream_720P_30.getNumber();
        request.sceneType = LdMessage.SceneType.SceneType_APP_WIN_SMALL.getNumber();
        for (PlayerSlot slot : slots)
        {
            // Only the first slot sets the device; later slots on other devices still go into this
            // same request.
            if (request.device == null)
            {
                request.device = slot.player.pelbeLix;
            }
            // createItem binds the status view and stamps the owner token, which the callbacks
            // below rely on.
            ContentItem item = createItem(slot, portrait, "single");
            request.items.add(item);
            LogTimer.logInfo("AVSmallPlayerController::start \uD83D\uDE80\u52A0\u8F7D\u5F00\u59CB trace:%s owner:%s mode:single refresh:%s item:%s holder:%s request:%s",
                traceId, OWNER, resetPause, describeItem(item), describePlayer(slot), describeRequest(request));
        }

        LogTimer.logInfo("FenvaRaPlayerController::start dispatch trace:%s owner:%s mode:single refresh:%s request:%s",
            traceId, OWNER, resetPause, describeRequest(request));
        // onItemAdded delivers a progress code shown as a percentage, onItemRemoved delivers the
        // final result code, and the other three callbacks are ignored.
        boolean accepted = MediaPlayer.getInstance().startSingle(OWNER, request, resetPause, new PlayerEventListener()
        {
            @Override
            public void onItemAdded(AVPullContext2 context, ContentItem item, int code)
            {
                LogTimer.logInfo("FenvaRaPlayerController::loading \u23F3\u52A0\u8F7D\u4E2D trace:%s owner:%s mode:single refresh:%s progress:%s item:%s stream:%s request:%s",
                    traceId, OWNER, resetPause, code, describeItem(item), context == null ? "null" : context.getStreamId(), describeRequest(request));
                if (item == null)
                {
                    return;
                }
                // The cast relies on createItem having stored slot.statusView, a
                // VideoStatusHomeItemView, in item.statusView.
                VideoStatusHomeItemView itemLayout = (VideoStatusHomeItemView) item.statusView;
                // A view rebound by a newer start no longer carries this item's token, so this
                // stale progress update is dropped.
                if (itemLayout == null || !matchesTarget(itemLayout, item, traceId, "single", resetPause, "loading"))
                {
                    return;
                }
                // Delay 0 here, unlike the SLOW/FAST delay used for the initial loading text.
                itemLayout.showText(itemStyle, isBig, loadingText(itemLayout, code), true, 0);
            }

            @Override
            public void onItemRemoved(AVPullContext2 context, ContentItem item, int code)
            {
                LogTimer.logInfo("FenvaRaPlayerController::result trace:%s owner:%s mode:single refresh:%s code:%s item:%s stream:%s request:%s",
                    traceId, OWNER, resetPause, code, describeItem(item), context == null ? "null" : context.getStreamId(), describeRequest(request));
                // Single mode has only one request, so it is passed directly for the
                // device-not-ready check in showResult.
                showResult(request, item, code, "", traceId, "single", resetPause, itemStyle, isBig);
            }

            @Override
            public void onError(AVPullContext2 context, LdMessage.Msg msg)
            {
            }

            @Override
            public void onMessage(AVPullContext2 context, LdMessage.Msg msg)
            {
            }

            @Override
            public void onStatus(AVPullContext2 context, QualityReporter reporter)
            {
            }
        });
        // When MediaPlayer rejects the start, no loading text is shown, although createItem has
        // already bound and tagged the views.
        if (!accepted)
        {
            return;
        }

        // In single mode the initial loading text appears only after acceptance; group mode shows
        // it per slot before dispatch.
        for (ContentItem item : request.items)
        {
            showLoading(item, traceId, "single", resetPause, itemStyle, isBig);
        }
    }

    /**
     * Groups slots into one request per device object, each at 480P/30 with layout type 1 and the
     * group flag, all carrying roomId. For example, slots A and B on device d1 and C on d2 yield
     * two requests: d1 with two items, d2 with one.
     */
    public void startGroup(List<PlayerSlot> slots, boolean portrait, boolean resetPause, long roomId, ItemStyle itemStyle, boolean isBig)
    {
        int traceId = nextTraceId();
        LogTimer.logInfo("FenvaRaPlayerController::start request trace:%s owner:%s mode:group items:%s landscape:%s refresh:%s room:%s state:%s",
            traceId, OWNER, slots != null ? slots.size() : 0, portrait, resetPause, roomId, traceState());
        if (slots == null || slots.isEmpty())
        {
            LogTimer.logInfo("FenvaRaPlayerController::start skip trace:%s owner:%s reason:empty mode:group refresh:%s room:%s state:%s",
                traceId, OWNER, resetPause, roomId, traceState());
            MediaPlayer.getInstance().pausePlay(OWNER, MediaPlayer.PauseScene.CONTENT_EMPTY, "small-group-empty");
            return;
        }

        final List<ElriRo> requests = new ArrayList<>();
        for (PlayerSlot slot : slots)
        {
            // One request per device; players on the same device share it.
            ElriRo request = null;
            for (ElriRo item : requests)
            {
                // Reference comparison, so two distinct device objects with equal ids produce
                // separate requests.
                if (item.device == slot.player.pelbeLix)
                {
                    request = item;
                    break;
                }
            }
            if (request == null)
            {
                request = new ElriRo();
                request.device = slot.player.pelbeLix;
                request.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
                request.streamConfig = LdMessage.StreamConfig.Stream_480P_30.getNumber();
                request.group = true;
                requests.add(request);
            }
            // Reassigned for every slot, with the same values each time, so shared requests keep
            // them.
            request.sceneType = LdMessage.SceneType.SceneType_APP_WIN_SMALL.getNumber();
            request.roomId = roomId;

            ContentItem item = createItem(slot, portrait, "group");
            request.items.add(item);
            LogTimer.logInfo("AVSmallPlayerController::start \uD83D\uDE80\u52A0\u8F7D\u5F00\u59CB trace:%s owner:%s mode:group refresh:%s item:%s holder:%s request:%s",
                traceId, OWNER, resetPause, describeItem(item), describePlayer(slot), describeRequest(request));
            // Shown before dispatch, and the result of startGroupPlay is not checked, so loading
            // text appears even if the start is not accepted.
            showLoading(item, traceId, "group", resetPause, itemStyle, isBig);
        }

        LogTimer.logInfo("FenvaRaPlayerController::start dispatch trace:%s owner:%s mode:group refresh:%s requests:%s",
            traceId, OWNER, resetPause, describeRequests(requests));
        MediaPlayer.getInstance().startGroupPlay(OWNER, requests, resetPause, new PlayerEventListener()
        {
            @Override
            public void onItemAdded(AVPullContext2 context, ContentItem item, int code)
            {
                LogTimer.logInfo("FenvaRaPlayerController::loading \u23F3\u52A0\u8F7D\u4E2D trace:%s owner:%s mode:group refresh:%s progress:%s item:%s stream:%s requests:%s",
                    traceId, OWNER, resetPause, code, describeItem(item), context == null ? "null" : context.getStreamId(), describeRequests(requests));
                if (item == null)
                {
                    return;
                }
                VideoStatusHomeItemView itemLayout = (VideoStatusHomeItemView) item.statusView;
                if (itemLayout == null || !matchesTarget(itemLayout, item, traceId, "group", resetPause, "loading"))
                {
                    return;
                }
                itemLayout.showText(itemStyle, isBig, loadingText(itemLayout, code), true, 0);
            }

            @Override
            public void onItemRemoved(AVPullContext2 context, ContentItem item, int code)
            {
                LogTimer.logInfo("FenvaRaPlayerController::result trace:%s owner:%s mode:group refresh:%s code:%s item:%s stream:%s requests:%s",
                    traceId, OWNER, resetPause, code, describeItem(item), context == null ? "null" : context.getStreamId(), describeRequests(requests));
                // The request is recovered by device id; if none matches, null is passed and
                // isDeviceNotReady returns false.
                showResult(findRequest(requests, item), item, code, "", traceId, "group", resetPause, itemStyle, isBig);
            }

            @Override
            public void onError(AVPullContext2 context, LdMessage.Msg msg)
            {
            }

            @Override
            public void onMessage(AVPullContext2 context, LdMessage.Msg msg)
            {
            }

            @Override
            public void onStatus(AVPullContext2 context, QualityReporter reporter)
            {
            }
        });
    }

    /**
     * Binds the slot's status view under the label "small-single" or "small-group", then builds
     * the item. hasBg is true when PlayerPreviewCache holds an entry for the player id. With no
     * device, deviceId is 0 and the name starts with "null_".
     */
    public final ContentItem createItem(PlayerSlot slot, boolean portrait, String dispatchType)
    {
        VideoStatusHomeItemView itemLayout = slot.statusView;
        MyVideoView itemView = slot.videoView;
        if (itemLayout != null)
        {
            itemLayout.bind("small-" + dispatchType, slot.player);
        }

        boolean cached = PlayerPreviewCache.get(slot.player.getPlayerId()) != null;
        ContentItem item = new ContentItem();
        item.hasBg = cached;
        item.deviceId = slot.player.pelbeLix != null ? slot.player.pelbeLix.getDeviceId() : 0;
        item.playerIndex = slot.player.playerIndex;
        item.name = (slot.player.pelbeLix != null ? slot.player.pelbeLix.getDeviceModel() : "null") + "_" + slot.player.playerName;
        item.view = itemView;
        item.statusView = itemLayout;
        item.renderType = app.render.RenderMode.of(portrait);
        // The token must exist before setOwner and setTag below, because matchesTarget compares
        // both views against it.
        item.token = resolveOwnerToken(item);
        if (itemLayout != null)
        {
            itemLayout.setOwner(item.token);
        }
        if (itemView != null)
        {
            itemView.setTag(R.id.av_render_target_owner, item.token);
            // Starts at -1; showLoaded later sets 0, and showResult sets 1 or 2 on failure.
            itemView.setTag(R.id.item_status, -1);
        }
        return item;
    }

    /**
     * Builds "deviceId:playerIndex:identityHash"; device 42, index 3 gives "42:3:" plus the item's
     * identity hash. The hash separates items from successive starts for the same player, so
     * callbacks for an older item fail matchesTarget once a newer item has rebound the views. A
     * null item yields "null".
     */
    public final String resolveOwnerToken(ContentItem item)
    {
        if (item == null)
        {
            return "null";
        }
        return item.deviceId + ":" + item.playerIndex + ":" + System.identityHashCode(item);
    }

    /**
     * Returns the first request whose device id equals the item's deviceId, skipping null requests
     * and requests without a device; null inputs or no match give null.
     */
    public final ElriRo findRequest(List<ElriRo> requests, ContentItem item)
    {
        if (requests == null || item == null)
        {
            return null;
        }
        for (ElriRo request : requests)
        {
            if (request == null || request.device == null)
            {
                continue;
            }
            if (request.device.getDeviceId() == item.deviceId)
            {
                return request;
            }
        }
        return null;
    }

    /**
     * Shows the initial "loading" text with progress 0. Items without a status view are skipped
     * silently, and no ownership check is made because the token was just stamped.
     */
    public final void showLoading(ContentItem item, int traceId, String dispatchType, boolean resetPause, ItemStyle itemStyle, boolean isBig)
    {
        if (item == null)
        {
            return;
        }
        VideoStatusHomeItemView itemLayout = (VideoStatusHomeItemView) item.statusView;
        if (itemLayout == null)
        {
            return;
        }
        // For example, a player with a cached preview waits 2000 ms; one without waits 500 ms.
        long delayMs = item.hasBg ? SLOW_DELAY_MS : FAST_DELAY_MS;
        LogTimer.logInfo("FenvaRaPlayerController::loading \u23F3\u52A0\u8F7D\u4E2D trace:%s owner:%s mode:%s refresh:%s source:initial progress:0 delay:%s item:%s",
            traceId, OWNER, dispatchType, resetPause, delayMs, describeItem(item));
        itemLayout.showText(itemStyle, isBig, loadingText(itemLayout, 0), true, delayMs);
    }

    /**
     * On a matching target, marks the render view's status tag 0, makes it visible and hides the
     * status overlay; a missing status view or a stale target leaves everything unchanged.
     */
    public final void showLoaded(ContentItem item, int traceId, String dispatchType, boolean resetPause, String source)
    {
        if (item == null)
        {
            return;
        }
        VideoStatusHomeItemView itemLayout = (VideoStatusHomeItemView) item.statusView;
        if (itemLayout == null)
        {
            LogTimer.logInfo("FenvaRaPlayerController::showResult skip trace:%s owner:%s mode:%s refresh:%s reason:no-status-view source:%s item:%s",
                traceId, OWNER, dispatchType, resetPause, source, describeItem(item));
            return;
        }
        if (!matchesTarget(itemLayout, item, traceId, dispatchType, resetPause, "success-" + source))
        {
            return;
        }

        LogTimer.logInfo("FenvaRaPlayerController::showResult \u2705\u52A0\u8F7D\u6210\u529F trace:%s owner:%s mode:%s refresh:%s source:%s action:hide-loading item:%s",
            traceId, OWNER, dispatchType, resetPause, source, describeItem(item));
        if (item.view != null)
        {
            item.view.setTag(R.id.item_status, 0);
            item.view.setVisibility(View.VISIBLE);
        }
        itemLayout.hide();
    }

    /**
     * Ignores null items, items without a status view, and stale targets, in that order. Code 0
     * goes to showLoaded through showCallbackResult. Any other code shows an error text and sets
     * the status tag, except the device-not-ready case, which just hides the overlay.
     */
    public final void showResult(ElriRo request, ContentItem item, int code, String callback, int traceId, String dispatchType, boolean resetPause, ItemStyle itemStyle, boolean isBig)
    {
        if (item == null)
        {
            LogTimer.logInfo("FenvaRaPlayerController::showResult skip trace:%s owner:%s mode:%s refresh:%s reason:item-null code:%s",
                traceId, OWNER, dispatchType, resetPause, code);
            return;
        }
        VideoStatusHomeItemView itemLayout = (VideoStatusHomeItemView) item.statusView;
        if (itemLayout == null)
        {
            LogTimer.logInfo("FenvaRaPlayerController::showResult skip trace:%s owner:%s mode:%s refresh:%s reason:no-status-view code:%s item:%s",
                traceId, OWNER, dispatchType, resetPause, code, describeItem(item));
            return;
        }
        if (!matchesTarget(itemLayout, item, traceId, dispatchType, resetPause, "result"))
        {
            return;
        }

        if (code != 0)
        {
            LogTimer.logInfo("FenvaRaPlayerController::showResult \u274C\u52A0\u8F7D\u5931\u8D25 trace:%s owner:%s mode:%s refresh:%s code:%s action:show-error item:%s request:%s",
                traceId, OWNER, dispatchType, resetPause, code, describeItem(item), describeRequest(request));
            // True only for code 22028 on a device that reports it cannot connect; the overlay is
            // hidden and no error text is shown.
            if (isDeviceNotReady(request, code))
            {
                LogTimer.logInfo("FenvaRaPlayerController::showResult silent trace:%s owner:%s mode:%s refresh:%s reason:device-not-ready code:%s item:%s request:%s",
                    traceId, OWNER, dispatchType, resetPause, code, describeItem(item), describeRequest(request));
                itemLayout.hide();
                return;
            }
            // Code 22007 is the only code that sets status tag 1; every other failure code sets 2.
            if (code == 22007)
            {
                item.view.setTag(R.id.item_status, 1);
                itemLayout.showText(itemStyle, isBig, StringUtils.getString(R.string.resource_exceeds_max_value), false, 0);
            }
            else if (code == 22008)
            {
                item.view.setTag(R.id.item_status, 2);
                itemLayout.showText(itemStyle, isBig, StringUtils.getFormattedString(R.string.load_fail_with_code, "" + code), false, 0);
            }
            else if (code == 22009)
            {
                item.view.setTag(R.id.item_status, 2);
                // For 22009, players for which Player.isWindows is true show the generic failure
                // text with the code; others show the cloud_phone_die string.
                if (Player.isWindows(item.playerIndex))
                {
                    itemLayout.showText(itemStyle, isBig, StringUtils.getFormattedString(R.string.load_fail_with_code, String.valueOf(22009)), false, 0);
                }
                else
                {
                    itemLayout.showText(itemStyle, isBig, StringUtils.getString(R.string.cloud_phone_die), false, 0);
                }
            }
            else if (code == 22012)
            {
                item.view.setTag(R.id.item_status, 2);
                itemLayout.showText(itemStyle, isBig, "\u68C0\u6D4B\u5230\u6A21\u62DF\u5668\u7248\u672C\u8FC7\u4F4E\n\u8BF7\u5728\u7535\u8111\u7AEF\u66F4\u65B0\u6A21\u62DF\u5668", false, 0);
            }
            else if (code == 22010)
            {
                item.view.setTag(R.id.item_status, 2);
                itemLayout.showText(itemStyle, isBig, "\u8BF7\u66F4\u65B0\u7535\u8111\u7AEF\u81F3\u6700\u65B0\u7248\u672C", false, 0);
            }
            else
            {
                item.view.setTag(R.id.item_status, 2);
                itemLayout.showText(itemStyle, isBig, StringUtils.getFormattedString(R.string.load_fail_with_code, "" + code), false, 0);
            }
            return;
        }

        // Only code 0 reaches here.
        showCallbackResult(request, item, traceId, dispatchType, resetPause);
    }

    /**
     * Adds the source label "callback", which matchesTarget logs as "success-callback".
     */
    public final void showCallbackResult(ElriRo request, ContentItem item, int traceId, String dispatchType, boolean resetPause)
    {
        showLoaded(item, traceId, dispatchType, resetPause, "callback");
    }

    // A callback is stale unless both the status view and the render view still carry this item's token.
    public final boolean matchesTarget(VideoStatusHomeItemView itemLayout, ContentItem item, int traceId, String dispatchType, boolean resetPause, String callback)
    {
        // Reads the token that createItem stored on the render view; a null item or view gives
        // null, which never matches.
        Object rendererToken = item != null && item.view != null ? item.view.getTag(R.id.av_render_target_owner) : null;
        boolean statusMatches = itemLayout != null && item != null && itemLayout.isOwnedBy(item.token);
        boolean rendererMatches = item != null && item.token != null && item.token.equals(rendererToken);
        // Both the status view and the render view must still be owned by this item; the log
        // records which side failed.
        if (statusMatches && rendererMatches)
        {
            return true;
        }
        LogTimer.logInfo("FenvaRaPlayerController::target skip trace:%s owner:%s mode:%s refresh:%s callback:%s reason:stale item:%s statusMatch:%s textureMatch:%s textureToken:%s",
            traceId, OWNER, dispatchType, resetPause, callback, describeItem(item), statusMatches, rendererMatches, rendererToken);
        return false;
    }

    /**
     * Requires code 22028, a non-null request and device, and canConnect returning false; any
     * other combination is treated as an ordinary failure.
     */
    public final boolean isDeviceNotReady(ElriRo request, int code)
    {
        return code == 22028 && request != null && request.device != null && !request.device.canConnect();
    }

    /**
     * Log-only summary of a slot's player; a missing device shows id 0 and model "null".
     */
    public final String describePlayer(PlayerSlot slot)
    {
        if (slot == null || slot.player == null)
        {
            return "null";
        }
        long deviceId = slot.player.pelbeLix != null ? slot.player.pelbeLix.getDeviceId() : 0;
        String deviceModel = slot.player.pelbeLix != null ? slot.player.pelbeLix.getDeviceModel() : "null";
        return String.format("%s{%s,%s,status:%s,index:%s}",
            slot.player.playerName, deviceId, deviceModel, slot.player.playerStatus, slot.player.playerIndex);
    }

    /**
     * Log-only summary; the view appears as its identity hash, or 0 when absent, so log lines can
     * match items to views.
     */
    public final String describeItem(ContentItem item)
    {
        if (item == null)
        {
            return "null";
        }
        return String.format("%s/%s{name:%s,loading:%s,callback:%s,ui:%s,hasBg:%s,view:%s,token:%s}",
            item.deviceId, item.playerIndex, item.name, item.loading, item.callback, item.ui, item.hasBg,
            item.view != null ? System.identityHashCode(item.view) : 0, item.token);
    }

    /**
     * Returns "null" whenever the device is missing, even if the request itself exists.
     */
    public final String describeRequest(ElriRo request)
    {
        if (request == null || request.device == null)
        {
            return "null";
        }
        return String.format("%s(%s){group:%s,scene:%s,layout:%s,stream:%s,room:%s,contents:%s}",
            request.device.getDeviceId(),
            request.device.getDeviceModel(),
            request.group,
            request.sceneType,
            request.layoutType,
            request.streamConfig,
            request.roomId,
            request.items != null ? request.items.size() : 0);
    }

    /**
     * Lists at most four requests and counts the rest; six requests give "count:6 [r0; r1; r2; r3;
     * ...+2]".
     */
    public final String describeRequests(List<ElriRo> requests)
    {
        if (requests == null)
        {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("count:").append(requests.size()).append(" [");
        int limit = Math.min(requests.size(), 4);
        for (int i = 0; i < limit; i++)
        {
            if (i > 0)
            {
                sb.append("; ");
            }
            sb.append(describeRequest(requests.get(i)));
        }
        if (requests.size() > limit)
        {
            sb.append("; ...+").append(requests.size() - limit);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Prefers the status view's own context for the "loading" string and falls back to StringUtils
     * when the view or its context is null. Only a positive code is appended as a percentage: 45
     * gives the loading text plus "45%", while 0 or a negative code gives the bare text.
     */
    public final String loadingText(VideoStatusHomeItemView itemLayout, int code)
    {
        String baseText = itemLayout != null && itemLayout.getContext() != null
            ? itemLayout.getContext().getString(R.string.loading)
            : StringUtils.getString(R.string.loading);
        return code > 0 ? baseText + code + "%" : baseText;
    }

    /**
     * Reads the counter without incrementing it, so logging state never consumes a trace id.
     */
    public final String traceState()
    {
        return String.format("traceSeq:%s", traceSeq.get());
    }

    public final String modeName(boolean group)
    {
        return group ? "group" : "single";
    }

    /**
     * Atomic increment, so concurrent starts get distinct ids; the first id issued is 1.
     */
    public final int nextTraceId()
    {
        return traceSeq.incrementAndGet();
    }
}
