/*
 * Drives a swipe-gesture menu on the stream preview. It binds three lists: an upper list of user
 * shortcuts or game keys, a middle list of running devices grouped by host with a collapsible host
 * picker, and a lower list of fixed Windows actions. Chosen entries are sent as virtual keys to
 * the current device. bindViews wires every view and adapter and must run after setMenuListener,
 * because it reads the listener's MenuState and hands the listener to the gesture. Gesture
 * callbacks either forward to MenuListener or send keys for deviceId and playerIndex, which
 * loadMenuState copies from that state. Upper-menu edits arrive from the edit dialog and from two
 * live events, and are saved into the active game key config or into the stored user menu list.
 */
package app.config2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.gesture.ScrollMenuGesture;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.interactionview.KeyControlEditView;
import com.prinono.cloud.view.preview.FlagTextView;
import com.prinono.cloud.view.preview.guide.PCQuickGuideLearnActivity;
import com.prinono.cloud.view.preview.menu.EditMenuDialog;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.prinono.cloud.view.preview.menu.GestureCourseDialog;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import app.input.EventSender;
import app.input.KeyboardInput;
import app.input.SyncController;

import app.game.GameKeyManager;

import app.prefs.MmkvStore;

import app.util.DensityUtil;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils;

import device.ListUtils;

import app.container.AppContainer;

import com.prinono.cloud.core.control.keyboard.gesture.MenuViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liveevents.MenuItemEvents;

import app.log.Logger2;

/**
 * Receives edited upper-menu lists through showItems, which is also handed to EditMenuDialog as a
 * method reference; MenuListener supplies the device state and receives every menu action.
 */
public class PreviewMenuView implements EditMenuCallback {

    /**
     * Key-code arrays shared by buildDefaultMenu and by the tip check in EditMenuAdapter, which
     * compares each clicked item's keyEvents against these arrays with ListUtils.arrayEquals.
     */
    public static final int[] shearKeys = new int[]{
            LdMessage.KeyEvent.LD_CTRL.getNumber(),
            LdMessage.KeyEvent.LD_X.getNumber()
    };
    public static final int[] copyKeys = new int[]{
            LdMessage.KeyEvent.LD_CTRL.getNumber(),
            LdMessage.KeyEvent.LD_C.getNumber()
    };
    public static final int[] pasteKeys = new int[]{
            LdMessage.KeyEvent.LD_CTRL.getNumber(),
            LdMessage.KeyEvent.LD_V.getNumber()
    };
    public static final int[] undoKeys = new int[]{
            LdMessage.KeyEvent.LD_CTRL.getNumber(),
            LdMessage.KeyEvent.LD_Z.getNumber()
    };
    public static final int[] deleteKeys = new int[]{
            LdMessage.KeyEvent.LD_DELETE.getNumber()
    };

    private ImageView midMenuMore;
    private ImageView midMenuIcon;
    private View midMenuLayout;
    private TextView midMenuTitle;

    private ImageView upMenuPressView;
    private ImageView midMenuPressView;

    private ImageView upCursorMouseView;
    private TextView upCursorTextView;
    private ImageView midCursorMouseView;
    private TextView midCursorTextView;

    /**
     * Created in setupGesture. The public gesture methods below check it for null, so calling them
     * before bindViews does nothing.
     */
    private ScrollMenuGesture gesture;
    private RecyclerView pcRecyclerView;
    private View midMenuPCMask;
    private MenuListener listener;
    private PcListAdapter pcAdapter;
    private DeviceListAdapter deviceAdapter;
    private EditMenuAdapter upMenuAdapter;
    private EditMenuAdapter downMenuAdapter;
    private EventSender eventSender;
    /**
     * Refilled by buildDefaultMenu. When nothing is stored, userMenuItems refers to this same list
     * object, so changes to one show in the other.
     */
    private List<EditMenuItem> defaultMenuItems = new ArrayList<>();
    private List<EditMenuItem> scrollMenuItems = new ArrayList<>();
    /**
     * Upper-menu source outside game mode: the stored list, or defaultMenuItems when the stored
     * list is missing or empty.
     */
    private List<EditMenuItem> userMenuItems;
    private Context context;
    private int viewWidth, layoutWidth;
    private View tipView;
    private RTextView menuTipText;
    /**
     * Read from MmkvStore in bindViews and set to true once the gesture course has been shown, so
     * the course appears at most once per stored flag.
     */
    private boolean firstGestureShown;
    private String menuTip;
    private boolean cursorMode;
    private boolean gameMode;
    /**
     * Also acts as a flag: once it is set, another bindViews on the same instance does not
     * register the two live-event observers a second time.
     */
    private Observer<EditMenuItem> editMenuObserver;


    /**
     * Host and player state copied from MenuState by loadMenuState. hostNames keeps the host map's
     * key order for the picker. selectedPlayers holds the running players of selectedHost.
     * deviceId and playerIndex address every virtual key this class sends.
     */
    private List<String> hostNames = new ArrayList<>();
    private List<Player> selectedPlayers = new ArrayList<>();
    private Map<String, List<Player>> hostPlayers;
    private String selectedHost;
    private boolean hostNameMode;
    private String deviceId;
    private int playerIndex;
    private Player currentPlayer;

    public PreviewMenuView() {
    }

