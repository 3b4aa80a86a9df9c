/*
 * Drives one full-screen stream. playWithOptions checks the player and view, then builds an ElriRo
 * request whose scene type and stream config depend on the platform. It attaches a single
 * ContentItem tied to the item's video view and hands the request to MediaPlayer.playSingle under
 * the FULL owner. Stream events come back through an anonymous PlayerEventListener, and each is
 * checked with isTargetActive so events from a replaced or cleared request are dropped. showResult
 * updates the loading and complete flags, remembers the device, index and view on success, and
 * picks the failure display by code. clear detaches everything, and bind supplies the views that
 * quality reports update.
 */
package app.fenvara;

import app.elriro.ElriRo;
import app.elriro.PlayerEventListener;
import app.pelbelix.PelbeLixSession;
import app.input2.QualityReporter;
import app.log.LogTimer;
import app.nortanor.ContentItem;
import render.FullRenderView;
import app.svga.SvgaCache;
import app.util.Invokers;
import app.util.StringUtils;
import app.preview.NetworkInfoPopup;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.PreviewVideoItemBinding;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.core.sdk.avplay.model.PlaybackOwner;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;
import com.prinono.cloud.view.preview.VideoContainer;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Holds mutable playback state that playWithOptions, the stream callbacks, showResult and clear
 * all read and write, so their relative order decides which callbacks still take effect.
 */
public class FullPlayerController {
    
    /**
     * Passed to every MediaPlayer call, so pause and playSingle act on the full-screen playback
     * slot and not on another owner's.
     */
    public static final PlaybackOwner OWNER = PlaybackOwner.FULL;
    
    /**
     * The latest request built by playWithOptions; isTargetActive compares against it by
     * reference, so callbacks created for an older request object stop passing once this is
     * replaced or set to null by clear.
     */
    public ElriRo request;
    /**
     * The video item now playing; compared by identity in isTargetActive and onSvgaReady, so work
     * queued for a previous item is ignored.
     */
    public VideoContainer.VideoItem target;
    public Player player;
    public ImageView delayIcon;
    public NetworkInfoPopup room;
    /**
     * Host callback replaced on each accepted play and nulled by clear; every call site checks it
     * for null first.
     */
    public PlayerCallback listener;
    
    /**
     * Set by showLoading so only one animation load is in flight; cleared by showResult, clear,
     * and a play on a different target.
     */
    public boolean loading;
    /**
     * True only after a result with code 0; isSameTarget requires it, so a failed or cleared
     * playback never counts as the same target.
     */
    public boolean complete;
    public boolean destroyed;
    
    /**
     * Snapshot of device id, player index and identity hash of the video view, taken on success;
     * isSameTarget compares a new play against it, and resetRemembered zeroes it.
     */
    public boolean remembered;
    public long rememberedDevice;
    public int rememberedIndex;
    public int rememberedView;
    
    /**
     * Host-side receiver for stream outcomes; each method is invoked only after the event passes
     * the active-target check.
     */
    public interface PlayerCallback {
        void onReady(int width, int height, FullRenderView renderState);
        void onError(int code);
        void onUserData(LdMessage.Msg msg);
        void onExtraData(LdMessage.Msg msg);
        void onQuality(QualityReporter report);
    }
    
    public static PlaybackOwner getOwner() {
        return OWNER;
    }
    
    /**
     * Only logs; no playback state is set up here.
     */
    public void create() {
        LogTimer.logInfo("AVFullPlayerController::create owner:%s state:%s", OWNER, describeState());
    }
    
    /**
     * Logs and clears, which sets destroyed so any later stream callback is dropped until the next
     * accepted play resets the flag.
     */
    public void destroy() {
        LogTimer.logInfo("AVFullPlayerController::destroy owner:%s reason:full-destroy state:%s", OWNER, describeState());
        clear();
    }
    
    /**
     * Delegates to MediaPlayer with the FULL owner; no flags change, so a result arriving
     * afterwards is still handled normally.
     */
    public void pause(MediaPlayer.PauseScene scene, String reason) {
        LogTimer.logInfo("AVFullPlayerController::pause owner:%s scene:%s reason:%s state:%s", OWNER, scene, reason, describeState());
        MediaPlayer.getInstance().pausePlay(OWNER, scene, reason);
    }
    
