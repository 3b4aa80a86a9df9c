/*
 * A room overlay view that shows the member grid, a speaker bubble with a volume wave, a chat
 * panel with an emoji picker, and scrolling danmaku for incoming chat messages. It reads the
 * current RoomDevice from the app container's room controller when constructed. While attached to
 * a window, it listens to ChatRoomManager for messages, unread changes and audio volumes, to the
 * RoomDevice for user and mic changes, and to TextEvents for member-type updates. Chat callbacks
 * are posted to mainHandler and ignored once releaseDanmaku has cleared active. The collapsed
 * toggle button can be dragged, and its position is stored per player in MmkvStore.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RoomSmallPanelBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.lxj.xpopup.core.BasePopupView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

import com.prinono.cloud.core.control.audio.AudioListener;

import app.container.AppContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import device.control.RoomDeviceController;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import app.feature.FloatTouchHelper;
import app.message.ImMessage;
import app.prefs.MmkvStore;
import app.room.ListUtils;
import app.room.RoomUtils;
import app.room2.RoomDevice;
import app.user.UserVipHelper;
import liveevents.TextEvents;
import app.util.DensityUtil;
import app.util.ImageLoader;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.log.Logger2;

import com.ld.projectcore.view.wave.WaveConfig;
import com.ld.projectcore.view.wave.WaveLine;

public class RoomPanel extends BindingFrameLayout<RoomSmallPanelBinding> {
    public static final String TAG = "Room--RoomSmallPanel:";
    /**
     * Height given to the emoji container. It is static, so every panel shares it. setupChatLayout
     * rewrites it for each orientation, and onKeyboardHeightChanged rewrites it with the measured
     * keyboard height.
     */
    public static int emojiPanelHeight = (int) DensityUtil.dpToPx(256);
    /**
     * A volume fraction must be above this before updateSpeakerVolume switches the speaker bubble
     * to that user; at or below it, only the wave of the speaker already shown moves.
     */
    public static final float VOLUME_THRESHOLD = 0.4f;
    /**
     * Nickname colors for danmaku; createDanmakuText picks an index modulo 10, so only the first
     * ten entries are ever read.
     */
    public static List<String> danmakuColors = new ArrayList<>();
    {
        danmakuColors.add("#FFFFC1C1");
        danmakuColors.add("#FFE8A361");
        danmakuColors.add("#FFE0CB81");
        danmakuColors.add("#FF89F1A1");
        danmakuColors.add("#FF7BDDDD");
        danmakuColors.add("#FF91BFF3");
        danmakuColors.add("#FFBC8FF4");
        danmakuColors.add("#FFEF9CEC");
        danmakuColors.add("#FFC9C9C9");
        danmakuColors.add("#FFA6D727");
    }
    public PlayerProvider roomPanelListener;
    public FloatTouchHelper smallPanelTouchHelper;
    public boolean smallMode = true;
    public FloatTouchHelper speakerTouchHelper;
    public boolean userPanelHidden = true;
    /**
     * Audio volume callbacks. Remote streams are identified by stream id and the local mic by the
     * signed-in user's id; both are re-posted through the user grid's view queue before any view
     * is touched.
     */
    public final AudioListener audioListener = new AudioListener() {
        @Override
        public void onAudioPlayVolume(String streamId, float volume) {
            postStreamVolume(streamId, volume);
        }

        @Override
        public void onLocalVolume(float volume) {
            postVolumeUpdate(UserVipHelper.getUserId(), volume);
        }

        @Override
        public void onAudioStateChanged(boolean muted) {

        }
    };
    /**
     * RoomDevice callbacks, added in onAttachedToWindow and removed on detach. A user change
     * rebuilds the grid, and a mic change redraws it and the mic icon; both then re-pick the
     * speaker.
     */
    public final RoomDevice.RoomObserver roomObserver = new RoomDevice.RoomObserver() {
        @Override
        public void onUsersChanged() {
            refreshUserList();
            refreshCurrentSpeaker();
        }

        @Override
        public void onMicChanged() {
            userAdapter.notifyDataSetChanged();
            updateMicState();
            refreshCurrentSpeaker();
        }
    };
    /**
     * Main-thread handler for chat callbacks; releaseDanmaku removes every queued runnable so none
     * runs after release.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Messages that arrived before the DanmakuView reported prepared. The prepared callback
     * flushes them in arrival order, and releaseDanmaku discards them.
     */
    public final List<ImMessage> pendingMessages = new ArrayList<>();
    public final ChatRoomManager.StreamIdListener unreadListener = streamId -> postRoomStateChanged(streamId);
    public final ChatRoomManager.StreamCallback messageCallback = (streamId, msg) -> postRoomMessage(streamId, msg);
    public DanmakuView danmakuView;
    public DanmakuContext danmakuContext;
    public BaseDanmakuParser danmakuParser;
    public boolean chatHidden = true;
    public Observer userChangeObserver;
    public boolean emojiShown = false;
    public boolean keyboardShown = false;
    public BasePopupView authDialog;
    public RoomDeviceController roomController;
    /**
     * True between attachListeners and releaseDanmaku; posted chat callbacks and the danmaku
     * prepared callback do nothing while it is false.
     */
    public boolean active;
    /**
     * Last value read by updateUnreadCount; both badges are drawn from it.
     */
    public int unreadCount;
    public GestureDetector gestureDetector;
    /**
     * Uid shown in the speaker bubble, or null while the bubble is hidden; showSpeakerInfo
     * compares against it to tell a speaker change from a plain volume update.
     */
    public String speakerUid;
    public RoomDevice roomDevice;
    public RoomUserAdapter userAdapter;
    /**
     * Set only by the prepared callback for the live view and cleared on release; showDanmaku
     * draws nothing until it is true.
     */
    public boolean danmakuPrepared;

    public RoomPanel(@NonNull Context context) {
        super(context);
        init();
    }

    public RoomPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Puts user into the speaker bubble. The wave height is applied only when updateVolume is set,
     * when the speaker changed, or when the bubble was hidden. So a refresh with volume 0 for the
     * same visible speaker leaves the live wave level alone.
     */
    public final void showSpeakerInfo(RoomUser user, float volume, boolean updateVolume) {
        boolean speakerChanged = !user.uid.equals(speakerUid);
        speakerUid = user.uid;
        if (updateVolume || speakerChanged || binding.roomSpeaker.getVisibility() != View.VISIBLE) {
            binding.wave.setHeightPercent(volume);
        }
        binding.roomSpeaker.setVisibility(View.VISIBLE);
        ImageLoader.load(getContext(), binding.speakerImage, user.avatar, R.drawable.ic_room_default_header);
        binding.speakerName.setText(user.displayNameInRoom());
    }

    /**
     * Setup shared by every constructor. roomController must be read first, because initUserList,
     * bindPanelListeners and refreshUserList use it, and initUserList must create userAdapter
     * before refreshUserList fills it. The last calls set a consistent starting state: small
     * layout, hidden chat, current mic icon and an empty speaker bubble.
     */
    public final void init() {
        roomController = AppContainer.getInstance().getServices().getRoomDeviceController();
        roomDevice = roomController.getCurrentRoom();
        smallPanelTouchHelper = new FloatTouchHelper(getContext(), 0, 0);
        // The collapsed toggle button's drag helper gets a bottom margin of minus 16 dp; each drag
        // is reported to onSmallPanelDragged, which saves the position.
        smallPanelTouchHelper.setMargins(new Rect(0, 0, 0, -(int) DensityUtil.dpToPx(16)));
        smallPanelTouchHelper.setSnapDisabled(false);
        smallPanelTouchHelper.setListener((view, side) -> onSmallPanelDragged(view, side));
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            // A tap on the collapsed button expands or collapses the panel and permanently clears
            // the small red-dot flag that updateChatEnterViewSmall reads.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                smallMode = !smallMode;
                MmkvStore.putBoolean("show_first_red_point_small", false);
                updateSmallPanelLayout();
                return true;
            }
        });
        bindClickListeners();
        bindChatListeners();
        initMicWave();
        initUserList();
        bindPanelListeners();
        updateSmallPanelLayout();
        updateChatInputVisibility();
        refreshUserList();
        updateMicState();
        clearSpeaker();
    }

    private boolean onChatEditorAction(TextView v, int actionId, KeyEvent event) {
        // 4 is EditorInfo.IME_ACTION_SEND; only the keyboard's send action submits, and other
        // actions fall through to default handling.
        if (actionId == 4) {
            sendChatMessage();
            return true;
        }
        return false;
    }

    private void onChatEnterClick(View v) {
        // 点了这块后永久不展示红点了
        MmkvStore.putBoolean("show_first_red_point", false);
        MmkvStore.putBoolean("show_first_red_point_small", false);
        // Entering chat also forces the collapsed layout before the chat panel is shown.
        smallMode = true;
        updateSmallPanelLayout();
        chatHidden = false;
        updateChatInputVisibility();
    }

    private void onInviteClick(Bundle bundle, View v) {
        // Invites are refused unless the current room reports isOpen; the bundle carries the room
        // id captured when bindPanelListeners ran.
        if (!roomController.getCurrentRoom().isOpen()) {
            ToastUtils.showWarning(StringUtils.getString(R.string.room_owner_can_invite));
            return;
        }
        ((LDActivity) getContext()).startFragment(RoomInviteFragment.class, bundle, (resultCode, data) -> {
        });
    }

    /**
     * A closed mic goes through the permission flow in askMicPermission, while an open one is
     * closed directly. The icon is refreshed at once, so it still shows the closed state while a
     * permission prompt is pending.
     */
    private void onMicToggleClick(View v) {
        if (roomDevice != null) {
            if (!roomDevice.isMicOpen()) {
                askMicPermission();
            } else {
                roomDevice.closeMic();
            }
        }
        updateMicState();
    }

    private boolean onMicPanelTouch(View view, MotionEvent event) {
        // Every touch on the speaker image is fed to speakerTouchHelper against the whole speaker
        // bubble, so dragging the image moves the bubble; returning true consumes the event.
        speakerTouchHelper.onTouchEvent(binding.roomSpeaker, event);
        return true;
    }

    /**
     * Clip path for the wave: a rounded rectangle whose corner radius is half the width, computed
     * with integer division (a width of 41 gives a radius of 20).
     */
    public static int drawRoundedShape(Canvas canvas, Path path, int width, int height) {
        float radius = width / 2;
        path.addRoundRect(0, 0, width, height, radius, radius, Path.Direction.CCW);
        return 10;
    }

    private void onKickClick(final RoomDevice mRoomDevice, final RoomUser user, View v) {
        // Opens the remove-user confirmation for this user, with KickUserCallback receiving the
        // result.
        RoomUtils.confirmRemoveUser(getContext(), mRoomDevice, user.uid, user.name, null, new KickUserCallback(RoomPanel.this));
    }

    private void onReportClick(final RoomUser user, View v) {
        // Report opens the feedback fragment by class name, passing a report title and the
        // reported user's uid.
        Bundle bundle = new Bundle();
        bundle.putString("title", StringUtils.getString(R.string.room_report));
        bundle.putString("uid", user.uid);
        ((LDActivity) getContext()).startFragment("com.ld.mine.fragment.FeedbackFragment", bundle, (resultCode, data) -> {
        });
    }

    private void onPowerClick(final RoomUser user, final RoomDevice mRoomDevice, View v) {
        // memberType 0 offers granting operate rights and 2 offers revoking them; any other type
        // does nothing. An earlier authDialog gets dismiss() called before it is replaced.
        if (user.memberType == 0) {
            if (authDialog != null) {
                authDialog.dismiss();
            }
            authDialog = DialogHelper.showConfirmDialogSized(getContext(), "", StringUtils.getString(R.string.room_allows_operate_auth_tips), "",
                    StringUtils.getString(R.string.cancel),
                    StringUtils.getString(R.string.sure), false, false, false, new GrantOperatorListener(RoomPanel.this, mRoomDevice, user));
        } else if (user.memberType == 2) {
            if (authDialog != null) {
                authDialog.dismiss();
            }
            authDialog = DialogHelper.showConfirmDialogSized(getContext(), "", StringUtils.getString(R.string.room_delete_operate_auth_tips), "",
                    StringUtils.getString(R.string.cancel),
                    StringUtils.getString(R.string.sure), false, false, false, new RevokeOperatorListener(RoomPanel.this, mRoomDevice, user));
        }
    }

    private void onStreamVolume(String streamId, float value) {
        // Volume for a remote stream, run on the UI thread; if the room or grid is missing, the
        // sample is dropped.
        if (roomDevice == null || binding == null || binding.recyclerView == null) {
            return;
        }
        long id = 0L;
        // Stream ids arrive as strings, but RoomDevice looks users up by long, so "1024" becomes
        // 1024; a non-numeric id is logged and ignored.
        try {
            id = Long.parseLong(streamId);
        } catch (NumberFormatException ignore) {
            Logger2.info(TAG, "onAudioPlayVolume invalid streamId:%s value:%s", streamId, value);
            return;
        }

        // Only a stream that maps to a room user with a uid updates the grid wave and the speaker
        // bubble.
        RoomUser speaker = roomDevice.getUserByStreamId(id);
        if (speaker != null && speaker.uid != null) {
            updateWaveVolume(speaker.uid, value);
            updateSpeakerVolume(speaker, value);
        }
    }

    /**
     * Local mic path. The grid wave is updated by uid even without a room, while the speaker
     * bubble needs the RoomUser looked up from the room.
     */
    private void onPlayVolumeUpdate(String uid, float volume) {
        updateWaveVolume(uid, volume);
        if (roomDevice != null) {
            RoomUser speaker = roomDevice.getUser(uid);
            updateSpeakerVolume(speaker, volume);
        }
    }

    /**
     * The collapsed button feeds the same events to both the drag helper and the tap detector; the
     * detector's single tap toggles smallMode.
     */
    private boolean onSmallPanelTouch(View view, MotionEvent event) {
        smallPanelTouchHelper.onTouchEvent(binding.toggleButtonDown, event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public final void askMicPermission() {
        // Permission requests need an Activity; with any other context this returns without
        // opening the mic.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) getContext();

        // If RECORD_AUDIO is already granted, the mic opens immediately; otherwise it opens in the
        // grant callback. Both paths call setAudioMuted(true) before openMic.
        if (XXPermissions.isGranted(activity, "android.permission.RECORD_AUDIO")) {
            ChatRoomManager.getInstance().setAudioMuted(true);
            roomDevice.openMic();
            return;
        }

        XXPermissions.with(activity).permission("android.permission.RECORD_AUDIO").request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                ChatRoomManager.getInstance().setAudioMuted(true);
                roomDevice.openMic();
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
            }
        });
    }

    public final void showDanmaku(String uid, String message) {
        // Here a message is dropped, not queued, when the view is missing or not prepared;
        // onRoomMessage does the queuing before calling this.
        if (danmakuView == null || !danmakuPrepared || TextUtils.isEmpty(message)) {
            return;
        }

        // The sender name falls back to the quit_room_user string when the uid is no longer in the
        // room or has an empty display name.
        String nickName = StringUtils.getString(R.string.quit_room_user);
        RoomUser roomUser = roomDevice == null ? null : roomDevice.getUser(uid);
        if (roomUser != null && !TextUtils.isEmpty(roomUser.displayNameInRoom())) {
            nickName = roomUser.displayNameInRoom();
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        // Passing -1 makes createDanmakuText choose the name color from the nickname's hash.
        danmaku.text = createDanmakuText(-1, nickName, message);
        danmaku.padding = 5;
        danmaku.priority = 0;
        // Scheduled 1200 ms after the view's current time. textColor -1 is opaque white as an ARGB
        // int.
        danmaku.setTime(danmakuView.getCurrentTime() + 1200L);
        danmaku.textSize = DensityUtil.dpToPx(16);
        danmaku.textColor = -1;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Sizes the chat panel for the current orientation and wires its emoji and close buttons.
     * Landscape uses a 256 dp emoji panel and a 200 dp message area; portrait uses 295 dp and 300
     * dp. It runs on every attach and also registers the keyboard listener that hideKeyboard
     * removes on detach.
     */
    public final void setupChatLayout() {
        int normalRadius = (int) DensityUtil.dpToPx(8);
        DensityUtil.dpToPx(12);
        int inputRadius = (int) DensityUtil.dpToPx(20);
        binding.chatPanel.binding.messageContainer.getHelper().setCornerRadius(0, 0, normalRadius, normalRadius);
        binding.chatPanel.binding.editMsg.getHelper().setCornerRadius(inputRadius);
        ((LinearLayout.LayoutParams) binding.chatPanel.binding.sendContainer.getLayoutParams()).height = (int) DensityUtil.dpToPx(44);
        ((LinearLayout.LayoutParams) binding.chatPanel.binding.editMsg.getLayoutParams()).height = (int) DensityUtil.dpToPx(28);
        ((LinearLayout.LayoutParams) binding.chatPanel.binding.sendButton.getLayoutParams()).height = (int) DensityUtil.dpToPx(28);
        binding.chatPanel.binding.sendButton.getHelper().setCornerRadius(DensityUtil.dpToPx(14));
        ((LinearLayout.LayoutParams) binding.chatPanel.binding.spacerView.getLayoutParams()).weight = 1;
        LinearLayout.LayoutParams danmakuParams = (LinearLayout.LayoutParams) binding.chatPanel.binding.messageContainer.getLayoutParams();
        if (isLandscape()) {
            emojiPanelHeight = (int) DensityUtil.dpToPx(256);
            danmakuParams.height = (int) DensityUtil.dpToPx(200);
        } else {
            emojiPanelHeight = (int) DensityUtil.dpToPx(295);
            danmakuParams.height = (int) DensityUtil.dpToPx(300);
        }
        binding.chatPanel.binding.messageContainer.requestLayout();

        listenKeyboard();
        binding.chatPanel.binding.emojiButton.setOnClickListener(v -> onEmojiToggleClick(v));
        binding.chatPanel.binding.close.setOnClickListener(v -> onChatCloseClick(v));
    }

    private void onSmallPanelDragged(View view, int side) {
        // Stores the dragged view's position together with the side reported by the helper.
        savePosition((int) view.getX(), (int) view.getY(), side);
    }

    /**
     * Saves a drag position under a per-player key, so player id 7 gives "room_position_7";
     * restorePositionLayout reads the same key. Without a PlayerProvider or player, nothing is
     * stored.
     */
    public final void savePosition(int l, int t, int side) {
        PlayerProvider provider = roomPanelListener;
        if (provider == null) {
            return;
        }
        Player player = provider.getPlayer();
        if (player == null) {
            return;
        }
        String key = "room_position_" + player.getPlayerId();
        QuickFloatingView.Point point = new QuickFloatingView.Point();
        point.side = side;
        point.x = l;
        point.y = t;
        MmkvStore.putParcelable(key, point);
    }

    /**
     * Keyboard height callback. While the keyboard is up, its height becomes the emoji panel
     * height, so a later emoji panel opens at the same size, and the emoji panel is hidden. When
     * the keyboard goes away and no emoji panel is open, the container takes the reported height.
     */
    private void onKeyboardHeightChanged(int height) {
        keyboardShown = KeyboardUtils.isSoftInputVisible((Activity) getContext());
        if (keyboardShown) {
            emojiPanelHeight = height;
            binding.chatPanel.binding.emojiContainer.getLayoutParams().height = height;
            binding.chatPanel.binding.emojiContainer.requestLayout();
            hideEmojiPanel();
        } else if (!emojiShown) {
            binding.chatPanel.binding.emojiContainer.getLayoutParams().height = height;
            binding.chatPanel.binding.emojiContainer.requestLayout();
        }
    }

    /**
     * Parser that yields an empty set; danmaku are only added at runtime through showDanmaku.
     */
    public final BaseDanmakuParser createDanmakuAdapter() {
        return new BaseDanmakuParser() {
            @Override
            public Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Small mode shows only the collapsed down toggle; otherwise the header wrapper and the up
     * toggle show. The drag-and-tap touch listener is attached when entering small mode, and the
     * small badge is refreshed either way.
     */
    public final void updateSmallPanelLayout() {
        if (smallMode) {
            binding.headerContainerWrapper.setVisibility(View.GONE);
            binding.toggleButtonDown.setVisibility(View.VISIBLE);
            binding.toggleButtonUp.setVisibility(View.GONE);
            binding.toggleButtonDown.setOnTouchListener((view, motionEvent) -> onSmallPanelTouch(view, motionEvent));
        } else {
            binding.headerContainerWrapper.setVisibility(View.VISIBLE);
            binding.toggleButtonDown.setVisibility(View.GONE);
            binding.toggleButtonUp.setVisibility(View.VISIBLE);
        }
        updateChatEnterViewSmall();
    }

    /**
     * Applies userPanelHidden to the user detail view; callers set the flag first, either directly
     * or through setMicPanelHidden.
     */
    public final void updateMicPanel() {
        if (userPanelHidden) {
            binding.userDetailWrapper.setVisibility(View.GONE);
        } else {
            binding.userDetailWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full-size badge. It is hidden when unreadCount is 0; otherwise it shows the count capped at
     * "99+" (42 shows "42", 150 shows "99+"). redPointSmall2 is hidden here in every case, and the
     * small-mode badge is refreshed as well.
     */
    public final void updateChatEnterView() {
        Logger2.info(TAG, "updateChatEnterView");
        binding.redPointSmall2.setVisibility(GONE);
        binding.redPointNum.setVisibility(GONE);
        if (unreadCount != 0) {
            String value = unreadCount + "";
            if (unreadCount > 99) {
                value = "99+";
            }
            binding.redPointNum.setVisibility(VISIBLE);
            binding.redPointNum.setText(value);
        }
        updateChatEnterViewSmall();
    }

    /**
     * Small-mode badge. With no unread messages, a plain red dot shows until
     * "show_first_red_point_small" is set false by a tap or by entering chat. With unread
     * messages, the count replaces the dot, capped at "99+".
     */
    public final void updateChatEnterViewSmall() {
        Logger2.info(TAG, "updateChatEnterViewSmall");
        boolean showRedPoint = MmkvStore.getBoolean("show_first_red_point_small", true);
        binding.redPointSmall.setVisibility(View.GONE);
        binding.redPointNum2.setVisibility(View.GONE);
        if (unreadCount == 0) {
            binding.redPointSmall.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
        } else {
            String value = unreadCount + "";
            if (unreadCount > 99) {
                value = "99+";
            }
            binding.redPointNum2.setVisibility(View.VISIBLE);
            binding.redPointNum2.setText(value);
        }
    }

    /**
     * Opening the chat first re-reads the unread count, then hands it to the chat panel and loads
     * messages, so the panel starts from the current value.
     */
    public final void updateChatInputVisibility() {
        if (chatHidden) {
            binding.chatPanelWrapper.setVisibility(GONE);
        } else {
            updateUnreadCount();
            binding.chatPanelWrapper.setVisibility(VISIBLE);
            binding.chatPanel.setUnreadMessageCount(unreadCount);
            binding.chatPanel.loadMessages();
        }
    }

    public final void listenKeyboard() {
        // Casts the context to Activity; hideKeyboard removes this window's listener on detach.
        KeyboardUtils.registerSoftInputChangedListener(((Activity) getContext()).getWindow(), height -> onKeyboardHeightChanged(height));
    }

    private void onSmallPanelToggle(View v) {
        smallMode = !smallMode;
        updateSmallPanelLayout();
    }

    /**
     * Header tap: if the keyboard is up, the tap only dismisses it; otherwise the panel collapses
     * to small mode.
     */
    private void onMicPanelClick(View v) {
        if (KeyboardHelper.isShowing((Activity) getContext())) {
            KeyboardHelper.hide((Activity) getContext());
            return;
        }
        if (!smallMode) {
            smallMode = true;
            updateSmallPanelLayout();
        }
    }

    /**
     * A tap outside the chat backs out one step at a time: first the keyboard (which also closes
     * the emoji panel), then an open emoji panel, and only then the chat itself. In the first two
     * cases the emoji container height is reset to 0.
     */
    private void onChatPanelToggle(View v) {
        if (keyboardShown) {
            KeyboardUtils.hideSoftInput(this);
            hideEmojiPanel();
            binding.chatPanel.binding.emojiContainer.getLayoutParams().height = 0;
            binding.chatPanel.binding.emojiContainer.requestLayout();
        } else if (emojiShown) {
            hideEmojiPanel();
            binding.chatPanel.binding.emojiContainer.getLayoutParams().height = 0;
            binding.chatPanel.binding.emojiContainer.requestLayout();
        } else {
            if (!chatHidden) {
                chatHidden = true;
                updateChatInputVisibility();
                updateChatEnterView();
            }
        }
    }

    /**
     * Same two-step back-out: an open keyboard is dismissed first, and only a later tap closes the
     * user detail panel.
     */
    private void onMicIconClick(View v) {
        if (KeyboardHelper.isShowing((Activity) getContext())) {
            KeyboardHelper.hide((Activity) getContext());
            return;
        }
        if (!userPanelHidden) {
            userPanelHidden = true;
            updateMicPanel();
        }
    }

    /**
     * roomDevice must be non-null here; it is read once in init.
     */
    public final void registerRoomListener() {
        roomDevice.addObserver(roomObserver);
    }

    /**
     * Marks the panel active before anything can post to it, builds a fresh danmaku setup, then
     * subscribes to chat messages and unread changes; releaseDanmaku undoes each step.
     */
    public final void attachListeners() {
        active = true;
        initDanmaku();
        ChatRoomManager.getInstance().registerStreamCallback(messageCallback);
        ChatRoomManager.getInstance().addRoomListener(unreadListener);
        updateUnreadCount();
    }

    /**
     * TextEvents carries the member-type values published by the grant and revoke observers. The
     * previous observer is removed first, so repeated attaches do not stack observers. The context
     * must be a LifecycleOwner.
     */
    public final void observeUnread() {
        if (userChangeObserver != null) {
            TextEvents.getText().removeObserver2(userChangeObserver);
        }
        userChangeObserver = (Observer<String>) s -> onUserListChanged(s);
        TextEvents.getText().observeFromCurrentVersion((LifecycleOwner) getContext(), userChangeObserver);
    }

    /**
     * Scans only the grid's attached child views and sets the wave on each one whose R.id.item tag
     * holds a RoomUser with this uid; users without an attached view are skipped.
     */
    public final void updateWaveVolume(String uid, float volume) {
        if (binding == null || binding.recyclerView == null) {
            return;
        }

        for (int i = 0; i < binding.recyclerView.getChildCount(); i++) {
            View view = binding.recyclerView.getChildAt(i);
            VoiceWaveView waveView = view.findViewById(R.id.svga);
            Object item = waveView == null ? null : waveView.getTag(R.id.item);
            if (item instanceof RoomUser && uid.equals(((RoomUser) item).uid)) {
                waveView.setVolume(volume);
            }
        }
    }

    /**
     * Defers the local volume update to the grid's message queue so views are touched on the UI
     * thread; an empty uid or a missing grid drops the update.
     */
    public final void postVolumeUpdate(String uid, float volume) {
        if (uid == null || uid.isEmpty() || binding == null || binding.recyclerView == null) {
            return;
        }

        binding.recyclerView.post(() -> {
            onPlayVolumeUpdate(uid, volume);
        });
    }

    public void restorePosition() {
        restorePositionLayout();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shows the emoji panel: swaps the button to the keyboard icon, sizes the container to
     * emojiPanelHeight and fills the grid.
     */
    public final void showChatInput() {
        emojiShown = true;

        binding.chatPanel.binding.emojiButton.setImageResource(R.drawable.ic_chat_input);
        binding.chatPanel.binding.emojiContainer.getLayoutParams().height = emojiPanelHeight;
        binding.chatPanel.binding.emojiContainer.requestLayout();
        binding.chatPanel.binding.emojiContainer.setBackgroundColor(Color.parseColor("#E7E7E7"));
        binding.chatPanel.binding.emojiContainer.setVisibility(VISIBLE);
        initEmojiPanel();
    }

    /**
     * Uses INVISIBLE, so the container keeps its height; callers that want the space back set the
     * height to 0 themselves.
     */
    public final void hideEmojiPanel() {
        emojiShown = false;
        binding.chatPanel.binding.emojiButton.setImageResource(R.drawable.ic_chat_emoji);
        binding.chatPanel.binding.emojiContainer.setVisibility(INVISIBLE);
    }

    /**
     * Builds a new eight-column emoji grid each time the panel opens. The list comes from
     * splitting one string on commas, and tapping an entry inserts it at the input's cursor.
     */
    public final void initEmojiPanel() {
        binding.chatPanel.binding.emojiRv.setLayoutManager(new GridLayoutManager(getContext(), 8));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.emoji_item) {

            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final String item) {
                baseViewHolder.setText(R.id.emojiText, item);
                baseViewHolder.getView(R.id.emojiText).setOnClickListener(v -> onClick(item, v));
            }

            private void onClick(String item, View v) {
                binding.chatPanel.binding.editMsg.getText().insert(binding.chatPanel.binding.editMsg.getSelectionStart(), item);
            }
        };
        binding.chatPanel.binding.emojiRv.setAdapter(adapter);
        adapter.setNewData(ListUtils.toUnmodifiableList("\ud83d\ude03,\ud83d\ude04,\ud83d\ude01,\ud83d\ude06,\ud83d\ude05,\ud83d\ude02,\ud83e\udd23,\ud83e\udd72,\ud83e\udd79,\ud83d\ude0a,\ud83d\ude07,\ud83d\ude42,\ud83d\ude43,\ud83d\ude09,\ud83d\ude0c,\ud83d\ude0d,\ud83e\udd70,\ud83d\ude18,\ud83d\ude17,\ud83d\ude19,\ud83d\ude1a,\ud83d\ude0b,\ud83d\ude1b,\ud83d\ude1d,\ud83d\ude1c,\ud83e\udd2a,\ud83e\udd28,\ud83e\uddd0,\ud83e\udd13,\ud83d\ude0e,\ud83e\udd78,\ud83e\udd29,\ud83e\udd73,\ud83d\ude42,\ud83d\ude0f,\ud83d\ude12,\ud83d\ude42,\ud83d\ude1e,\ud83d\ude14,\ud83d\ude1f,\ud83d\ude15,\ud83d\ude41,\ud83d\ude23,\ud83d\ude16,\ud83d\ude2b,\ud83d\ude29,\ud83e\udd7a,\ud83d\ude22,\ud83d\ude2d,\ud83d\ude2e,\ud83d\ude24,\ud83d\ude20,\ud83d\ude21,\ud83e\udd2c,\ud83e\udd2f,\ud83d\ude33,\ud83e\udd75,\ud83e\udd76,\ud83d\ude31,\ud83d\ude28,\ud83d\ude30,\ud83d\ude25,\ud83d\ude13,\ud83e\udee3,\ud83e\udd17,\ud83e\udee1,\ud83e\udd14,\ud83e\udee2,\ud83e\udd2d,\ud83e\udd2b,\ud83e\udd25,\ud83d\ude36,\ud83d\ude36,\ud83d\ude10,\ud83d\ude11,\ud83d\ude2c,\ud83e\udee8,\ud83e\udee0,\ud83d\ude44,\ud83d\ude2f,\ud83d\ude26,\ud83d\ude27,\ud83d\ude2e,\ud83d\ude32,\ud83e\udd71,\ud83d\ude34,\ud83e\udd24,\ud83d\ude2a,\ud83d\ude35,\ud83d\ude35,\ud83e\udee5,\ud83e\udd10,\ud83e\udd74,\ud83e\udd22,\ud83e\udd2e,\ud83e\udd27,\ud83d\ude37,\ud83e\udd12,\ud83e\udd15,\ud83e\udd11,\ud83e\udd20,\ud83d\ude08,\ud83d\udc7f,\ud83d\udc79,\ud83d\udc7a,\ud83e\udd21,\ud83d\udca9,\ud83d\udc7b,\ud83d\udc80,\ud83d\udc7d,\ud83d\udc7e,\ud83e\udd16,\ud83c\udf83,\ud83d\ude3a,\ud83d\ude38,\ud83d\ude39,\ud83d\ude3b,\ud83d\ude3c,\ud83d\ude3d,\ud83d\ude40,\ud83d\ude3f,\ud83d\ude3e"
                .split(",")));
    }

    /**
     * Any TextEvents value just redraws the grid so member-type changes show; the value itself is
     * not read.
     */
    private void onUserListChanged(String uid) {
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tear-down paired with attachListeners. Clearing active first makes already-posted runnables
     * and a late prepared callback return early. The handler queue and the pending list are then
     * emptied, and the view is released and dropped so the next attach prepares a new one.
     */
    public final void releaseDanmaku() {
        active = false;
        ChatRoomManager.getInstance().removeStreamCallback(messageCallback);
        ChatRoomManager.getInstance().removeRoomListener(unreadListener);
        mainHandler.removeCallbacksAndMessages(null);
        pendingMessages.clear();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        danmakuPrepared = false;
    }

    /**
     * Same UI-thread hand-off as postVolumeUpdate, for remote streams keyed by stream id.
     */
    public final void postStreamVolume(String streamId, float value) {
        if (streamId == null || streamId.isEmpty() || binding == null || binding.recyclerView == null) {
            return;
        }
        binding.recyclerView.post(() -> onStreamVolume(streamId, value));
    }

    /**
     * Prepares the danmaku view asynchronously. The value passed to R is one display frame in
     * whole milliseconds: 60 Hz gives 16 and 120 Hz gives 8. Messages arriving before the prepared
     * callback are queued by onRoomMessage.
     */
    public final void initDanmaku() {
        danmakuView = binding.danmakuView;
        danmakuContext = DanmakuContext.create();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int maxLenght = (int) (1000f / windowManager.getDefaultDisplay().getRefreshRate());
        danmakuContext.R(maxLenght);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        danmakuContext.setDanmakuStyle(2, 1f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setMaximumVisibleSizeInScreen(40)
                .setCacheStuffer(new SpannedCacheStuffer() {
                    @Override
                    public void drawStroke(BaseDanmaku item, String drawingKey, Canvas canvas, float x, float y, Paint fillPaint) {
                    }

                    // Every danmaku is painted in white with a black shadow of radius 2 before the
                    // base drawing runs, and stroke drawing is skipped.
                    @Override
                    public void drawText(BaseDanmaku item, String text, Canvas canvas, float x, float y, TextPaint paint, boolean fromWorkerThread) {
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setShadowLayer(2, 1, 1, getResources().getColor(android.R.color.black));
                        super.drawText(item, text, canvas, x, y, paint, fromWorkerThread);
                    }
                }, new BaseCacheStuffer.Proxy() {
                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {

                    }

                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

                    }
                });

        // Captured so the prepared callback can tell whether this is still the live view.
        final DanmakuView preparedView = danmakuView;
        if (preparedView != null) {
            danmakuParser = createDanmakuAdapter();
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // The flush is posted to mainHandler, the same thread where active and
                    // pendingMessages are used elsewhere.
                    mainHandler.post(() -> onDanmakuPrepared(preparedView));
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                private void onDanmakuPrepared(DanmakuView target) {
                    // Ignored if the panel was released or re-initialised since prepare; otherwise
                    // it starts the view and replays queued messages in order.
                    if (active && danmakuView == target) {
                        danmakuPrepared = true;
                        danmakuView.start();
                        for (ImMessage item : pendingMessages) {
                            showDanmaku(item.uid, item.content);
                        }
                        pendingMessages.clear();

                    }
                }
            });

            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.enableDanmakuDrawingCache(false);
        }
    }

    public final boolean isDanmakuReady() {
        return danmakuView != null && danmakuPrepared;
    }

    /**
     * A five-column grid, matching the padding steps of 5 and 10 in refreshUserList.
     */
    public final void initUserList() {
        userAdapter = new RoomUserAdapter(getContext(), roomController.getCurrentRoom(), R.layout.recycler_item_room_user_panel);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        binding.recyclerView.setAdapter(userAdapter);
    }

    /**
     * Placeholder items open the invite screen, with the same isOpen check as the invite button;
     * real users open their detail panel.
     */
    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        final RoomUser user = userAdapter.getItem(position);
        if (user instanceof RoomUser.InviteRoomUser) {
            if (!roomController.getCurrentRoom().isOpen()) {
                ToastUtils.showWarning(StringUtils.getString(R.string.room_owner_can_invite));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", roomController.getCurrentRoom().roomId);
            ((LDActivity) getContext()).startFragment(RoomInviteFragment.class, bundle, (resultCode, data) -> {
            });
        } else {
            onUserSelected(user);
        }
    }

    /**
     * Counts the room's players whose pelbeLix user uid equals the selected uid, then collapses to
     * small mode and shows the detail panel for that user.
     */
    public final void onUserSelected(RoomUser user) {
        RoomDevice roomDevice = roomController.getCurrentRoom();

        int deviceCount = 0;
        for (Player item : roomDevice.getPlayers()) {
            if (user.uid.equals(item.pelbeLix.getUser().uid)) {
                deviceCount++;
            }
        }
        smallMode = true;
        updateSmallPanelLayout();
        userPanelHidden = false;
        updateMicPanel();
        bindUserPanel(roomDevice, user, deviceCount);
    }

    /**
     * Fills the user detail panel; the tag shows only for memberType 1. When the room isOpen,
     * remove shows for everyone except the local user, and the power button appears only if
     * playerSlots is 2 and memberType is 2 or 0. Otherwise the button shows as quit, and only on
     * the signed-in user's own entry. That own entry never offers power or report.
     */
    public final void bindUserPanel(RoomDevice roomDevice, RoomUser user, int deviceCount) {
        RTextView remove = binding.removeUser;
        TextView name = binding.userName;
        RImageView avatar = binding.userAvatar;
        TextView deviceCountTv = binding.playerCount;
        TextView time = binding.joinTime;
        RTextView power = binding.addOpPermission;
        View close = binding.reportUser;
        View teamMember = binding.roomOwnerTag;
        final RoomDevice mRoomDevice = AppContainer.getInstance().getServices().getRoomDeviceController().getCurrentRoom();

        teamMember.setVisibility(user.memberType == 1 ? VISIBLE : GONE);
        power.setVisibility(INVISIBLE);
        if (mRoomDevice.isOpen()) {
            if (user.uid.equals(mRoomDevice.localUser.uid)) {
                remove.setVisibility(INVISIBLE);
            } else {
                remove.setVisibility(VISIBLE);
                remove.setText(R.string.remove_from_room);
            }
            // 操作按钮显示
            if (mRoomDevice.playerSlots == 2) {
                if (user.memberType == 2) {
                    power.setText(R.string.room_delete_operate_auth);
                    power.setVisibility(View.VISIBLE);
                } else if (user.memberType == 0) {
                    power.setText(R.string.room_add_operate_auth);
                    power.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (user.uid.equals(UserVipHelper.getUserId())) {
                remove.setVisibility(VISIBLE);
                remove.setText(R.string.quit_room);
            } else {
                remove.setVisibility(INVISIBLE);
            }
        }
        // 自己
        if (user.uid.equals(UserVipHelper.getUserId())) {
            power.setVisibility(INVISIBLE);
            close.setVisibility(View.GONE);
        }

        // jointime is in seconds, so it is scaled to milliseconds for Date and formatted as
        // year-month-day.
        time.setText(getContext().getString(R.string.join_room_time, new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.jointime * 1000L))));
        deviceCountTv.setText(getContext().getString(R.string.room_device_count, deviceCount + ""));
        // These click handlers capture this user, so binding another user replaces them.
        remove.setOnClickListener(v -> onKickClick(roomDevice, user, v));
        ImageLoader.load(getContext(), avatar, user.avatar, R.drawable.ic_room_default_header);
        name.setText(user.name);
        close.setOnClickListener(v -> onReportClick(user, v));
        power.setOnClickListener(v -> onPowerClick(user, mRoomDevice, v));
    }

    /**
     * Sends the trimmed input text, refusing whitespace-only input with a toast. The input is
     * cleared only when the callback returns a message.
     */
    public void sendChatMessage(){
        String text = binding.editMsg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(StringUtils.getString(R.string.input_cannot_empty));
            return;
        }
        ChatRoomManager.getInstance().requestStream(text, message -> onSendResult(message));
    }

    private void onSendResult(ImMessage message) {
        if (message != null) {
            binding.editMsg.setText("");
        } else {
            ToastUtils.show(StringUtils.getString(R.string.send_fail));
        }
    }

    /**
     * Chat messages move onto mainHandler so filtering and drawing happen on the main thread.
     */
    private void postRoomMessage(long streamId, ImMessage message) {
        mainHandler.post(() -> onRoomMessage(streamId, message));
    }

    /**
     * Drops the message when the panel is inactive, when it belongs to another room, or when it is
     * null. Only type 1 becomes a danmaku, and before the view is prepared it waits in
     * pendingMessages.
     */
    private void onRoomMessage(long streamId, ImMessage message) {
        if (!active || roomDevice == null || roomDevice.roomId != streamId || message == null) {
            return;
        }
        if (message.type == 1) {
            if (!isDanmakuReady()) {
                pendingMessages.add(message);
            } else {
                showDanmaku(message.uid, message.content);
            }
        }
    }

    /**
     * Colors the name and colon with a palette color and the rest in white. For -1, the palette
     * index comes from the nickname hash, so a hash of -13 gives index 3. For "Ann" and "hi" the
     * text is "Ann: hi", with characters 0 to 4 colored and characters from 4 onward white.
     */
    public final SpannableStringBuilder createDanmakuText(int userId, String nickName, String message) {
        if (userId == -1) {
            userId = Math.abs(nickName.hashCode()) % 10;
        }
        String color = danmakuColors.get(userId % 10);
        SpannableStringBuilder spannable = new SpannableStringBuilder(nickName + ": " + message);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, nickName.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), nickName.length() + 1, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private void postRoomStateChanged(long streamId) {
        mainHandler.post(() -> onRoomStateChanged(streamId));
    }

    /**
     * Unread changes for other rooms are ignored.
     */
    private void onRoomStateChanged(long streamId) {
        if (!active || roomDevice == null) {
            return;
        }
        if (roomDevice.roomId == streamId) {
            updateUnreadCount();
        }
    }

    public final void unregisterChatObserver() {
        if (userChangeObserver != null) {
            TextEvents.getText().removeObserver2(userChangeObserver);
        }
    }

    /**
     * Removes the soft-input listener that listenKeyboard registered for this window.
     */
    public final void hideKeyboard() {
        KeyboardUtils.unregisterSoftInputChangedListener(((Activity) getContext()).getWindow());
    }

    /**
     * attachListeners sets active and builds the danmaku setup before any chat callback is
     * registered. After the subscriptions, the user list, mic icon and speaker are rebuilt from
     * the current room state.
     */
    @Override
    public void onAttachedToWindow() {
        Logger2.info(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        attachListeners();
        setupChatLayout();
        ChatRoomManager.getInstance().addAudioListener(audioListener);
        registerRoomListener();
        observeUnread();
        refreshUserList();
        updateMicState();
        refreshCurrentSpeaker();
    }

    /**
     * Undoes every registration made in onAttachedToWindow and hides the speaker bubble;
     * releaseDanmaku clears active, so queued callbacks do nothing.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.info(TAG, "onDetachedFromWindow");
        ChatRoomManager.getInstance().removeAudioListener(audioListener);
        clearSpeaker();
        if (roomDevice != null) {
            roomDevice.removeObserver(roomObserver);
        }
        releaseDanmaku();
        unregisterChatObserver();
        hideKeyboard();
    }

    /**
     * Regaining focus while active reloads the visible chat and re-reads the unread count.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && active) {
            if (!chatHidden) {
                binding.chatPanel.loadMessages();
            }
            updateUnreadCount();
        }
    }

    /**
     * Makes the speaker bubble draggable through its image and configures the wave: two lines with
     * the same two colors, clipped by drawRoundedShape.
     */
    public final void initMicWave() {
        speakerTouchHelper = new FloatTouchHelper(getContext(), 0, 0);
        speakerTouchHelper.setSnapDisabled(false);
        speakerTouchHelper.setListener((view, side) -> onPowerClickPosition(view, side));
        binding.speakerImage.setOnTouchListener((view, event) -> onMicPanelTouch(view, event));

        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#31E9A7"));
        colors.add(Color.parseColor("#06F9A1"));
        List<WaveLine> powerList = new ArrayList<>();
        WaveLine volumePower = new WaveLine(0, 5, 1, colors, 3);
        WaveLine pitchPower = new WaveLine(0.25f, 5, 2, colors, 3);
        powerList.add(volumePower);
        powerList.add(pitchPower);
        binding.wave.setConfig(WaveConfig.create()
                .setLines(powerList)
                .setMirror(false)
                .setReverse(false)
                .setClipProvider((canvas, path, width, height) -> drawRoundedShape(canvas, path, width, height)));
    }

    public static void onPowerClickPosition(View view, int side) {

    }

    /**
     * Without a room, the icon keeps its current image.
     */
    public void updateMicState() {
        if (roomDevice != null) {
            if (roomDevice.isMicOpen()) {
                setMicIcon(true);
            } else {
                setMicIcon(false);
            }
        }
    }

    public final void setMicIcon(boolean open) {
        if (open) {
            binding.micIcon.setImageResource(R.drawable.ic_panel_mic_on);
        } else {
            binding.micIcon.setImageResource(R.drawable.ic_panel_mic_off);
        }
    }

    /**
     * While the chat panel is open, shown and focused, unsubscribeStream is called for this room
     * before the count is read; both badges are then redrawn. Without a room it does nothing.
     */
    public final void updateUnreadCount() {
        if (roomDevice == null) {
            return;
        }
        ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
        if (!chatHidden && this.isShown() && hasWindowFocus()) {
            chatRoomManager.unsubscribeStream(roomDevice.roomId);
        }
        unreadCount = chatRoomManager.queryRoomUserCount(roomDevice.roomId);
        updateChatEnterView();
    }

    /**
     * Closing the chat hides the keyboard, clears focus, collapses the emoji container to height 0
     * and redraws the badges.
     */
    private void onChatCloseClick(View view){
        KeyboardUtils.hideSoftInput(binding.chatPanel.binding.editMsg);
        binding.chatPanel.binding.editMsg.clearFocus();
        hideEmojiPanel();
        binding.chatPanel.binding.emojiContainer.getLayoutParams().height = 0;
        binding.chatPanel.binding.emojiContainer.requestLayout();
        chatHidden = true;
        updateChatInputVisibility();
        updateChatEnterView();
    }

    /**
     * Switching from emoji to keyboard focuses the input 500 ms after the keyboard is requested;
     * switching to emoji hides the keyboard.
     */
    private void onEmojiToggleClick(View v) {
        if (emojiShown) {
            hideEmojiPanel();
            KeyboardUtils.showSoftInput(this);
            this.binding.chatPanel.binding.editMsg.postDelayed(() -> focusChatInput(), 500);
        } else {
            showChatInput();
            KeyboardUtils.hideSoftInput(this);
        }
    }

    private void focusChatInput(){
        if (!binding.chatPanel.binding.editMsg.isFocused()) {
            binding.chatPanel.binding.editMsg.requestFocus();
        }
    }

    public void setMicPanelHidden(boolean hidden) {
        userPanelHidden = hidden;
    }

    /**
     * speakerUid is cleared even when binding is null, so the next showSpeakerInfo counts as a
     * speaker change.
     */
    public final void clearSpeaker() {
        speakerUid = null;
        if (binding == null) {
            return;
        }
        binding.wave.setHeightPercent(0);
        binding.roomSpeaker.setVisibility(View.GONE);
    }

    /**
     * headerContainer gets a listener that does nothing, so taps on it are consumed there instead
     * of reaching the collapse handler on headerContainerWrapper.
     */
    public final void bindClickListeners() {
        binding.headerContainer.setOnClickListener(v -> onRedPointClickNoop(v));
        binding.toggleButtonUp.setOnClickListener(v -> onSmallPanelToggle(v));
        binding.headerContainerWrapper.setOnClickListener(v -> onMicPanelClick(v));
        binding.chatPanelWrapper.setOnClickListener(v -> onChatPanelToggle(v));
        binding.userDetailWrapper.setOnClickListener(v -> onMicIconClick(v));
    }

    public static void onRedPointClickNoop(View v) {
    }

    public final void bindChatListeners() {
        binding.editMsg.setOnEditorActionListener((v, actionId, event) -> onChatEditorAction(v, actionId, event));
        binding.chatEnter.setOnClickListener(v -> onChatEnterClick(v));
    }

    /**
     * Maps a volume into 0..1 for the wave: NaN and infinities give 0, 1.7 gives 1, and -0.2 gives
     * 0.
     */
    public static float clampPercent(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        return Math.max(0f, Math.min(value, 1f));
    }

    /**
     * Returns the first user in getUserList order whose mic is open, or null; roomDevice must be
     * non-null.
     */
    public final RoomUser findSpeakingUser() {
        for (RoomUser item : roomDevice.getUserList()) {
            if (item != null && item.uid != null && roomDevice.isUserMicOpen(item.uid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Keeps the current speaker while their mic stays open; otherwise it picks the first open-mic
     * user, or hides the bubble if there is none. Volume 0 is passed without forcing it, so the
     * wave resets only for a new or newly shown speaker.
     */
    public final void refreshCurrentSpeaker() {
        if (roomDevice == null || binding == null) {
            return;
        }
        RoomUser speaker = speakerUid == null ? null : roomDevice.getUser(speakerUid);
        if (speaker == null || !roomDevice.isUserMicOpen(speaker.uid)) {
            speaker = findSpeakingUser();
        }
        if (speaker == null) {
            clearSpeaker();
            return;
        }
        showSpeakerInfo(speaker, 0f, false);
    }

    /**
     * A sample for a user whose mic is closed triggers a speaker re-pick instead. A sample at or
     * below 0.4 only moves the wave of the user already shown: 0.3 from the current speaker sets
     * the wave to 0.3, while 0.3 from anyone else does nothing. A sample of 0.6 from anyone makes
     * that user the shown speaker.
     */
    public final void updateSpeakerVolume(RoomUser speaker, float value) {
        if (speaker == null || speaker.uid == null || binding == null) {
            return;
        }
        if (roomDevice == null || !roomDevice.isUserMicOpen(speaker.uid)) {
            refreshCurrentSpeaker();
            return;
        }
        float percent = clampPercent(value);
        if (percent <= VOLUME_THRESHOLD) {
            if (speaker.uid.equals(speakerUid)) {
                binding.wave.setHeightPercent(percent);
            }
            return;
        }
        showSpeakerInfo(speaker, percent, true);
    }

    /**
     * Sorts members by join time, oldest first, then pads with invite placeholders to fill one row
     * of 5 or two rows of 10. So 3 users get 2 placeholders, 7 users get 3, and 10 or more get
     * none. The item click listener is set again on each refresh.
     */
    public final void refreshUserList() {
        List<RoomUser> roomUsers = roomController.getCurrentRoom().getUserList();
        Collections.sort(roomUsers, (roomUser, t1) -> compareJoinTime(roomUser, t1));
        int count = roomUsers.size();
        if (count < 5) {
            int remain = 5 - count;
            for (int i = 0; i < remain; i++) {
                roomUsers.add(new RoomUser.InviteRoomUser());
            }
        } else if (count < 10) {
            int remain = 10 - count;
            for (int i = 0; i < remain; i++) {
                roomUsers.add(new RoomUser.InviteRoomUser());
            }
        }
        userAdapter.setNewData(roomUsers);
        userAdapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter, view, position));
    }

    /**
     * Returns only the sign of the difference, so a large long difference cannot be truncated into
     * a wrong int.
     */
    public static int compareJoinTime(RoomUser roomUser, RoomUser t1) {
        long delta = roomUser.jointime - t1.jointime;
        if (delta > 0) {
            return 1;
        } else if (delta < 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public RoomSmallPanelBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflates the layout with this view as the attached parent.
        return RoomSmallPanelBinding.inflate(layoutInflater, viewGroup, true);
    }

    public void setRoomPanelListener(PlayerProvider player) {
        this.roomPanelListener = player;
    }

    /**
     * Supplies the player whose id keys the saved position; without one, positions are neither
     * saved nor restored.
     */
    public interface PlayerProvider {
        Player getPlayer();
    }

    /**
     * Places the collapsed toggle at the saved position for the current player, defaulting to
     * horizontally centered at the top. A saved x or y of -1 keeps that default. A left outside 0
     * to screen width minus 68 dp falls back to center, and a top outside 0 to screen height minus
     * 32 dp falls back to 0. On a 1080 px screen at density 3 the button is 204 px wide, so center
     * is 438 and a saved x of 900 resets to 438.
     */
    public final void restorePositionLayout() {
        PlayerProvider provider = roomPanelListener;
        if (provider == null) {
            return;
        }
        Player player = provider.getPlayer();
        if (player == null) {
            return;
        }
        String key = "room_position_" + player.getPlayerId();
        QuickFloatingView.Point point = MmkvStore.getParcelable(key, QuickFloatingView.Point.class, new QuickFloatingView.Point());
        Size screenSize = ScreenUtil.getScreenSize(getContext());
        int width = (int) DensityUtil.dpToPx(68);
        int height = (int) DensityUtil.dpToPx(32);

        int center = (screenSize.getWidth() - width) / 2;
        int left = center;
        int top = 0;
        if (point != null) {
            if (point.x != -1 && point.y != -1) {
                left = point.x;
                top = point.y;
            }
        }
        if (left < 0) {
            left = center;
        }
        if (top < 0) {
            top = 0;
        }
        if (left > (screenSize.getWidth() - width)) {
            left = center;
        }
        if (top > (screenSize.getHeight() - height)) {
            top = 0;
        }

        binding.toggleButtonDown.setX(left);
        binding.toggleButtonDown.setY(top);
    }

    /**
     * The invite bundle is built once here, holding the room id current at construction time.
     */
    public final void bindPanelListeners() {
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomController.getCurrentRoom().roomId);
        binding.inviteUser.setOnClickListener(v -> onInviteClick(bundle, v));
        binding.openMic.setOnClickListener(v -> onMicToggleClick(v));
    }
}
