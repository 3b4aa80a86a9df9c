/*
 * Holds one on-screen game control (key code, label, description, icon resource, type, size and
 * sequence) and keeps static catalogs of preset controls for pickers: click kinds, movement
 * controls, gamepad buttons, navigation and numpad keys, MOBA controls, mouse buttons and actions,
 * function controls and a six-row keyboard. The static block fills every catalog once, when the
 * class is first loaded, and reads labels and descriptions through StringUtils.getString at that
 * moment. reloadDefaults later clears and refills the click, movement, gamepad, MOBA, mouse,
 * mouse-button and function catalogs with freshly read strings. The navigation map and the
 * keyboard rows keep the items built at load time. A placeholder is marked by a reserved key code
 * rather than by a separate flag.
 */
package com.prinono.cloud.view.game.interactionview;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtils;

/**
 * 游戏按键数据类
 * 定义游戏按键的基本属性，包括按键码、标签、描述、图标等
 */
public class GameKeyItem {
    /** 按键码 */
    public int keyCode;
    
    /** 按键标签，显示给用户 */
    public String label;
    
    /** 按键描述，用于说明按键功能 */
    public String description = "";
    
    /** 图标资源ID */
    public int iconRes;
    
    /** 按键类型，用于区分不同功能的按键 */
    public int type;
    
    /** 按键显示尺寸 */
    public int size = 40;
    
    /**
     * No constructor sets this field, so it stays 0 on every item built in this class until a
     * caller assigns it; size likewise keeps its default of 40 on all of them.
     */
    public int sequence;

    /**
     * 默认构造函数
     */
    public GameKeyItem() {

    }
    
    /**
     * 带类型的按键构造函数
     */
    public GameKeyItem(int keyCode, String label, int type) {
        // Leaves description at its empty default, iconRes at 0 and size at 40; this form builds
        // the plain entries here, such as keyboard keys and gamepad buttons, which only need a
        // code and a text label.
        this.keyCode = keyCode;
        this.label = label;
        this.type = type;
    }
    
    /**
     * 带图标的按键构造函数
     */
    public GameKeyItem(int keyCode, String label, int iconRes, int type) {
        // Same as the three-argument form plus an icon; description stays empty because only the
        // five-argument constructor assigns it.
        this.keyCode = keyCode;
        this.label = label;
        this.iconRes = iconRes;
        this.type = type;
    }

    /**
     * 完整参数的按键构造函数
     */
    public GameKeyItem(int keyCode, String label, String description, int iconRes, int type) {
        // Stores description exactly as passed, so a null argument replaces the empty-string
        // default with null; the mouse entries below pass "" explicitly to keep it empty.
        this.keyCode = keyCode;
        this.label = label;
        this.description = description;
        this.iconRes = iconRes;
        this.type = type;
    }
    
    /**
     * 创建占位项
     */
    public static GameKeyItem createPlaceholder() {
        // Only keyCode is set, so label stays null and iconRes and type stay 0; code that draws
        // items should check isPlaceholder before reading the label.
        GameKeyItem placeholder = new GameKeyItem();
        placeholder.keyCode = -9999; // 特殊标记，表示占位项
        return placeholder;
    }
    
    /**
     * 判断是否是占位项
     */
    public boolean isPlaceholder() {
        // Compares the key code alone, so any item whose keyCode is -9999 counts as a placeholder
        // however it was built; createPlaceholder and this check must keep using the same value,
        // and no real key code may equal it.
        return keyCode == -9999;
    }

    /**
     * 点击操作列表，定义可用的点击类型
     */
    public final static List<GameKeyItem> clickActions = new ArrayList<>();

    /**
     * 移动类按键列表，包括WASD、方向键等
     */
    public final static List<GameKeyItem> moveItems = new ArrayList<>();

    /**
     * 游戏手柄按键映射表，使用键值对结构便于查找
     */
    public final static Map<String, GameKeyItem> joystickItems = new HashMap<>();

    /**
     * 导航键映射表，包括numpad数字键、方向键等
     */
    public final static Map<String, GameKeyItem> navigationKeyItems = new HashMap<>();

    /**
     * MOBA游戏按键列表
     */
    public final static List<GameKeyItem> mobaItems = new ArrayList<>();

    /**
     * 鼠标按键和操作列表
     */
    public final static List<GameKeyItem> mouseItems = new ArrayList<>();