    /**
     * Only logs; it does not restart or re-request playback.
     */
    public void resume(Player player) {
        LogTimer.logInfo("AVFullPlayerController::resume owner:%s player:%s state:%s", OWNER, describePlayer(player), describeState());
    }
    
    public void onSizeChanged(int width, int height) {
        LogTimer.logInfo("AVFullPlayerController::sizeChange owner:%s size:%sx%s state:%s", OWNER, width, height, describeState());
    }
    
    /**
     * Falls back to device id 0 and model "null" when the player has no session, so logging never
     * dereferences a missing session.
     */
    public final String describePlayer(Player player) {
        if (player == null) {
            return "null";
        }
        PelbeLixSession pelbeLix = player.pelbeLix;
        long deviceId = pelbeLix == null ? 0 : pelbeLix.getDeviceId();
        String deviceName = pelbeLix == null ? "null" : pelbeLix.getDeviceModel();
        return String.format("%s{%s,%s,status:%s,index:%s}",
                player.playerName, deviceId, deviceName, player.playerStatus, player.playerIndex);
    }
    
    /**
     * Runs when the loading animation finishes loading, possibly after play, showResult or clear
     * changed state; the guard checks that state again before drawing.
     */
    private void onSvgaReady(VideoContainer.VideoItem item, int delayMs, SVGAVideoEntity entity) {
        LogTimer.logInfo("AVFullPlayerController::showLoading svgaReady owner:%s entity:%s itemReady:%s state:%s",
                OWNER, entity != null, item != null && item.binding != null, describeState());
        // For example, if showResult arrives before the animation, loading is already false and
        // the animation is not drawn over the result; a new target or a clear also stops it.
        if (destroyed || !loading || item == null || item != target || item.binding == null) {
            LogTimer.logInfo("AVFullPlayerController::showLoading skip owner:%s reason:invalid-state destroyed:%s loading:%s itemReady:%s state:%s",
                    OWNER, destroyed, loading, item != null && item.binding != null, describeState());
            return;
        }
        item.binding.videoStatus.showLoading(entity, Integer.MIN_VALUE, delayMs);
    }
    
    /**
     * The flag keeps repeated calls, such as one per onItemAdded, to a single animation load until
     * a result, a clear or a play on a new target resets it.
     */
    public void showLoading(VideoContainer.VideoItem item, int delayMs) {
        if (!loading) {
            loading = true;
            LogTimer.logInfo("AVFullPlayerController::showLoading \u23f3\u52a0\u8f7d\u4e2d owner:%s source:svga delay:%s itemReady:%s state:%s",
                    OWNER, delayMs, item != null && item.binding != null, describeState());
            SvgaCache.loadLoadingAnimation(entity -> onSvgaReady(item, delayMs, entity));
        }
    }
    
    /**
     * Same as playWithOptions with simulatorOperationSkipPlay set to false.
     */
    public void play(Player player, VideoContainer.VideoItem item, int rotation, long roomId, boolean isUp, PlayerCallback listener) {
        playWithOptions(player, item, rotation, roomId, isUp, false, listener);
    }
    
