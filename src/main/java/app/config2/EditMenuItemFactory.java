/*
 * Builds the fixed set of edit shortcut menu items for a remote desktop view and merges it with
 * shortcuts the user has added. Each item pairs an id, a localized name, a display description and
 * an array of key codes taken from LdMessage.KeyEvent numbers. The constructor fills menuItems
 * once, choosing a Windows-style or macOS-style set by the macOs flag, and every item it builds
 * goes through createItem, which stamps the factory's editable flag on it. getAllMenuItems and
 * getDefaultMenuItems hand out new lists. User shortcuts are read and written through
 * EditMenuItem.load and EditMenuItem.save under the key "userShortCutKeyList", which
 * getAllMenuItems and addUserShortcut must both use.
 */
package app.config2;

import android.content.Context;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.menu.EditMenuItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import app.util.StringUtils;

@SourceDebugExtension({"SMAP\nEditMenuItemFactory.kt\nKotlin\n*S Kotlin\n*F\n+ 1 EditMenuItemFactory.kt\ncom/link/cloud/view/preview/menu/EditMenuItemFactory\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,435:1\n1863#2,2:436\n1863#2,2:438\n1863#2,2:440\n*S KotlinDebug\n*F\n+ 1 EditMenuItemFactory.kt\ncom/link/cloud/view/preview/menu/EditMenuItemFactory\n*L\n377#1:436,2\n381#1:438,2\n393#1:440,2\n*E\n"})
public final class EditMenuItemFactory {
    // Resolves item names from string resources in createItem, and is the handle passed to
    // EditMenuItem.load and save for the user shortcut list.
    @NotNull
    public final Context context;
    // Copied into every item this factory constructs, both in the built-in set and through
    // createMenuItem.
    public final boolean editable;
    // Read only in the constructor to pick which shortcut set fills menuItems.
    public final boolean macOs;
    // Built-in items in display order, filled once by the constructor with 23 entries in either
    // branch; ids run from "0" to "23" with "19" absent.
    @NotNull
    public final List<EditMenuItem> menuItems;

