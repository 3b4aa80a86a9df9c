/*
 * Holds one on-screen keyboard key's display data and builds six fixed layouts of such keys as
 * lists of rows, once when the class loads. Each key pairs a numeric code from an
 * LdMessage.KeyEvent constant with a label, a size in width and height units, a font size, a
 * visibility flag, a letter flag and an optional image resource id. No coordinates are stored, so
 * the order in which the static block adds keys and rows is the only position information a key
 * carries. The layouts are plain shared mutable lists, so a change made by one caller is seen by
 * every other caller.
 */
package app.preview;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable with no validation. Each constructor sets only the fields it takes
 * and leaves the rest at the defaults declared below.
 */
public class KeyboardKey {
    public static final int noKeyCode = -1000;
    /**
     * Defaults to true and only the four-argument and seven-argument constructors can change it.
     * The tables pass false only for the empty-labelled LD_UNKNOWN placeholders that hold grid
     * positions.
     */
    public boolean visible = true;
    /**
     * Stays false unless the three-argument constructor is used. In the tables only the lowercase
     * letter keys a to z are built that way.
     */
    public boolean letterKey;
    public int keyCode;
    public String label;
    /**
     * Sizes are relative units, not pixels. Most keys keep 1.0, and wide keys such as Space (8.42
     * in the full layout) are given as multiples of that base width.
     */
    public float widthUnits = 1.0f;
    public float heightUnits = 1.0f;
    /**
     * Font size for the label. The default is 11, two-line symbol keys use 8 to 10, and the
     * navigation-style keys use 8 or 8.5.
     */
    public float textSize = 11.0f;
    /**
     * Every constructor except the seven-argument one leaves this at -1. Only the two mouse button
     * keys in mouseKeyRows are built with that constructor, so every other key keeps -1.
     */
    public int imageResId = -1;

    /**
     * Used by the navigation, mouse and tiny layouts to set code, label, font size and visibility,
     * with width and height kept at 1. A call like (code, "q", true) resolves to the
     * three-argument letter constructor instead, because its third argument is a boolean, not a
     * float.
     */
    public KeyboardKey(int keyCode, String label, float textSize, boolean visible) {
        this.keyCode = keyCode;
        this.label = label;
        this.textSize = textSize;
        this.visible = visible;
    }

    /**
     * Sets the size and font of keys that are wider, taller or smaller-fonted than the base key.
     * The argument order is width, then height, then text size, so swapping the first two floats
     * changes which dimension grows.
     */
    public KeyboardKey(int keyCode, String label, float widthUnits, float heightUnits, float textSize) {
        this.keyCode = keyCode;
        this.label = label;
        this.widthUnits = widthUnits;
        this.heightUnits = heightUnits;
        this.textSize = textSize;
    }

    /**
     * Minimal form for plain labelled keys such as Esc and the small-layout function keys. Width,
     * height and font stay at 1, 1 and 11.
     */
    public KeyboardKey(int keyCode, String label) {
        this.keyCode = keyCode;
        this.label = label;
    }

    /**
     * Marks a key as a letter key; the tables call it only with true.
     */
    public KeyboardKey(int keyCode, String label, boolean letterKey) {
        this.keyCode = keyCode;
        this.label = label;
        this.letterKey = letterKey;
    }

    /**
     * Full form that also takes an image resource id. It is the only constructor that sets both a
     * non-default width and an image.
     */
    public KeyboardKey(int keyCode, String label, float widthUnits, float heightUnits, float textSize, boolean visible, int imageResId) {
        this.keyCode = keyCode;
        this.label = label;
        this.widthUnits = widthUnits;
        this.heightUnits = heightUnits;
        this.textSize = textSize;
        this.visible = visible;
        this.imageResId = imageResId;
    }


    /**
     * Created at its declaration, which runs before the static block because static initializers
     * run in source order, so the block can add rows to it directly. The final modifier fixes only
     * the reference; the ArrayList and its rows stay open to change by any caller.
     */
    public static final List<List<KeyboardKey>> fullKeyRows = new ArrayList<>();
    /**
     * These are blank finals, so the static block must assign each of them exactly once or the
     * class fails to compile.
     */
    public static final List<List<KeyboardKey>> navKeyRows;
    public static final List<List<KeyboardKey>> mouseKeyRows;
    public static final List<List<KeyboardKey>> compactKeyRows;
    public static final List<List<KeyboardKey>> smallKeyRows;
    public static final List<List<KeyboardKey>> tinyKeyRows;