    public void playWithOptions(Player player, VideoContainer.VideoItem item, int rotation, long roomId,
                                boolean isUp, boolean simulatorOperationSkipPlay,
                                PlayerCallback listener) {
        LogTimer.logInfo("AVFullPlayerController::startPlay request owner:%s player:%s room:%s rotation:%s switchScene:%s refresh:%s videoReady:%s listener:%s",
                OWNER, describePlayer(player), roomId, rotation, isUp, simulatorOperationSkipPlay, item != null && item.binding != null, listener != null);
        
        // Invalid input reports code 22030 to the given listener and returns before any field is
        // touched, so the current playback and its stored state stay as they were.
        if (player == null || player.pelbeLix == null || item == null || item.binding == null) {
            LogTimer.logInfo("AVFullPlayerController::startPlay \u274C\u52A0\u8F7D\u5931\u8D25 owner:%s reason:invalid-args player:%s videoReady:%s listener:%s state:%s",
                    OWNER, describePlayer(player), item != null && item.binding != null, listener != null, describeState());
            if (listener != null) {
                listener.onError(22030);
            }
            return;
        }
        
        // Computed before the fields are overwritten, because it reads the remembered snapshot
        // from the previous successful play.
        boolean sameTarget = isSameTarget(player, item);
        // Reset so callbacks for the new request can pass isTargetActive after an earlier destroy
        // or clear.
        destroyed = false;
        this.listener = listener;
        this.player = player;
        this.target = item;
        // A different target starts fresh, so showLoading can run again and the old snapshot
        // cannot match; the same target keeps complete and loading as they were.
        if (!sameTarget) {
            complete = false;
            loading = false;
            resetRemembered();
        }
        
        // A new object on every call; because isTargetActive compares by reference, assigning it
        // to this.request below silences all callbacks still bound to the previous request.
        ElriRo request = new ElriRo();
        request.full = true;
        request.device = player.pelbeLix;
        
        // Defaults to 720P_60; both Windows branches raise it to 1080P_60, while the non-Windows
        // branch keeps the default.
        LdMessage.StreamConfig config = LdMessage.StreamConfig.Stream_720P_60;
        if (player.isWindows()) {
            // Win
            if (player instanceof GamePlayer) {
                // Game
                GamePlayer gamePlayer = (GamePlayer) player;
                config = LdMessage.StreamConfig.Stream_1080P_60;
                // Reuses the game player's capture info object and writes the game id into it
                // before sending.
                request.gameInfo = gamePlayer.gameCaptureInfo;
                request.gameInfo.gameID = gamePlayer.gameId;
                request.sceneType = LdMessage.SceneType.SceneType_APP_PCGAME.getNumber();
                request.pcGame = true;
                LogTimer.logInfo("AVFullPlayerController::startPlay sceneName:pcgame owner:%s player:%s",
                        OWNER, describePlayer(player));
            } else {
                // PC
                request.sceneType = LdMessage.SceneType.SceneType_APP_WIN.getNumber();
                config = LdMessage.StreamConfig.Stream_1080P_60;
                LogTimer.logInfo("AVFullPlayerController::startPlay sceneName:pc owner:%s player:%s",
                        OWNER, describePlayer(player));
            }
        } else {
            // Player
            LogTimer.logInfo("AVFullPlayerController::startPlay sceneName:player owner:%s player:%s",
                    OWNER, describePlayer(player));
            request.sceneType = LdMessage.SceneType.SceneType_APP_MNQ.getNumber();
        }
        
        // isUp decides allowReplay on the request.
        request.allowReplay = isUp;
        request.strSafeCode = player.pelbeLix.getClientSettings().getStrSafeCode();
        request.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
        request.streamConfig = config.getNumber();
        request.roomId = roomId;
        
        // The single content item of this request; its name joins the device model and player name
        // with an underscore.
        ContentItem item0 = new ContentItem();
        item0.deviceId = getDeviceId(player);
        item0.playerIndex = player.playerIndex;
        item0.name = player.pelbeLix.getDeviceModel() + "_" + player.playerName;
        item0.view = item.binding.videoView;
        item0.background = item.binding.videoBg;
        item0.rotation = rotation;
        // Key of deviceId, playerIndex and the item's identity hash, for example device 42 index 1
        // gives "42:1:<hash>", so each play gets a distinct token even for the same player; it
        // tags the view and is passed to cancelPending.
        item0.token = buildStreamKey(item0);
        if (item0.view != null) {
            item0.view.setTag(R.id.av_render_target_owner, item0.token);
        }
        
        // Binds the status view to this player in "full" mode and cancels pending status work for
        // the new token before play starts.
        if (item.binding != null) {
            item.binding.videoStatus.bind("full", player);
            item.binding.videoStatus.cancelPending(item0.token);
        }
        
        request.items.add(item0);
        
        LogTimer.logInfo("AVFullPlayerController::startPlay \uD83D\uDE80\u52A0\u8F7D\u5F00\u59CB owner:%s item:%s streamConfig:%s scene:%s request:%s",
                OWNER, describeItem(item0), request.streamConfig, request.sceneType, describeRequestInfo(request));
        
        LogTimer.logInfo("AVFullPlayerController::loading \u23F3\u52A0\u8F7D\u4E2D owner:%s source:initial progress:0 item:%s request:%s state:%s",
                OWNER, describeItem(item0), describeRequestInfo(request), describeState());
        
        // Stored before requestVideo so that any callback fired during playSingle already matches
        // this.request.
        this.request = request;
        
        // do play..
        requestVideo(request, simulatorOperationSkipPlay, item);
    }
    