    /**
     * 鼠标按钮列表（左键、中键、右键）
     */
    public final static List<GameKeyItem> mouseButtonItems = new ArrayList<>();
    
    /**
     * 功能按键列表，包括视角控制、输入控制等
     */
    public final static List<GameKeyItem> functionItems = new ArrayList<>();
    
    /**
     * 键盘布局，按行排列的键盘数据结构
     */
    public final static List<List<GameKeyItem>> keyboardRows = new ArrayList<>();

    static {
        // 初始化点击操作类型
        clickActions.add(new GameKeyItem(0, StringUtils.getString(R.string.click), 0));
        // Here keyCode carries the click kind 0, 1 or 2 rather than a key number from LdMessage,
        // and it matches the list position (position 1 holds code 1), so the order of these three
        // adds matters.
        clickActions.add(new GameKeyItem(1, StringUtils.getString(R.string.long_press), 0));
        // All three click kinds use type 0, so they can be told apart only by keyCode.
        clickActions.add(new GameKeyItem(2, StringUtils.getString(R.string.upspring), 0));

        // 初始化移动类按键
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_WSAD_WHEEL.getNumber(),
                StringUtils.getString(R.string.wasd), StringUtils.getString(R.string.character_move),
                R.drawable.game_item_wads, 5));
        // Movement entries use the five-argument constructor, so each one carries an icon and a
        // description; their types 5, 4, 17 and 18 tell them apart even where key codes repeat.
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber(),
                StringUtils.getString(R.string.direction_move), StringUtils.getString(R.string.direction_move),
                R.drawable.game_item_ltrb, 4));
        // This entry and the next share LD_LBUTTON as keyCode and differ only in label, icon and
        // type (17 versus 18), so a lookup by keyCode alone finds two matches and has to compare
        // type as well.
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.mouse_move), StringUtils.getString(R.string.mouse_move),
                R.drawable.game_item_mouse, 17));
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.left_right_move), StringUtils.getString(R.string.left_right_move),
                R.drawable.game_item_movebar, 18));
        
        // 初始化游戏手柄按键
        joystickItems.put("joystick_l", new GameKeyItem(262144,
                StringUtils.getString(R.string.left_rocker), 4));
        // Entries live in a HashMap under string tags, so iterating the map does not follow
        // insertion order; callers that need a fixed order must fetch each item by its tag.
        // Putting an existing tag again replaces the stored item.
        joystickItems.put("joystick_r", new GameKeyItem(524288,
                StringUtils.getString(R.string.right_rocker), 4));
        // Both sticks and both triggers use literal numbers instead of LdMessage.PadButtonsValue
        // constants; reloadDefaults repeats the same numbers, so a change must be made in both
        // places.
        joystickItems.put("joystick_lt", new GameKeyItem(65536,
                "LT", 0));
        joystickItems.put("joystick_lb", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER.getNumber(),
                "LB", 0));
        joystickItems.put("joystick_rt", new GameKeyItem(131072,
                "RT", 0));
        joystickItems.put("joystick_rb", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER.getNumber(),
                "RB", 0));
        joystickItems.put("joystick_l_press", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_THUMB.getNumber(),
                "LS", 0));
        joystickItems.put("joystick_r_press", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_THUMB.getNumber(),
                "RS", 0));
        // Back and Start get empty labels, so no text can come from label when they are shown; any
        // caption or icon has to be supplied elsewhere.
        joystickItems.put("joystick_window", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_BACK.getNumber(),
                "", 0));
        joystickItems.put("joystick_menu", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_START.getNumber(),
                "", 0));
        // A single item stands for the whole D-pad: its keyCode is the bitwise OR of the four
        // direction values, so (keyCode & up) == up holds, and likewise for down, left and right;
        // type 11 marks this combined entry.
        joystickItems.put("joystick_direction", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP.getNumber() |
                LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN.getNumber() |
                LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT.getNumber() |
                LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT.getNumber(),
                StringUtils.getString(R.string.up_down_left_right), 11));
        joystickItems.put("joystick_x", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_X.getNumber(),
                "X", 0));
        joystickItems.put("joystick_y", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_Y.getNumber(),
                "Y", 0));
        joystickItems.put("joystick_a", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_A.getNumber(),
                "A", 0));
        joystickItems.put("joystick_b", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_B.getNumber(),
                "B", 0));
        
        // 初始化导航键
        navigationKeyItems.put("insert_tag", new GameKeyItem(LdMessage.KeyEvent.LD_INSERT.getNumber(),
                "Insert", 0));
        // This map is filled only in the static block and reloadDefaults never refills it, so its
        // items stay the load-time objects; its labels are fixed literals that do not depend on
        // string resources.
        navigationKeyItems.put("home_tag", new GameKeyItem(LdMessage.KeyEvent.LD_HOME.getNumber(),
                "Home", 0));
        navigationKeyItems.put("page_up", new GameKeyItem(LdMessage.KeyEvent.LD_PRIOR.getNumber(),
                "PgUp", 0));
        navigationKeyItems.put("dele_tag", new GameKeyItem(LdMessage.KeyEvent.LD_DELETE.getNumber(),
                "Delete", 0));
        navigationKeyItems.put("end_tag", new GameKeyItem(LdMessage.KeyEvent.LD_END.getNumber(),
                "End", 0));
        navigationKeyItems.put("page_down", new GameKeyItem(LdMessage.KeyEvent.LD_NEXT.getNumber(),
                "PgDn", 0));
        // Numpad digits get the same labels as the top-row digits in keyboardRows but carry
        // distinct LD_NUMPAD codes, so a label alone does not identify the key; compare keyCode
        // instead.
        navigationKeyItems.put("num_0", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD0.getNumber(),
                "0", 0));
        navigationKeyItems.put("num_1", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD1.getNumber(),
                "1", 0));
        navigationKeyItems.put("num_2", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD2.getNumber(),
                "2", 0));
        navigationKeyItems.put("num_3", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD3.getNumber(),
                "3", 0));
        navigationKeyItems.put("num_4", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD4.getNumber(),
                "4", 0));
        navigationKeyItems.put("num_5", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD5.getNumber(),
                "5", 0));
        navigationKeyItems.put("num_6", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD6.getNumber(),
                "6", 0));
        navigationKeyItems.put("num_7", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD7.getNumber(),
                "7", 0));
        navigationKeyItems.put("num_8", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD8.getNumber(),
                "8", 0));
        navigationKeyItems.put("num_9", new GameKeyItem(LdMessage.KeyEvent.LD_NUMPAD9.getNumber(),
                "9", 0));
        navigationKeyItems.put("num_+", new GameKeyItem(LdMessage.KeyEvent.LD_ADD.getNumber(),
                "+", 0));
        navigationKeyItems.put("num_-", new GameKeyItem(LdMessage.KeyEvent.LD_SUBTRACT.getNumber(),
                "-", 0));
        // The arrow keys are stored under the tags num_u, num_l, num_d and num_r, so callers must
        // use these exact strings to find them.
        navigationKeyItems.put("num_u", new GameKeyItem(LdMessage.KeyEvent.LD_UP.getNumber(),
                "Up", 0));
        navigationKeyItems.put("num_l", new GameKeyItem(LdMessage.KeyEvent.LD_LEFT.getNumber(),
                "Left", 0));
        navigationKeyItems.put("num_d", new GameKeyItem(LdMessage.KeyEvent.LD_DOWN.getNumber(),
                "Down", 0));
        navigationKeyItems.put("num_r", new GameKeyItem(LdMessage.KeyEvent.LD_RIGHT.getNumber(),
                "Right", 0));
        
        // 初始化MOBA游戏按键
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_MOVE_WHEEL.getNumber(),
                StringUtils.getString(R.string.move_person), StringUtils.getString(R.string.cotrol_walk_direction),
                R.drawable.game_item_move_wheel, 7));
        // Both MOBA wheels have their own types, 7 and 8, while the four skill keys below all
        // share type 6 and the same description, so keyCode is what separates Q, W, E and R.
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_VIEW_WHEEL.getNumber(),
                StringUtils.getString(R.string.move_views), StringUtils.getString(R.string.simulate_mouse_move_views),
                R.drawable.game_item_move_view, 8));
        // Skill labels are fixed letters and only the descriptions come from resources, so a
        // reload changes only their description text.
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_Q.getNumber(),
                "Q", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_q, 6));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_W.getNumber(),
                "W", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_w, 6));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_E.getNumber(),
                "E", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_e, 6));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_R.getNumber(),
                "R", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_r, 6));
        
        // 初始化鼠标相关按键和操作
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.move_left_button), "", R.drawable.game_item_move_mouse_left,
                2));
        // mouseItems repeats LD_LBUTTON: the previous entry (type 2) and this one (type 1) share a
        // keyCode and differ only in type, label and icon.
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.left_button), "", R.drawable.game_item_mouse_left,
                1));
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MBUTTON.getNumber(),
                StringUtils.getString(R.string.middle_button), "", R.drawable.game_item_mouse_mid,
                1));
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_RBUTTON.getNumber(),
                StringUtils.getString(R.string.right_buton), "", R.drawable.game_item_mouse_right,
                1));
        // Scroll up and scroll down each have their own key code and their own type, 9 and 10.
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SCROLL_UP.getNumber(),
                StringUtils.getString(R.string.wheel_up), "", R.drawable.game_item_mouse_scroll_up,
                9));
        // The entry after this one uses LD_UNKNOWN as keyCode with type 22, so it is recognised by
        // its type rather than by a real key code.
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SCROLL_DOWN.getNumber(),
                StringUtils.getString(R.string.wheel_down), "", R.drawable.game_item_mouse_scroll_down,
                10));
        
        // 特殊鼠标按键（滚轮中键组合）
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(),
                StringUtils.getString(R.string.mouse_mid_combine), "", R.drawable.ic_gamemidscrool,
                22));
        
        // 鼠标按钮独立列表
        mouseButtonItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.left_button), StringUtils.getString(R.string.left_button),
                R.drawable.game_item_mouse_left, 1));
        // mouseButtonItems builds the three buttons as new objects separate from those in
        // mouseItems and uses each label as its description too, so editing an item in one list
        // does not change the other.
        mouseButtonItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MBUTTON.getNumber(),
                StringUtils.getString(R.string.middle_button), StringUtils.getString(R.string.middle_button),
                R.drawable.game_item_mouse_mid, 1));
        mouseButtonItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_RBUTTON.getNumber(),
                StringUtils.getString(R.string.right_buton), StringUtils.getString(R.string.right_buton),
                R.drawable.game_item_mouse_right, 1));
        
        // 初始化功能按键
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SWITCH_MOUSE.getNumber(),
                StringUtils.getString(R.string.switch_mouse_key), StringUtils.getString(R.string.view_control_nodelay_drag_tips),
                R.drawable.game_item_mouse_switch, 13));
        // Each function entry has its own type (13, 14, 15, 19, 20), so within this list type
        // alone identifies an entry.
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SHOW_INPUT_KEYBOARD.getNumber(),
                StringUtils.getString(R.string.input_chat), StringUtils.getString(R.string.show_input_tips),
                R.drawable.game_item_talk, 14));
        // LD_CTRL with type 15 is a different code from LD_LCONTROL and LD_RCONTROL in the
        // keyboard's bottom row; it reuses the move_views label and icon of a MOBA entry, with a
        // different description.
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_CTRL.getNumber(),
                StringUtils.getString(R.string.move_views), StringUtils.getString(R.string.applicable_for_viewing),
                R.drawable.game_item_move_view, 15));
        // Label and description of this entry and the next both come from resources, so both
        // change when the catalogs are reloaded.
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_ATTRIBUTE_KEY.getNumber(),
                StringUtils.getString(R.string.mouse_move_key_name), StringUtils.getString(R.string.mouse_move_key_desc),
                R.drawable.game_item_attribute_key, 19));
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_HIDE_KEY.getNumber(),
                StringUtils.getString(R.string.game_key_hide_name), StringUtils.getString(R.string.game_key_hide_desc),
                R.drawable.game_item_hide_key, 20));

        // 初始化键盘布局
        List<GameKeyItem> row1 = new ArrayList<>();
        // Each row is its own list, so row lengths differ: 13, 14, 14, 13, 12 and 6 keys from top
        // to bottom, and layout code must not assume equal widths.
        List<GameKeyItem> row2 = new ArrayList<>();
        List<GameKeyItem> row3 = new ArrayList<>();
        List<GameKeyItem> row4 = new ArrayList<>();
        List<GameKeyItem> row5 = new ArrayList<>();
        List<GameKeyItem> row6 = new ArrayList<>();
        // The rows are added before any key goes in; the outer list keeps references to these same
        // lists, so the keys added afterwards still show through keyboardRows.
        keyboardRows.add(row1);
        keyboardRows.add(row2);
        keyboardRows.add(row3);
        keyboardRows.add(row4);
        keyboardRows.add(row5);
        keyboardRows.add(row6);
        
        // 第一行：Esc和F1-F12功能键
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_ESC.getNumber(), "Esc", 0));
        // Esc sits at index 0, so function key Fn sits at index n, for example F5 at index 5.
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F1.getNumber(), "F1", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F2.getNumber(), "F2", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F3.getNumber(), "F3", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F4.getNumber(), "F4", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F5.getNumber(), "F5", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F6.getNumber(), "F6", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F7.getNumber(), "F7", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F8.getNumber(), "F8", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F9.getNumber(), "F9", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F10.getNumber(), "F10", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F11.getNumber(), "F11", 0));
        row1.add(new GameKeyItem(LdMessage.KeyEvent.LD_F12.getNumber(), "F12", 0));

        // 第二行：数字键0-9和常用符号
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_3.getNumber(), "`", 0));
        // The backtick key comes first, so digit d from 1 to 9 sits at index d and 0 sits at index
        // 10, after 9.
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_1.getNumber(), "1", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_2.getNumber(), "2", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_3.getNumber(), "3", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_4.getNumber(), "4", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_5.getNumber(), "5", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_6.getNumber(), "6", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_7.getNumber(), "7", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_8.getNumber(), "8", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_9.getNumber(), "9", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_0.getNumber(), "0", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_MINUS.getNumber(), "_", 0));
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_PLUS.getNumber(), "=", 0));
        // Back closes the row as its 14th key, at index 13.
        row2.add(new GameKeyItem(LdMessage.KeyEvent.LD_BACK.getNumber(), "Back", 0));

        // 第三行：QWERTY键盘的第一行
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_TAB.getNumber(), "TAB", 0));
        // TAB comes first; Q to P fill indices 1 to 10, followed by the two bracket keys and
        // backslash.
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_Q.getNumber(), "Q", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_W.getNumber(), "W", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_E.getNumber(), "E", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_R.getNumber(), "R", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_T.getNumber(), "T", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_Y.getNumber(), "Y", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_U.getNumber(), "U", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_I.getNumber(), "I", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_O.getNumber(), "O", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_P.getNumber(), "P", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_4.getNumber(), "[", 0));
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_6.getNumber(), "]", 0));
        // The label is an escaped string literal that holds a single backslash character.
        row3.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_5.getNumber(), "\\", 0));

        // 第四行：QWERTY键盘的第二行
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_CAPITAL.getNumber(), "Caps", 0));
        // Caps comes first, A to L fill indices 1 to 9, then semicolon and quote, with Enter as
        // the 13th and last key.
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_A.getNumber(), "A", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_S.getNumber(), "S", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_D.getNumber(), "D", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_F.getNumber(), "F", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_G.getNumber(), "G", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_H.getNumber(), "H", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_J.getNumber(), "J", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_K.getNumber(), "K", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_L.getNumber(), "L", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_1.getNumber(), ";", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_7.getNumber(), "'", 0));
        row4.add(new GameKeyItem(LdMessage.KeyEvent.LD_ENTER.getNumber(), "Enter", 0));

        // 第五行：QWERTY键盘的第三行
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_LSHIFT.getNumber(), "Shift", 0));
        // Row 5 holds two items that are both labelled Shift and differ only by keyCode (LD_LSHIFT
        // first, LD_RSHIFT last), so matching keys by label would merge them.
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_Z.getNumber(), "Z", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_X.getNumber(), "X", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_C.getNumber(), "C", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_V.getNumber(), "V", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_B.getNumber(), "B", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_N.getNumber(), "N", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_M.getNumber(), "M", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_COMMA.getNumber(), ",", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_PERIOD.getNumber(), ".", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_OEM_2.getNumber(), "/", 0));
        row5.add(new GameKeyItem(LdMessage.KeyEvent.LD_RSHIFT.getNumber(), "Shift", 0));

        // 第六行：底部修饰键和空格
        row6.add(new GameKeyItem(LdMessage.KeyEvent.LD_LCONTROL.getNumber(), "Ctrl", 0));
        // The bottom row has six keys with Space at index 3; Ctrl and Alt each appear twice, and
        // the left and right versions differ only by keyCode.
        row6.add(new GameKeyItem(LdMessage.KeyEvent.LD_LWIN.getNumber(), "Win", 0));
        row6.add(new GameKeyItem(LdMessage.KeyEvent.LD_LMENU.getNumber(), "Alt", 0));
        row6.add(new GameKeyItem(LdMessage.KeyEvent.LD_SPACE.getNumber(), "Space", 0));
        row6.add(new GameKeyItem(LdMessage.KeyEvent.LD_RMENU.getNumber(), "Alt", 0));
        row6.add(new GameKeyItem(LdMessage.KeyEvent.LD_RCONTROL.getNumber(), "Ctrl", 0));
    }


    /**
     * 使用当前字符串资源重新生成各按键列表
     */
    public static void reloadDefaults() {
        // Each catalog is refilled in place: the local variable only aliases the static list,
        // clear() drops the old items so repeated calls do not stack duplicates, and new items
        // built from freshly read strings take their place. Items handed out earlier are not
        // updated and keep their old labels.
        List<GameKeyItem> clickActions = GameKeyItem.clickActions;
        clickActions.clear();
        // Same three entries in the same order as the static block, so keyCode still equals list
        // position after a reload.
        clickActions.add(new GameKeyItem(0, StringUtils.getString(R.string.click), 0));
        clickActions.add(new GameKeyItem(1, StringUtils.getString(R.string.long_press), 0));
        clickActions.add(new GameKeyItem(2, StringUtils.getString(R.string.upspring), 0));

        // 初始化移动类按键
        List<GameKeyItem> moveItems = GameKeyItem.moveItems;
        // Without this clear a second call would leave eight movement entries instead of four.
        moveItems.clear();
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_WSAD_WHEEL.getNumber(),
                StringUtils.getString(R.string.wasd), StringUtils.getString(R.string.character_move),
                R.drawable.game_item_wads, 5));
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber(),
                StringUtils.getString(R.string.direction_move), StringUtils.getString(R.string.direction_move),
                R.drawable.game_item_ltrb, 4));
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.mouse_move), StringUtils.getString(R.string.mouse_move),
                R.drawable.game_item_mouse, 17));
        moveItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.left_right_move), StringUtils.getString(R.string.left_right_move),
                R.drawable.game_item_movebar, 18));

        // 初始化游戏手柄按键
        Map<String, GameKeyItem> joystickItems = GameKeyItem.joystickItems;
        // Re-putting the same tags would replace values anyway, but clearing first also drops any
        // entry stored under a tag that is not listed here.
        joystickItems.clear();
        // Gamepad codes, including the literal numbers for the sticks and triggers, must match the
        // static block exactly, because nothing derives one set from the other.
        joystickItems.put("joystick_l", new GameKeyItem(262144,
                StringUtils.getString(R.string.left_rocker), 4));
        joystickItems.put("joystick_r", new GameKeyItem(524288,
                StringUtils.getString(R.string.right_rocker), 4));
        joystickItems.put("joystick_lt", new GameKeyItem(65536,
                "LT", 0));
        joystickItems.put("joystick_lb", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER.getNumber(),
                "LB", 0));
        joystickItems.put("joystick_rt", new GameKeyItem(131072,
                "RT", 0));
        joystickItems.put("joystick_rb", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER.getNumber(),
                "RB", 0));
        joystickItems.put("joystick_l_press", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_THUMB.getNumber(),
                "LS", 0));
        joystickItems.put("joystick_r_press", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_THUMB.getNumber(),
                "RS", 0));
        joystickItems.put("joystick_window", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_BACK.getNumber(),
                "", 0));
        joystickItems.put("joystick_menu", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_START.getNumber(),
                "", 0));
        // The combined D-pad item is rebuilt with the same OR of the four direction values and the
        // same type 11.
        joystickItems.put("joystick_direction", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP.getNumber() |
                LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN.getNumber() |
                LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT.getNumber() |
                LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT.getNumber(),
                StringUtils.getString(R.string.up_down_left_right), 11));
        joystickItems.put("joystick_x", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_X.getNumber(),
                "X", 0));
        joystickItems.put("joystick_y", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_Y.getNumber(),
                "Y", 0));
        joystickItems.put("joystick_a", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_A.getNumber(),
                "A", 0));
        joystickItems.put("joystick_b", new GameKeyItem(LdMessage.PadButtonsValue.XINPUT_GAMEPAD_B.getNumber(),
                "B", 0));
        
        // 初始化MOBA游戏按键
        List<GameKeyItem> mobaItems = GameKeyItem.mobaItems;
        mobaItems.clear();
        // Same six MOBA entries in the same order as at load time, so list positions stay stable
        // across reloads.
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_MOVE_WHEEL.getNumber(),
                StringUtils.getString(R.string.move_person), StringUtils.getString(R.string.cotrol_walk_direction),
                R.drawable.game_item_move_wheel, 7));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_VIEW_WHEEL.getNumber(),
                StringUtils.getString(R.string.move_views), StringUtils.getString(R.string.simulate_mouse_move_views),
                R.drawable.game_item_move_view, 8));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_Q.getNumber(),
                "Q", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_q, 6));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_W.getNumber(),
                "W", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_w, 6));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_E.getNumber(),
                "E", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_e, 6));
        mobaItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MOBA_SKILL_R.getNumber(),
                "R", StringUtils.getString(R.string.use_for_lol),
                R.drawable.game_item_r, 6));

        // 初始化鼠标相关操作
        List<GameKeyItem> mouseItems = GameKeyItem.mouseItems;
        // Refilled with seven entries (left-button move, the three buttons, both scroll directions
        // and the middle-button combination) in the static block's order.
        mouseItems.clear();
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.move_left_button), "", R.drawable.game_item_move_mouse_left,
                2));
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.left_button), "", R.drawable.game_item_mouse_left,
                1));
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MBUTTON.getNumber(),
                StringUtils.getString(R.string.middle_button), "", R.drawable.game_item_mouse_mid,
                1));

        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_RBUTTON.getNumber(),
                StringUtils.getString(R.string.right_buton), "", R.drawable.game_item_mouse_right,
                1));
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SCROLL_UP.getNumber(),
                StringUtils.getString(R.string.wheel_up), "", R.drawable.game_item_mouse_scroll_up,
                9));
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SCROLL_DOWN.getNumber(),
                StringUtils.getString(R.string.wheel_down), "", R.drawable.game_item_mouse_scroll_down,
                10));

        // 特殊鼠标按键（滚轮中键组合）
        mouseItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(),
                StringUtils.getString(R.string.mouse_mid_combine), "", R.drawable.ic_gamemidscrool,
                22));

        // 鼠标按钮独立列表
        List<GameKeyItem> mouseButtonItems = GameKeyItem.mouseButtonItems;
        // Rebuilt as three new objects, again separate from the button items in mouseItems.
        mouseButtonItems.clear();
        mouseButtonItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_LBUTTON.getNumber(),
                StringUtils.getString(R.string.left_button), StringUtils.getString(R.string.left_button),
                R.drawable.game_item_mouse_left, 1));
        mouseButtonItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_MBUTTON.getNumber(),
                StringUtils.getString(R.string.middle_button), StringUtils.getString(R.string.middle_button),
                R.drawable.game_item_mouse_mid, 1));
        mouseButtonItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_RBUTTON.getNumber(),
                StringUtils.getString(R.string.right_buton), StringUtils.getString(R.string.right_buton),
                R.drawable.game_item_mouse_right, 1));
        // 初始化功能按键
        List<GameKeyItem> functionItems = GameKeyItem.functionItems;
        // Function items are rebuilt last; once this method returns, every list and map it touches
        // holds only objects created by this call.
        functionItems.clear();
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SWITCH_MOUSE.getNumber(),
                StringUtils.getString(R.string.switch_mouse_key), StringUtils.getString(R.string.view_control_nodelay_drag_tips),
                R.drawable.game_item_mouse_switch, 13));
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_SHOW_INPUT_KEYBOARD.getNumber(),
                StringUtils.getString(R.string.input_chat), StringUtils.getString(R.string.show_input_tips),
                R.drawable.game_item_talk, 14));
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_CTRL.getNumber(),
                StringUtils.getString(R.string.move_views), StringUtils.getString(R.string.applicable_for_viewing),
                R.drawable.game_item_move_view, 15));
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_ATTRIBUTE_KEY.getNumber(),
                StringUtils.getString(R.string.mouse_move_key_name), StringUtils.getString(R.string.mouse_move_key_desc),
                R.drawable.game_item_attribute_key, 19));
        functionItems.add(new GameKeyItem(LdMessage.KeyEvent.LD_HIDE_KEY.getNumber(),
                StringUtils.getString(R.string.game_key_hide_name), StringUtils.getString(R.string.game_key_hide_desc),
                R.drawable.game_item_hide_key, 20));
    }


    /**
     * Empty subclass that adds no fields or methods, so an instance behaves like a GameKeyItem
     * built with the no-argument constructor; only its runtime class differs, which code can test
     * with instanceof.
     */
    public static class DefaultGameKeyItem extends GameKeyItem {

    }
}
