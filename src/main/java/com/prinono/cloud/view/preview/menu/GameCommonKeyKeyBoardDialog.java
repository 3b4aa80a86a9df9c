/*
 * Shows a full-screen popup with two on-screen keyboards from which the user picks a key
 * combination and saves it as a shortcut menu item. onCreate binds the layout, then builds the
 * left rows from the full key set and the right rows from either the navigation or the mouse key
 * set. Tapping a key toggles its selected state, adds it to or removes it from one shared
 * selection list, and then rebuilds the preview text from that list. Saving turns the list, in tap
 * order, into an array of key codes, builds a menu item from it and the preview text, posts it on
 * one of three event channels chosen by the constructor flags, and closes the popup.
 */
package com.prinono.cloud.view.preview.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogAddShortKeyboardBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.noober.background.drawable.DrawableCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import liveevents.MenuItemEvents;
import app.config2.EditMenuItemFactory;
import app.preview.KeyboardKey;
import app.util.DensityUtil;
import app.util.ToastUtils;

public final class GameCommonKeyKeyBoardDialog extends FullScreenPopupView {
    /**
     * Picks the right-hand key set: mouse rows when true, navigation rows otherwise.
     */
    public final boolean isShowMouse;
    /**
     * Only consulted when isCallMouseKey is false: true posts the saved item on the move-item
     * channel, false on the rename-item channel.
     */
    public final boolean isAdd;
    /**
     * Takes precedence over isAdd: when true the saved item goes to the delete-item channel.
     */
    public final boolean isCallMouseKey;
    public final EditMenuItemFactory editMenuItemFactory;
    /**
     * Assigned in onCreate, so every method that reads it must run after that.
     */
    public DialogAddShortKeyboardBinding binding;
    public final int colorKeyText;
    public final int colorKeyBg;
    public final int colorBlue;
    /**
     * Keys in the order they were tapped; this order sets both the code array and the preview
     * text. Deselecting removes the first equal entry.
     */
    public final List<KeyboardKey> selectKeyboardItemList;
    public static final Companion Companion = new Companion();

    /**
     * Colors and the factory are set up here, but no views are built until onCreate, once the
     * popup content exists.
     */
    public GameCommonKeyKeyBoardDialog(Context context, boolean isShowMouse, boolean isAdd, boolean isCallMouseKey) {
        super(context);
        this.isShowMouse = isShowMouse;
        this.isAdd = isAdd;
        this.isCallMouseKey = isCallMouseKey;
        this.editMenuItemFactory = new EditMenuItemFactory(context, true, false);
        this.colorKeyText = Color.parseColor("#E9EAEB");
        this.colorKeyBg = Color.parseColor("#3C434D");
        this.colorBlue = Color.parseColor("#0068FF");
        this.selectKeyboardItemList = new ArrayList<KeyboardKey>();
    }

    public final boolean isAdd() {
        return this.isAdd;
    }

    public final boolean isCallMouseKey() {
        return this.isCallMouseKey;
    }

    public final boolean isShowMouse() {
        return this.isShowMouse;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binding must be assigned before the keyboard builders run, since both read their row
        // layouts from it.
        this.binding = DialogAddShortKeyboardBinding.bind(this.contentView);
        this.initLeftKeyboard();
        this.initRightKeyboard();
        KeyboardUtils.hideSoftInput(this);
        this.binding.tvSave.setOnClickListener(new View.OnClickListener(){

            public final void onClick(View it) {
                GameCommonKeyKeyBoardDialog.this.createShortcutKey();
            }
        });
        this.binding.ivClose.setOnClickListener(new View.OnClickListener(){

            public final void onClick(View it) {
                GameCommonKeyKeyBoardDialog.this.dismiss();
            }
        });
    }

    /**
     * Saves with an empty shortcut name; the menu item still gets the preview text as its content.
     */
    public final void createShortcutKey() {
        this.saveShortCutKey("");
    }