    // The fields must be assigned before the createItem calls below, because createItem reads
    // context and editable.
    public EditMenuItemFactory(@NotNull Context context, boolean editable, boolean macOs) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.editable = editable;
        this.macOs = macOs;
        this.menuItems = new ArrayList<EditMenuItem>();
        // Windows set: the modifiers are sent as LD_CTRL, LD_ALT, LD_SHIFT and LD_LWIN codes,
        // listed before the main key in each array.
        if (!this.macOs) {
            List<EditMenuItem> items = this.menuItems;
            EditMenuItem cut = this.createItem("0", R.string.edit_shortcut_shear, "Ctrl+X", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_X.getNumber()});
            EditMenuItem copy = this.createItem("1", R.string.edit_shortcut_copy, "Ctrl+C", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_C.getNumber()});
            EditMenuItem paste = this.createItem("2", R.string.edit_shortcut_paste, "Ctrl+V", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_V.getNumber()});
            EditMenuItem selectAll = this.createItem("3", R.string.edit_shortcut_select_all, "Ctrl+A", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_A.getNumber()});
            EditMenuItem undo = this.createItem("4", R.string.edit_shortcut_revoke, "Ctrl+Z", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_Z.getNumber()});
            EditMenuItem delete = this.createItem("5", R.string.delete, "Delete", new int[]{LdMessage.KeyEvent.LD_DELETE.getNumber()});
            EditMenuItem rename = this.createItem("6", R.string.edit_shortcut_rename, "F2", new int[]{LdMessage.KeyEvent.LD_F2.getNumber()});
            EditMenuItem settings = this.createItem("7", R.string.edit_shortcut_setting, "Alt+Enter", new int[]{LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_ENTER.getNumber()});
            EditMenuItem save = this.createItem("8", R.string.edit_shortcut_preservation, "Ctrl+S", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_S.getNumber()});
            // Both zoom items pass mask 8, so (8 & 8) != 0 and their key events become an empty
            // array. Their description is resolved through StringUtils instead of this factory's
            // context.
            EditMenuItem zoomIn = createItemOrDefault(this, "9", R.string.edit_shortcut_enlarge, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem zoomOut = createItemOrDefault(this, "10", R.string.edit_shortcut_narrow, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem closeWindow = this.createItem("11", R.string.edit_shortcut_close_window, "Ctrl+W", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_W.getNumber()});
            EditMenuItem run = this.createItem("12", R.string.edit_shortcut_function, "Win+R", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_R.getNumber()});
            EditMenuItem lockSystem = this.createItem("13", R.string.edit_shortcut_locking_system, "Win+L", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_L.getNumber()});
            EditMenuItem explorer = this.createItem("14", R.string.edit_shortcut_explorer, "Win+E", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_E.getNumber()});
            EditMenuItem taskManager = this.createItem("15", R.string.edit_shortcut_task_manager, "Ctrl+Shift+Esc", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_SHIFT.getNumber(), LdMessage.KeyEvent.LD_ESC.getNumber()});
            // This item shows an empty description but still carries three key codes: Ctrl, Alt
            // and Delete.
            EditMenuItem ctrlAltDel = this.createItem("16", R.string.edit_shortcut_ctrl_alt_del, "", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_DELETE.getNumber()});
            EditMenuItem windowScreenshot = this.createItem("17", R.string.edit_shortcut_window_screenshot, "Alt+PtrScr", new int[]{LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_SNAPSHOT.getNumber()});
            EditMenuItem search = this.createItem("18", R.string.edit_shortcut_search, "Win+Q", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem lockPc = this.createItem("20", R.string.edit_shortcut_pc_lock, "Win+L", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_L.getNumber()});
            // Restart and the Windows keyboard item carry empty key arrays, so they hold only an
            // id, name and description.
            EditMenuItem restart = this.createItem("21", R.string.restart, "Root", new int[0]);
            EditMenuItem shutdown = this.createItem("22", R.string.shutdown, "Shut down", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem windowsKeyboard = this.createItem("23", R.string.windows_keyboard, "Windows keyboard", new int[0]);
            // The order of these adds is the order both getters return, and user shortcuts are
            // appended after the last one.
            items.add(cut);
            items.add(copy);
            items.add(paste);
            items.add(selectAll);
            items.add(undo);
            items.add(delete);
            items.add(rename);
            items.add(settings);
            items.add(save);
            items.add(zoomIn);
            items.add(zoomOut);
            items.add(closeWindow);
            items.add(run);
            items.add(lockSystem);
            items.add(explorer);
            items.add(taskManager);
            items.add(ctrlAltDel);
            items.add(windowScreenshot);
            items.add(search);
            items.add(lockPc);
            items.add(restart);
            items.add(shutdown);
            items.add(windowsKeyboard);
        } else {
            // macOS set: the Command key is sent as LD_LWIN and Option as LD_LMENU. The ids match
            // the Windows branch one to one, so a given id names the same action on either
            // platform.
            List<EditMenuItem> items = this.menuItems;
            EditMenuItem cut = this.createItem("0", R.string.edit_shortcut_shear, "Command+X", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_X.getNumber()});
            EditMenuItem copy = this.createItem("1", R.string.edit_shortcut_copy, "Command+C", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_C.getNumber()});
            EditMenuItem paste = this.createItem("2", R.string.edit_shortcut_paste, "Command+V", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_V.getNumber()});
            EditMenuItem selectAll = this.createItem("3", R.string.edit_shortcut_select_all, "Command+A", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_A.getNumber()});
            EditMenuItem undo = this.createItem("4", R.string.edit_shortcut_revoke, "Command+Z", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Z.getNumber()});
            EditMenuItem delete = this.createItem("5", R.string.delete, "Delete", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_DELETE.getNumber()});
            EditMenuItem rename = this.createItem("6", R.string.edit_shortcut_rename, "F2", new int[]{LdMessage.KeyEvent.LD_ENTER.getNumber()});
            EditMenuItem settings = this.createItem("7", R.string.edit_shortcut_setting, "Command+I", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_I.getNumber()});
            EditMenuItem save = this.createItem("8", R.string.edit_shortcut_preservation, "Command+S", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_S.getNumber()});
            EditMenuItem zoomIn = createItemOrDefault(this, "9", R.string.edit_shortcut_enlarge, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem zoomOut = createItemOrDefault(this, "10", R.string.edit_shortcut_narrow, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem closeWindow = this.createItem("11", R.string.edit_shortcut_close_window, "Command+W", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_W.getNumber()});
            EditMenuItem run = this.createItem("12", R.string.edit_shortcut_function, "Command+R", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_R.getNumber()});
            EditMenuItem lockSystem = this.createItem("13", R.string.edit_shortcut_locking_system, "Control+Command+Q", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem explorer = this.createItem("14", R.string.edit_shortcut_explorer, "Command+Option+Space", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_LMENU.getNumber(), LdMessage.KeyEvent.LD_SPACE.getNumber()});
            EditMenuItem taskManager = this.createItem("15", R.string.edit_shortcut_task_manager, "Command+Option+Esc", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_LMENU.getNumber(), LdMessage.KeyEvent.LD_ESC.getNumber()});
            EditMenuItem ctrlAltDel = this.createItem("16", R.string.edit_shortcut_ctrl_alt_del, "Command+Control+Power", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_P.getNumber()});
            EditMenuItem windowScreenshot = this.createItem("17", R.string.edit_shortcut_window_screenshot, "Command+Shift+3", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_SHIFT.getNumber(), LdMessage.KeyEvent.LD_3.getNumber()});
            EditMenuItem search = this.createItem("18", R.string.edit_shortcut_search, "Command+F", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_F.getNumber()});
            EditMenuItem lockPc = this.createItem("20", R.string.edit_shortcut_pc_lock, "Control+Command+Q", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem restart = this.createItem("21", R.string.restart, "Root", new int[0]);
            EditMenuItem shutdown = this.createItem("22", R.string.shutdown, "Shut down", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem windowsKeyboard = this.createItem("23", R.string.windows_keyboard, "Windows keyboard", new int[0]);
            items.add(cut);
            items.add(copy);
            items.add(paste);
            items.add(selectAll);
            items.add(undo);
            items.add(delete);
            items.add(rename);
            items.add(settings);
            items.add(save);
            items.add(zoomIn);
            items.add(zoomOut);
            items.add(closeWindow);
            items.add(run);
            items.add(lockSystem);
            items.add(explorer);
            items.add(taskManager);
            items.add(ctrlAltDel);
            items.add(windowScreenshot);
            items.add(search);
            items.add(lockPc);
            items.add(restart);
            items.add(shutdown);
            items.add(windowsKeyboard);
        }
    }

    // Applies the default key events when bit 8 of the mask is set.
    public static EditMenuItem createItemOrDefault(EditMenuItemFactory factory, String id, int name, String des, int[] keyEvent, int mask, Object marker) {
        // With mask 8 the result has an empty key array. Any mask without bit 8, such as 0, passes
        // keyEvent through unchanged. The marker argument is never read.
        return factory.createItem(id, name, des, (mask & 8) != 0 ? new int[0] : keyEvent);
    }

    // Applies the default name, description, key events and shortcut type selected by the mask bits.
    public static EditMenuItem createMenuItemOrDefault(EditMenuItemFactory factory, String id, String name, String des, int[] keyEvent, int shortCutType, int mask, Object marker) {
        // Bit 2 clears the name, bit 4 the description, bit 8 the key events and bit 16 resets
        // shortCutType to 0; bit 1 is not tested. For example, mask 6 (2 | 4) blanks the name and
        // description but keeps the given keys and type. The marker argument is never read.
        if ((mask & 2) != 0) {
            name = "";
        }

        if ((mask & 4) != 0) {
            des = "";
        }

        if ((mask & 8) != 0) {
            keyEvent = new int[0];
        }

        if ((mask & 16) != 0) {
            shortCutType = 0;
        }

        return factory.createMenuItem(id, name, des, keyEvent, shortCutType);
    }

    // Looks the name up from the resource id when the item is built, so the text follows the
    // context's locale at that moment. shortCutType is left as EditMenuItem sets it, unlike
    // createMenuItem.
    public final EditMenuItem createItem(String id, int nameRes, String des, int[] keyEvent) {
        String name = this.context.getResources().getString(nameRes);
        return new EditMenuItem(id, name, des, keyEvent, this.editable);
    }

    @NotNull
    public final EditMenuItem createMenuItem(@NotNull String id, @NotNull String name, @NotNull String des, @NotNull int[] keyEvent, int shortCutType) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(des, "des");
        Intrinsics.checkNotNullParameter(keyEvent, "keyEvent");
        EditMenuItem item = new EditMenuItem(id, name, des, keyEvent, this.editable);
        // The EditMenuItem constructor has no parameter for the shortcut type, so the type is
        // assigned to the field after construction.
        item.shortCutType = shortCutType;
        return item;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final boolean isMacOs() {
        return this.macOs;
    }

    @NotNull
    public final List<EditMenuItem> getAllMenuItems() {
        List<EditMenuItem> menuItems = new ArrayList<EditMenuItem>();
        Iterator<EditMenuItem> iterator = this.menuItems.iterator();
        while (iterator.hasNext()) {
            EditMenuItem item = iterator.next();
            menuItems.add(item);
        }
        // Storage is read again on every call, so a shortcut saved by addUserShortcut appears the
        // next time this runs. When load returns null, only the built-in items are returned.
        List<EditMenuItem> userItems = EditMenuItem.load(this.context, "userShortCutKeyList");
        if (userItems != null) {
            for (EditMenuItem item : userItems) {
                // Each stored entry is checked, so a null entry in the loaded list stops the call
                // with an exception instead of adding a null item.
                Intrinsics.checkNotNull(item);
                menuItems.add(item);
            }
        }
        return menuItems;
    }

    @NotNull
    public final List<EditMenuItem> getDefaultMenuItems() {
        List<EditMenuItem> menuItems = new ArrayList<EditMenuItem>();
        for (EditMenuItem item : this.menuItems) {
            menuItems.add(item);
        }
        return menuItems;
    }

    // Loads the stored list, appends the item and saves the whole list back under the same key. No
    // check is made for an existing id, so adding the same item twice stores it twice. menuItems
    // is not touched, so the new shortcut is seen only through getAllMenuItems.
    public final void addUserShortcut(boolean isGame, @NotNull EditMenuItem editMenuItem) {
        Intrinsics.checkNotNullParameter(editMenuItem, "editMenuItem");
        List<EditMenuItem> userItems = EditMenuItem.load(this.context, "userShortCutKeyList");
        userItems.add(editMenuItem);
        EditMenuItem.save(this.context, "userShortCutKeyList", userItems);
    }
}
