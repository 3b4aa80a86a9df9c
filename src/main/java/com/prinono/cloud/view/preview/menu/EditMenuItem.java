package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.log.Logger2;

/**
 * One shortcut of the edit menu and the keyboard's shortcut grid: an id, a label, a description
 * and the key codes it sends. Lists of them are stored as JSON in the "edit_menu" preferences,
 * one list per key ("userEditMenuList", "userShortCutKeyList").
 */
public class EditMenuItem {
    public static final String PREFS_NAME = "edit_menu";

    /**
     * "0".."23" for the built-in entries, a random id for user shortcuts, "" for game keys.
     */
    public String editMenuId;
    public String name;
    public String des;
    public int[] keyEvents;
    /**
     * The game key an item of the game menu came from; not stored.
     */
    public transient GameKeyConfig.GameKey key;
    public boolean isGameMode;
    /**
     * 1 for a shortcut the user added, 0 for a built-in one.
     */
    public int shortCutType;
    public boolean isCheck;

    public EditMenuItem() {
    }

    public EditMenuItem(String editMenuId, String name, String des, int[] keyEvents, boolean isGameMode) {
        this(editMenuId, name, des, keyEvents, null, isGameMode);
    }

    public EditMenuItem(String editMenuId, String name, String des, int[] keyEvents, GameKeyConfig.GameKey key, boolean isGameMode) {
        this.editMenuId = editMenuId;
        this.name = name;
        this.des = des;
        this.keyEvents = keyEvents;
        this.key = key;
        this.isGameMode = isGameMode;
    }

    public static String createRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Icon of a built-in entry by its id; user shortcuts and unknown ids get the keyboard icon.
     * dark picks the icon for a dark background.
     */
    public static int getResId(String editMenuId, boolean dark) {
        if (editMenuId == null) {
            editMenuId = "";
        }
        switch (editMenuId) {
            case "0":
                return dark ? R.drawable.ic_edit_menu_cut : R.drawable.ic_edit_menu_cut_light;
            case "1":
                return dark ? R.drawable.ic_edit_menu_copy : R.drawable.ic_edit_menu_copy_light;
            case "2":
                return dark ? R.drawable.ic_edit_menu_paste : R.drawable.ic_edit_menu_paste_light;
            case "3":
                return dark ? R.drawable.ic_edit_menu_select_all : R.drawable.ic_edit_menu_select_all_light;
            case "4":
                return dark ? R.drawable.ic_edit_menu_undo : R.drawable.ic_edit_menu_undo_light;
            case "6":
                return dark ? R.drawable.ic_edit_menu_rename : R.drawable.ic_edit_menu_rename_light;
            case "7":
                return dark ? R.drawable.ic_edit_menu_setting : R.drawable.ic_edit_menu_setting_light;
            case "20":
                return dark ? R.drawable.ic_edit_menu_lock : R.drawable.ic_edit_menu_lock_light;
            case "21":
                return dark ? R.drawable.ic_edit_menu_restart : R.drawable.ic_edit_menu_restart_light;
            case "22":
                return dark ? R.drawable.ic_edit_menu_shutdown : R.drawable.ic_edit_menu_shutdown_light;
            default:
                return dark ? R.drawable.ic_edit_menu_keyboard : R.drawable.ic_edit_menu_keyboard_light;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The list stored under key; an empty list when nothing (or nothing readable) is stored
     * there, so callers can add to it.
     */
    public static List<EditMenuItem> load(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<EditMenuItem> items = new Gson().fromJson(json, new TypeToken<List<EditMenuItem>>() {
            }.getType());
            return items == null ? new ArrayList<>() : new ArrayList<>(items);
        } catch (Exception e) {
            Logger2.e("EditMenuItem", "load %s: %s", key, e);
            return new ArrayList<>();
        }
    }

    public static void save(Context context, String key, List<EditMenuItem> items) {
        prefs(context).edit().putString(key, new Gson().toJson(items == null ? new ArrayList<EditMenuItem>() : items)).apply();
    }

    /**
     * Removes every stored entry with the same id, name and key codes as item.
     */
    public static void delete(Context context, String key, EditMenuItem item) {
        List<EditMenuItem> items = load(context, key);
        if (item == null) {
            return;
        }
        Iterator<EditMenuItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (item.sameAs(iterator.next())) {
                iterator.remove();
            }
        }
        save(context, key, items);
    }

    public boolean sameAs(EditMenuItem other) {
        return other != null
                && TextUtils.equals(editMenuId, other.editMenuId)
                && TextUtils.equals(name, other.name)
                && Arrays.equals(keyEvents, other.keyEvents);
    }
}
