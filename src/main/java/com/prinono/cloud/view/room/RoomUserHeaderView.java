/*
 * Shows the current room's members in a five-column grid, with a voice wave per user and a room
 * voice icon. initView runs from every constructor; it fetches the current room from AppContainer,
 * builds the adapter and fills the list. Attaching registers this view as a ChatRoomManager audio
 * listener, plus a room observer and a text-event observer; detaching removes them and zeroes the
 * waves. Audio callbacks are posted to the view's queue. A stream id is then resolved to a user,
 * and the uid is matched against the tag each visible cell carries. roomManager, adapter and the
 * two observer fields are shared by all these paths.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RoomUserHeaderViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.device.User;
import com.prinono.cloud.core.room.RoomUser;

import com.prinono.cloud.core.control.audio.AudioListener;

import app.container.AppContainer;

import app.user.UserVipHelper;

import java.util.Collections;
import java.util.List;

import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

import liveevents.TextEvents;

import app.log.Logger2;

import app.room2.RoomDevice;
import app.room2.RoomMember;

/**
 * Header view that renders room users and their voice activity.
 */
public class RoomUserHeaderView extends BindingFrameLayout<RoomUserHeaderViewBinding> implements AudioListener {

    public static final String TAG = "Room--RoomUserHeaderView:";

    // Item click callback for room users.
    public interface ItemViewClickListener
    {
        /**
         * Receives the tapped cell view in both view arguments and the RoomUser at that position,
         * which may be an invite placeholder.
         */
        void onItemViewClick(View view,View realview,RoomUser roomUser);

    }

    public RoomUserAdapter adapter;
    public RoomDevice roomManager;
    public ItemViewClickListener itemClickListener;
    /**
     * Current room observer, kept so it can be removed before re-registering and on detach.
     */
    public RoomDevice.RoomObserver roomCallback;
    /**
     * Current text-event observer; it is replaced on each attach and removed in
     * unregisterListeners.
     */
    public Observer<String> audioObserver;
    public boolean enabled = true;

    public RoomUserHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RoomUserHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoomUserHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // Build adapter and bind grid list.
    public final void initRecycler() {
        // Tablets use a separate cell layout. The grid always has 5 columns, which matches the
        // padding in updateUserList.
        int itemResourseId = R.layout.recycler_item_room_user;
        if (TabletUtil.isTablet(getContext())) {
            itemResourseId = R.layout.recycler_item_room_user_tablet;
        }
        adapter = new RoomUserAdapter(getContext(), roomManager, itemResourseId);
        binding.userList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        binding.userList.setAdapter(adapter);
    }

