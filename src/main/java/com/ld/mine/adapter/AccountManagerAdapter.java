/*
 * Binds BaseItem rows into account_manager_item_layout, showing an item with id -1 as a bare
 * spacer and any other item as a card with name, description, an optional head portrait and a next
 * image. Card corners depend on neighbours: isEdgeItem checks the row above and below in mData,
 * and applyCorners rounds the top corners when a row starts a run of cards and the bottom corners
 * when it ends one, so cards between spacers form one rounded block.
 */
package com.ld.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.projectcore.entity.BaseItem;
import com.ruffian.library.widget.RFrameLayout;

import androidx.annotation.NonNull;

import app.util.DensityUtil;

import app.util.ImageLoader;

public class AccountManagerAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {

    public AccountManagerAdapter() {
        super(R.layout.account_manager_item_layout);
    }

    /**
     * Radius in dp, converted to pixels by DensityUtil on every bind.
     */
    public static final float CORNER_RADIUS = 12f;
    @Override public void convert(@NonNull BaseViewHolder holder, BaseItem item) {
        View spacer = holder.getView(R.id.spacer);
        RFrameLayout itemLayout = holder.getView(R.id.itemLayout);
        // Rows with id -1 hide the card and show only the spacer; isEdgeItem also treats them as
        // group breaks.
        if (item.id == -1) {
            spacer.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
        }else {
            spacer.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.menu_name, item.name);
            holder.setText(R.id.menu_desc, item.desc);

            ImageView headPortrait = holder.getView(R.id.head_portrait_img);
            ImageView next = holder.getView(R.id.next);
            // Only id 19 shows the head portrait; an empty icon falls back to the default
            // drawable.
            if (item.id == 19) {
                headPortrait.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoader.loadRoundedImage(item.icon, headPortrait);
                } else {
                    headPortrait.setImageResource(R.drawable.default_head_portrait);
                }
            } else {
                headPortrait.setVisibility(View.GONE);
            }
            // Only id 32 hides the next image.
            if (item.id == 32) {
                next.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.VISIBLE);
            }

            // 设置圆角角度（每个 item 的上下）
            int position = holder.getAdapterPosition();
            boolean isTopItem = isEdgeItem(position, true);
            boolean isBottomItem = isEdgeItem(position, false);
            applyCorners(itemLayout, isTopItem, isBottomItem);
        }
    }

    /**
     * True when no neighbour exists in the given direction or the neighbour is a spacer. Example:
     * ids [-1, 5, 7, -1]: position 1 is a top edge but not a bottom edge, and position 2 is a
     * bottom edge, so 5 gets top corners and 7 bottom corners.
     */
    public final boolean isEdgeItem(int currentPos, boolean checkUp) {
        if (currentPos < 0 || mData == null || mData.isEmpty()) {
            return true;
        }
        int neighborPos = checkUp ? currentPos - 1 : currentPos + 1;
        return neighborPos < 0 || neighborPos >= mData.size() || mData.get(neighborPos).id == -1;
    }

    /**
     * Corners go in pairs: both top or both bottom; a lone card between two spacers gets all four.
     */
    public final void applyCorners(RFrameLayout layout, boolean isTopItem, boolean isBottomItem) {
        float r = DensityUtil.dp2px(CORNER_RADIUS);
        float topLeft = isTopItem ? r : 0;
        float topRight = isTopItem ? r : 0;
        float bottomLeft = isBottomItem ? r : 0;
        float bottomRight = isBottomItem ? r : 0;
        layout.getHelper().setCornerRadius(topLeft, topRight, bottomLeft, bottomRight);
    }

}
