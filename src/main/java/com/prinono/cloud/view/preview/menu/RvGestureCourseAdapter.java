/*
 * Renders gesture tutorial lists with two view types: type 0 is a section title and type 1 is a
 * content card with an image, a title and a description. The constructor's orientation and
 * isCustom flags choose which layout each type inflates.
 */
package com.prinono.cloud.view.preview.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import java.util.List;

import app.util.ImageLoader;

import app.config2.MenuItemEntity;

public class RvGestureCourseAdapter extends BaseMultiItemQuickAdapter<MenuItemEntity, BaseViewHolder> {


    public RvGestureCourseAdapter(List<MenuItemEntity> data, boolean isLandscape, boolean isCustom) {
        super(data);
        // Type 0 uses the title layout for the given orientation.
        addItemType(0, isLandscape ? R.layout.item_rv_gesture_title : R.layout.item_rv_gesture_por_title);
        // When isCustom is true, cards use the game content layouts, otherwise the gesture content
        // layouts.
        if (isCustom) {
            addItemType(1, isLandscape ? R.layout.item_rv_game_landscap_content : R.layout.item_rv_game_content);
        } else {
            addItemType(1, isLandscape ? R.layout.item_rv_gesture_content : R.layout.item_rv_gesture_game_content);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MenuItemEntity itemEntity) {
        // Types other than 0 are bound as content cards.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                TextView title = baseViewHolder.getView(R.id.tv_title);
                // getIndex is used as a string resource id for the title.
                title.setText(itemEntity.getIndex());
                break;
            default:
                ImageView image = baseViewHolder.getView(R.id.iv_des);
                TextView title2 = baseViewHolder.getView(R.id.tv_title);
                TextView des = baseViewHolder.getView(R.id.tv_des);
                // getY is loaded as the card's image resource, getIndex is its title and getX is
                // its description resource.
                ImageLoader.loadResource(mContext, image, itemEntity.getY());
                title2.setText(itemEntity.getIndex());
                des.setText(itemEntity.getX());
                break;
        }
    }


}
