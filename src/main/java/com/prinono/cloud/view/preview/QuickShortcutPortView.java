/*
 * Shows a floating shortcut button that opens a popup menu of key combinations and sends the
 * chosen combination to a remote player through KeyboardInput. On tablets the whole
 * shortcutContainer is dragged, and a GestureDetector routes each tap either to the shortcut
 * button, which opens the menu, or to portTouchModeLayout, which calls shortcutClickListener. On
 * phones the button tracks its own touches, toggles the menu on a tap and is dragged only while
 * the menu is closed. Each ShortcutMenuPop reloads the saved list, or builds a default one, and
 * adds a trailing "customize" row that opens EditMenuDialog. The dialog's result returns through
 * showItems, which saves the list and rebinds the current adapter.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.menu.EditMenuDialog;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import app.config2.EditMenuCallback;
import app.config2.PreviewMenuView;
import device.ListUtils;
import app.feature.FloatTouchHelper;
import app.input.KeyboardInput;
import app.util.DensityUtil;
import app.util.ImageLoader;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.TabletUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickShortcutPortView extends FrameLayout implements EditMenuCallback {
    /**
     * Only the phone branch reads this flag: dragging is allowed only while it is false.
     * toggleMenu flips it, and dismissMenu and ShortcutMenuPop.onDismiss() set it back to false.
     */
    public boolean isMenuShowing = false;
    /**
     * Set once in initViews. It picks the layout, the touch handling and where the popup is
     * placed.
     */
    public boolean isTablet = false;
    /**
     * Only read when it is passed on to EditMenuDialog from the customize row.
     */
    public boolean padMode;

    /**
     * Filled only when no saved list exists. It is cleared first, so repeated popups do not
     * duplicate entries.
     */
    public List<EditMenuItem> defaultMenuItems = new ArrayList<>();
    /**
     * The list the menu shows. initRecyclerView sets it from the saved or default items, and
     * showItems replaces it after editing.
     */
    public List<EditMenuItem> menuItems;


    public String deviceKey;
    /**
     * deviceKey and playerIndex, set by setDeviceInfo, are the target of every key send from a
     * menu item.
     */
    public int playerIndex;
    public View.OnClickListener shortcutClickListener;
    /**
     * The popup most recently built by showMenuPopup, kept so it can be dismissed before a new one
     * replaces it or when dismissMenu runs.
     */
    public ShortcutMenuPop menuPopup;
    /**
     * 40dp converted to pixels. It is the horizontal offset used only by the phone popup.
     */
    public int popupOffset;
    /**
     * Created with zero arguments, and snapping is turned off in both branches, so a dragged view
     * stays where it is released.
     */
    public FloatTouchHelper dragHelper;
    /**
     * The adapter of the latest popup, assigned in initRecyclerView. showItems does nothing while
     * it is null, that is, before any menu has been opened.
     */
    public ShortcutMenuPop.MenuAdapter menuAdapter;

    public View shortcutContainer; // 容器视图，平板使用
    public View quickShortcutsButton;
    public View portTouchModeLayout;

    public QuickShortcutPortView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public QuickShortcutPortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuickShortcutPortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor. It inflates the layout chosen by device type and attaches the
     * touch handling for that type.
     */
    public final void initViews() {
        isTablet = TabletUtil.isTablet(getContext());
        padMode = TabletUtil.isPadMode(getContext());
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);
        int layout = isTablet ? R.layout.view_float_drag_quick_shortcut_item_tablet : R.layout.view_float_drag_quick_shortcut_item;
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        popupOffset = (int) DensityUtil.dpToPx(getContext(), 40);

        quickShortcutsButton = findViewById(R.id.quickShortcutsBtn);
        if (isTablet) {
            shortcutContainer = findViewById(R.id.shortcutContainer);
            portTouchModeLayout = findViewById(R.id.portTouchModeLayout);
            // Taps are fed to this detector in screen coordinates, so they can be compared with
            // getLocationOnScreen bounds in isTouchInsideView.
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent e) {
                    // The button is checked first, so a tap that falls inside both views opens the
                    // menu and does not call the click listener.
                    if (isTouchInsideView(quickShortcutsButton, e.getRawX(), e.getRawY())) {
                        showMenuPopup(getContext(), quickShortcutsButton);
                        return true;
                    }
                    if (isTouchInsideView(portTouchModeLayout, e.getRawX(), e.getRawY())
                            && shortcutClickListener != null) {
                        shortcutClickListener.onClick(portTouchModeLayout);
                        return true;
                    }
                    // Every single tap is reported as handled, even one outside both views or one
                    // made while no listener is set.
                    return true;
                }
            });
            shortcutContainer.setOnTouchListener((v, event) -> onContainerTouch(gestureDetector, v, event));
            dragHelper.setSnapDisabled(true);
            // Places the container 200dp left of the right screen edge and 24dp down. For example,
            // if dp(200) is 400px on a 1080px-wide screen, x = 680.
            shortcutContainer.setX(ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp(200));
            shortcutContainer.setY(DensityUtil.dp(24));
        } else {
            // On phones the button itself is both the drag handle and the tap target.
            quickShortcutsButton.setOnTouchListener(new OnTouchListener() {
                public float downX;
                public float downY;
                public boolean moved;

                // A tap means the finger moved less than 5 raw pixels on both axes. For example,
                // down at (100,100) and up at (103,104) is a tap, while up at (106,100) is not.
                public boolean isTap(float downX, float downY, float upX, float upY) {
                    float deltaX = Math.abs(downX - upX);
                    float deltaY = Math.abs(downY - upY);
                    return deltaX < 5 && deltaY < 5;
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            moved = false;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Once moved is set it stays set until the next DOWN, so a finger that
                            // drifts away and comes back near its start is still not a tap.
                            if (moved) {
                                break;
                            }
                            if (!isTap(downX, downY, event.getRawX(), event.getRawY())) {
                                moved = true;
                            }
                            break;
                        }
                        // The menu toggles only if the gesture never left the 5px box and also
                        // ends inside it.
                        case MotionEvent.ACTION_UP: {
                            if (moved) {
                                break;
                            }
                            if (isTap(downX, downY, event.getRawX(), event.getRawY())) {
                                toggleMenu();
                            }
                        }
                    }
                    new StringBuilder().append("OnTouch layout:  ").append(event.getAction());
                    // 菜单未显示时才允许拖动按钮
                    if (!isMenuShowing) {
                        dragHelper.onTouchEvent(quickShortcutsButton, event);
                    }
                    // Returning true keeps this listener receiving the MOVE and UP events of the
                    // gesture.
                    return true;
                }
            });
            dragHelper.setSnapDisabled(true);
        }
    }

    public void setOnShortcutClickListener(View.OnClickListener listener) {
        this.shortcutClickListener = listener;
    }

    public void setDeviceInfo(String deviceKey, int playerIndex) {
        this.deviceKey = deviceKey;
        this.playerIndex = playerIndex;
    }

    /**
     * The flag flips before the popup opens or closes. When the popup closes by itself,
     * ShortcutMenuPop.onDismiss resets the flag, so the next tap opens the menu again instead of
     * closing it.
     */
    public final void toggleMenu() {
        isMenuShowing = !isMenuShowing;
        if (isMenuShowing) {
            showMenuPopup(getContext(), quickShortcutsButton);
        } else {
            dismissMenu();
        }
    }

    public void dismissMenu() {
        isMenuShowing = false;
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Bounds are inclusive on all four edges. For example, a 80x40 view at screen position
     * (50,100) contains (130,140) but not (131,140).
     */
    public static boolean isTouchInsideView(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        return rawX >= viewX && rawX <= viewX + viewWidth &&
                rawY >= viewY && rawY <= viewY + viewHeight;
    }


    /**
     * dismiss() is called on any earlier popup before a new one replaces it in menuPopup. Each call
     * builds a fresh ShortcutMenuPop, which reloads the menu list.
     */
    public final void showMenuPopup(Context context, View anchor) {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        if (isTablet) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // 获取锚点视图在屏幕上的位置
            int itemX = location[0];

            int popupWidth = anchor.getWidth();
            int popupHeight = anchor.getHeight();

            // The popup shifts 90dp left when the anchor starts left of the screen centre and 30dp
            // left otherwise. For example, on a 1080px screen the centre is 540, so an anchor at x
            // = 300 gets -90dp.
            int x = ScreenUtil.getScreenWidth(getContext()) / 2;
            int offsetX = itemX < x ? -DensityUtil.dp(90) : -DensityUtil.dp(30);
            int offsetY = 10;

            // Popups are destroyed on dismiss, so each show needs a new ShortcutMenuPop. Outside
            // touches do not close them; only a tap on visible_layout, an item tap or dismissMenu
            // does.
            menuPopup = (ShortcutMenuPop) new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .atView(anchor)
                    .offsetX(offsetX)
                    .offsetY(offsetY)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(new ShortcutMenuPop(getContext()))
                    .show();
        } else {
            // The phone popup opens below the anchor in view mode, shifted right by popupOffset.
            menuPopup = (ShortcutMenuPop) new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .offsetX(popupOffset)
                    .offsetY(10)
                    .popupPosition(PopupPosition.Bottom)
                    .isViewMode(true)
                    .atView(anchor)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(new ShortcutMenuPop(getContext()))
                    .show();
        }
    }

    /**
     * Menu popup. menuTipLayout, menuTipView and recyclerView are looked up in onCreate() and are null
     * until it runs.
     */
    public class ShortcutMenuPop extends AttachPopupView {
        public View menuTipLayout;
        public TextView menuTipView;
        public RecyclerView recyclerView;

        public ShortcutMenuPop(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.view_float_drag_quick_shortcut_menu;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            menuTipLayout = findViewById(R.id.menuTipLayout);
            menuTipView = findViewById(R.id.menuTipView);

            // A tap on visible_layout calls dismiss() on this popup.
            View visibleLayout = findViewById(R.id.visible_layout);
            visibleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            initRecyclerView(getContext());
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            isMenuShowing = false;
        }

        /**
         * The new adapter is also stored in the outer menuAdapter, which is how showItems later
         * refreshes the popup that is on screen.
         */
        public final void initRecyclerView(Context context) {
            recyclerView = findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            MenuAdapter adapter = new MenuAdapter();

            recyclerView.setAdapter(adapter);
            // Uses the same storage key that showItems saves under, so an edited list is what the
            // next popup shows.
            menuItems = EditMenuItem.load(getContext(), "userEditMenuList");
            if (menuItems == null || menuItems.isEmpty()) {
                defaultMenuItems.clear();
                defaultMenuItems.add(new EditMenuItem("0", context.getString(R.string.edit_shortcut_shear), "Ctrl+X", PreviewMenuView.shearKeys, null, false));
                defaultMenuItems.add(new EditMenuItem("1", context.getString(R.string.edit_shortcut_copy), "Ctrl+C", PreviewMenuView.copyKeys, null, false));
                defaultMenuItems.add(new EditMenuItem("2", context.getString(R.string.edit_shortcut_paste), "Ctrl+V", PreviewMenuView.pasteKeys, null, false));
                defaultMenuItems.add(new EditMenuItem("3", context.getString(R.string.edit_shortcut_select_all), "Ctrl+A", new int[]{LdMessage.KeyEvent.LD_CTRL.getNumber(), LdMessage.KeyEvent.LD_A.getNumber()}, null, false));
                defaultMenuItems.add(new EditMenuItem("4", context.getString(R.string.edit_shortcut_cancel), "Ctrl+Z", PreviewMenuView.undoKeys, null, false));
                defaultMenuItems.add(new EditMenuItem("6", context.getString(R.string.edit_shortcut_rename), "F2", new int[]{LdMessage.KeyEvent.LD_F2.getNumber()}, null, false));
                defaultMenuItems.add(new EditMenuItem("7", context.getString(R.string.edit_shortcut_setting), "Alt+Enter", new int[]{LdMessage.KeyEvent.LD_ALT.getNumber(), LdMessage.KeyEvent.LD_ENTER.getNumber()}, null, false));
                // menuItems then refers to the same list object as defaultMenuItems.
                menuItems = defaultMenuItems;
            }
            adapter.setNewData(menuItems);

            menuAdapter = adapter;
        }

        /**
         * Adds one extra row after the data rows. The row is not stored in the data; getItemCount
         * and getItemViewType both add it.
         */
        public class MenuAdapter extends BaseQuickAdapter<EditMenuItem, BaseViewHolder> {
            public static final int VIEW_TYPE_CUSTOMIZE = 1;

            public MenuAdapter() {
                super(R.layout.item_scroll_edit_menu);
            }

            // 列表末尾额外显示一个“自定义”项
            @Override
            public int getItemViewType(int position) {
                // The row right after the base adapter's rows is the customize row, but only when
                // no empty view is shown. For example, with 7 items and no header, positions 0–6
                // are items and position 7 is customize.
                if (getEmptyViewCount() == 0 && position == super.getItemCount()) {
                    return VIEW_TYPE_CUSTOMIZE;
                }
                return super.getItemViewType(position);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
                // The customize row binds its own icon, label and click, and skips convert, which
                // would otherwise look for a data item that does not exist.
                if (viewHolder.getItemViewType() == VIEW_TYPE_CUSTOMIZE) {
                    ImageView icon = viewHolder.getView(R.id.icon);
                    ImageLoader.loadResource(viewHolder.itemView.getContext(), icon,
                            R.mipmap.ic_menu_edit_custom);
                    ((TextView) viewHolder.getView(R.id.name)).setText(StringUtils.getString(R.string.customize));
                    viewHolder.itemView.setOnClickListener(v -> onCustomizeClick(v));
                } else {
                    super.onBindViewHolder(viewHolder, i);
                }
            }

            @Override
            public int getItemCount() {
                int itemCount = super.getItemCount();
                // Counts the extra row under the same empty-view condition as getItemViewType, so
                // the two always agree.
                if (getEmptyViewCount() == 0) {
                    itemCount++;
                }
                return itemCount;
            }

            /**
             * Passes the current data and padMode to the dialog. Its result comes back through
             * QuickShortcutPortView.showItems.
             */
            private void onCustomizeClick(View itemView) {
                EditMenuDialog.show(ShortcutMenuPop.this.getContext(), false, getData(), true,
                        padMode, QuickShortcutPortView.this::showItems);
            }


            @Override
            public void convert(BaseViewHolder baseViewHolder, EditMenuItem item) {
                // Falls back to des when name is empty.
                String name = item.name;
                String des = item.des;
                TextView textView = baseViewHolder.getView(R.id.name);
                if (StringUtils.isNotEmpty(name)) {
                    textView.setText(name);
                } else {
                    textView.setText(des);
                }
                int resId = EditMenuItem.getResId(item.editMenuId, true);
                ImageView icon = baseViewHolder.getView(R.id.icon);

                ImageLoader.loadResource(mContext, icon, resId);

                baseViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cut, copy, paste, undo and delete show a tip with the item name for
                        // 2000ms, and the menu closes when the tip hides. Every other item closes
                        // the menu right after sending.
                        int editType = 0;
                        if (ListUtils.arrayEquals(item.keyEvents, PreviewMenuView.shearKeys)

                                || ListUtils.arrayEquals(item.keyEvents, PreviewMenuView.copyKeys)

                                || ListUtils.arrayEquals(item.keyEvents, PreviewMenuView.pasteKeys)

                                || ListUtils.arrayEquals(item.keyEvents, PreviewMenuView.undoKeys)

                                || ListUtils.arrayEquals(item.keyEvents, PreviewMenuView.deleteKeys)) {
                            editType = 1;
                            menuTipLayout.setVisibility(View.VISIBLE);
                            menuTipView.setText("已" + item.name);
                            menuTipView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    menuTipLayout.setVisibility(View.INVISIBLE);
                                    dismissMenu();
                                }
                            }, 2000);
                        }
                        // Each stored int is mapped back to a KeyEvent with forNumber before
                        // sending.
                        List<LdMessage.KeyEvent> keysKeyEvent = new ArrayList<>();
                        for (int keyEvent : item.keyEvents) {
                            keysKeyEvent.add(LdMessage.KeyEvent.forNumber(Integer.valueOf(keyEvent)));
                        }
                        // The keys are sent first, and then a second call with a null key list
                        // follows at once for the same player.
                        KeyboardInput.sendVirtualKeys(deviceKey, playerIndex, keysKeyEvent, 0, 0, 0);
                        KeyboardInput.sendVirtualKeys(deviceKey, playerIndex, null, 0, 0, 0);
                        if (editType == 0) {
                            dismissMenu();
                        }

                    }
                });
            }
        }
    }


    @Override
    public void showItems(boolean ok, List<EditMenuItem> menuItems) {
        if (ok && menuAdapter != null) {
            this.menuItems = menuItems;
            EditMenuItem.save(getContext(), "userEditMenuList", menuItems);
            menuAdapter.setNewData(menuItems);

        }
    }

    /**
     * The drag helper moves the container with the original event before the detector sees a copy.
     * Returning true keeps the container receiving the whole gesture.
     */
    private boolean onContainerTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        dragHelper.onTouchEvent(shortcutContainer,event);
        // The container moves with the finger, so the detector gets screen coordinates.
        MotionEvent screenEvent = MotionEvent.obtain(event);
        screenEvent.setLocation(event.getRawX(), event.getRawY());
        gestureDetector.onTouchEvent(screenEvent);
        // The copy came from obtain, so it is recycled here, and the original event is left
        // unchanged for the caller.
        screenEvent.recycle();
        return true;
    }

}
