/*
 * Feeds a RecyclerView on a staggered grid with rooms split into two sections: those owned by the
 * current user and those owned by others. setRooms copies the given list and inserts synthetic
 * header entries marked by roomId HEADER_ID, so headers and rooms share one list that
 * getItemViewType, onCreateViewHolder and onBindViewHolder index by position. Headers span the
 * full width. Room cards report taps on the card or its menu to the ItemActionListener as "item"
 * or "menu". getSpanPosition gives a card's column within its section.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.RecyclerItemRoomBinding;
import com.ld.playstream.databinding.RecyclerItemRoomHeaderBinding;

import java.util.ArrayList;
import java.util.List;

import app.user.UserVipHelper;

import app.util.StringUtils;
import app.util.ImageLoader;

import app.room2.RoomDevice;

public class TabRoomAdapter extends  RecyclerView.Adapter<TabRoomAdapter.RoomViewHolder> {

    public final int headerViewType = 0x0A01;

    public final int itemViewType = 0x0A02;

    /**
     * A roomId with this value marks a header entry; a real room carrying it would be drawn as a
     * header.
     */
    public static final int HEADER_ID = -2561;
    public Context context;

    /**
     * Holds room entries and header entries together; adapter positions are indexes into this
     * list.
     */
    public List<RoomDevice> rooms = new ArrayList<>();

    /**
     * Must be set through setActionListener before a card is tapped, since the click handlers call
     * it directly.
     */
    public ItemActionListener actionListener;

    /**
     * Counts the room cards directly above the position up to the nearest header and takes that
     * count modulo spanCount. For example, with a header at 0, cards at 1 to 3 and spanCount 2,
     * position 3 has two cards above it and returns 0, while position 2 returns 1. Headers,
     * out-of-range positions and a spanCount of 1 or less give -1.
     */
    public int getSpanPosition(int position, int spanCount) {
        if (position >= 0 && position < rooms.size()) {
            if (spanCount <= 1) {
                return -1;
            }
            if (getItemViewType(position) == itemViewType) {
                int normalItemIndex = 0;
                for (int i = position - 1; i >= 0; i--) {
                    if (getItemViewType(i) == itemViewType) {
                        normalItemIndex++;
                    } else {
                        break;
                    }
                }
                return normalItemIndex % spanCount ;
            }
        }
        return -1;
    }

    /**
     * Binds the section title row; created only for headerViewType.
     */
    public class HeaderViewHolder extends RoomViewHolder {

        public RecyclerItemRoomHeaderBinding binding;

        public HeaderViewHolder(View view) {
            super(view);
            binding = RecyclerItemRoomHeaderBinding.bind(view);
        }
    }

    /**
     * Binds a room card; created for itemViewType.
     */
    public class ItemViewHolder2 extends RoomViewHolder {
        public RecyclerItemRoomBinding binding;

        public ItemViewHolder2(View view) {
            super(view);
            binding = RecyclerItemRoomBinding.bind(view);
        }
    }

    private void onItemClicked(RoomViewHolder holder , RoomDevice roomDevice,View v) {
        actionListener.onAction(holder.itemView, v, "item", roomDevice);
    }

    private void onMenuClicked(RoomViewHolder holder , RoomDevice roomDevice,View v) {
        actionListener.onAction(holder.itemView, v, "menu", roomDevice);
    }

    public TabRoomAdapter(Context context) {
        this.context = context;
    }

    public List<RoomDevice> getRooms() {
        return rooms;
    }

    /**
     * Casts the holder by the same HEADER_ID test that getItemViewType uses, so holder and entry
     * match in type.
     */
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        RoomDevice roomDevice = rooms.get(position);
       if(roomDevice.roomId == HEADER_ID){
           HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
           // setRooms puts category 1000 on the own-rooms header and 2000 on the others header;
           // userCount there carries the number of rooms in the section.
           if(roomDevice.category  == 1000){
               headerViewHolder.binding.title.setText(StringUtils.formatString(R.string.my_room_count,""+ roomDevice.userCount));
           }else{
               headerViewHolder.binding.title.setText(StringUtils.formatString(R.string.my_join_room_count,""+ roomDevice.userCount));
           }

       }else {
           ItemViewHolder2 rvViewHolder = (ItemViewHolder2) holder;
           ImageLoader.loadUrlWithPlaceholder(context,rvViewHolder.binding.avatar,roomDevice.localUser.avatar,R.drawable.ic_room_default_header);
           rvViewHolder.binding.roomName.setText(roomDevice.roomName);
           rvViewHolder.binding.userName.setText(roomDevice.localUser.name);

           // The label is grey and the value dark, shown as online users over total users and
           // rendered through Html.fromHtml.
           String userNumHTML = "<font color='#585F69'>" + StringUtils.getString(R.string.people_count_whit_colon) + "</font> <font color='#1D2129'>" + roomDevice.onlineUserCount +"/"+ roomDevice.userCount + "</font>";
           String deviceNumHTML =  "<font color='#585F69'>" + StringUtils.getString(R.string.device_count_with_colon) + "</font> <font color='#1D2129'>" +roomDevice.playerCount+ "</font>";
           rvViewHolder.binding.userNum.setText(Html.fromHtml(userNumHTML));
           rvViewHolder.binding.deviceNum.setText(Html.fromHtml(deviceNumHTML));


           // Listeners are replaced on every bind, so a recycled card reports the room it
           // currently shows.
           rvViewHolder.binding.roomItemContainer.setOnClickListener(v -> {
               onItemClicked(holder,roomDevice,v);
            });
           rvViewHolder.binding.roomItemMenu.setOnClickListener(v -> {
               onMenuClicked(holder,roomDevice,v);
           });

       }
    }


    public int getItemCount() {
        return rooms.size();
    }

    /**
     * The row type is decided only by HEADER_ID, so each header entry added by setRooms gets the
     * header layout.
     */
    public int getItemViewType(int position) {
        RoomDevice roomDevice = rooms.get(position);
        if(roomDevice.roomId == HEADER_ID){
            return headerViewType;
        }else {
            return itemViewType;
        }
    }

    @NonNull
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RoomViewHolder holder = null;
        if(viewType == headerViewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_room_header, parent, false);
            holder = new HeaderViewHolder(itemView);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Full span makes the header take a whole row of the staggered grid, while cards keep
            // the default single column.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }else if(viewType == itemViewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_room, parent, false);
            holder = new ItemViewHolder2(itemView);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            holder.itemView.setLayoutParams(layoutParams);
        }

        return holder;
    }

   public abstract class RoomViewHolder extends RecyclerView.ViewHolder {
        public RoomViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Removes the entry found by indexOf and animates only that row; header counts stay as set by
     * the last setRooms.
     */
    public void removeRoom(RoomDevice roomDevice) {
        int index = rooms.indexOf(roomDevice);
        if (index != -1) {
            rooms.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Own rooms are those whose owner uid equals UserVipHelper.getUserId(), and the rest count as
     * others. The own header goes to index 0. The others header is then inserted just before the
     * first other room, which is found after the first insertion, so its index already includes
     * the shift. For example, own rooms A and B followed by C from someone else give [own header,
     * A, B, others header, C]. Input order is kept, so the sections come out contiguous only if
     * the caller passes own rooms first. An empty list yields no headers.
     */
    public void setRooms(List<RoomDevice> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        //我创建的房间  use uid
        int myRoomCount =0;
        // 其他人创建的房间
        int otherRoomCount = 0;
        RoomDevice firstOtherRoom = null;
        for (RoomDevice room : rooms) {
            if(  UserVipHelper.getUserId().equals(room.localUser.uid)){
                myRoomCount++;
            }else{
                if(otherRoomCount == 0) {
                    firstOtherRoom = room;
                }
                otherRoomCount++;
            }
        }
        if(myRoomCount > 0) {
            RoomDevice headerItem = new RoomDevice();
            headerItem.roomId = HEADER_ID;
            headerItem.userCount = myRoomCount;
            headerItem.category = 1000;
            this.rooms.add(0, headerItem);
        }
        if (otherRoomCount>0) {
            // Searched in the copied list, which still contains firstOtherRoom.
            int index = this.rooms.indexOf(firstOtherRoom);
            RoomDevice headerItem = new RoomDevice();
            headerItem.roomId = HEADER_ID;
            headerItem.userCount = otherRoomCount;
            headerItem.category = 2000;
            this.rooms.add(index, headerItem);
        }
        // A full refresh is used because the inserted headers can move every position.
        notifyDataSetChanged();
    }


    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }




    /**
     * itemView is the whole card, actionView the tapped view, and room the entry bound to that
     * card.
     */
    public interface ItemActionListener {
        void onAction(View itemView, View actionView, String action, RoomDevice room);
    }
}
