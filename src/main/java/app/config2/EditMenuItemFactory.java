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

/**
 * Builds the fixed list of built-in shortcut items once, in the constructor, choosing the Windows
 * or the macOS key layout from macOs; the list is never rebuilt if that flag would change.
 */
@SourceDebugExtension({"SMAP\nEditMenuItemFactory.kt\nKotlin\n*S Kotlin\n*F\n+ 1 EditMenuItemFactory.kt\ncom/link/cloud/view/preview/menu/EditMenuItemFactory\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,435:1\n1863#2,2:436\n1863#2,2:438\n1863#2,2:440\n*S KotlinDebug\n*F\n+ 1 EditMenuItemFactory.kt\ncom/link/cloud/view/preview/menu/EditMenuItemFactory\n*L\n377#1:436,2\n381#1:438,2\n393#1:440,2\n*E\n"})
public final class EditMenuItemFactory {
    @NotNull
    public final Context context;
    public final boolean editable;
    public final boolean macOs;
    @NotNull
    public final List<EditMenuItem> menuItems;

    // Every item gets this factory's editable flag, and item names are resolved from context
    // resources here, so they follow the locale active at construction.
    public EditMenuItemFactory(@NotNull Context context, boolean editable, boolean macOs) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.editable = editable;
        this.macOs = macOs;
        this.menuItems = new ArrayList<EditMenuItem>();
        // Both branches add the same ids in the same order, so position and id mean the same thing
        // on either layout; ids run from "0" to "23" with "19" absent, so callers must not assume
        // ids are contiguous.
        if (!this.macOs) {
            List<EditMenuItem> items = this.menuItems;
            EditMenuItem editMenuItem = this.createItem("0", R.string.edit_shortcut_shear, "Ctrl+X", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_X.getNumber()});
            EditMenuItem temp = this.createItem("1", R.string.edit_shortcut_copy, "Ctrl+C", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_C.getNumber()});
            EditMenuItem temp1 = temp;
            temp = this.createItem("2", R.string.edit_shortcut_paste, "Ctrl+V", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_V.getNumber()});
            EditMenuItem temp2 = temp;
            EditMenuItem editMenuItem1 = this.createItem("3", R.string.edit_shortcut_select_all, "Ctrl+A", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_A.getNumber()});
            EditMenuItem temp3 = editMenuItem1;
            editMenuItem1 = this.createItem("4", R.string.edit_shortcut_revoke, "Ctrl+Z", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_Z.getNumber()});
            EditMenuItem temp4 = editMenuItem1;
            EditMenuItem editMenuItem2 = this.createItem("5", R.string.delete, "Delete", new int[]{LdMessage.KeyEvent.LD_DELETE.getNumber()});
            EditMenuItem temp5 = editMenuItem2;
            editMenuItem2 = this.createItem("6", R.string.edit_shortcut_rename, "F2", new int[]{LdMessage.KeyEvent.LD_F2.getNumber()});
            EditMenuItem temp6 = editMenuItem2;
            EditMenuItem editMenuItem3 = this.createItem("7", R.string.edit_shortcut_setting, "Alt+Enter", new int[]{LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_ENTER.getNumber()});
            EditMenuItem temp7 = editMenuItem3;
            EditMenuItem editMenuItem4 = this.createItem("8", R.string.edit_shortcut_preservation, "Ctrl+S", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_S.getNumber()});
            EditMenuItem temp8 = editMenuItem4;
            // Mask 8 makes createItemOrDefault replace the null key events with an empty array, so
            // these scroll items carry a description but send no keys.
            EditMenuItem editMenuItem5 = createItemOrDefault(this, "9", R.string.edit_shortcut_enlarge, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem temp9 = editMenuItem5;
            editMenuItem5 = createItemOrDefault(this, "10", R.string.edit_shortcut_narrow, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem temp10 = editMenuItem5;
            EditMenuItem editMenuItem6 = this.createItem("11", R.string.edit_shortcut_close_window, "Ctrl+W", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_W.getNumber()});
            EditMenuItem temp11 = editMenuItem6;
            EditMenuItem editMenuItem7 = this.createItem("12", R.string.edit_shortcut_function, "Win+R", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_R.getNumber()});
            EditMenuItem temp12 = editMenuItem7;
            EditMenuItem editMenuItem8 = this.createItem("13", R.string.edit_shortcut_locking_system, "Win+L", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_L.getNumber()});
            EditMenuItem temp13 = editMenuItem8;
            EditMenuItem editMenuItem9 = this.createItem("14", R.string.edit_shortcut_explorer, "Win+E", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_E.getNumber()});
            EditMenuItem temp14 = editMenuItem9;
            EditMenuItem editMenuItem10 = this.createItem("15", R.string.edit_shortcut_task_manager, "Ctrl+Shift+Esc", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_SHIFT.getNumber(), LdMessage.KeyEvent.LD_ESC.getNumber()});
            EditMenuItem temp15 = editMenuItem10;
            // The description is empty on this layout, so a view showing des shows nothing for
            // this item.
            EditMenuItem editMenuItem11 = this.createItem("16", R.string.edit_shortcut_ctrl_alt_del, "", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_DELETE.getNumber()});
            EditMenuItem temp16 = editMenuItem11;
            EditMenuItem editMenuItem12 = this.createItem("17", R.string.edit_shortcut_window_screenshot, "Alt+PtrScr", new int[]{LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_SNAPSHOT.getNumber()});
            EditMenuItem temp17 = editMenuItem12;
            EditMenuItem editMenuItem13 = this.createItem("18", R.string.edit_shortcut_search, "Win+Q", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem temp18 = editMenuItem13;
            EditMenuItem editMenuItem14 = this.createItem("20", R.string.edit_shortcut_pc_lock, "Win+L", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_L.getNumber()});
            EditMenuItem temp19 = editMenuItem14;
            // An empty key array here and for "23" means the item sends no key combination through
            // its key events.
            EditMenuItem editMenuItem15 = this.createItem("21", R.string.restart, "Root", new int[0]);
            EditMenuItem temp20 = editMenuItem15;
            EditMenuItem editMenuItem16 = this.createItem("22", R.string.shutdown, "Shut down", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem temp21 = editMenuItem16;
            EditMenuItem editMenuItem17 = this.createItem("23", R.string.windows_keyboard, "Windows keyboard", new int[0]);
            EditMenuItem temp22 = editMenuItem17;
            // The order of these adds is the display order of the defaults; the items are created
            // first and appended only after all of them exist.
            items.add(editMenuItem);
            items.add(temp1);
            items.add(temp2);
            items.add(temp3);
            items.add(temp4);
            items.add(temp5);
            items.add(temp6);
            items.add(temp7);
            items.add(temp8);
            items.add(temp9);
            items.add(temp10);
            items.add(temp11);
            items.add(temp12);
            items.add(temp13);
            items.add(temp14);
            items.add(temp15);
            items.add(temp16);
            items.add(temp17);
            items.add(temp18);
            items.add(temp19);
            items.add(temp20);
            items.add(temp21);
            items.add(temp22);
        } else {
            List<EditMenuItem> items = this.menuItems;
            // On this layout the Command key is sent as LD_LWIN, so the same remote key code
            // stands for Command here and for Win on the other layout.
            EditMenuItem editMenuItem = this.createItem("0", R.string.edit_shortcut_shear, "Command+X", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_X.getNumber()});
            EditMenuItem temp = this.createItem("1", R.string.edit_shortcut_copy, "Command+C", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_C.getNumber()});
            EditMenuItem temp23 = temp;
            temp = this.createItem("2", R.string.edit_shortcut_paste, "Command+V", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_V.getNumber()});
            EditMenuItem temp2 = temp;
            temp = this.createItem("3", R.string.edit_shortcut_select_all, "Command+A", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_A.getNumber()});
            EditMenuItem temp3 = temp;
            temp = this.createItem("4", R.string.edit_shortcut_revoke, "Command+Z", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Z.getNumber()});
            EditMenuItem temp4 = temp;
            EditMenuItem editMenuItem18 = this.createItem("5", R.string.delete, "Delete", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_DELETE.getNumber()});
            EditMenuItem temp5 = editMenuItem18;
            editMenuItem18 = this.createItem("6", R.string.edit_shortcut_rename, "F2", new int[]{LdMessage.KeyEvent.LD_ENTER.getNumber()});
            EditMenuItem temp6 = editMenuItem18;
            EditMenuItem editMenuItem19 = this.createItem("7", R.string.edit_shortcut_setting, "Command+I", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_I.getNumber()});
            EditMenuItem temp7 = editMenuItem19;
            editMenuItem19 = this.createItem("8", R.string.edit_shortcut_preservation, "Command+S", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_S.getNumber()});
            EditMenuItem temp8 = editMenuItem19;
            EditMenuItem editMenuItem20 = createItemOrDefault(this, "9", R.string.edit_shortcut_enlarge, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem temp9 = editMenuItem20;
            editMenuItem20 = createItemOrDefault(this, "10", R.string.edit_shortcut_narrow, StringUtils.getString(R.string.ctrl_scroll), null, 8, null);
            EditMenuItem temp10 = editMenuItem20;
            EditMenuItem editMenuItem21 = this.createItem("11", R.string.edit_shortcut_close_window, "Command+W", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_W.getNumber()});
            EditMenuItem temp11 = editMenuItem21;
            EditMenuItem editMenuItem22 = this.createItem("12", R.string.edit_shortcut_function, "Command+R", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_R.getNumber()});
            EditMenuItem temp12 = editMenuItem22;
            EditMenuItem editMenuItem23 = this.createItem("13", R.string.edit_shortcut_locking_system, "Control+Command+Q", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem temp13 = editMenuItem23;
            EditMenuItem editMenuItem24 = this.createItem("14", R.string.edit_shortcut_explorer, "Command+Option+Space", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_LMENU.getNumber(), LdMessage.KeyEvent.LD_SPACE.getNumber()});
            EditMenuItem temp14 = editMenuItem24;
            EditMenuItem editMenuItem25 = this.createItem("15", R.string.edit_shortcut_task_manager, "Command+Option+Esc", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_LMENU.getNumber(), LdMessage.KeyEvent.LD_ESC.getNumber()});
            EditMenuItem temp15 = editMenuItem25;
            EditMenuItem editMenuItem26 = this.createItem("16", R.string.edit_shortcut_ctrl_alt_del, "Command+Control+Power", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_P.getNumber()});
            EditMenuItem temp16 = editMenuItem26;
            EditMenuItem editMenuItem27 = this.createItem("17", R.string.edit_shortcut_window_screenshot, "Command+Shift+3", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_SHIFT.getNumber(), LdMessage.KeyEvent.LD_3.getNumber()});
            EditMenuItem temp17 = editMenuItem27;
            EditMenuItem editMenuItem28 = this.createItem("18", R.string.edit_shortcut_search, "Command+F", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_F.getNumber()});
            EditMenuItem temp18 = editMenuItem28;
            EditMenuItem editMenuItem29 = this.createItem("20", R.string.edit_shortcut_pc_lock, "Control+Command+Q", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem temp19 = editMenuItem29;
            EditMenuItem editMenuItem30 = this.createItem("21", R.string.restart, "Root", new int[0]);
            EditMenuItem temp20 = editMenuItem30;
            EditMenuItem editMenuItem31 = this.createItem("22", R.string.shutdown, "Shut down", new int[]{LdMessage.KeyEvent.LD_LWIN.getNumber(), LdMessage.KeyEvent.LD_Q.getNumber()});
            EditMenuItem temp24 = editMenuItem31;
            EditMenuItem editMenuItem32 = this.createItem("23", R.string.windows_keyboard, "Windows keyboard", new int[0]);
            EditMenuItem temp25 = editMenuItem32;
            items.add(editMenuItem);
            items.add(temp23);
            items.add(temp2);
            items.add(temp3);
            items.add(temp4);
            items.add(temp5);
            items.add(temp6);
            items.add(temp7);
            items.add(temp8);
            items.add(temp9);
            items.add(temp10);
            items.add(temp11);
            items.add(temp12);
            items.add(temp13);
            items.add(temp14);
            items.add(temp15);
            items.add(temp16);
            items.add(temp17);
            items.add(temp18);
            items.add(temp19);
            items.add(temp20);
            items.add(temp24);
            items.add(temp25);
        }
    }

    // Applies the default key events when bit 8 of the mask is set.
    public static EditMenuItem createItemOrDefault(EditMenuItemFactory factory, String id, int name, String des, int[] keyEvent, int mask, Object marker) {
        // Only the value 8 is tested: when set, key events become a new empty array whatever
        // keyEvent holds, so a null keyEvent is safe only with that flag. For example, mask 8 with
        // keyEvent null yields an item with no keys.
        return factory.createItem(id, name, des, (mask & 8) != 0 ? new int[0] : keyEvent);
    }

    // Applies the default name, description, key events and shortcut type selected by the mask bits.
    public static EditMenuItem createMenuItemOrDefault(EditMenuItemFactory factory, String id, String name, String des, int[] keyEvent, int shortCutType, int mask, Object marker) {
        // Each flag replaces one argument with its default, so flags can be combined: mask 2
        // empties name, 4 empties des, 8 empties key events, 16 sets shortCutType to 0. For
        // example, mask 6 clears both name and des. The id is always used as passed.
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

    // nameRes must be a string resource of this context; a missing id makes getString throw
    // instead of returning a default.
    public final EditMenuItem createItem(String id, int nameRes, String des, int[] keyEvent) {
        String name = this.context.getResources().getString(nameRes);
        return new EditMenuItem(id, name, des, keyEvent, this.editable);
    }

    // Unlike createItem, this takes the name as text and sets shortCutType explicitly after the
    // item is built.
    @NotNull
    public final EditMenuItem createMenuItem(@NotNull String id, @NotNull String name, @NotNull String des, @NotNull int[] keyEvent, int shortCutType) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(des, "des");
        Intrinsics.checkNotNullParameter(keyEvent, "keyEvent");
        EditMenuItem item = new EditMenuItem(id, name, des, keyEvent, this.editable);
        // Set after construction because the EditMenuItem constructor used here takes no shortcut
        // type.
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

    // Returns a new list with the built-in defaults first and the stored user shortcuts after
    // them, so changing the returned list does not change menuItems; the items themselves are the
    // same objects.
    @NotNull
    public final List<EditMenuItem> getAllMenuItems() {
        List<EditMenuItem> menuItems = new ArrayList<EditMenuItem>();
        Iterator<EditMenuItem> iterator = this.menuItems.iterator();
        while (iterator.hasNext()) {
            EditMenuItem item = iterator.next();
            menuItems.add(item);
        }
        // A null result means nothing is stored under this key, and then only the defaults are
        // returned.
        List<EditMenuItem> userItems = EditMenuItem.load(this.context, "userShortCutKeyList");
        if (userItems != null) {
            for (EditMenuItem item : userItems) {
                // A null element in the stored list throws NullPointerException here instead of
                // being skipped.
                Intrinsics.checkNotNull(item);
                menuItems.add(item);
            }
        }
        return menuItems;
    }

    @NotNull
    public final List<EditMenuItem> getDefaultMenuItems() {
        // A fresh copy, so callers can reorder or remove entries without affecting the defaults
        // kept by this factory.
        List<EditMenuItem> menuItems = new ArrayList<EditMenuItem>();
        for (EditMenuItem item : this.menuItems) {
            menuItems.add(item);
        }
        return menuItems;
    }

    // Load, append and save of the whole stored list under "userShortCutKeyList"; two calls that
    // interleave can lose one of the additions, because each saves the list it loaded.
    public final void addUserShortcut(boolean isGame, @NotNull EditMenuItem editMenuItem) {
        Intrinsics.checkNotNullParameter(editMenuItem, "editMenuItem");
        List<EditMenuItem> item = EditMenuItem.load(this.context, "userShortCutKeyList");
        // The new item goes to the end with no check against existing entries, so adding the same
        // shortcut twice stores it twice.
        item.add(editMenuItem);
        EditMenuItem.save(this.context, "userShortCutKeyList", item);
    }
}