    /**
     * Call order matters inside this method. Fields are set first because loadUserMenu reads
     * context. The lists are filled before their adapters receive them. loadMenuState runs only
     * after deviceAdapter and pcAdapter exist, since it writes to both, and the gesture is built
     * last from the collected MenuViews.
     */
    public void bindViews(Context context, View view, View menuView, int layoutWidth, int viewWidth,
                          View tipView, RTextView menuTipText,
                          boolean gameMode, boolean isFull, boolean gestureNested) {
        this.context = context;
        this.viewWidth = viewWidth;
        this.layoutWidth = layoutWidth;
        this.gameMode = gameMode;
        loadUserMenu();
        buildWindowsShortcuts(context);
        menuTip = context.getString(R.string.menu_tip);
        this.tipView = tipView;
        this.menuTipText = menuTipText;
        firstGestureShown = MmkvStore.getBoolean("firstGestureKey", false);
        MenuViews menuViews = new MenuViews();
        View layoutView = view.findViewById(R.id.layoutView);
        View visibleView = view.findViewById(R.id.visibleView);
        // The listener is copied into MenuViews at this point, so it must already be set; a later
        // setMenuListener does not reach menuViews.
        menuViews.listener = listener;
        menuViews.menuPanel = menuView;
        menuViews.touchArea = layoutView;
        menuViews.scrollHint = visibleView;
        menuViews.verticalMenu = view.findViewById(R.id.scrollMenuView);
        menuViews.menuArea = view.findViewById(R.id.horizontalMenuView);
        menuViews.background = view.findViewById(R.id.menuBackgroundLayout);
        menuViews.upMenu = view.findViewById(R.id.upMenuView);
        menuViews.upTip = view.findViewById(R.id.upMenuTipView);
        menuViews.upPress = upMenuPressView = view.findViewById(R.id.upMenuPressView);
        RecyclerView upMenuRecyclerView = view.findViewById(R.id.upMenuRecyclerView);
        menuViews.midMenu = view.findViewById(R.id.midMenuView);
        menuViews.midTip = view.findViewById(R.id.midMenuTipView);
        menuViews.midPress = midMenuPressView = view.findViewById(R.id.midMenuPressView);
        menuViews.downMenu = view.findViewById(R.id.downMenuView);
        menuViews.downTip = view.findViewById(R.id.downMenuTipView);
        menuViews.downPress = view.findViewById(R.id.downMenuPressView);
        RecyclerView downMenuRecyclerView = view.findViewById(R.id.downMenuRecyclerView);
        RecyclerView midMenuRecyclerView = view.findViewById(R.id.midMenuRecyclerView);

        upCursorMouseView = view.findViewById(R.id.upCursorMouseView);
        upCursorTextView = view.findViewById(R.id.upCursorTextView);
        midCursorMouseView = view.findViewById(R.id.midCursorMouseView);
        midCursorTextView = view.findViewById(R.id.midCursorTextView);
        midMenuTitle = view.findViewById(R.id.midMenuTitle);
        midMenuLayout = view.findViewById(R.id.midMenuLayout);
        midMenuMore = view.findViewById(R.id.midMenuMore);
        midMenuIcon = view.findViewById(R.id.midMenuIcon);
        // The layout's tag holds the open state as a Boolean, and a click flips it to show or hide
        // the host list. showPcList and hidePcListView also write the tag, so it stays correct
        // when the list is closed from elsewhere.
        midMenuLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!listener.isMenuEnabled()) {
                    return;
                }
                boolean open = !Boolean.valueOf(v.getTag().toString());
                if (open) {
                    showPcList();
                } else {
                    hidePcListView();
                }
                v.setTag(open);
            }
        });

        // Must be set before the first click, because the handler calls toString on the tag.
        midMenuLayout.setTag(false);

        // A layoutWidth of zero removes the error touch strip, which also keeps that strip's
        // height out of the sizing below.
        if (layoutWidth == 0) {
            view.findViewById(R.id.errorTouchView).setVisibility(View.GONE);
        }

        // In full mode the hint view's width is set. Otherwise its height is set, enlarged by the
        // error strip's height while that strip is shown. Example: viewWidth 300 with a visible
        // strip 40 high gives a height of 340. Only the parameter grows; the viewWidth field keeps
        // 300 for updateCursorViews.
        if (visibleView != null) {
            if (isFull) {
                visibleView.getLayoutParams().width = viewWidth;
            } else {
                View errorTouchView = view.findViewById(R.id.errorTouchView);
                if (errorTouchView != null && errorTouchView.getVisibility() != View.GONE) {
                    ViewGroup.LayoutParams gestureParams = errorTouchView.getLayoutParams();
                    if (gestureParams != null && gestureParams.height > 0) {
                        viewWidth += gestureParams.height;
                    }
                }
                visibleView.getLayoutParams().height = viewWidth;
            }
        }
        view.requestLayout();

        // The upper list gets the extra customize row. In game mode it shows the built-in keys
        // plus the active config's menu keys; otherwise it shows the user's stored or default
        // shortcuts.
        upMenuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        EditMenuAdapter upMenuAdapter = new EditMenuAdapter(true);
        // The customize row opens the edit dialog on whatever data the upper adapter holds at
        // click time, not at bind time.
        upMenuAdapter.setCustomClickListener(view1 -> showEditMenuDialog(upMenuAdapter, isFull, gestureNested, view1));
        upMenuRecyclerView.setAdapter(upMenuAdapter);
        if (gameMode) {
            List<EditMenuItem> gameList = buildGameMenuItems();
            upMenuAdapter.setNewData(gameList);
        } else {
            upMenuAdapter.setNewData(userMenuItems);
        }
        this.upMenuAdapter = upMenuAdapter;

        // The device list starts empty; selectHost fills it when loadMenuState runs below.
        midMenuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DeviceListAdapter adapter = new DeviceListAdapter();
        midMenuRecyclerView.setAdapter(adapter);
        deviceAdapter = adapter;

        // The host picker list and its mask stay hidden until showPcList, and hidePcListView
        // empties them again.
        pcRecyclerView = view.findViewById(R.id.midMenuPCRecyclerView);
        midMenuPCMask = view.findViewById(R.id.midMenuPCMask);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        pcRecyclerView.setLayoutManager(layoutManager);
        PcListAdapter pcListAdapter = new PcListAdapter();
        pcRecyclerView.setAdapter(pcListAdapter);
        pcAdapter = pcListAdapter;


        // The lower list holds the fixed Windows actions and has no customize row.
        downMenuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        EditMenuAdapter downMenuAdapter = new EditMenuAdapter(false);
        downMenuAdapter.setNewData(scrollMenuItems);
        downMenuRecyclerView.setAdapter(downMenuAdapter);
        this.downMenuAdapter = downMenuAdapter;
        loadMenuState();
        setupGesture(this.context, menuViews, gameMode, isFull);
        //订阅删除菜单
        if (editMenuObserver == null) {
            // Copy-item events remove a matching entry and share-item events add one. Both
            // observers are tied to the context's lifecycle, so context must be a LifecycleOwner
            // or the cast throws ClassCastException.
            editMenuObserver = item -> {
                removeMenuItem(item);
            };
            MenuItemEvents.getCopyItem().observeFromCurrentVersion((LifecycleOwner) context, editMenuObserver);

            Observer<EditMenuItem> addMenuObserver = item -> {
                addMenuItem(item);
            };
            MenuItemEvents.getShareItem().observeFromCurrentVersion((LifecycleOwner) context, addMenuObserver);
        }
    }


    /**
     * Passes the inverse of isFull as the dialog's full-screen flag, the upper menu's current data
     * as its starting list, and showItems to receive the result.
     */
    private void showEditMenuDialog(EditMenuAdapter upMenuAdapter, boolean isFull, boolean gestureNested, View v) {
        boolean fullScreen = !isFull;
        EditMenuDialog.show(context, gameMode, upMenuAdapter.getData(), fullScreen, gestureNested, this::showItems);
    }

    @Override
    public void showItems(boolean userSelect, List<EditMenuItem> nextList) {
        if (userSelect) {
            if (gameMode) {
                GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
                for (EditMenuItem item : nextList) {
                    GameKeyConfig.GameKey key = new GameKeyConfig.GameKey();
                    KeyControlEditView.fillGameKey(key, item);
                    key.keyName = item.name;
                    key.describe = item.des;
                    config.menuKeyList.add(key);
                }
                GameConfigManager.getInstance().saveCurrentConfigs();
                // 刷新菜单列表
                List<EditMenuItem> newMenuList = buildGameMenuItems();
                upMenuAdapter.setNewData(newMenuList);
            } else {
                // Saved under userEditMenuList, so the next loadUserMenu returns this list.
                userMenuItems = nextList;
                EditMenuItem.save(context, "userEditMenuList", userMenuItems);
                upMenuAdapter.setNewData(userMenuItems);
            }
        }
    }


    /**
     * Events from the other mode are ignored, so a game-mode item never edits the user shortcut
     * list and the reverse also holds.
     */
    private void removeMenuItem(EditMenuItem item) {
        if (item.isGameMode != gameMode) {
            // 不在一个环境下无法删除共享
            return;
        }
        if (gameMode) {
            GameKeyConfig.GameKey removedKey = new GameKeyConfig.GameKey();
            KeyControlEditView.fillGameKey(removedKey, item);
            EditMenuItem.delete(context, "userEditMenuList", item);
            GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
            // A config key matches when it has the same name and, for combo keys, the same number
            // of codes with equal codes position by position; for single keys the keyCode must be
            // equal. Example: a stored combo of codes 17 then 16 does not match an item holding 16
            // then 17. Only the first match is removed, and the break leaves the for-each loop
            // right after the removal.
            for (GameKeyConfig.GameKey k : config.menuKeyList) {
                if (k.combineKeyList.size() != 0) {
                    if (k.combineKeyList.size() == removedKey.combineKeyList.size() && k.keyName.equals(removedKey.keyName)) {
                        boolean needDelete = true;
                        for (int i = 0; i < k.combineKeyList.size(); i++) {
                            GameKeyConfig.GameKey.SingleKeyConfig dest1 = k.combineKeyList.get(i);
                            GameKeyConfig.GameKey.SingleKeyConfig dest2 = removedKey.combineKeyList.get(i);
                            if (dest1.keyCode != dest2.keyCode) {
                                needDelete = false;
                                break;
                            }
                        }
                        if (needDelete) {
                            config.menuKeyList.remove(k);
                            break;
                        }
                    }
                } else if (k.keyCode == removedKey.keyCode && k.keyName.equals(removedKey.keyName)) {
                    config.menuKeyList.remove(k);
                    break;
                }
            }
            config.menuKeyList.remove(removedKey);
            GameConfigManager.getInstance().saveCurrentConfigs();
            List<EditMenuItem> newMenuList = buildGameMenuItems();
            upMenuAdapter.setNewData(newMenuList);
        } else {
            // Deletes the item from storage and reloads, so removing the last stored entry makes
            // the upper menu fall back to the default shortcuts.
            EditMenuItem.delete(context, "userEditMenuList", item);
            loadUserMenu();
            upMenuAdapter.setNewData(userMenuItems);
        }
    }

    private void addMenuItem(EditMenuItem item) {
        if (item.isGameMode != gameMode) {
            // 不在一个环境下无法共享
            return;
        }
        // Builds a GameKey the same way showItems does, so a shared item appears after the
        // existing config keys once the list is rebuilt.
        if (gameMode) {
            GameKeyConfig.GameKey key = new GameKeyConfig.GameKey();
            KeyControlEditView.fillGameKey(key, item);
            key.keyName = item.name;
            key.describe = item.des;
            GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
            config.menuKeyList.add(key);
            GameConfigManager.getInstance().saveCurrentConfigs();
            List<EditMenuItem> newMenuList = buildGameMenuItems();
            upMenuAdapter.setNewData(newMenuList);
        } else {
            // Appends in place and then persists through showItems. When userMenuItems is the
            // defaultMenuItems object, that list grows too until buildDefaultMenu clears it.
            userMenuItems.add(item);
            showItems(true, userMenuItems);
        }
    }

    public void onRecycle() {
    }

    public void cancelGesture() {
        if (gesture != null) {
            gesture.clearTouch();
        }
    }

    /**
     * Forwards the position to the gesture's onDragFinished.
     */
    public void onTouchMove(float x, float y) {
        if (gesture != null) {
            gesture.onDragFinished(x, y);
        }
    }

    public void endGesture() {
        if (gesture != null) {
            gesture.onTouchEnd();
        }
    }

    /**
     * Hides the horizontal menus through the gesture, passing true.
     */
    public void resetGesture() {
        if (gesture != null) {
            gesture.hideHorizontalMenus(true);
        }
    }

    /**
     * Always rebuilds the game-key list, whatever gameMode is, and does nothing before bindViews
     * has created upMenuAdapter.
     */
    public void refreshMenuItems() {
        if (upMenuAdapter != null) {
            List<EditMenuItem> newMenuList = buildGameMenuItems();
            upMenuAdapter.setNewData(newMenuList);
        }
    }

    /**
     * Starts with three fixed entries, then adds one entry per key in the active config, in list
     * order. With no active config, only the three fixed entries are returned. Combo keys are
     * flattened into their codes in order, so a two-key combo yields a two-element array, while
     * single keys yield a one-element array. Config entries keep their GameKey so the click
     * handler can check its style.
     */
    private List<EditMenuItem> buildGameMenuItems() {
        List<EditMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new EditMenuItem("", context.getString(R.string.key_esc), context.getString(R.string.key_esc), new int[]{
                27
        }, null, true));
        menuItems.add(new EditMenuItem("", context.getString(R.string.key_space), "Space", new int[]{
                32
        }, null, true));
        menuItems.add(new EditMenuItem("", context.getString(R.string.key_enter), "Enter", new int[]{
                13
        }, null, true));
        GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
        // 增加自定义
        if (config != null) {
            for (GameKeyConfig.GameKey gameKey : config.menuKeyList) {
                if (gameKey.combineKeyList.size() > 0) {
                    int[] keyCodes = new int[gameKey.combineKeyList.size()];
                    for (int i = 0; i < gameKey.combineKeyList.size(); i++) {
                        keyCodes[i] = gameKey.combineKeyList.get(i).keyCode;
                    }
                    menuItems.add(new EditMenuItem("", gameKey.keyName, gameKey.describe, keyCodes, gameKey, true));
                } else {
                    menuItems.add(new EditMenuItem("", gameKey.keyName, gameKey.describe, new int[]{
                            gameKey.keyCode
                    }, gameKey, true));
                }
            }
        }
        return menuItems;
    }

    /**
     * Acts on currentPlayer, which loadMenuState sets. After confirmation, result code 0 shows the
     * success toast and any other code shows the failure toast.
     */
    public void confirmReboot(String id) {
        DialogHelper.showSoftConfirmDialog(context, "",
                StringUtils.getString(R.string.sure_to_reboot_computer),
                "",
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.restart), true, true, true, new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        currentPlayer.pelbeLix.reboot(this::showRebootResult);
                    }

                    public void showRebootResult(int retCode) {
                        if (retCode == 0) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.roboot_success));
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.reboot_fail));
                        }
                    }
                });
    }

    /**
     * Mirrors confirmReboot but calls shutdown on currentPlayer's pelbeLix and shows the shutdown
     * toasts.
     */
    public void confirmShutdown(String id) {
        DialogHelper.showSoftConfirmDialog(context, "",
                StringUtils.getString(R.string.sure_to_shutdown_computer),
                "",
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.shutdown), true, true, true, new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        currentPlayer.pelbeLix.shutdown(this::showShutdownResult);
                    }

                    public void showShutdownResult(int retCode) {
                        if (retCode == 0) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.shutdown_success));
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.shutdown_fail));
                        }
                    }
                });
    }

    /**
     * Action numbers go to MenuListener.onKeyAction; nothing is sent while no listener is set.
     */
    private void sendKeyEvent(int keyCode) {
        if (listener != null) {
            listener.onKeyAction(keyCode);
        }
    }

    /**
     * Fixed lower-menu actions with ids 20 to 23. Only the lock entry carries key codes. The
     * restart, shutdown and keyboard entries have empty arrays because EditMenuAdapter intercepts
     * ids 21, 22 and 23 and returns before sending keys. Clearing first keeps repeated calls from
     * duplicating entries.
     */
    private void buildWindowsShortcuts(Context context) {
        scrollMenuItems.clear();
        scrollMenuItems.add(new EditMenuItem("20", context.getString(R.string.edit_shortcut_pc_lock), "Win+L", new int[]{
                LdMessage.KeyEvent.LD_LWIN.getNumber(),
                LdMessage.KeyEvent.LD_L.getNumber()
        }, null, false));
        scrollMenuItems.add(new EditMenuItem("21", context.getString(R.string.restart), "Root", new int[0], null, false));
        scrollMenuItems.add(new EditMenuItem("22", context.getString(R.string.shutdown), "Shut down", new int[0], null, false));
        scrollMenuItems.add(new EditMenuItem("23", context.getString(R.string.windows_keyboard), "Windows keyboard", new int[0], null, false));
    }

    /**
     * Falls back to the built-in defaults when the stored list is null or empty, so the list is
     * non-empty after this call.
     */
    private void loadUserMenu() {
        userMenuItems = EditMenuItem.load(context, "userEditMenuList");
        if (userMenuItems == null || userMenuItems.isEmpty()) {
            buildDefaultMenu(context);
            userMenuItems = defaultMenuItems;
        }
    }

    /**
     * Reuses shearKeys, copyKeys, pasteKeys and undoKeys, so these entries pass the arrayEquals
     * tip check in EditMenuAdapter. The select-all, F2 and Alt+Enter entries use fresh arrays with
     * no matching shared array, so clicking them shows no tip.
     */
    private void buildDefaultMenu(Context context) {
        defaultMenuItems.clear();
        defaultMenuItems.add(new EditMenuItem("0", context.getString(R.string.edit_shortcut_shear), "Ctrl+X", shearKeys, null, false));
        defaultMenuItems.add(new EditMenuItem("1", context.getString(R.string.edit_shortcut_copy), "Ctrl+C", copyKeys, null, false));
        defaultMenuItems.add(new EditMenuItem("2", context.getString(R.string.edit_shortcut_paste), "Ctrl+V", pasteKeys, null, false));
        defaultMenuItems.add(new EditMenuItem("3", context.getString(R.string.edit_shortcut_select_all), "Ctrl+A", new int[]{
                LdMessage.KeyEvent.LD_CTRL.getNumber(),
                LdMessage.KeyEvent.LD_A.getNumber()
        }, null, false));
        defaultMenuItems.add(new EditMenuItem("4", context.getString(R.string.edit_shortcut_cancel), "Ctrl+Z", undoKeys, null, false));
        defaultMenuItems.add(new EditMenuItem("6", context.getString(R.string.edit_shortcut_rename), "F2", new int[]{
                LdMessage.KeyEvent.LD_F2.getNumber()
        }, null, false));
        defaultMenuItems.add(new EditMenuItem("7", context.getString(R.string.edit_shortcut_setting), "Alt+Enter", new int[]{
                LdMessage.KeyEvent.LD_ALT.getNumber(),
                LdMessage.KeyEvent.LD_ENTER.getNumber()
        }, null, false));
    }

    /**
     * The full layout uses ScrollMenuGesture and the other layout uses EditMenuGesture, which must
     * be a ScrollMenuGesture subtype to fit the field. init runs before setCallback, and the
     * callback reads cursorMode, firstGestureShown, deviceId and playerIndex at event time, not at
     * setup.
     */
    public void setupGesture(Context context, MenuViews menuViews, boolean isGameMode, boolean isFull) {
        if (isFull) {
            gesture = new ScrollMenuGesture();
        } else {
            gesture = new EditMenuGesture();
        }
        gesture.init(context, menuViews, isGameMode);
        gesture.setCallback(new ScrollMenuGesture.MenuCallback() {
            public int lastMenuType = 0;

            @Override
            public void onReset() {
                listener.onGestureActive(true);
            }

            @Override
            public void onMenuHighlight(ScrollMenuGesture.Menu type, boolean isHalfMenu) {
                // In cursor mode the upper highlight shows the right-press image, pressed for a
                // half menu and normal otherwise, and calls onUpMenuRight. Outside cursor mode
                // only onUpMenuNormal is called.
                if (type == ScrollMenuGesture.Menu.UP) {
                    if (cursorMode) {
                        upMenuPressView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onUpMenuRight(isHalfMenu);
                        }
                        if (isHalfMenu) {
                            upMenuPressView.setImageResource(R.mipmap.ic_menu_up_right_press);
                        } else {
                            upMenuPressView.setImageResource(R.mipmap.ic_menu_up_right_normal);
                        }
                    } else {
                        if (listener != null) {
                            listener.onUpMenuNormal(isHalfMenu);
                        }
                    }
                } else if (type == ScrollMenuGesture.Menu.MID) {
                    // The gesture course opens only on the first middle highlight outside cursor
                    // mode and game mode, and not inside PCQuickGuideLearnActivity. The persisted
                    // flag stops it from opening again.
                    if (!cursorMode && !firstGestureShown && !gameMode) {
                        int orientation = context.getResources().getConfiguration().orientation;
                        // In portrait the whole middle-highlight handling ends here, including the
                        // listener call below, until the course has been shown once.
                        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            return;
                        }
                        if (!(context instanceof PCQuickGuideLearnActivity)) {
                            firstGestureShown = true;
                            MmkvStore.putBoolean("firstGestureKey", true);
                            GestureCourseDialog.showGestureCourse(context);
                        }
                    }
                    // In cursor mode the middle highlight uses the left-press image and calls
                    // onMidMenuLeft; otherwise it calls onMidMenuRight.
                    if (cursorMode) {
                        midMenuPressView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onMidMenuLeft(isHalfMenu);
                        }
                        if (isHalfMenu) {
                            midMenuPressView.setImageResource(R.mipmap.ic_menu_up_left_press);
                        } else {
                            midMenuPressView.setImageResource(R.mipmap.ic_menu_up_left_normal);
                        }
                    } else {
                        if (listener != null) {
                            listener.onMidMenuRight(isHalfMenu);
                        }
                    }
                } else if (type == ScrollMenuGesture.Menu.DOWN) {
                    // The lower highlight passes isHalfMenu straight through as the show flag of
                    // onDownMenuToggle.
                    if (listener != null) {
                        if (isHalfMenu) {
                            listener.onDownMenuToggle(true);
                        } else {
                            listener.onDownMenuToggle(false);
                        }
                    }
                }
            }

            @Override
            public void onHorizontalOffset(float progress) {
                // Each offset sends the scroll event with progress as the last value, so the
                // scroll amount follows the horizontal drag continuously.
                List<LdMessage.KeyEvent> events = new ArrayList<>();
                events.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
                KeyboardInput.sendVirtualKeys(deviceId, playerIndex, events, 0, 0.0F, progress);
            }

            @Override
            public void onMenuPressed(int pos) {
                // Only positions 31 and 12 trigger listener calls here; every other pressed
                // position is ignored.
                if (pos == 31) {
                    if (listener != null) {
                        listener.onCursorReset();
                    }
                } else if (pos == 12) {
                    if (listener != null) {
                        listener.onMenuCancel();
                    }
                }
            }

            @Override
            public void onMenuSelected(int position) {
                StringBuilder append = new StringBuilder().append("mTouchGesture::onHorizontalScrollMenu mScrollMenu:").append(position).append(" mLastMenuType:").append(lastMenuType);
                listener.onScrollMenuSelected(position);
                if (position == 13) {
                    sendKeyEvent(7);
                }
                if (position == 12) {
                    // Reloading before the action refreshes the device list and closes the host
                    // picker.
                    loadMenuState();
                    sendKeyEvent(5);
                } else if (position == 11) {
                    sendKeyEvent(6);
                }
            }

            @Override
            public void onMenuHidden() {
                // An empty key list is sent when the menu hides, after any scroll events sent
                // during the drag.
                ArrayList<LdMessage.KeyEvent> events = new ArrayList<>();
                KeyboardInput.sendVirtualKeys(deviceId, playerIndex, events, 0, 0.0F, 0.0F);
                listener.onGestureActive(false);
            }

            @Override
            public void onVerticalScroll(MotionEvent ev) {
                listener.onTouchStart(ev);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    sendKeyEvent(4);
                }
            }

            @Override
            public void onScrollCancel(MotionEvent ev) {
                listener.onTouchEnd(ev);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    sendKeyEvent(4);
                }
            }
        });
    }

    public void setEventSender(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Needs bindViews to have run, because the press views are found there. In cursor mode the
     * press views show their normal directional images; otherwise they are hidden and reset to the
     * default press images.
     */
    public void setCursorMode(boolean cursorMode) {
        Logger2.log("Preview---PreviewPageView", "padmode onCursorMode_MenuView:" + cursorMode);
        if (cursorMode) {
            upMenuPressView.setVisibility(View.VISIBLE);
            upMenuPressView.setImageResource(R.mipmap.ic_menu_up_right_normal);
            midMenuPressView.setVisibility(View.VISIBLE);
            midMenuPressView.setImageResource(R.mipmap.ic_menu_up_left_normal);
        } else {
            upMenuPressView.setVisibility(View.INVISIBLE);
            upMenuPressView.setImageResource(R.mipmap.ic_menu_up_press);
            midMenuPressView.setVisibility(View.INVISIBLE);
            midMenuPressView.setImageResource(R.mipmap.ic_menu_mid_press);
        }
        // Stored before updateCursorViews and read later by the gesture callback to choose between
        // cursor and normal highlight handling.
        this.cursorMode = cursorMode;
        updateCursorViews(cursorMode);
    }

    /**
     * Returns without change when any cursor view is missing from the layout. When the view is
     * narrower than the layout, the labels shrink to one em and the mouse icons are removed in
     * either mode. Example: viewWidth 300 and layoutWidth 400 remove the icons.
     */
    private void updateCursorViews(boolean cursorMode) {
        if (upCursorMouseView == null || upCursorTextView == null || midCursorMouseView == null || midCursorTextView == null) {
            return;
        }
        if (cursorMode) {
            upCursorMouseView.setVisibility(View.VISIBLE);
            upCursorTextView.setVisibility(View.VISIBLE);
            midCursorMouseView.setVisibility(View.VISIBLE);
            midCursorTextView.setVisibility(View.VISIBLE);
        } else {
            upCursorMouseView.setVisibility(View.INVISIBLE);
            upCursorTextView.setVisibility(View.INVISIBLE);
            midCursorMouseView.setVisibility(View.INVISIBLE);
            midCursorTextView.setVisibility(View.INVISIBLE);
        }
        if (viewWidth < layoutWidth) {
            upCursorTextView.setEms(1);
            midCursorTextView.setEms(1);
            upCursorMouseView.setVisibility(View.GONE);
            midCursorMouseView.setVisibility(View.GONE);
        }
    }

    // 加载菜单可相应的状态
    private void loadMenuState() {
        // Closing the host picker first means a reload never leaves a stale host list open.
        hidePcListView();
        // Needs a listener whose state is non-null. When isEmpty is true, every other field is
        // ignored and the previous host and player state stays.
        MenuState menuState = listener.getMenuState();
        if (!menuState.isEmpty) {
            hostPlayers = menuState.hostMap;
            hostNameMode = menuState.hostNameMode;
            currentPlayer = menuState.player;
            selectedHost = menuState.hostId;
            // A non-empty state must carry a player, because its deviceId and playerIndex are read
            // here.
            deviceId = currentPlayer.deviceId;
            playerIndex = currentPlayer.playerIndex;
            hostNames.clear();
            // The picker lists hosts in the map's key order, and selectHost then shows the state's
            // host.
            hostNames.addAll(hostPlayers.keySet());
            selectHost(selectedHost);
        }
    }

    // 选择设备对应的pc列表
    private void selectHost(String host) {
        // selectedHost changes even when the host has no entry in the map. In that case the method
        // returns early, and the title, more button and device list keep their earlier values.
        this.selectedHost = host;
        selectedPlayers.clear();
        List<Player> players = hostPlayers.get(host);
        if (players == null) {
            return;
        }
        for (Player player : players) {
            int state = player.playerStatus;
            // Only players whose playerStatus is 1 are listed or counted.
            if (state == 1) {
                selectedPlayers.add(player);
            }
        }
        //设置顶部标题和数量
        if (midMenuTitle != null) {
            // The resource string is used as a format pattern, wrapped in parentheses, with the
            // running-player count as its argument. With a pattern such as %d, host A and three
            // running players, the title reads A(3).
            String label = context.getString(R.string.count_of_phone);
            String count = String.format("(" + label + ")", selectedPlayers.size());
            midMenuTitle.setText(selectedHost + count);
        }
        //非多pc隐藏更多按钮
        if (midMenuMore != null) {
            // With one host there is nothing to switch to, so the more arrow is hidden and the
            // layout is disabled, which stops the picker from opening.
            if (hostNames.size() == 1) {
                midMenuMore.setVisibility(View.INVISIBLE);
                midMenuLayout.setEnabled(false);
            } else {
                midMenuMore.setVisibility(View.VISIBLE);
                midMenuLayout.setEnabled(true);
            }
        }
        deviceAdapter.setNewData(selectedPlayers);
    }

    /**
     * Uses the device model when pelbeLix exists, otherwise the player name. When monitors exist,
     * a monitor label is appended. Example: playerIndex 100001 gives rankIdx 2, so the suffix
     * number is 3.
     */
    private String formatPlayerName(Player player) {
        String model;
        if (player.pelbeLix == null) {
            model = player.playerName;
        } else {
            model = player.pelbeLix.getDeviceModel();
        }
        if (player.pelbeLix != null && !player.pelbeLix.getMonitors().isEmpty()) {
            int rankIdx = player.playerIndex - 99999;
            String pc = StringUtils.getString(R.string.computer_monitor);
            String rank = pc + (rankIdx + 1);
            model = model + " - " + rank;
        }
        return model;
    }

    /**
     * Also sets the tag to true so the header toggle stays in step, and loads hostNames into the
     * picker.
     */
    private void showPcList() {
        if (pcAdapter != null && pcRecyclerView != null) {
            if (midMenuPCMask != null) {
                midMenuPCMask.setVisibility(View.VISIBLE);
            }
            pcRecyclerView.setVisibility(View.VISIBLE);
            midMenuLayout.setTag(true);
            midMenuMore.setImageResource(R.drawable.ic_pc_more_up);
            pcAdapter.setNewData(hostNames);
        }
    }

    /**
     * Clears the picker's data and resets the tag to false. Both this method and showPcList do
     * nothing until bindViews has created the adapter and list.
     */
    private void hidePcListView() {
        if (pcAdapter != null && pcRecyclerView != null) {
            if (midMenuPCMask != null) {
                midMenuPCMask.setVisibility(View.GONE);
            }
            pcRecyclerView.setVisibility(View.GONE);
            midMenuMore.setImageResource(R.drawable.ic_pc_more_down);
            midMenuLayout.setTag(false);
            pcAdapter.setNewData(null);
        }
    }

    /**
     * Callbacks from this menu to its host screen. getMenuState supplies host and player data, and
     * the remaining calls report gesture highlights, selections, touches and key actions.
     */
    public interface MenuListener {
        MenuState getMenuState();

        void onPlayerSelected(Player player);

        void onPlayerSwitch(Player player);

        void onTouchStart(MotionEvent ev);

        void onTouchEnd(MotionEvent ev);

        void onScrollMenuSelected(int menuIndex);

        void onUpMenuNormal(boolean isHalfMenu);

        void onUpMenuRight(boolean isHalfMenu);

        void onMidMenuLeft(boolean isHalfMenu);

        void onMidMenuRight(boolean isHalfMenu);

        void onDownMenuToggle(boolean show);

        void onKeyboardToggle(boolean show);

        void onKeyAction(int action);

        void onMenuCancel();

        void onCursorReset();

        void onGestureActive(boolean active);

        List<Player> getPlayers();

        Map<String, List<Player>> getHostMap();

        boolean isMenuEnabled();
    }

    /**
     * Rows for the running players of the selected host; the row matching deviceId and playerIndex
     * gets the lighter background.
     */
    class DeviceListAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

        public DeviceListAdapter() {
            super(R.layout.item_cut_device_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Player player) {
            String name;
            // Windows players get the model and monitor label from formatPlayerName; other players
            // use their name, or in hostNameMode their name joined to the device model.
            if (player.isWindows()) {
                name = formatPlayerName(player);
            } else {
                // With hostNameMode on, non-Windows players must have an pelbeLix, because its
                // model is appended to the name.
                if (hostNameMode) {
                    name = player.playerName + "-" + player.pelbeLix.getDeviceModel();
                } else {
                    name = player.playerName;
                }
            }
            FlagTextView view = (FlagTextView) helper.getView(R.id.deviceName);
            view.setFlagText(player.playerIndex, name, 14, Color.parseColor("#E9EAEB"), 0);

            if (player.deviceId.equals(deviceId) && player.playerIndex == playerIndex) {
                RLinearLayout layout2 = (RLinearLayout) helper.itemView;
                layout2.getHelper().setBackgroundColorNormal(Color.parseColor("#3C434D"));
                layout2.getHelper().setCornerRadius(DensityUtil.dpToPx(4.0F));
            } else {
                RLinearLayout layout2 = (RLinearLayout) helper.itemView;
                layout2.getHelper().setBackgroundColorNormal(Color.parseColor("#2A303B"));
                layout2.getHelper().setCornerRadius(DensityUtil.dpToPx(4.0F));
            }
            helper.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Tapping the current player does nothing. Tapping another player reports it
                    // to the listener and closes the horizontal menus.
                    if (listener != null && (!player.deviceId.equals(deviceId) || player.playerIndex != playerIndex)) {
                        listener.onPlayerSelected(player);
                        gesture.hideHorizontalMenus(true);
                    }
                }
            });
            // The sync tip shows only while a SyncController exists, is running and is syncing
            // this exact device and player index.
            SyncController controller = AppContainer.getInstance().getServices().getSyncController();
            TextView tipView = helper.getView(R.id.syncTip);
            if (controller != null && controller.isRunning()
                    && controller.isSyncing(player.deviceId, player.playerIndex)) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows for host names in the picker; the row equal to selectedHost is highlighted and shows
     * the select mark.
     */
    class PcListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PcListAdapter() {
            super(R.layout.item_scroll_winlist_menu);
        }

        @Override
        protected void convert(BaseViewHolder helper, String name) {
            TextView nameText = helper.getView(R.id.name);
            nameText.setText(name);
            ImageView iconView = helper.getView(R.id.icon);
            List<Player> players = null;
            if (hostPlayers != null) {
                players = hostPlayers.get(name);
            }
            boolean active = false;
            // The icon follows the active state of the first player's pelbeLix; hosts with no
            // players get the inactive icon.
            if (players != null && !players.isEmpty()) {
                Player host = players.get(0);
                if (host.pelbeLix != null && host.pelbeLix.isConnected()) {
                    active = true;
                }
            }
            if (active) {
                iconView.setImageResource(R.drawable.mac_device_icon);
            } else {
                iconView.setImageResource(R.drawable.win_device_icon);
            }
            // Needs selectedHost to be set, which loadMenuState does before any host list can be
            // shown.
            if (selectedHost.equals(name)) {
                RLinearLayout layout2 = (RLinearLayout) helper.itemView;
                layout2.getHelper().setBackgroundColorNormal(Color.parseColor("#3C434D"));
                layout2.getHelper().setCornerRadius(DensityUtil.dpToPx(4.0F));
                helper.getView(R.id.select).setVisibility(android.view.View.VISIBLE);
            } else {
                RLinearLayout layout2 = (RLinearLayout) helper.itemView;
                layout2.getHelper().setBackgroundColorNormal(android.graphics.Color.TRANSPARENT);
                layout2.getHelper().setCornerRadius(DensityUtil.dpToPx(4.0F));
                helper.getView(R.id.select).setVisibility(android.view.View.INVISIBLE);
            }
            helper.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Closing the picker first resets the toggle tag and clears the list;
                    // selectHost then refreshes the title and device rows for the tapped host.
                    hidePcListView();
                    selectHost(name);
                }
            });
        }
    }

    /**
     * Binds menu entries and, when showCustomize is true, an extra last row that opens the edit
     * dialog. A click either runs a device action for ids 21, 22 and 23 or sends the entry's keys
     * to deviceId and playerIndex, then closes the horizontal menus.
     */
    private class EditMenuAdapter extends BaseQuickAdapter<EditMenuItem, BaseViewHolder> {
        static final int TYPE_CUSTOMIZE = 1;
        private final boolean showCustomize;
        private View.OnClickListener customClickListener;

        public EditMenuAdapter(boolean showCustomize) {
            super(R.layout.item_scroll_edit_menu);
            this.showCustomize = showCustomize;
        }

        @Override
        protected void convert(BaseViewHolder helper, EditMenuItem item) {
            // Uses the short name when present, falling back to the description, so entries with
            // an empty name still show text.
            String text = item.name;
            String longText = item.des;
            TextView titleView = helper.getView(R.id.name);
            if (StringUtils.isNotEmpty(text)) {
                titleView.setText(text);
            } else {
                titleView.setText(longText);
            }
            // The icon is chosen by editMenuId, so the game-key entries, which all use an empty
            // id, share whatever icon getResId returns for it.
            int resId = EditMenuItem.getResId(item.editMenuId, true);
            ImageView iconView = helper.getView(R.id.icon);
            ImageLoader.loadResource(mContext, iconView, resId);
            helper.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Nothing happens while the listener reports the menu as disabled, which also
                    // blocks the reboot and shutdown dialogs.
                    if (!listener.isMenuEnabled()) {
                        return;
                    }
                    boolean showTips = false;
                    // Ids 21, 22 and 23 open the reboot dialog, the shutdown dialog, or the
                    // keyboard. They show the tip for two seconds, close the menus and return
                    // before any key is sent, which is why their key arrays are empty.
                    boolean restart = "21".equals(item.editMenuId);
                    if (restart) {
                        showTips = true;
                        confirmReboot(deviceId);
                    } else {
                        boolean shutdown = "22".equals(item.editMenuId);
                        if (shutdown) {
                            showTips = true;
                            confirmShutdown(deviceId);
                        } else {
                            boolean openKeyboard = "23".equals(item.editMenuId);
                            if (openKeyboard) {
                                showTips = true;
                                if (listener != null) {
                                    listener.onKeyboardToggle(true);
                                }
                            }
                        }
                    }
                    if (showTips) {
                        tipView.setVisibility(android.view.View.VISIBLE);
                        menuTipText.setText(menuTip + item.name);
                        tipView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tipView.setVisibility(android.view.View.INVISIBLE);
                            }
                        }, 2000);
                        gesture.hideHorizontalMenus(true);
                        return;
                    }

                    // Entries whose keys equal one of the shared arrays also show the two-second
                    // tip, but execution continues so their keys are still sent.
                    if (ListUtils.arrayEquals(item.keyEvents, shearKeys)
                            || ListUtils.arrayEquals(item.keyEvents, copyKeys)
                            || ListUtils.arrayEquals(item.keyEvents, pasteKeys)
                            || ListUtils.arrayEquals(item.keyEvents, undoKeys)
                            || ListUtils.arrayEquals(item.keyEvents, deleteKeys)) {
                        tipView.setVisibility(android.view.View.VISIBLE);
                        menuTipText.setText(menuTip + item.name);
                        tipView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tipView.setVisibility(android.view.View.INVISIBLE);
                            }
                        }, 2000);
                    }

                    // Each stored code is converted back into a KeyEvent with forNumber.
                    List<LdMessage.KeyEvent> events = new ArrayList<>();
                    for (int key : item.keyEvents) {
                        events.add(LdMessage.KeyEvent.forNumber(key));
                    }
                    GameKeyConfig.GameKey clickKey = item.key;
                    // Game keys with style 3 go through GameKeyManager as a combo list, bypassing
                    // the events list built above.
                    if (clickKey != null && clickKey.style == 3) {
                        // 组合按键处理
                        List<Number> keyCodes = GameKeyManager.buildComboKeyList(clickKey);
                        GameKeyManager.sendVirtualKeyEvent(deviceId, playerIndex, null, keyCodes, -1, 0.0F, 0.0F);
                    } else {
                        // The key list is sent first and then followed by a second call with a
                        // null list for the same device and player.
                        KeyboardInput.sendVirtualKeys(deviceId, playerIndex, events, 0, 0.0F, 0.0F);
                        KeyboardInput.sendVirtualKeys(deviceId, playerIndex, null, 0, 0.0F, 0.0F);
                    }
                    // Every path that sends keys closes the horizontal menus afterwards.
                    gesture.hideHorizontalMenus(true);
                }
            });
        }

        public void setCustomClickListener(View.OnClickListener customClickListener) {
            this.customClickListener = customClickListener;
        }

        @Override
        public int getItemCount() {
            // With the customize row active, the count is one more than the data size. Example: 5
            // entries give 6 rows, and position 5 is the customize row. An empty view drops the
            // extra row.
            int super_count = super.getItemCount();
            if (showCustomize && getEmptyViewCount() == 0) {
                return super_count + 1;
            }
            return super_count;
        }

        @Override
        public int getItemViewType(int position) {
            // Marks only the position just past the data as the customize type, using the same
            // conditions as getItemCount.
            if (showCustomize && getEmptyViewCount() == 0 && position == super.getItemCount()) {
                return TYPE_CUSTOMIZE;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The customize row has no data item, so it is bound by hand with its own icon, label
            // and click listener instead of going through convert.
            int type = holder.getItemViewType();
            if (type == TYPE_CUSTOMIZE) {
                ImageView iconView = holder.getView(R.id.icon);
                ImageLoader.loadResource(holder.itemView.getContext(), iconView, R.mipmap.ic_menu_edit_custom);
                TextView nameView = holder.getView(R.id.name);
                nameView.setText(StringUtils.getString(R.string.customize));
                holder.itemView.setOnClickListener(customClickListener);
            } else {
                super.onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * Plain holder filled by MenuListener.getMenuState. When isEmpty is true, loadMenuState
     * ignores the other fields; otherwise player must be non-null.
     */
    public static class MenuState {
        public Map<String, List<Player>> hostMap;
        public String hostId;
        public Player player;
        public boolean hostNameMode;
        public boolean isEmpty;
    }

}
