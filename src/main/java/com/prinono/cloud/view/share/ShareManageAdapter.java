/*
 * Lists the users a player is shared with, each row bound from a ShareItem holding the user, the
 * room and an optional last operation. setShareUsers orders the items with the current user first
 * and the rest by ascending join time. convert starts a room header whenever a row's room differs
 * from the room of the row above it. Each row also shows the time of the user's last operation,
 * the avatar, an owner marker on the current user's row, and the item stored as the tag of its
 * stop-share view.
 */
package com.prinono.cloud.view.share;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.core.server.bean.OpLogBean;
import com.ruffian.library.widget.RImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppContextHolder;
import util.TimeUtils;
import app.util.ImageLoader;

import app.room2.RoomDevice;

import app.user.UserVipHelper;

public class ShareManageAdapter extends BaseQuickAdapter<ShareManageAdapter.ShareItem, BaseViewHolder> {
    /**
     * While a row is bound, the room of the row above it (-1 for the first row); then that row's room.
     */
    public long lastRoomId = -1;
    /**
     * The player being managed, set by setShareUsers; convert uses it to choose computer or cloud
     * phone wording.
     */
    public Player device;

    public ShareManageAdapter() {
        super(R.layout.item_share_user_manager);
    }

    @Override
    public void convert(BaseViewHolder helper, ShareItem item) {
        // Rows are bound in any order (scrolling up, one row rebound), so the row above is looked up.
        int position = getData().indexOf(item);
        lastRoomId = position > 0 ? getData().get(position - 1).room.roomId : -1;
        if (lastRoomId != item.room.roomId) {
            // In this adapter library setGone(id, true) makes the view visible and false makes it
            // gone.
            helper.setGone(R.id.title, true);
            helper.setText(R.id.title, AppContextHolder.appContext.getString(R.string.room) + ": " + item.room.roomName);
        } else {
            helper.setGone(R.id.title, false);
        }
        lastRoomId = item.room.roomId;
        if (item.opLog != null) {
            String desc = AppContextHolder.appContext.getString(R.string.operate_cloud_phone);
            if (device.isWindows()) {
                desc = AppContextHolder.appContext.getString(R.string.operate_computer);
            }
            // The update time is parsed, formatted relative to now and followed by the operation
            // text.
            helper.setText(R.id.subTitle, TimeUtils.formatRelative(TimeUtils.parseDate(item.opLog.updatetime).getTime(), System.currentTimeMillis()) + desc);
            helper.setGone(R.id.subTitle, true);
        } else {
            helper.setGone(R.id.subTitle, false);
        }
        helper.getView(R.id.ll_stop_share).setTag(item);
        RImageView header = helper.getView(R.id.header);
        ImageLoader.loadUrlWithPlaceholder(mContext, header, item.user.avatar, R.drawable.default_head_portrait);
        if (item.user.uid.equals(UserVipHelper.getUserId())) {
            helper.setGone(R.id.owner, true);
        } else {
            helper.setGone(R.id.owner, false);
        }
        helper.setText(R.id.nickName, item.user.name);
    }

    /**
     * Returns only the sign of the difference, never the difference itself, so long values cannot
     * overflow an int result.
     */
    public static int compareByJoinTime(ShareItem item1, ShareItem item2) {
        long joinTime1 = item1.user.jointime;
        long joinTime2 = item2.user.jointime;

        // 按joinTime升序排列
        return (joinTime1 > joinTime2) ? 1 : ((joinTime1 < joinTime2) ? -1 : 0);
    }

    /**
     * Sorts the caller's list in place. The split keeps join order within each group, e.g. self
     * joined at 30, A at 10, B at 20 gives [self, A, B]. Headers follow adjacency, so a room gets
     * one header only if its rows end up next to each other.
     */
    public void setShareUsers(Player device, List<ShareItem> shareItems) {
        this.device = device;
        // 对shareItems进行排序
        Collections.sort(shareItems, (item1, item2) -> compareByJoinTime(item1, item2));

        // 分出uid等于自己的放到列表的第一位
        List<ShareItem> myselfItems = new ArrayList<>();
        List<ShareItem> othersItems = new ArrayList<>();
        for (ShareItem item : shareItems) {
            if (item.user.uid.equals(UserVipHelper.getUserId())) {
                myselfItems.add(item);
            } else {
                othersItems.add(item);
            }
        }

        // 合并列表
        List<ShareItem> sortedItems = new ArrayList<>(myselfItems);
        sortedItems.addAll(othersItems);
        // Reset: no row is being bound yet.
        lastRoomId = -1;
        setNewData(sortedItems);
    }

    /**
     * room and opLog are filled in after construction; a null opLog hides the row's subtitle.
     */
    public static class ShareItem {
        public RoomUser user;
        public RoomDevice room;
        public OpLogBean opLog;

        public ShareItem(RoomUser user) {
            this.user = user;
        }
    }
}