    static {
        // Each row list is added to fullKeyRows while still empty and filled afterwards. This
        // works because the outer list holds references to the same row objects, so the add calls
        // here fix the row order, not the fill order below.
        List<KeyboardKey> functionKeys = new ArrayList<>();
        List<KeyboardKey> numberKeys = new ArrayList<>();
        List<KeyboardKey> topLetterKeys = new ArrayList<>();
        List<KeyboardKey> middleLetterKeys = new ArrayList<>();
        List<KeyboardKey> bottomLetterKeys = new ArrayList<>();
        List<KeyboardKey> modifierKeys = new ArrayList<>();
        fullKeyRows.add(functionKeys);
        fullKeyRows.add(numberKeys);
        fullKeyRows.add(topLetterKeys);
        fullKeyRows.add(middleLetterKeys);
        fullKeyRows.add(bottomLetterKeys);
        fullKeyRows.add(modifierKeys);
        // Function row: Esc and F1 to F12, 13 keys in total.
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_ESC.getNumber(), "Esc"));
        // The second float of the five-argument constructor is heightUnits. F1, F5 and F9
        // therefore differ from their neighbours only in heightUnits, 8.7 instead of 1, with width
        // and font at 1 and 11.
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F1.getNumber(), "F1", 1f, 8.7f, 11f));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F2.getNumber(), "F2"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F3.getNumber(), "F3"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F4.getNumber(), "F4"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F5.getNumber(), "F5", 1f, 8.7f, 11f));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F6.getNumber(), "F6"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F7.getNumber(), "F7"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F8.getNumber(), "F8"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F9.getNumber(), "F9", 1f, 8.7f, 11f));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F10.getNumber(), "F10"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F11.getNumber(), "F11"));
        functionKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F12.getNumber(), "F12"));
        // Two-line labels are split on the newline, with the shifted symbol on the first line and
        // the base character on the second; for example "!\n1" gives "!" above "1". These keys use
        // font size 8 instead of the default 11.
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_3.getNumber(), "~\n`", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_1.getNumber(), "!\n1", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_2.getNumber(), "@\n2", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_3.getNumber(), "#\n3", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_4.getNumber(), "$\n4", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_5.getNumber(), "%\n5", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_6.getNumber(), "^\n6", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_7.getNumber(), "&\n7", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_8.getNumber(), "*\n8", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_9.getNumber(), "(\n9", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_0.getNumber(), ")\n0", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_MINUS.getNumber(), "—\n-", 1f, 1f, 8f));
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_PLUS.getNumber(), "+\n=", 1f, 1f, 8f));
        // Back is 1.5 units wide, giving this row 13 × 1 + 1.5 = 14.5 units, the same total as the
        // TAB row. Changing one width here moves this sum away from the other rows.
        numberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_BACK.getNumber(), "Back", 1.5f, 1f, 11f));
        // TAB row: 1.5 for TAB plus ten letters and the two bracket keys and the backslash key at
        // 1 each, 14.5 units.
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_TAB.getNumber(), "TAB", 1.5f, 1f, 11f));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_Q.getNumber(), "q", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_W.getNumber(), "w", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_E.getNumber(), "e", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_R.getNumber(), "r", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_T.getNumber(), "t", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_Y.getNumber(), "y", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_U.getNumber(), "u", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_I.getNumber(), "i", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_O.getNumber(), "o", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_P.getNumber(), "p", true));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_4.getNumber(), "{\n[", 1f, 1f, 8f));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_6.getNumber(), "}\n]", 1f, 1f, 8f));
        topLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_5.getNumber(), "|\n\\", 1f, 1f, 8f));
        // Caps row: 1.83 + 9 letters + 2 symbol keys + 1.75 for Enter = 14.58 units, slightly more
        // than the two rows above.
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_CAPITAL.getNumber(), "Caps", 1.83f, 1f, 11f));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_A.getNumber(), "a", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_S.getNumber(), "s", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_D.getNumber(), "d", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F.getNumber(), "f", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_G.getNumber(), "g", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_H.getNumber(), "h", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_J.getNumber(), "j", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_K.getNumber(), "k", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_L.getNumber(), "l", true));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_1.getNumber(), ":\n;", 1f, 1f, 8f));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_7.getNumber(), "“\n‘", 1f, 1f, 8f));
        middleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_ENTER.getNumber(), "Enter", 1.75f, 1f, 11f));
        // Shift row: 2.33 + 7 letters + 3 symbol keys + 2.33 = 14.66 units. The left and right
        // Shift keys share the label "Shift" and differ only in keyCode.
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LSHIFT.getNumber(), "Shift", 2.33f, 1f, 11f));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_Z.getNumber(), "z", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_X.getNumber(), "x", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_C.getNumber(), "c", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_V.getNumber(), "v", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_B.getNumber(), "b", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_N.getNumber(), "n", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_M.getNumber(), "m", true));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_COMMA.getNumber(), "<\n,", 1f, 1f, 8f));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_PERIOD.getNumber(), ">\n.", 1f, 1f, 8f));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_2.getNumber(), "?\n/", 1f, 1f, 8f));
        bottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_RSHIFT.getNumber(), "Shift", 2.33f, 1f, 11f));
        // Bottom row: six keys at 1.11 plus Space at 8.42, so 6.66 + 8.42 = 15.08 units. Left and
        // right Ctrl and Alt share labels and differ only by keyCode, and the key labelled "FN"
        // sends LD_APPS.
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LCONTROL.getNumber(), "Ctrl", 1.11f, 1f, 11f));
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LWIN.getNumber(), "Win", 1.11f, 1f, 11f));
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LMENU.getNumber(), "Alt", 1.11f, 1f, 11f));
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_SPACE.getNumber(), "Space", 8.42f, 1f, 11f));
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_RMENU.getNumber(), "Alt", 1.11f, 1f, 11f));
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_APPS.getNumber(), "FN", 1.11f, 1f, 11f));
        modifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_RCONTROL.getNumber(), "Ctrl", 1.11f, 1f, 11f));

        // Navigation layout: a grid of six rows with three keys in every row, so columns line up
        // by list position alone.
        navKeyRows = new ArrayList<>();
        List<KeyboardKey> navKeys1 = new ArrayList<>();
        List<KeyboardKey> navKeys2 = new ArrayList<>();
        List<KeyboardKey> navKeys3 = new ArrayList<>();
        List<KeyboardKey> navSpacerKeys = new ArrayList<>();
        List<KeyboardKey> navArrowKeys1 = new ArrayList<>();
        List<KeyboardKey> navArrowKeys2 = new ArrayList<>();
        navKeyRows.add(navKeys1);
        navKeyRows.add(navKeys2);
        navKeyRows.add(navKeys3);
        navKeyRows.add(navSpacerKeys);
        navKeyRows.add(navArrowKeys1);
        navKeyRows.add(navArrowKeys2);
        // These keys use the four-argument constructor, which keeps width 1 and uses font 8 for
        // two-line labels such as "Print\nScreen".
        navKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_SNAPSHOT.getNumber(), "Print\nScreen", 8f, true));
        navKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_SCROLL.getNumber(), "Scroll\nLock", 8f, true));
        navKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_PAUSE.getNumber(), "Pause\nBreak", 8f, true));
        navKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_INSERT.getNumber(), "Insert", 8f, true));
        navKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_HOME.getNumber(), "Home", 8f, true));
        navKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_PRIOR.getNumber(), "Page\nUp", 8f, true));
        navKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_DELETE.getNumber(), "Delete", 8f, true));
        navKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_END.getNumber(), "End", 8f, true));
        navKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_NEXT.getNumber(), "Page\nDown", 8f, true));
        // An invisible row of three empty LD_UNKNOWN keys that only takes up a row between the
        // editing block and the arrows. Because they all share LD_UNKNOWN, a lookup by keyCode
        // cannot tell these keys apart.
        navSpacerKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));
        navSpacerKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));
        navSpacerKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));

        // Invisible placeholders on either side of the up arrow keep it in the middle column,
        // above the down arrow in the next row.
        navArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));
        navArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UP.getNumber(), "↑", 11f, true));
        navArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));
        navArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_LEFT.getNumber(), "←", 11f, true));
        navArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_DOWN.getNumber(), "↓", 11f, true));
        navArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_RIGHT.getNumber(), "→", 11f, true));


        // Mouse layout: the same rows as navKeyRows, except that two mouse button keys replace the
        // invisible spacer row. Every key here is a new object, not shared with navKeyRows, so
        // editing one layout leaves the other unchanged.
        mouseKeyRows = new ArrayList<>();
        List<KeyboardKey> mouseKeys1 = new ArrayList<>();
        List<KeyboardKey> mouseKeys2 = new ArrayList<>();
        List<KeyboardKey> mouseKeys3 = new ArrayList<>();
        List<KeyboardKey> mouseButtonKeys = new ArrayList<>();
        List<KeyboardKey> mouseArrowKeys1 = new ArrayList<>();
        List<KeyboardKey> mouseArrowKeys2 = new ArrayList<>();
        mouseKeyRows.add(mouseKeys1);
        mouseKeyRows.add(mouseKeys2);
        mouseKeyRows.add(mouseKeys3);
        mouseKeyRows.add(mouseButtonKeys);
        mouseKeyRows.add(mouseArrowKeys1);
        mouseKeyRows.add(mouseArrowKeys2);
        mouseKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_SNAPSHOT.getNumber(), "Print\nScreen", 8f, true));
        mouseKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_SCROLL.getNumber(), "Scroll\nLock", 8f, true));
        mouseKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_PAUSE.getNumber(), "Pause\nBreak", 8f, true));
        mouseKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_INSERT.getNumber(), "Insert", 8f, true));
        mouseKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_HOME.getNumber(), "Home", 8f, true));
        mouseKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_PRIOR.getNumber(), "Page\nUp", 8f, true));
        mouseKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_DELETE.getNumber(), "Delete", 8f, true));
        mouseKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_END.getNumber(), "End", 8f, true));
        mouseKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_NEXT.getNumber(), "Page\nDown", 8f, true));
        // Both buttons are 2.33 units wide, so this row spans 4.66 units against 3 for every other
        // row in this layout. They are the only keys given an image resource id, and each keeps
        // its text label alongside the image.
        mouseButtonKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LBUTTON.getNumber(), "鼠标左键", 2.33f, 1f, 8f, true, R.drawable.ic_game_left_mouse));
        mouseButtonKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_RBUTTON.getNumber(), "鼠标右键", 2.33f, 1f, 8f, true, R.drawable.ic_game_right_mouse));

        // Same up-arrow centring as in navKeyRows: two invisible LD_UNKNOWN placeholders flank the
        // up arrow.
        mouseArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));
        mouseArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UP.getNumber(), "↑", 11f, true));
        mouseArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8f, false));
        mouseArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_LEFT.getNumber(), "←", 11f, true));
        mouseArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_DOWN.getNumber(), "↓", 11f, true));
        mouseArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_RIGHT.getNumber(), "→", 11f, true));


        // Compact layout: five rows with no function row and no symbol keys beyond the number
        // row's shifted digits. Back and Enter move to the last two rows.
        compactKeyRows = new ArrayList<>();
        List<KeyboardKey> clNumberKeys = new ArrayList<>();
        List<KeyboardKey> clTopLetterKeys = new ArrayList<>();
        List<KeyboardKey> clMiddleLetterKeys = new ArrayList<>();
        List<KeyboardKey> clBottomLetterKeys = new ArrayList<>();
        List<KeyboardKey> clModifierKeys = new ArrayList<>();
        compactKeyRows.add(clNumberKeys);
        compactKeyRows.add(clTopLetterKeys);
        compactKeyRows.add(clMiddleLetterKeys);
        compactKeyRows.add(clBottomLetterKeys);
        compactKeyRows.add(clModifierKeys);
        // Esc takes the place of the backtick key, so this row is Esc plus 1 to 0, eleven keys at
        // width 1.
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_ESC.getNumber(), "Esc"));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_1.getNumber(), "!\n1", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_2.getNumber(), "@\n2", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_3.getNumber(), "#\n3", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_4.getNumber(), "$\n4", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_5.getNumber(), "%\n5", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_6.getNumber(), "^\n6", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_7.getNumber(), "&\n7", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_8.getNumber(), "*\n8", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_9.getNumber(), "(\n9", 1f, 1f, 8f));
        clNumberKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_0.getNumber(), ")\n0", 1f, 1f, 8f));
        // TAB plus ten letters, 11.5 units. The bracket and backslash keys of the full layout do
        // not appear here.
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_TAB.getNumber(), "TAB", 1.5f, 1f, 11f));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_Q.getNumber(), "q", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_W.getNumber(), "w", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_E.getNumber(), "e", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_R.getNumber(), "r", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_T.getNumber(), "t", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_Y.getNumber(), "y", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_U.getNumber(), "u", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_I.getNumber(), "i", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_O.getNumber(), "o", true));
        clTopLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_P.getNumber(), "p", true));
        // Caps plus nine letters, 1.83 + 9 = 10.83 units, with no Enter at the end of this row.
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_CAPITAL.getNumber(), "Caps", 1.83f, 1f, 11f));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_A.getNumber(), "a", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_S.getNumber(), "s", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_D.getNumber(), "d", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_F.getNumber(), "f", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_G.getNumber(), "g", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_H.getNumber(), "h", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_J.getNumber(), "j", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_K.getNumber(), "k", true));
        clMiddleLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_L.getNumber(), "l", true));
        // Shift plus seven letters plus Back at 1.9: 2.33 + 7 + 1.9 = 11.23 units.
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LSHIFT.getNumber(), "Shift", 2.33f, 1f, 11f));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_Z.getNumber(), "z", true));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_X.getNumber(), "x", true));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_C.getNumber(), "c", true));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_V.getNumber(), "v", true));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_B.getNumber(), "b", true));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_N.getNumber(), "n", true));
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_M.getNumber(), "m", true));
        // Back uses the same LD_BACK code as in fullKeyRows but carries an arrow prefix in its
        // label.
        clBottomLetterKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_BACK.getNumber(), "← Back", 1.9f, 1f, 11f));
        // Last row: four keys at width 1, Space at 4.4 and Enter at 1.9, for 10.3 units. There is
        // no right Alt or right Ctrl.
        clModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LCONTROL.getNumber(), "Ctrl", 1f, 1f, 11f));
        clModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LWIN.getNumber(), "Win", 1f, 1f, 11f));
        clModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LMENU.getNumber(), "Alt", 1f, 1f, 11f));
        clModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_SPACE.getNumber(), "Space", 4.4f, 1f, 11f));
        clModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_APPS.getNumber(), "FN", 1f, 1f, 11f));
        clModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_ENTER.getNumber(), "Enter", 1.9f, 1f, 11f));

        // Small layout: the function keys and the symbol keys that compactKeyRows lacks, plus
        // Shift and some modifiers. Every key here is width 1, in rows of at most six keys.
        smallKeyRows = new ArrayList<>();
        List<KeyboardKey> functionKeys1 = new ArrayList<>();
        List<KeyboardKey> functionKeys2 = new ArrayList<>();
        List<KeyboardKey> punctuationKeys1 = new ArrayList<>();
        List<KeyboardKey> punctuationKeys2 = new ArrayList<>();
        List<KeyboardKey> smallModifierKeys = new ArrayList<>();
        smallKeyRows.add(functionKeys1);
        smallKeyRows.add(functionKeys2);
        smallKeyRows.add(punctuationKeys1);
        smallKeyRows.add(punctuationKeys2);
        smallKeyRows.add(smallModifierKeys);
        // F1 to F12 split six per row across two rows. The minimal constructor gives each key
        // width 1 and font 11.
        functionKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_F1.getNumber(), "F1"));
        functionKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_F2.getNumber(), "F2"));
        functionKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_F3.getNumber(), "F3"));
        functionKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_F4.getNumber(), "F4"));
        functionKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_F5.getNumber(), "F5"));
        functionKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_F6.getNumber(), "F6"));
        functionKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_F7.getNumber(), "F7"));
        functionKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_F8.getNumber(), "F8"));
        functionKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_F9.getNumber(), "F9"));
        functionKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_F10.getNumber(), "F10"));
        functionKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_F11.getNumber(), "F11"));
        functionKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_F12.getNumber(), "F12"));
        // Symbol keys use font 10 here, larger than the 8 used for the same labels in fullKeyRows.
        // They are grouped six per row, not in their full-layout order.
        punctuationKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_3.getNumber(), "~\n`", 1f, 1f, 10f));
        punctuationKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_MINUS.getNumber(), "—\n-", 1f, 1f, 10f));
        punctuationKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_PLUS.getNumber(), "+\n=", 1f, 1f, 10f));
        punctuationKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_4.getNumber(), "{\n[", 1f, 1f, 10f));
        punctuationKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_6.getNumber(), "}\n]", 1f, 1f, 10f));
        punctuationKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_1.getNumber(), ":\n;", 1f, 1f, 10f));
        // Shift drops to width 1 with font 9 and shares its row with five symbol keys, keeping
        // this row at six keys like the others.
        punctuationKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_LSHIFT.getNumber(), "Shift", 1f, 1f, 9f));
        punctuationKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_7.getNumber(), "“\n‘", 1f, 1f, 10f));
        punctuationKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_5.getNumber(), "|\n\\", 1f, 1f, 10f));
        punctuationKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_COMMA.getNumber(), "<\n,", 1f, 1f, 10f));
        punctuationKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_PERIOD.getNumber(), ">\n.", 1f, 1f, 10f));
        punctuationKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_OEM_2.getNumber(), "?\n/", 1f, 1f, 10f));
        // Only four modifiers. Alt here sends LD_RMENU, while the left Alt in the other layouts
        // sends LD_LMENU.
        smallModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LCONTROL.getNumber(), "Ctrl", 1f, 1f, 11f));
        smallModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_LWIN.getNumber(), "Win", 1f, 1f, 11f));
        smallModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_RMENU.getNumber(), "Alt", 1f, 1f, 11f));
        smallModifierKeys.add(new KeyboardKey(LdMessage.KeyEvent.LD_APPS.getNumber(), "FN", 1f, 1f, 11f));

        // Tiny layout: navKeyRows without the invisible spacer row, using font 8.5 instead of 8
        // for labels and placeholders.
        tinyKeyRows = new ArrayList<>();
        List<KeyboardKey> tlNavKeys1 = new ArrayList<>();
        List<KeyboardKey> tlNavKeys2 = new ArrayList<>();
        List<KeyboardKey> tlNavKeys3 = new ArrayList<>();
        List<KeyboardKey> tlNavArrowKeys1 = new ArrayList<>();
        List<KeyboardKey> tlNavArrowKeys2 = new ArrayList<>();
        tinyKeyRows.add(tlNavKeys1);
        tinyKeyRows.add(tlNavKeys2);
        tinyKeyRows.add(tlNavKeys3);
        tinyKeyRows.add(tlNavArrowKeys1);
        tinyKeyRows.add(tlNavArrowKeys2);
        // Three rows of three editing keys, with the same keys and order as navKeyRows.
        tlNavKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_SNAPSHOT.getNumber(), "Print\nScreen", 8.5f, true));
        tlNavKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_SCROLL.getNumber(), "Scroll\nLock", 8.5f, true));
        tlNavKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_PAUSE.getNumber(), "Pause\nBreak", 8.5f, true));
        tlNavKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_INSERT.getNumber(), "Insert", 8.5f, true));
        tlNavKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_HOME.getNumber(), "Home", 8.5f, true));
        tlNavKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_PRIOR.getNumber(), "Page\nUp", 8.5f, true));
        tlNavKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_DELETE.getNumber(), "Delete", 8.5f, true));
        tlNavKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_END.getNumber(), "End", 8.5f, true));
        tlNavKeys3.add(new KeyboardKey(LdMessage.KeyEvent.LD_NEXT.getNumber(), "Page\nDown", 8.5f, true));

        // The up arrow is centred between two invisible LD_UNKNOWN placeholders, as in the other
        // navigation-style layouts. The placeholders use font 8.5 while the arrows keep 11.
        tlNavArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8.5f, false));
        tlNavArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UP.getNumber(), "↑", 11f, true));
        tlNavArrowKeys1.add(new KeyboardKey(LdMessage.KeyEvent.LD_UNKNOWN.getNumber(), "", 8.5f, false));
        tlNavArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_LEFT.getNumber(), "←", 11f, true));
        tlNavArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_DOWN.getNumber(), "↓", 11f, true));
        tlNavArrowKeys2.add(new KeyboardKey(LdMessage.KeyEvent.LD_RIGHT.getNumber(), "→", 11f, true));

    }
}