    public final String describeRequestInfo(ElriRo request) {
        if (request == null || request.device == null) {
            return "null";
        }
        PelbeLixSession dev = request.device;
        return String.format("%s(%s){full:%s,scene:%s,layout:%s,stream:%s,room:%s,contents:%s}",
                dev.getDeviceId(), dev.getDeviceModel(), request.full, request.sceneType,
                request.layoutType, request.streamConfig, request.roomId,
                request.items == null ? 0 : request.items.size());
    }
    
    /**
     * Also called by the retry button with the same request object, so retried callbacks keep
     * matching this.request as long as no newer play has replaced it; request and item are
     * captured by the listener below.
     */
    public final void requestVideo(ElriRo request, boolean simulatorOperationSkipPlay, VideoContainer.VideoItem item) {
        LogTimer.logInfo("AVFullPlayerController::requestVideo owner:%s refresh:%s request:%s state:%s",
                OWNER, simulatorOperationSkipPlay, describeRequestInfo(request), describeState());
        MediaPlayer.getInstance().playSingle(OWNER, request, simulatorOperationSkipPlay, new PlayerEventListener() {
            @Override
            public void onItemAdded(AVPullContext2 stream, ContentItem item0, int delta) {
                LogTimer.logInfo("AVFullPlayerController::loading \u23F3\u52A0\u8F7D\u4E2D owner:%s progress:%s item:%s stream:%s request:%s state:%s",
                        getOwner(), delta, describeItem(item0), stream == null ? "null" : stream.getStreamId(),
                        describeRequestInfo(request), describeState());
                // The progress delta is only logged; any added item for the active target shows
                // the loading animation with no delay.
                if (item != null && isTargetActive(request, item, item.binding)) {
                    showLoading(item, 0);
                }
            }
            
            @Override
            public void onItemRemoved(AVPullContext2 stream, ContentItem item0, int code) {
                LogTimer.logInfo("AVFullPlayerController::result owner:%s code:%s item:%s stream:%s request:%s state:%s",
                        getOwner(), code, describeItem(item0), stream == null ? "null" : stream.getStreamId(),
                        describeRequestInfo(request), describeState());
                // showResult performs its own active-target check, so nothing is filtered here.
                showResult(request, stream, item0, code, item);
            }
            
            @Override
            public void onStatus(AVPullContext2 stream, QualityReporter info) {
                VideoContainer.VideoItem item0 = item;
                PreviewVideoItemBinding binding = item0 == null ? null : item0.binding;
                if (!isTargetActive(request, item0, binding)) {
                    LogTimer.logInfo("AVFullPlayerController::quality skip owner:%s reason:inactive-target stream:%s request:%s state:%s",
                            getOwner(), stream == null ? "null" : stream.getStreamId(), describeRequestInfo(request), describeState());
                    return;
                }
                // Also requires the request's device to be the very session object of the current
                // player, compared by reference.
                if (player == null || request == null || request.device != player.pelbeLix) {
                    return;
                }
                // The quality level string is mapped to an icon by showSignal.
                showSignal(info.quality.level);
                if (room != null) {
                    room.updateInfo(info);
                }
                if (listener != null) {
                    listener.onQuality(info);
                }
            }
            
            @Override
            public void onMessage(AVPullContext2 stream, LdMessage.Msg msg) {
                VideoContainer.VideoItem item0 = item;
                PreviewVideoItemBinding binding = item0 == null ? null : item0.binding;
                if (!isTargetActive(request, item0, binding)) {
                    LogTimer.logInfo("AVFullPlayerController::userData skip owner:%s reason:inactive-target stream:%s request:%s state:%s",
                            getOwner(), stream == null ? "null" : stream.getStreamId(), describeRequestInfo(request), describeState());
                    return;
                }
                if (listener != null) {
                    listener.onUserData(msg);
                }
            }
            
            // Error messages from the stream are forwarded to the host through onExtraData, under
            // the same active-target check.
            @Override
            public void onError(AVPullContext2 stream, LdMessage.Msg msg) {
                VideoContainer.VideoItem item0 = item;
                PreviewVideoItemBinding binding = item0 == null ? null : item0.binding;
                if (!isTargetActive(request, item0, binding)) {
                    LogTimer.logInfo("AVFullPlayerController::extraData skip owner:%s reason:inactive-target stream:%s request:%s state:%s",
                            getOwner(), stream == null ? "null" : stream.getStreamId(), describeRequestInfo(request), describeState());
                    return;
                }
                if (listener != null) {
                    listener.onExtraData(msg);
                }
            }
        });
    }
    
