/*
 * Shared channels, one per edit-menu action (copy, share, delete, rename, move), each carrying an
 * EditMenuItem.
 */
package liveevents;

import com.prinono.cloud.view.preview.menu.EditMenuItem;

public final class MenuItemEvents {

    /**
     * Each action has its own channel and version counter, so an observer of one action never
     * receives items posted for another.
     */
    public static final VersionedLiveData<EditMenuItem> copyItem = new VersionedLiveData<>();
    public static final VersionedLiveData<EditMenuItem> shareItem = new VersionedLiveData<>();
    public static final VersionedLiveData<EditMenuItem> deleteItem = new VersionedLiveData<>();
    public static final VersionedLiveData<EditMenuItem> renameItem = new VersionedLiveData<>();
    public static final VersionedLiveData<EditMenuItem> moveItem = new VersionedLiveData<>();

    public static VersionedLiveData<EditMenuItem> getCopyItem() {
        return copyItem;
    }

    public static VersionedLiveData<EditMenuItem> getDeleteItem() {
        return deleteItem;
    }

    public static VersionedLiveData<EditMenuItem> getRenameItem() {
        return renameItem;
    }

    public static VersionedLiveData<EditMenuItem> getMoveItem() {
        return moveItem;
    }

    public static VersionedLiveData<EditMenuItem> getShareItem() {
        return shareItem;
    }
}
