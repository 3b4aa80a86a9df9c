/*
 * Binds each RoomUser to a grid cell showing avatar, name, mute icon, role label and voice wave.
 * Invite placeholders get a fixed invite icon and text, with the role and mute views hidden. Real
 * users get their avatar, dimmed when offline. The item is stored as a tag on the wave view so
 * RoomUserHeaderView can later find the cell by uid and push volume levels into it.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.room.RoomUser;

import app.room2.RoomDevice;

import app.util.ImageLoader;
import app.util.StringUtils;

/**
 * Room user list adapter.
 */
public class RoomUserAdapter extends BaseQuickAdapter<RoomUser, BaseViewHolder> {
    public Context context;

    /**
     * Room whose playerSlots value decides whether plain members get a view-only label.
     */
    public RoomDevice roomManager;

    public RoomUserAdapter(Context context, RoomDevice roomManager, int layoutResId) {
        super(layoutResId);
        this.context = context;
        this.roomManager = roomManager;
    }

    /**
     * Configure one room user item.
     * @param helper item holder
     * @param item room user data
     */
    @Override
    public void convert(BaseViewHolder helper, RoomUser item) {
        ImageView iconView = helper.getView(R.id.avatar);
        TextView titleText = helper.getView(R.id.user_name);
        TextView roleView = helper.getView(R.id.room_owner);
        VoiceWaveView voiceWaveView = helper.getView(R.id.svga);
        // Tagging the wave view with its item lets setVolumeByUid match visible cells to users.
        // The volume is zeroed because a recycled cell may still show the previous user's level.
        voiceWaveView.setTag(R.id.item, item);
        voiceWaveView.setVolume(0);
        roleView.setVisibility(View.GONE);
        if (item instanceof RoomUser.InviteRoomUser) {
            // Invite item.
            iconView.setAlpha(1f);
            titleText.setAlpha(1f);
            helper.setText(R.id.user_name, StringUtils.getString(R.string.invite));
            iconView.setImageResource(R.drawable.ic_room_default_invite_user);
            // setGone with false hides the view, so an invite slot shows neither a role label nor
            // a mute icon.
            helper.setGone(R.id.room_owner, false);
            helper.setGone(R.id.mute_mic, false);
        } else {
            // Normal user item.
            helper.setText(R.id.user_name, item.displayNameInRoom());
            ImageLoader.loadUrlWithPlaceholder(context, iconView, item.avatar, R.drawable.ic_room_default_header);
            if (item.isOnline) {
                iconView.setAlpha(1f);
                titleText.setAlpha(1f);
                // The mute icon is shown only for an online user whose mic is closed; offline
                // users never show it.
                if (!item.isOpenMic){
                    helper.setGone(R.id.mute_mic, true);
                }else{
                    helper.setGone(R.id.mute_mic, false);
                }
            } else {
                // Offline users are drawn at 60% opacity instead of full opacity.
                iconView.setAlpha(0.6f);
                titleText.setAlpha(0.6f);
                helper.setGone(R.id.mute_mic, false);
            }
            roleView.getLayoutParams();
            int memberType = item.memberType;
            // memberType 1 gets the owner label and 2 the operator label. Any other value gets the
            // view-only label only when the room's playerSlots equals 2, and no label otherwise.
            if (memberType == 1) {
                // Owner label.
                roleView.setVisibility(View.VISIBLE);
                // Inside RoomActivity the full-size background is used; in any other context the
                // small variant is used.
                if(context instanceof RoomActivity){
                    roleView.setBackgroundResource(R.drawable.room_owner_bg);
                }else{
                    roleView.setBackgroundResource(R.drawable.room_owner_bg_small);
                }
                roleView.setText(StringUtils.getString(R.string.room_owner));
            } else if (memberType == 2) {
                // Operator label.
                roleView.setVisibility(View.VISIBLE);
                if(context instanceof RoomActivity){
                    roleView.setBackgroundResource(R.drawable.room_op_bg);
                }else{
                    roleView.setBackgroundResource(R.drawable.room_op_bg_small);
                }
                roleView.setText(R.string.can_operate);
            } else {
                if (roomManager.playerSlots == 2) {
                    // Current room uses viewer slots.
                    roleView.setVisibility(View.VISIBLE);
                    if(context instanceof RoomActivity) {
                        roleView.setBackgroundResource(R.drawable.room_viewer_bg);
                    }else{
                        roleView.setBackgroundResource(R.drawable.room_viewer_bg_small);
                    }
                    roleView.setText(R.string.only_view);
                } else{
                    roleView.setVisibility(View.GONE);
                }
            }
        }
    }
}