    /**
     * Both views are nulled by clear, so bind must be called again after a clear for signal icons
     * and network info to update.
     */
    public void bind(ImageView imageView, NetworkInfoPopup room) {
        this.delayIcon = imageView;
        this.room = room;
    }
    
    /**
     * Any network type other than Wi-Fi selects the mobile icon set; "DIE", unknown strings and
     * anything unmatched fall to the die icon. For example "MEDIUM" on Wi-Fi gives
     * ic_delay_medium.
     */
    public final void showSignal(String quality) {
        if (delayIcon == null || quality == null) {
            return;
        }
        boolean mobile = NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI;
        switch (quality) {
            case "EXCELLENT":
            case "GOOD":
                delayIcon.setImageResource(mobile ? R.mipmap.ic_delay_good_mobile : R.mipmap.ic_delay_good);
                break;
            case "MEDIUM":
                delayIcon.setImageResource(mobile ? R.mipmap.ic_delay_medium_mobile : R.mipmap.ic_delay_medium);
                break;
            case "BAD":
                delayIcon.setImageResource(mobile ? R.mipmap.ic_delay_bad_mobile : R.mipmap.ic_delay_bad);
                break;
            case "DIE":
            default:
                delayIcon.setImageResource(mobile ? R.mipmap.ic_delay_die_mobile : R.mipmap.ic_delay_die);
                break;
        }
    }
    