    /**
     * Builds the six left-hand rows, one selectable text view per key, each wired to toggle itself
     * in the shared selection list.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    public final void initLeftKeyboard() {
        // Row i is filled from KeyboardKey.fullKeyRows.get(i), so that collection must hold at
        // least six rows or get(i) fails.
        List<LinearLayout> mainRowsMain = new ArrayList<LinearLayout>();
        mainRowsMain.add(this.binding.line1);
        mainRowsMain.add(this.binding.line2);
        mainRowsMain.add(this.binding.line3);
        mainRowsMain.add(this.binding.line4);
        mainRowsMain.add(this.binding.line5);
        mainRowsMain.add(this.binding.line6);
        // Sizes are converted from dp once per build: each key is 28 dp tall and its start margin
        // is 3 dp times its heightUnits, so heightUnits 2 gives 6 dp.
        float gap = DensityUtil.dpToPx(this.getContext(), 3.0f);
        float radius = DensityUtil.dpToPx(this.getContext(), 2.0f);
        float key_height = DensityUtil.dpToPx(this.getContext(), 28.0f);
        int n = mainRowsMain.size();
        for (int i = 0; i < n; ++i) {
            LinearLayout rowLayout = mainRowsMain.get(i);
            // Clearing first keeps a second call from appending duplicate keys.
            rowLayout.removeAllViews();
            Iterable<KeyboardKey> keys = KeyboardKey.fullKeyRows.get(i);
            Iterator<KeyboardKey> iterator = keys.iterator();
            while (iterator.hasNext()) {
                KeyboardKey key = iterator.next();
                // Width 0 with weight widthUnits shares the row by weight: keys of weights 1 and 2
                // in one row take a third and two thirds of the space left after margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int)key_height, key.widthUnits);
                params.setMarginStart((int)(gap * key.heightUnits));
                TextView textView = new TextView(this.getContext());
                textView.setTextColor(this.colorKeyText);
                textView.setText(key.label);
                // The key code is kept as a string tag on the view.
                textView.setTag(String.valueOf(key.keyCode));
                // In sp, the size follows the user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.textSize);
                textView.setGravity(Gravity.CENTER);
                // The background follows the view's selected state, blue when selected and the key
                // background otherwise, so toggling setSelected recolors the key with no further
                // code.
                Drawable drawable = new DrawableCreator.Builder().setCornersRadius(radius).setSelectedSolidColor(this.colorBlue, this.colorKeyBg).build();
                textView.setBackground(drawable);
                textView.setOnClickListener(new View.OnClickListener(){

                    public final void onClick(View it) {
                        // Selection flips first, so the list update below matches the new state;
                        // each tap adds or removes the key once, keeping the list in step with the
                        // highlighted views.
                        it.setSelected(!it.isSelected());
                        if (it.isSelected()) {
                            GameCommonKeyKeyBoardDialog.this.selectKeyboardItemList.add(key);
                            textView.setTextColor(GameCommonKeyKeyBoardDialog.this.colorKeyText);
                        } else {
                            textView.setTextColor(GameCommonKeyKeyBoardDialog.this.colorKeyText);
                            GameCommonKeyKeyBoardDialog.this.selectKeyboardItemList.remove(key);
                        }
                        // The preview is rebuilt from the whole list after every toggle.
                        GameCommonKeyKeyBoardDialog.this.setShortText();
                    }
                });
                rowLayout.addView(textView, params);
            }
        }
    }

    /**
     * Builds the six right-hand rows the same way as the left ones, except that keys may be hidden
     * or carry an icon.
     */
    public final void initRightKeyboard() {
        List<LinearLayout> mainRowsMain = new ArrayList<LinearLayout>();
        mainRowsMain.add(this.binding.rightLine1);
        mainRowsMain.add(this.binding.rightLine2);
        mainRowsMain.add(this.binding.rightLine3);
        mainRowsMain.add(this.binding.rightLine4);
        mainRowsMain.add(this.binding.rightLine5);
        mainRowsMain.add(this.binding.rightLine6);
        float gap = DensityUtil.dpToPx(this.getContext(), 3.0f);
        float radius = DensityUtil.dpToPx(this.getContext(), 2.0f);
        float key_height = DensityUtil.dpToPx(this.getContext(), 28.0f);
        int n = mainRowsMain.size();
        for (int i = 0; i < n; ++i) {
            LinearLayout rowLayout = mainRowsMain.get(i);
            rowLayout.removeAllViews();
            // The navigation row is read even when the mouse row replaces it, so both key sets
            // need at least six rows.
            List<KeyboardKey> moveIcRows = KeyboardKey.navKeyRows.get(i);
            if (this.isShowMouse) {
                moveIcRows = KeyboardKey.mouseKeyRows.get(i);
            }
            Iterable<KeyboardKey> keys = moveIcRows;
            Iterator<KeyboardKey> iterator = keys.iterator();
            while (iterator.hasNext()) {
                KeyboardKey key = iterator.next();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int)key_height, key.widthUnits);
                params.setMarginStart((int)(gap * key.heightUnits));
                TextView textView = new TextView(this.getContext());
                textView.setText(key.label);
                textView.setTag(String.valueOf(key.keyCode));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.textSize);
                textView.setTextColor(this.colorKeyText);
                textView.setGravity(Gravity.CENTER);
                if (!key.visible) {
                    // INVISIBLE: the key keeps its space in the row, so the keys after
                    // it do not shift.
                    textView.setVisibility(View.INVISIBLE);
                }
                // -1 marks a key with no icon.
                if (key.imageResId != -1) {
                    Drawable drawable = this.getResources().getDrawable(key.imageResId);
                    // Bounds run from 3 dp to 13 dp across and 0 to 13 dp down, so the icon is
                    // drawn 10 dp wide and 13 dp tall at the text's start; setCompoundDrawables
                    // draws only with bounds already set.
                    drawable.setBounds((int)DensityUtil.dpToPx(this.getContext(), 3.0f), 0, (int)DensityUtil.dpToPx(this.getContext(), 13.0f), (int)DensityUtil.dpToPx(this.getContext(), 13.0f));
                    textView.setCompoundDrawables(drawable, null, null, null);
                }
                Drawable drawable = new DrawableCreator.Builder().setCornersRadius(radius).setSelectedSolidColor(this.colorBlue, this.colorKeyBg).build();
                textView.setBackground(drawable);
                textView.setOnClickListener(new View.OnClickListener(){

                    public final void onClick(View it) {
                        it.setSelected(!it.isSelected());
                        if (it.isSelected()) {
                            GameCommonKeyKeyBoardDialog.this.selectKeyboardItemList.add(key);
                            textView.setTextColor(GameCommonKeyKeyBoardDialog.this.colorKeyText);
                        } else {
                            GameCommonKeyKeyBoardDialog.this.selectKeyboardItemList.remove(key);
                            textView.setTextColor(GameCommonKeyKeyBoardDialog.this.colorKeyText);
                        }
                        GameCommonKeyKeyBoardDialog.this.setShortText();
                    }
                });
                rowLayout.addView(textView, params);
            }
        }
    }

    /**
     * Builds the code array in selection order, hands the resulting item to one event channel,
     * then shows a toast and closes the popup.
     */
    public final void saveShortCutKey(String shortcutKeyName) {
        // An empty selection gives an empty array; nothing here stops that from being saved.
        int[] keys = new int[this.selectKeyboardItemList.size()];
        int index = 0;
        for (KeyboardKey item : this.selectKeyboardItemList) {
            int keyCode = item.keyCode;
            // Side-specific modifier codes map to the generic modifier codes
            switch (keyCode) {
                case 160: 
                case 161: {
                    // Example: selecting codes 162 then 65 stores [17, 65]; codes outside 160 to
                    // 165 pass through unchanged.
                    keyCode = 16;
                    break;
                }
                case 162: 
                case 163: {
                    keyCode = 17;
                    break;
                }
                case 164: 
                case 165: {
                    keyCode = 18;
                    break;
                }
                default:
                    break;
            }
            keys[index] = keyCode;
            index++;
        }
        // The content is the preview text, which lines up with the codes because both come from
        // the same list in the same order.
        EditMenuItem menuItem = this.editMenuItemFactory.createMenuItem("", shortcutKeyName, this.binding.tvContent.getText().toString(), keys, 1);
        // Flags are checked in this order, so isCallMouseKey wins over isAdd when both are true.
        if (this.isCallMouseKey) {
            MenuItemEvents.getDeleteItem().setValue(menuItem);
        } else if (this.isAdd) {
            MenuItemEvents.getMoveItem().setValue(menuItem);
        } else {
            MenuItemEvents.getRenameItem().setValue(menuItem);
        }
        ToastUtils.showShortText(this.getContext().getString(R.string.save_success));
        this.dismiss();
    }

    /**
     * Joins the selected labels with " + " between them: labels A, B and C give "A + B + C", one
     * label gives no separator, and an empty list clears the text.
     */
    public final void setShortText() {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (KeyboardKey item : this.selectKeyboardItemList) {
            String label = item.label;
            // Only the first line of a multi-line key label is shown
            if (label.contains("\n")) {
                int num = label.indexOf("\n");
                label = label.substring(0, num);
            }
            sb.append(label);
            // The index test leaves the separator off only after the last item.
            if (index != this.selectKeyboardItemList.size() - 1) {
                sb.append(" + ");
            }
            index++;
        }
        this.binding.tvContent.setText(sb);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_add_short_keyboard;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static entry point that forwards to the companion.
     */
    @kotlin.jvm.JvmStatic
    public static final void show(Context context, boolean isShowMouse, boolean isAdd, boolean isCallMouseKey) {
        Companion.showDialog(context, isShowMouse, isAdd, isCallMouseKey);
    }

    public static final class Companion {
        public Companion() {
        }

        @kotlin.jvm.JvmStatic
        public final void showDialog(Context context, boolean isShowMouse, boolean isAdd, boolean isCallMouseKey) {
            // Each call builds a new popup instance, so the selection list starts empty;
            // isDestroyOnDismiss releases it when closed, and the back button dismisses it.
            new XPopup.Builder(context).isViewMode(true).isDestroyOnDismiss(true).autoDismiss(Boolean.FALSE).dismissOnBackPressed(Boolean.TRUE)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(new GameCommonKeyKeyBoardDialog(context, isShowMouse, isAdd, isCallMouseKey)).show();
        }
    }
}
