/*
 * Holds one entry for a multi-type adapter list: an index, an x/y pair and the item type the
 * adapter reads through getItemType.
 */
package app.config2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuItemEntity implements MultiItemEntity {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public int x;
    public int y;

    public int index;
    public int itemType;

    /**
     * Leaves itemType at 0, which is TYPE_HEADER.
     */
    public MenuItemEntity(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    /**
     * Leaves x and y at 0.
     */
    public MenuItemEntity(int index,int type) {
        this.index = index;
        this.itemType = type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getIndex() {
        return index;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