    // Refresh all room user items.
    private void refreshAdapter(String _uid) {
        // The whole list is rebound whatever uid arrives, so mic and online state are reread for
        // every item.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Handle stream volume update.
    private void onStreamVolume(String streamKey, float first) {
        // Posted callbacks may run after the view has been detached, and updates are dropped then;
        // the two handlers below use the same guard.
        if (isAttachedToWindow()) {
            setVolumeByStreamId(streamKey, first);
        }
    }

    // Sync local UI when room audio state changes.
    private void onRoomStateChanged() {
        // Mic state is first copied into the user's own RoomUser, then the voice icon shows
        // whether room audio is open.
        if (isAttachedToWindow()) {
            syncMicState();
            updateVoiceIcon();
        }
    }

    // Update local speaker for the current user.
    private void onSelfVolumeChanged(float selfVolume) {
        if (isAttachedToWindow()) {
            updateSelfVolume(selfVolume);
        }
    }

    // Show the invite toast when current user is not allowed to invite.
    private void showOwnerOnlyInviteTip(View view) {
        // The tip shows only while the room is not open; when it is open, the click does nothing
        // here.
        if (!roomManager.isOpen()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.room_owner_can_invite));
        }
    }

    // Clicks on this control do nothing.
    private static void noOpClick(View view) {
    }

    // Compare room users by joined time for list ordering.
    private static int compareJoinTime(RoomUser o1, RoomUser o2) {
        // Earlier join times sort first: jointime 100 versus 250 gives f = -150 and a result of
        // -1.
        long f = o1.jointime - o2.jointime;
        if (f > 0) {
            return 1;
        }
        if (f < 0) {
            return -1;
        }
        return 0;
    }

    // Forward room user item click to the listener.
    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the same adapter the click came from, so invite placeholders also
        // reach the listener. A listener must be set through setOnItemViewClickListener before any
        // cell is tapped.
        RoomUser roomUser = this.adapter.getItem(position);
        itemClickListener.onItemViewClick(view, view, roomUser);
    }

    // Bind header button clicks.
    public final void initClickListeners() {
        Bundle intent = new Bundle();
        intent.putLong("roomId", roomManager.roomId);
        // The invite button only reacts with a tip, and the avatar view gets a listener that does
        // nothing.
        binding.inviteButton.setOnClickListener(v -> showOwnerOnlyInviteTip(v));
        binding.avatarView.setOnClickListener(v -> noOpClick(v));
    }

    // Sort room users by join time and pad the list with invite slots.
    public final void updateUserList() {
        // Members are sorted by join time, and invite placeholders are appended to the list
        // returned by getUserList.
        List<RoomUser> memberList = roomManager.getUserList();
        Collections.sort(memberList, (o1, o2) -> compareJoinTime(o1, o2));
        int initUserSize = memberList.size();
        // Padding fills whole grid rows: 3 users get 2 placeholders to make 5, 7 users get 3 to
        // make 10, and 10 or more get none.
        if (initUserSize < 5) {
            int daltaSize = 5 - initUserSize;
            for (int i = 0; i < daltaSize; i++) {
                memberList.add(new RoomUser.InviteRoomUser()); 
            }
        } else if (initUserSize < 10) {
            int daltaSize = 10 - initUserSize;
            for (int i = 0; i < daltaSize; i++) {
                memberList.add(new RoomUser.InviteRoomUser());
            }
        }
        // Visible waves are zeroed before new data arrives, so rebound cells do not keep an old
        // level. The click listener is reattached on each rebuild.
        resetVolumes();
        adapter.setNewData(memberList);
        adapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter, view, position));
    }

    public final void resetVolumes() {  
        if (binding != null && binding.userList != null) {
            // Only attached children are touched, which are the cells currently laid out; cells
            // bound later are zeroed in convert.
            for (int i = 0; i < binding.userList.getChildCount(); i++) { 
                View itemView = binding.userList.getChildAt(i);
                VoiceWaveView voiceWaveView = itemView.findViewById(R.id.svga); 
                if (voiceWaveView != null) {  
                    voiceWaveView.setVolume(0);  
                }  
            }  
        }  
    }

    // Sync local mic state from room presence data.
    public final void syncMicState() {
        if (roomManager == null) {
            return;
        }
        // The user's own uid keys into the room's user map, and nothing changes if that user is
        // absent. isOpenMic is what the adapter reads to show the mute icon.
        RoomUser me = roomManager.users.get(UserVipHelper.getUserId());
        if (me != null) {
            me.isOpenMic = roomManager.isUserMicOpen(UserVipHelper.getUserId());
        }
    }

    // Unregister listeners registered by this view.
    public final void unregisterListeners() {
        if (audioObserver != null) {
            TextEvents.getText().removeObserver2(audioObserver);
        }
        // roomCallback is cleared after removal, so a later registerRoomListener skips its own
        // removal step.
        if (roomManager != null && roomCallback != null) {
            roomManager.removeObserver(roomCallback);
            roomCallback = null;
        }
    }

    // Parse stream id from callback and forward volume to matching user.
    public final void setVolumeByStreamId(String streamId, float selfVolume) {
        // Any missing input returns silently. Stream ids must be decimal longs: "12345" becomes
        // 12345 and is looked up with getUserByStreamId, while "abc" is logged and ignored.
        if (roomManager == null || streamId == null || streamId.isEmpty() || adapter == null) {
            return;
        }
        long streamKey;
        try {
            streamKey = Long.parseLong(streamId);
        } catch (NumberFormatException e) {
            Logger2.info(TAG, "onAudioPlayVolume invalid streamId:%s value:%s", streamId, selfVolume);
            return;
        } 
        User user = roomManager.getUserByStreamId(streamKey);
        // A user with no uid cannot be matched to a cell, so the level is dropped.
        if (user != null && user.uid != null) {
            setVolumeByUid(user.uid, selfVolume);
        }
    }

    public final void setVoiceIcon(boolean openMic) {
        if (openMic) {
            binding.voiceIcon.setImageResource(R.drawable.room_voice_open); 
        }else{
            binding.voiceIcon.setImageResource(R.drawable.room_voice_close); 
        }
    }

    // Refresh room voice state icon.
    public void updateVoiceIcon(){
        // The icon shows open only when a room exists and isAudioOpen returns true; with no room
        // it shows closed.
        setVoiceIcon(roomManager != null && roomManager.isAudioOpen());
    }

    // Apply speaker volume update to the specified uid.
    public final void setVolumeByUid(String uid, float selfVolume) {  
        if (uid == null || uid.isEmpty() || binding == null || binding.userList == null) {
            return;
        }
        // Each visible cell whose wave tag is a RoomUser with this uid gets the level; users who
        // are off screen are skipped.
        for (int i = 0; i < binding.userList.getChildCount(); i++) {  
            View itemView = binding.userList.getChildAt(i);
            VoiceWaveView voiceWaveView = itemView.findViewById(R.id.svga);
            Object tag = voiceWaveView == null ? null : voiceWaveView.getTag(R.id.item);  
            if (tag instanceof RoomUser && uid.equals(((RoomUser) tag).uid)) {  
                voiceWaveView.setVolume(selfVolume);
            }  
        }  
    } 

    @Override
    public RoomUserHeaderViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // Passing true attaches the inflated layout directly to this frame layout.
        return RoomUserHeaderViewBinding.inflate(inflater, viewGroup,true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Mic state is synced before the list is rebuilt, so cells bind with the current
        // isOpenMic. The observers are registered afterwards so that later changes refresh the
        // grid.
        ChatRoomManager.getInstance().addAudioListener(this);
        syncMicState();
        updateUserList();
        updateVoiceIcon();
        registerRoomListener();
        registerAudioObserver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.info(TAG, "onDetachedFromWindow");
        // Removing this listener stops new audio callbacks from being posted; runnables already
        // posted are dropped by the isAttachedToWindow guards.
        ChatRoomManager.getInstance().removeAudioListener(this);
        resetVolumes();
        unregisterListeners();
    }

    // Bind room data and initialize local UI state.
    public final void initView() { 
        // The room is taken once, at construction, and the code here never reassigns roomManager,
        // so the view follows the room that was current when it was created.
        roomManager = AppContainer.getInstance().getManagers().getRoomManager().getCurrentRoom();
        initRecycler();
        initClickListeners();
        updateUserList();
        updateVoiceIcon();
    }

    public void setOnItemViewClickListener(ItemViewClickListener listener)
    {
        itemClickListener = listener;
    }

    // Register room callback for member and state updates.
    public final void registerRoomListener() {
        updateUserList();
        // A previous observer is removed first, so repeated attaches do not leave two observers on
        // the room.
        if (roomCallback != null) {
            roomManager.removeObserver(roomCallback);
        }
        roomCallback = new RoomDevice.RoomObserver() {
            @Override
            public void onItemsChanged(List<RoomMember> memberList) {
                updateUserList();
            }

            @Override
            public void onUsersChanged() {
                updateUserList();
            }

            @Override
            public void onPlayerItemChanged(RoomMember member) {
            }

            // Mic changes rebind every cell to update the mute icon and refresh the voice icon,
            // without rebuilding the list.
            @Override
            public void onMicChanged() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateVoiceIcon();
            }

            @Override
            public void onLoginStateChanged(int k) {
            }
        };
        roomManager.addObserver(roomCallback);
    }

    // Register an event observer that refreshes the user list.
    public final void registerAudioObserver() {
        if (audioObserver != null) {
            TextEvents.getText().removeObserver2(audioObserver);
        }
        audioObserver = event -> refreshAdapter(event);
        // getContext() must be a LifecycleOwner or the cast throws. Every event string triggers a
        // full list refresh.
        TextEvents.getText().observeFromCurrentVersion((LifecycleOwner) getContext(), audioObserver);
    }

    @Override
    public void onAudioStateChanged(boolean status) {
        RoomUserHeaderView self = this;
        // Audio callbacks are posted so that the UI work runs on the main thread through the
        // view's message queue.
        post(() -> {
            self.onRoomStateChanged();
        });
    }

    @Override
    public void onAudioPlayVolume(final String streamKey, final float first) {
        post(() -> {
            onStreamVolume(streamKey, first);
        });
    }

    @Override
    public void onLocalVolume(final float selfVolume) {
        // Update the current user's voice wave on the UI thread.
        post(() -> onSelfVolumeChanged(selfVolume));
    }

    public void updateSelfVolume(float selfVolume) {
        // The local speaker's level goes to the cell whose uid equals the logged-in user's id from
        // UserVipHelper.
        setVolumeByUid(UserVipHelper.getUserId(), selfVolume);
    }
}