    /**
     * Code 0 means success and any other code failure; events for an inactive target are logged
     * and ignored without changing state.
     */
    public final void showResult(ElriRo request, AVPullContext2 stream, ContentItem item0, int code, VideoContainer.VideoItem item) {
        boolean success = code == 0;
        PreviewVideoItemBinding binding = item == null ? null : item.binding;
        if (!isTargetActive(request, item, binding)) {
            LogTimer.logInfo("AVFullPlayerController::showStatus skip owner:%s reason:inactive-target code:%s success:%s item:%s stream:%s itemReady:%s request:%s state:%s",
                    OWNER, code, success, describeItem(item0), stream == null ? "null" : stream.getStreamId(),
                    binding != null, describeRequestInfo(request), describeState());
            return;
        }
        // Flags are updated before branching, so a failure leaves complete false and loading
        // false, letting a later showLoading start a new animation.
        complete = success;
        loading = false;
        if (success) {
            LogTimer.logInfo("AVFullPlayerController::showStatus \u2705\u52A0\u8F7D\u6210\u529F owner:%s code:%s item:%s stream:%s itemReady:%s request:%s state:%s",
                    OWNER, code, describeItem(item0), stream == null ? "null" : stream.getStreamId(),
                    binding != null, describeRequestInfo(request), describeState());
        } else {
            LogTimer.logInfo("AVFullPlayerController::showStatus \u274C\u52A0\u8F7D\u5931\u8D25 owner:%s code:%s item:%s stream:%s itemReady:%s request:%s state:%s",
                    OWNER, code, describeItem(item0), stream == null ? "null" : stream.getStreamId(),
                    binding != null, describeRequestInfo(request), describeState());
        }
        if (success) {
            // The active-target check above guarantees binding is non-null here; onReady receives
            // the item's frame size, or 0 by 0 without an item, and the stream's renderer state.
            rememberTarget(player, item);
            binding.videoStatus.hide();
            if (listener != null) {
                listener.onReady(item0 == null ? 0 : item0.frameWidth, item0 == null ? 0 : item0.frameHeight,
                        stream == null ? null : stream.getRendererState());
            }
        } else {
            // A failure clears the snapshot, so the next play of the same player and view is
            // treated as a new target.
            resetRemembered();
            // Code 22028 with a device that cannot connect shows no status display at all; only
            // the listener hears the error.
            if (isDeviceNotReady(request, code)) {
                LogTimer.logInfo("AVFullPlayerController::showStatus silent owner:%s reason:device-not-ready code:%s item:%s request:%s state:%s",
                        OWNER, code, describeItem(item0), describeRequestInfo(request), describeState());
                if (listener != null) {
                    listener.onError(code);
                }
                return;
            }
            // Codes 22007 and 22012 show fixed text, 22005 shows the loading animation again
            // instead of an error, and every other code shows an error with a retry button.
            if (code == 22007) {
                binding.videoStatus.showText(StringUtils.getString(R.string.resource_exceeds_max_value), 0);
            } else if (code == 22012) {
                binding.videoStatus.showText("\u68c0\u6d4b\u5230\u6a21\u62df\u5668\u7248\u672c\u8fc7\u4f4e\n\u8bf7\u5728\u7535\u8111\u7aef\u66f4\u65b0\u6a21\u62df\u5668", 0);
            } else if (code == 22005) {
                // The animation loads asynchronously, so the active-target check is repeated
                // inside the callback; this path does not set the loading flag.
                SvgaCache.loadLoadingAnimation(new Invokers.Invoker1<SVGAVideoEntity>() {
                    @Override
                    public void invoke(SVGAVideoEntity entity) {
                        VideoContainer.VideoItem item1 = item;
                        PreviewVideoItemBinding binding1 = item1 == null ? null : item1.binding;
                        LogTimer.logInfo("AVFullPlayerController::showStatus breakLoading svgaReady owner:%s entity:%s itemReady:%s state:%s",
                                getOwner(), entity != null, binding1 != null, describeState());
                        if (!isTargetActive(request, item, binding1)) {
                            LogTimer.logInfo("AVFullPlayerController::showStatus skipBreakLoading owner:%s destroyed:%s itemReady:%s request:%s",
                                    getOwner(), destroyed, binding1 != null, describeRequestInfo(request));
                            return;
                        }
                        binding1.videoStatus.showLoading(entity, Integer.MIN_VALUE, 0);
                    }
                });
            } else {
                // The message is the load_fail string followed by the code in brackets, for
                // example code 500 gives "<load_fail>(500)".
                String text = String.format("%s(%d)", StringUtils.getString(R.string.load_fail), code);
                binding.videoStatus.showError(text, StringUtils.getString(R.string.retry),
                        Integer.MIN_VALUE, 1000, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg) {
                                VideoContainer.VideoItem item1 = item;
                                PreviewVideoItemBinding binding1 = item1 == null ? null : item1.binding;
                                if (!isTargetActive(request, item, binding1)) {
                                    LogTimer.logInfo("AVFullPlayerController::showStatus skipRetry owner:%s reason:inactive-target request:%s state:%s",
                                            getOwner(), describeRequestInfo(request), describeState());
                                    return;
                                }
                                // Retry resends the same request object with
                                // simulatorOperationSkipPlay true, so its callbacks still pass the
                                // reference check.
                                requestVideo(request, true, item);
                            }
                        });
            }
            // Reached by every failure path except device-not-ready, which reports its own error
            // and returns early.
            if (listener != null) {
                listener.onError(code);
            }
        }
    }
    
    /**
     * The view is shown as its identity hash, or 0 when absent, so log lines can be matched to the
     * view tag without printing the view.
     */
    public final String describeItem(ContentItem item) {
        if (item == null) {
            return "null";
        }
        return String.format("%s/%s{name:%s,loading:%s,callback:%s,ui:%s,view:%s,token:%s}",
                item.deviceId, item.playerIndex, item.name, item.loading, item.callback, item.ui,
                item.view == null ? 0 : System.identityHashCode(item.view), item.token);
    }
    
    /**
     * The "completed" field prints the remembered snapshot, not the complete flag.
     */
    public final String describeState() {
        return String.format("player:%s loading:%s complete:%s completed:%s destroyed:%s videoReady:%s listener:%s",
                describePlayer(player), loading, complete, describeRemembered(), destroyed,
                target != null && target.binding != null, listener != null);
    }
    
    /**
     * Returns "null" for a missing item; otherwise the identity hash makes the key unique per
     * ContentItem instance.
     */
    public final String buildStreamKey(ContentItem item) {
        if (item == null) {
            return "null";
        }
        return item.deviceId + ":" + item.playerIndex + ":" + System.identityHashCode(item);
    }
    
    /**
     * The status view is hidden before target is nulled, because afterwards the binding can no
     * longer be reached; the cached animation callbacks held by SvgaCache are cleared last.
     */
    public final void clear() {
        LogTimer.logInfo("AVFullPlayerController::clear owner:%s state:%s", OWNER, describeState());
        destroyed = true;
        complete = false;
        loading = false;
        resetRemembered();
        if (target != null && target.binding != null) {
            target.binding.videoStatus.hide();
        }
        target = null;
        request = null;
        listener = null;
        player = null;
        delayIcon = null;
        room = null;
        SvgaCache.clearCachedCallbacks();
    }
    
    /**
     * Missing player, item or binding resets the snapshot instead, so isSameTarget cannot match a
     * partial record.
     */
    public final void rememberTarget(Player player, VideoContainer.VideoItem item) {
        if (player == null || item == null || item.binding == null) {
            resetRemembered();
            LogTimer.logInfo("AVFullPlayerController::target rememberSkip owner:%s target:%s state:%s", OWNER, describeTarget(player, item), describeState());
            return;
        }
        remembered = true;
        rememberedDevice = getDeviceId(player);
        rememberedIndex = player.playerIndex;
        // Stores the view's identity hash, so a rebuilt view gives a different value and a later
        // play counts as a new target.
        rememberedView = System.identityHashCode(item.binding.videoView);
        LogTimer.logInfo("AVFullPlayerController::target remember owner:%s completed:%s state:%s", OWNER, describeRemembered(), describeState());
    }
    
    public final void resetRemembered() {
        remembered = false;
        rememberedDevice = 0;
        rememberedIndex = 0;
        rememberedView = 0;
    }
    
    public final String describeRemembered() {
        if (!remembered) {
            return "none";
        }
        return String.format("{device:%s,index:%s,view:%s}", rememberedDevice, rememberedIndex, rememberedView);
    }
    
    public final String describeTarget(Player player, VideoContainer.VideoItem item) {
        return String.format("{device:%s,index:%s,view:%s,item:%s}", getDeviceId(player),
                player == null ? "null" : player.playerIndex,
                item == null || item.binding == null ? "null" : System.identityHashCode(item.binding.videoView),
                item == null ? "null" : System.identityHashCode(item));
    }
    
    /**
     * Yields 0 when the player or its session is missing; resetRemembered also uses 0, and
     * isSameTarget also requires remembered, so a zero id alone never matches.
     */
    public final long getDeviceId(Player player) {
        return player == null || player.pelbeLix == null ? 0 : player.pelbeLix.getDeviceId();
    }
    
    /**
     * True only while not destroyed and when both the request and item are the very objects last
     * stored by playWithOptions and the binding exists; every stream callback and deferred UI
     * action gates on this.
     */
    public final boolean isTargetActive(ElriRo request, VideoContainer.VideoItem item, PreviewVideoItemBinding binding) {
        return !destroyed && request != null && request == this.request && item != null
                && item == target && binding != null;
    }
    
    /**
     * Matches only after a completed play whose snapshot equals this player's device id, index and
     * view hash; for example the same device and index with a re-created view returns false.
     */
    public final boolean isSameTarget(Player player, VideoContainer.VideoItem item) {
        return complete && remembered && player != null && item != null && item.binding != null
                && rememberedDevice == getDeviceId(player)
                && rememberedIndex == player.playerIndex
                && rememberedView == System.identityHashCode(item.binding.videoView);
    }
    
    /**
     * True only for code 22028 when the request's device reports that it cannot connect.
     */
    public final boolean isDeviceNotReady(ElriRo request, int code) {
        return code == 22028 && request != null && request.device != null && !request.device.canConnect();
    }
}
