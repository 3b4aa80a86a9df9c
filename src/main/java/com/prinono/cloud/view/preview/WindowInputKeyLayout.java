/*
 * Provides a bottom-docked input panel with three modes: the system input method, an on-screen
 * keyboard, and a grid of shortcut keys. Each tap becomes virtual key events that KeyboardInput
 * sends to the device given by deviceCode and deviceIndex. setupAndShow and onClick set showType,
 * and applyShowType and setPageMode then choose the visible content and fix heights, while
 * repositionKeyboard pins the panel to its parent's bottom with setY. Key rows are built at
 * runtime from KeyboardKey tables: two blocks in landscape, a two-page ViewPager2 in portrait.
 * Held modifiers live in three shared collections that the click and touch handlers fill and
 * clearSelection empties, and two MenuItemEvents observers keep the shortcut grid in sync until
 * detach.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.cloud.core.LdMessage.KeyEvent;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.menu.AddShortcutKeyBoardDialog;
import com.prinono.cloud.view.preview.menu.DeleteShortCutKeyDialog;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.ruffian.library.widget.RTextView;

import app.input.KeyboardInput;
import app.util.DensityUtil;
import app.util.KeyboardHelper;
import app.util.RegionUtil;
import app.util.ScreenUtil;
import app.util.TabletUtil;
import app.config2.EditMenuItemFactory;
import app.preview.KeyboardKey;
import device.ResourceUtils;
import device.ListUtils;
import liveevents.MenuItemEvents;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for the close button and the three tab buttons, all routed through
 * onClick by view id.
 */
public class WindowInputKeyLayout extends FrameLayout implements View.OnClickListener {

    public EditText inputEditText;
    public InputKeyListener inputKeyListener;
    public View rootLayout;
    /**
     * The four showType values; TYPE_HIDDEN leaves the panel INVISIBLE, and TYPE_KEYBOARD and
     * TYPE_SHORTCUT pick which content area setPageMode shows.
     */
    public static final int TYPE_HIDDEN = 0;
    public static final int TYPE_INPUT_METHOD = 1;
    public static final int TYPE_KEYBOARD = 2;
    public static final int TYPE_SHORTCUT = 3;
    public RTextView shortcutButton, inputMethodButton;
    public RTextView keyboardButton;
    public RecyclerView userKeyList;
    public TextView tipView;
    public View footerView;
    public View inflatedView;
    public View.OnClickListener viewClickListener;
    public View combinationLayout;
    public RTextView combinationDesView;
    public ShortcutKeyAdapter shortcutAdapter;
    public RecyclerView.ItemDecoration itemDecoration;
    public Activity hostActivity;
    public String deviceCode;
    public View keyboardContentContainer;
    public View keyboardContentRoot;
    public View inputMethodIndicator;
    public View shortcutIndicator;
    public View keyboardIndicator;
    public View pageIndicatorLayout;
    public View pageDot1;
    public View pageDot2;
    public ViewPager2 keyboardPager;
    public View portPage;
    public View morePage;
    /**
     * Set once the page-change callback is registered, so a second initKeyboardPager call does not
     * add another callback.
     */
    public boolean pagerInitialized;
    /**
     * Pixel height given to keyboardContentRoot and, less its margins, to the shortcut list in
     * shortcut mode; in portrait it also counts the combination bar; 0 means not yet measured.
     */
    public int keyboardContentHeight;
    /**
     * Last measured keyboard content height in px; a value of 0 or less makes ensureContentHeight
     * measure again.
     */
    public int contentHeight;
    /**
     * Current mode, one of the TYPE_ constants; read by repositionKeyboard, updatePageDots and
     * switchKeyboardPage.
     */
    public int showType = TYPE_HIDDEN;
    public int deviceIndex;
    /**
     * Text size of the tip in px as set by the layout, restored in showTipAt for short labels.
     */
    private float tipDefaultTextSize;

    /**
     * 横屏
     */
    public boolean isLandscape;

    /**
     * 是否按下了组合键
     */
    public boolean touching;
    /**
     * Extra pixels lifted above the parent's bottom, applied only in TYPE_INPUT_METHOD by
     * repositionKeyboard.
     */
    public int keyboardHeightOffset;

    /**
     * 是否大写锁定
     */
    public boolean isCapsLock;

    /**
     * 是否是mac机器
     */
    public boolean isMac;
    /**
     * Source of the shortcut items; resetShortcutItems reloads the whole grid from it.
     */
    public EditMenuItemFactory shortcutMenu;
    /**
     * Kept in fields so the same observer instances can be passed to removeObserver2 in
     * releaseResources; this one appends a single item.
     */
    public final Observer<EditMenuItem> addItemObserver = item -> addShortcutItem(item);
    /**
     * Ignores the item it receives and reloads every shortcut from shortcutMenu.
     */
    public final Observer<EditMenuItem> setItemsObserver = item -> resetShortcutItems(item);

    public WindowInputKeyLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public WindowInputKeyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WindowInputKeyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Must run before anything else in this class, since every other method assumes these views
     * exist. registerObservers casts the context to AppCompatActivity, so the view has to be
     * created with such a context or a ClassCastException follows.
     */
    public final void initViews(Context context) {
        // Inflating with this as the root attaches the layout under this FrameLayout, and
        // View.inflate then returns this same view.
        inflatedView = View.inflate(context, R.layout.windows_input_key, this);
        inflatedView.findViewById(R.id.closeView).setOnClickListener(this);
        rootLayout = inflatedView.findViewById(R.id.ll_root);
        userKeyList = inflatedView.findViewById(R.id.rcy_user_key);

        shortcutButton = inflatedView.findViewById(R.id.shortcutView);
        shortcutButton.setOnClickListener(this);
        // The shortcut grid starts hidden; only setPageMode(false) shows it.
        userKeyList.setVisibility(GONE);

        inputMethodButton = inflatedView.findViewById(R.id.inputMethodView);
        inputMethodButton.setOnClickListener(this);

        keyboardContentContainer = inflatedView.findViewById(R.id.keyboard_content_container);
        keyboardContentRoot = inflatedView.findViewById(R.id.keyboard_content_container_root);
        keyboardButton = inflatedView.findViewById(R.id.keyboardView);
        keyboardButton.setOnClickListener(this);
        // Keyboard content starts hidden until keyboard mode is chosen.
        keyboardContentContainer.setVisibility(GONE);
        inputMethodIndicator = inflatedView.findViewById(R.id.inputMethodIndicator);
        shortcutIndicator = inflatedView.findViewById(R.id.shortcutIndicator);
        keyboardIndicator = inflatedView.findViewById(R.id.keyboardIndicator);
        pageIndicatorLayout = inflatedView.findViewById(R.id.ll_keyboard_page_indicator);
        pageDot1 = inflatedView.findViewById(R.id.keyboard_page_dot_1);
        pageDot2 = inflatedView.findViewById(R.id.keyboard_page_dot_2);
        // The page dots are looked up by id and may be missing from a layout, hence the null
        // checks here and in updatePageDots.
        if (pageDot1 != null) {
            pageDot1.setOnClickListener(view -> onPageOneClick(view));
        }
        if (pageDot2 != null) {
            pageDot2.setOnClickListener(view -> onPageTwoClick(view));
        }
        // The pager is set up before the tip view and combination bar are looked up.
        initKeyboardPager();
        tipView = inflatedView.findViewById(R.id.keyboardTipView);
        tipDefaultTextSize = tipView.getTextSize();
        combinationLayout = inflatedView.findViewById(R.id.ll_combination_key);
        combinationDesView = inflatedView.findViewById(R.id.tv_combination_des);
        updateCombinationStyle();
        // Orientation is read once from the screen size here; span counts, margins, column math
        // and the choice of keyboard builder all use this value afterwards.
        isLandscape = ScreenUtil.getScreenWidth(getContext()) > ScreenUtil.getScreenHeight(getContext());
        // Runs after isLandscape is set, because the grid's span count of 8 or 4 depends on it.
        initShortcutList();
        registerObservers();
    }

    public boolean isKeyboardOrShortcutShown() {
        return showType == TYPE_KEYBOARD || showType == TYPE_SHORTCUT;
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Height of the laid-out root, so it is 0 before the first layout pass.
     */
    public int getContentHeight() {
        return rootLayout.getHeight();
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-pins the panel after every layout pass, because its height changes when the mode
        // switches content.
        repositionKeyboard();
    }

    /**
     * 自定义键盘高度
     * @param offset 偏移量 px
     */
    public void setKeyboardHeightOffset(int offset) {
        // Offsets under 200 px and any offset given outside input-method mode are dropped; for
        // example 150, or 600 while in TYPE_KEYBOARD, leaves the stored offset as it is.
        if (offset < 200 || this.showType != TYPE_INPUT_METHOD) return;
        // An unchanged offset still reschedules the reposition, since the parent's height may have
        // changed since the last pass.
        if (keyboardHeightOffset == offset) {
            scheduleRepositionKeyboard();
            return;
        }
        this.keyboardHeightOffset = offset;
        scheduleRepositionKeyboard();
    }

    /**
     * 类型为3时切换到快捷键页
     * @param model
     */
    public void onDisplayModeRequest(int model) {
        // Only the value 3, equal to TYPE_SHORTCUT, acts; it behaves exactly like a tap on the
        // shortcut tab, listener callback included.
        if (3 == model) {
            onClick(shortcutButton);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.inputMethodView) {
            // A tap on the input-method tab does nothing when that mode is already active.
            // Otherwise resetState hides the panel content and sets TYPE_HIDDEN; in this class
            // only setupAndShow sets TYPE_INPUT_METHOD.
            if (showType != TYPE_INPUT_METHOD) {
                resetState();
                KeyboardHelper.showEditText(inputEditText);
            }
        } else if (id == R.id.keyboardView) {
            showType = TYPE_KEYBOARD;
            // The edit text's soft keyboard is hidden before the keyboard tab is shown.
            KeyboardHelper.hideEditText(inputEditText);
            applyShowType();
            if (inputKeyListener != null) {
                // Posted, so the listener runs on a later message-loop turn after the visibility
                // change and its layout request are queued.
                post(this::notifyKeyboardShown);
            }
        } else if (id == R.id.shortcutView) {
            showType = TYPE_SHORTCUT;
            KeyboardHelper.hideEditText(inputEditText);
            applyShowType();
            if (inputKeyListener != null) {
                post(this::notifyShortcutShown);
            }
        } else if (id == R.id.closeView) {
            // resetState below also sends the null key set through applyShowType, so any keys
            // still held on the device are released before onClose.
            showType = TYPE_HIDDEN;
            KeyboardHelper.hideEditText(inputEditText);
            resetState();
            if (inputKeyListener != null) {
                inputKeyListener.onClose();
            }
        }
    }

    /**
     * 初始化快捷键列表
     */
    public final void initShortcutList() {
        // Builds the shortcut grid once: layout manager, even spacing, adapter, resize hook, the
        // add-shortcut footer and the click handlers.
        shortcutAdapter = new ShortcutKeyAdapter();
        // 8 columns in landscape, 4 in portrait; the span lookup below gives every item one
        // column.
        int spanCount = isLandscape ? 8 : 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        userKeyList.setLayoutManager(gridLayoutManager);
        // Spacing example at density 2.0: 4dp is 8 px, so offset is 4 px. Each item gets 4 px on
        // all sides, so neighbours sit 8 px apart, and the 4 px list padding plus an item's 4 px
        // gives the same 8 px at the outer edges.
        int margin = Math.round(DensityUtil.dpToPx(getContext(), 4f));
        int offset = margin / 2;
        // Removes the previous decoration if this runs again, so offsets do not stack up.
        if (itemDecoration != null) {
            userKeyList.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(offset, offset, offset, offset);
            }
        };
        userKeyList.addItemDecoration(itemDecoration);
        userKeyList.setPadding(offset, offset, offset, offset);
        userKeyList.setAdapter(shortcutAdapter);
        // Recomputes item heights only when the list's width or height actually changed.
        userKeyList.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
                updateKeyColumns();
            }
        });

        // The footer tile opens the add-shortcut dialog; applyItemLayout sizes it like the regular
        // items.
        footerView = inflate(getContext(), R.layout.item_shortcut_key_foot, null);
        shortcutAdapter.applyItemLayout(footerView);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isTablet = TabletUtil.isTablet(getHostActivity(WindowInputKeyLayout.this));
                // The third argument is true in portrait, being the negation of isLandscape.
                AddShortcutKeyBoardDialog.show(getContext(), false, !isLandscape(WindowInputKeyLayout.this), isMac, isTablet);
            }
        });

        // Called from the constructor, so isMac still holds its default false here.
        shortcutMenu = new EditMenuItemFactory(getContext(), false, isMac);
        List<EditMenuItem> datas = shortcutMenu.getAllMenuItems();
        shortcutAdapter.setNewData(datas);
        // The footer is laid out as one more cell in the grid flow rather than as a full-width
        // row.
        shortcutAdapter.setFooterViewAsFlow(true);
        shortcutAdapter.addFooterView(footerView);
        shortcutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions at or past the data size, such as the footer's slot, are ignored.
                if (getShortcutAdapter(WindowInputKeyLayout.this).getData().size() <= position) {
                    return;
                }
                EditMenuItem item = getShortcutAdapter(WindowInputKeyLayout.this).getData().get(position);
                // Items with key codes send all of them as one chord, then a null key list to
                // release them; for example two codes become a two-element KeyEvent list followed
                // by the release.
                int[] keyEvents = item.keyEvents;
                if (!ListUtils.isEmpty(keyEvents)) {
                    List<KeyEvent> keys = new ArrayList<>();
                    for (int keyEvent : keyEvents) {
                        keys.add(KeyEvent.forNumber(keyEvent));
                    }
                    KeyboardInput.sendVirtualKeys(getDeviceCode(WindowInputKeyLayout.this), getDeviceIndex(WindowInputKeyLayout.this), keys, 0, 0, 0);
                    KeyboardInput.sendVirtualKeys(getDeviceCode(WindowInputKeyLayout.this), getDeviceIndex(WindowInputKeyLayout.this), null, 0, 0, 0);
                } else if (ResourceUtils.isEqual(item.editMenuId, "9")) {
                    KeyboardInput.sendImeActionCode(getDeviceCode(WindowInputKeyLayout.this), getDeviceIndex(WindowInputKeyLayout.this), 903002);
                } else if (ResourceUtils.isEqual(item.editMenuId, "10")) {
                    KeyboardInput.sendImeActionCode(getDeviceCode(WindowInputKeyLayout.this), getDeviceIndex(WindowInputKeyLayout.this), 903003);
                }
            }
        });
        // Only items with shortCutType 1 offer the delete dialog; returning true consumes the long
        // press, so no click follows it.
        shortcutAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            EditMenuItem data = shortcutAdapter.getData().get(position);
            if (data.shortCutType == 1) {
                DeleteShortCutKeyDialog.show(getContext(), view, data);
            }
            return true;
        });
    }

    /**
     * Both observers are tied to the host activity's lifecycle; this runs once, from initViews.
     */
    public final void registerObservers() {
        MenuItemEvents.getShareItem().observeFromCurrentVersion((AppCompatActivity) getContext(), addItemObserver);
        MenuItemEvents.getCopyItem().observeFromCurrentVersion((AppCompatActivity) getContext(), setItemsObserver);
    }

    /**
     * Appends the new item at the end of the data, just ahead of the footer.
     */
    private void addShortcutItem(EditMenuItem item) {
        shortcutAdapter.addData(item);
    }

    /**
     * The argument is unused; the full list is rebuilt from the factory.
     */
    private void resetShortcutItems(EditMenuItem item) {
        shortcutAdapter.setNewData(shortcutMenu.getAllMenuItems());
    }

    /**
     * These static accessors read the fields for the anonymous listener classes above.
     */
    public static  Activity getHostActivity(WindowInputKeyLayout layout) {
        return layout.hostActivity;
    }

    public static String getDeviceCode(WindowInputKeyLayout shortcutKeyLayout) {
        return shortcutKeyLayout.deviceCode;
    }

    public static ShortcutKeyAdapter getShortcutAdapter(WindowInputKeyLayout shortcutKeyLayout) {
        return shortcutKeyLayout.shortcutAdapter;
    }

    public static int getDeviceIndex(WindowInputKeyLayout shortcutKeyLayout) {
        return shortcutKeyLayout.deviceIndex;
    }
    public static boolean isLandscape(WindowInputKeyLayout shortcutKeyLayout) {
        return shortcutKeyLayout.isLandscape;
    }

    /**
     * 隐藏键盘
     */
    public void resetState() {
        removeCallbacks(refreshLayoutTask);
        showType = TYPE_HIDDEN;
        isSecondPage = false;
        if (keyboardPager != null) {
            keyboardPager.setCurrentItem(0, false);
        }
        applyShowType();
    }

    /**
     * Kept as one field so removeCallbacks can cancel exactly the runnable scheduled by
     * scheduleRepositionKeyboard.
     */
    public final Runnable refreshLayoutTask = () -> repositionKeyboard();

    /**
     * 执行切换
     */
    public void applyShowType() {
        // Any held modifier selection is dropped whenever the mode is applied, so modifiers never
        // carry over into the next mode.
        clearSelection();
        if (showType == TYPE_KEYBOARD) {
            setVisibility(VISIBLE);
            setPageMode(true);
        } else if (showType == TYPE_SHORTCUT) {
            setVisibility(VISIBLE);
            setPageMode(false);
        } else {
            // deviceCode is null before setupAndShow and after releaseResources, and no release is
            // sent then.
            if (deviceCode != null) {
                KeyboardInput.sendVirtualKeys(deviceCode, deviceIndex, null, 0, 0, 0);
            }
            userKeyList.setVisibility(GONE);
            keyboardContentContainer.setVisibility(GONE);
            // INVISIBLE rather than GONE keeps the panel in layout, so it keeps a measured height.
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the indicator that matches the given type and hides the other two; TYPE_HIDDEN or any
     * other value hides all three.
     */
    public final void setIndicatorMode(int type) {
        if (inputMethodIndicator != null) {
            inputMethodIndicator.setVisibility(type == TYPE_INPUT_METHOD ? VISIBLE : GONE);
        }
        if (shortcutIndicator != null) {
            shortcutIndicator.setVisibility(type == TYPE_SHORTCUT ? VISIBLE : GONE);
        }
        if (keyboardIndicator != null) {
            keyboardIndicator.setVisibility(type == TYPE_KEYBOARD ? VISIBLE : GONE);
        }
    }

    /**
     * true selects the keyboard and false the shortcut grid. Transitions are cleared first so the
     * visibility swaps below are not animated. The tab text is #FFFFFF and bold for the active tab
     * and #E9EAEB and normal for the others.
     */
    public final void setPageMode(boolean main) {
        clearLayoutTransitions();
        if (main) {
            // Drops any fixed height left from shortcut mode, so the keyboard measures at its
            // natural size.
            resetContentLayoutHeight();
            userKeyList.setVisibility(GONE);
            keyboardContentContainer.setVisibility(VISIBLE);
            combinationLayout.setVisibility(VISIBLE);
            inputMethodButton.getHelper().setTextColorNormal(Color.parseColor("#E9EAEB"));
            inputMethodButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            shortcutButton.getHelper().setTextColorNormal(Color.parseColor("#E9EAEB"));
            shortcutButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            keyboardButton.getHelper().setTextColorNormal(Color.parseColor("#FFFFFF"));
            keyboardButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            setIndicatorMode(TYPE_KEYBOARD);
            updatePageDots();
            // Heights are measured after the keyboard is visible; the shortcut branch later reuses
            // them.
            scheduleHeightUpdate();
            scheduleRepositionKeyboard();
        } else {
            inputMethodButton.getHelper().setTextColorNormal(Color.parseColor("#E9EAEB"));
            inputMethodButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            shortcutButton.getHelper().setTextColorNormal(Color.parseColor("#FFFFFF"));
            shortcutButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            keyboardButton.getHelper().setTextColorNormal(Color.parseColor("#E9EAEB"));
            keyboardButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            setIndicatorMode(TYPE_SHORTCUT);
            // Fixes the content and list heights from the keyboard measurement before the grid is
            // shown; if the keyboard was never shown, this measures the hidden container.
            ensureContentHeight();
            userKeyList.setVisibility(VISIBLE);
            keyboardContentContainer.setVisibility(GONE);
            combinationLayout.setVisibility(GONE);
            updatePageDots();
            scheduleRepositionKeyboard();
        }
    }

    /**
     * Re-measures when either height is unknown; if the keyboard height is still 0 after that, the
     * layout is left untouched.
     */
    public final void ensureContentHeight() {
        if (keyboardContentHeight <= 0 || contentHeight <= 0) {
            measureContentHeights();
        }
        if (keyboardContentHeight <= 0) {
            return;
        }
        applyContentHeights();
    }

    /**
     * 删除内容区域的高度
     */
    public final void resetContentLayoutHeight() {
        // Each early return avoids a needless setLayoutParams and relayout, including when the
        // height is already WRAP_CONTENT.
        if (keyboardContentRoot == null) return;
        ViewGroup.LayoutParams params = keyboardContentRoot.getLayoutParams();
        if (params == null) return;
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) return;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        keyboardContentRoot.setLayoutParams(params);
    }

    /**
     * Gives the shortcut area the keyboard's height. For example, with keyboardContentHeight 600
     * and 12dp top and bottom margins at density 2.0 (24 px each), the root gets 600 and the list
     * 552. Math.max keeps the list height from going negative.
     */
    public final void applyContentHeights() {
        if (userKeyList == null) {
            return;
        }
        // Margins are applied first, because the list height below subtracts them.
        applyLayoutMargins();
        int topMargin = 0;
        int bottomMargin = 0;
        if (userKeyList.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams userKeyParams = (MarginLayoutParams) userKeyList.getLayoutParams();
            topMargin = userKeyParams.topMargin;
            bottomMargin = userKeyParams.bottomMargin;
        }
        if (isLandscape) {
            setViewHeight(keyboardContentRoot, keyboardContentHeight);
            setViewHeight(userKeyList, Math.max(0, keyboardContentHeight - topMargin - bottomMargin));
        } else {
            setViewHeight(keyboardContentRoot, keyboardContentHeight);
            setViewHeight(userKeyList, Math.max(0, keyboardContentHeight - topMargin - bottomMargin));
        }
        // Posted, so item heights are recomputed after the new list height has been laid out.
        userKeyList.post(this::updateKeyColumns);
    }

    public final void setViewHeight(View targetView, int height) {
        // Negative heights and views without layout params are ignored; setLayoutParams is called
        // only on a real change, which avoids extra layout requests.
        if (targetView == null || height < 0) {
            return;
        }
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.height != height) {
            params.height = height;
            targetView.setLayoutParams(params);
        }
    }

    /**
     * Measures content heights at the right time. If the container is hidden or not yet laid out,
     * the measurement is only posted.
     */
    public final void scheduleHeightUpdate() {
        if (keyboardContentContainer == null) {
            return;
        }
        Runnable updateHeight = this::measureContentHeights;
        if (keyboardContentContainer.getVisibility() != VISIBLE || keyboardContentContainer.getHeight() <= 0) {
            keyboardContentContainer.post(updateHeight);
            return;
        }
        // Measures now and again after the next layout pass, which picks up height changes from a
        // key refill that has not been laid out yet.
        updateHeight.run();
        keyboardContentContainer.post(updateHeight);
    }

    /**
     * Stores both heights. In landscape the keyboard height equals the content height. In portrait
     * the combination bar and its top margin are added, so the shortcut area, where the bar is
     * GONE, covers keyboard plus bar: content 500, bar 80 and margin 10 give 590. A result of 0
     * leaves both fields unchanged.
     */
    public final void measureContentHeights() {
        int newContentHeight = measureContentHeight();
        if (newContentHeight <= 0) {
            return;
        }
        this.contentHeight = newContentHeight;
        if (isLandscape) {
            // 横屏全部展示
            keyboardContentHeight = newContentHeight;
        } else {
            int combinationHeight = measureViewHeight(combinationLayout);
            int combinationTop = 0;
            if (combinationLayout != null && combinationLayout.getLayoutParams() instanceof MarginLayoutParams) {
                combinationTop = ((MarginLayoutParams) combinationLayout.getLayoutParams()).topMargin;
            }
            keyboardContentHeight = newContentHeight + combinationHeight + combinationTop;
        }
    }

    /**
     * Prefers the laid-out root height while the container is visible. Otherwise it measures the
     * container and adds its vertical margins, for example 480 plus margins 8 and 8 gives 496. It
     * returns 0 when nothing can be measured.
     */
    public final int measureContentHeight() {
        if (keyboardContentRoot != null && keyboardContentContainer.getVisibility() == VISIBLE) {
            int height = keyboardContentRoot.getHeight();
            if (height > 0) {
                return height;
            }
        }
        int height = measureViewHeight(keyboardContentContainer);
        if (height <= 0) {
            return 0;
        }
        int topMargin = 0;
        int bottomMargin = 0;
        if (keyboardContentContainer.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) keyboardContentContainer.getLayoutParams();
            topMargin = params.topMargin;
            bottomMargin = params.bottomMargin;
        }
        return height + topMargin + bottomMargin;
    }

    /**
     * Returns the laid-out height if positive. Otherwise it measures the view with its width at
     * most the parent's width, falling back to this panel's width and then to the screen width,
     * and with unbounded height.
     */
    public final int measureViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        if (height > 0) {
            return height;
        }
        int widthSpec;
        int parentWidth = 0;
        if (view.getParent() instanceof View) {
            parentWidth = ((View) view.getParent()).getWidth();
        }
        if (parentWidth <= 0) {
            parentWidth = getWidth();
        }
        if (parentWidth <= 0) {
            parentWidth = ScreenUtil.getScreenWidth(getContext());
        }
        widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int visibility = view.getVisibility();
        // A GONE view is switched to INVISIBLE for the measure pass and set back to GONE
        // afterwards, so callers see no change in visibility.
        if (visibility == GONE) {
            view.setVisibility(INVISIBLE);
        }
        view.measure(widthSpec, heightSpec);
        int measuredHeight = view.getMeasuredHeight();
        if (visibility == GONE) {
            view.setVisibility(GONE);
        }
        return measuredHeight;
    }

    /**
     * Portrait-only setup: layouts without the pager id leave keyboardPager null, and
     * refreshKeyboard then fills pages found by id instead.
     */
    public final void initKeyboardPager() {
        keyboardPager = inflatedView.findViewById(R.id.keyboard_port_pager);
        if (keyboardPager == null) {
            return;
        }
        // With two pages and a limit of 1, both pages stay created, so portPage and morePage are
        // both set and refreshKeyboard can refill them.
        keyboardPager.setOffscreenPageLimit(1);
        keyboardPager.setAdapter(new KeyboardPagerAdapter());
        if (pagerInitialized) {
            return;
        }
        pagerInitialized = true;
        keyboardPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps isSecondPage in step with the pager for swipes as well as dot taps.
                isSecondPage = position == 1;
                updatePageDots();
            }
        });
    }

    /**
     * 键盘显示在底部
     */
    public final void repositionKeyboard() {
        View parent = (View) getParent();
        if (parent == null || showType == TYPE_HIDDEN) {
            return;
        }
        int parentMeasuredHeight = parent.getMeasuredHeight();
        if (parentMeasuredHeight <= 0) {
            return;
        }
        int selfMeasuredHeight = getMeasuredHeight();
        if (selfMeasuredHeight <= 0) {
            selfMeasuredHeight = getHeight();
        }
        if (selfMeasuredHeight <= 0) {
            return;
        }
        int targetY = parentMeasuredHeight - selfMeasuredHeight;
        if (showType == TYPE_INPUT_METHOD) {
            targetY -= keyboardHeightOffset;
        }
        if (Math.abs(getY() - targetY) > 0.5f) {
            setY(targetY);
        }
    }

    /**
     * Repositions now, once more after the current frame, and in input-method mode also after 120
     * ms and 320 ms. The delayed task is removed first, so repeated calls do not pile up.
     */
    public final void scheduleRepositionKeyboard() {
        repositionKeyboard();
        post(this::repositionKeyboard);
        if (showType == TYPE_INPUT_METHOD) {
            removeCallbacks(refreshLayoutTask);
            postDelayed(refreshLayoutTask, 120);
            postDelayed(refreshLayoutTask, 320);
        }
    }

    /**
     * Binds the panel to a device and edit text, then shows it in the given mode. The target
     * fields are set before refreshKeyboard, which builds keys from isMac and isCapsLock. showType
     * is assigned after the rebuild. Any value other than the three visible modes just makes the
     * panel VISIBLE without choosing content.
     */
    public void setupAndShow(Activity activity, String deviceCode, int deviceIndex, EditText editText, int keyboardHeightOffset, int showType) {
        this.inputEditText = editText;
        this.hostActivity = activity;
        this.deviceCode = deviceCode;
        this.keyboardHeightOffset = keyboardHeightOffset;
        this.deviceIndex = deviceIndex;
        refreshKeyboard();
        this.showType = showType;
        // Input-method mode hides both content areas and highlights its own tab, leaving the tab
        // bar lifted by keyboardHeightOffset above the parent's bottom.
        if (showType == TYPE_INPUT_METHOD) {
            userKeyList.setVisibility(GONE);
            keyboardContentContainer.setVisibility(GONE);
            resetContentLayoutHeight();
            inputMethodButton.getHelper().setTextColorNormal(Color.parseColor("#FFFFFF"));
            inputMethodButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            shortcutButton.getHelper().setTextColorNormal(Color.parseColor("#E9EAEB"));
            shortcutButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            keyboardButton.getHelper().setTextColorNormal(Color.parseColor("#E9EAEB"));
            keyboardButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            setIndicatorMode(TYPE_INPUT_METHOD);
            combinationLayout.setVisibility(GONE);
            setVisibility(VISIBLE);
            scheduleRepositionKeyboard();
            updatePageDots();
        } else if (showType == TYPE_KEYBOARD) {
            setPageMode(true);
            if (inputKeyListener != null) {
                // Posted, like in onClick, so the listener runs after the content switch has been
                // queued.
                post(this::notifyKeyboardShownLater);
            }
            setVisibility(VISIBLE);
        } else if (showType == TYPE_SHORTCUT) {
            setPageMode(false);
            if (inputKeyListener != null) {
                post(this::notifyShortcutShownLater);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Which portrait page is current; kept across rebuilds and cleared by resetState.
     */
    public boolean isSecondPage;

    /**
     * Rebuilds the key views along three paths. Landscape fills the full and navigation blocks of
     * the inflated layout. Portrait with a pager refills whichever pages exist now and again after
     * a post. Portrait without a pager fills only the selected page.
     */
    public final void refreshKeyboard() {
        if (isLandscape) {
            fillDefaultLines();
            fillRightLines();
        } else if (keyboardPager != null) {
            if (portPage != null) {
                fillLineKeys(portPage);
            }
            if (morePage != null) {
                fillMoreKeys(morePage);
            }
            int targetPage = isSecondPage ? 1 : 0;
            // Restores the remembered page without animation when the pager has drifted from it.
            if (keyboardPager.getCurrentItem() != targetPage) {
                keyboardPager.setCurrentItem(targetPage, false);
            }
            // Pages may not be created yet on the first call; the posted pass refills them once
            // they exist.
            keyboardPager.post(this::refreshKeyboardViews);
            updatePageDots();
        } else {
            if (!isSecondPage) {
                fillPortKeyboard();
            } else {
                fillMoreKeysFromRoot();
            }
        }
        scheduleHeightUpdate();
    }

    private void refreshKeyboardViews() {
        if (portPage != null) {
            fillLineKeys(portPage);
        }
        if (morePage != null) {
            fillMoreKeys(morePage);
        }
        updatePageDots();
        scheduleHeightUpdate();
    }

    /**
     * Two fixed pages. The view type equals the position, so each page gets its own layout and a
     * holder is never reused for the other page.
     */
    public class KeyboardPagerAdapter extends RecyclerView.Adapter<KeyboardPagerAdapter.PageViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId = viewType == 0 ? R.layout.windows_keyboard_port_tab1 : R.layout.windows_keyboard_port_tab2;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // ViewPager2 requires its pages to fill it, so MATCH_PARENT is forced on both
            // dimensions.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewType == 0) {
                portPage = view;
            } else {
                morePage = view;
            }
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // Rebinding records the holder's view again and refills its keys with the current caps
            // and Mac state.
            if (position == 0) {
                portPage = holder.itemView;
                fillLineKeys(holder.itemView);
            } else {
                morePage = holder.itemView;
                fillMoreKeys(holder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        public class PageViewHolder extends RecyclerView.ViewHolder {

            public PageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    private void onPageOneClick(View view) {
        switchKeyboardPage(false);
    }

    private void onPageTwoClick(View view) {
        switchKeyboardPage(true);
    }

    /**
     * Acts only in portrait keyboard mode. With a pager it animates to the page and the page
     * callback updates isSecondPage; if the pager is already there it just syncs the flag. Without
     * a pager it rebuilds the chosen page.
     */
    public final void switchKeyboardPage(boolean secondPage) {
        if (isLandscape || showType != TYPE_KEYBOARD) {
            return;
        }
        if (keyboardPager != null) {
            if (keyboardPager.getCurrentItem() != (secondPage ? 1 : 0)) {
                keyboardPager.setCurrentItem(secondPage ? 1 : 0, true);
            } else {
                isSecondPage = secondPage;
                updatePageDots();
            }
            return;
        }
        if (isSecondPage == secondPage) {
            updatePageDots();
            return;
        }
        isSecondPage = secondPage;
        refreshKeyboard();
        updatePageDots();
    }

    /**
     * The dots appear only in portrait keyboard mode with the content visible; the dot for the
     * current page gets the active drawable.
     */
    public final void updatePageDots() {
        if (pageIndicatorLayout == null) {
            return;
        }
        boolean shouldShow = !isLandscape && showType == TYPE_KEYBOARD && keyboardContentContainer != null && keyboardContentContainer.getVisibility() == VISIBLE;
        pageIndicatorLayout.setVisibility(shouldShow ? VISIBLE : GONE);
        if (!shouldShow) {
            return;
        }
        if (pageDot1 != null) {
            pageDot1.setBackgroundResource(isSecondPage ? R.drawable.bg_win_keyboard_page_dot_normal : R.drawable.bg_win_keyboard_page_dot_active);
        }
        if (pageDot2 != null) {
            pageDot2.setBackgroundResource(isSecondPage ? R.drawable.bg_win_keyboard_page_dot_active : R.drawable.bg_win_keyboard_page_dot_normal);
        }
    }

    public final void fillPortKeyboard() {
        // Falls back to the keyboard_port view in the inflated tree when no pager page has been
        // created.
        View targetPortPage = portPage != null ? portPage : findViewById(R.id.keyboard_port);
        if (targetPortPage == null) {
            return;
        }
        fillLineKeys(targetPortPage);
        updatePageDots();
    }

    public final void fillMoreKeysFromRoot() {
        View targetMorePage = morePage != null ? morePage : findViewById(R.id.keyboard_port_more);
        if (targetMorePage == null) {
            return;
        }
        fillMoreKeys(targetMorePage);
        updatePageDots();
    }

    /**
     * Builds portrait page one from KeyboardKey.compactKeyRows into line1 to line6, so that table
     * may hold at most six rows. widthUnits is the LinearLayout weight, and heightUnits times 4dp
     * is the start margin: heightUnits 2 gives an 8dp gap before the key. The tag holds the key
     * code as a string, which the click and touch handlers parse back.
     */
    public final void fillLineKeys(View rootView) {
        List<LinearLayout> lineLayouts = new ArrayList<>();
        lineLayouts.add(rootView.findViewById(R.id.line1));
        lineLayouts.add(rootView.findViewById(R.id.line2));
        lineLayouts.add(rootView.findViewById(R.id.line3));
        lineLayouts.add(rootView.findViewById(R.id.line4));
        lineLayouts.add(rootView.findViewById(R.id.line5));
        lineLayouts.add(rootView.findViewById(R.id.line6));

        float unitWidth = DensityUtil.dpToPx(getContext(), 4);
        float rowHeight = DensityUtil.dpToPx(getContext(), 36);

        for (int i = 0; i < KeyboardKey.compactKeyRows.size(); i++) {
            LinearLayout linearLayout = lineLayouts.get(i);
            if (linearLayout == null) {
                continue;
            }
            // Old keys are removed first, so repeated refreshes never duplicate a row.
            linearLayout.removeAllViews();
            for (KeyboardKey keyboardKey : KeyboardKey.compactKeyRows.get(i)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) rowHeight, keyboardKey.widthUnits);
                layoutParams.setMarginStart((int) (keyboardKey.heightUnits * unitWidth));
                RTextView rTextView = new RTextView(getContext());
                rTextView.setTag(String.valueOf(keyboardKey.keyCode));
                rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize);
                rTextView.setGravity(Gravity.CENTER);
                // Under caps lock, letter keys are uppercased and skip applyKeyboardLabel; a
                // region label like "a\nㅁ" becomes "A\nㅁ".
                if (isCapsLock && keyboardKey.letterKey) {
                    rTextView.setText(getKeyLabel(keyboardKey).toUpperCase());
                } else {
                    applyKeyboardLabel(rTextView, keyboardKey.keyCode, getKeyLabel(keyboardKey), layoutParams);
                }
                rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), R.color.color_3C434D));
                rTextView.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), R.color.color_0068FF));
                rTextView.getHelper().setBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.color_0068FF));
                rTextView.getHelper().setCornerRadius(DensityUtil.systemDpToPx(3));
                linearLayout.addView(rTextView, layoutParams);
                // On non-Mac devices the Win keys show an icon instead of text: the text shrinks
                // to 1sp and turns transparent, while the tag keeps the key code.
                if ((keyboardKey.keyCode == VK_LWIN || keyboardKey.keyCode == VK_RWIN) && !isMac) {
                    rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
                    rTextView.setPadding(0, (int) DensityUtil.systemDpToPx(8), 0, 0);
                    rTextView.getHelper().setIconSize((int) DensityUtil.systemDpToPx(18), (int) DensityUtil.systemDpToPx(18));
                    rTextView.getHelper().setIconPressed(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win_white));
                    rTextView.getHelper().setIconSelected(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win_white));
                    rTextView.getHelper().setIconNormal(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win));
                    rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                if (keyboardKey.keyCode == VK_APPS && !isMac) {
                    rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
                    rTextView.setPadding(0, (int) DensityUtil.systemDpToPx(8), 0, 0);
                    rTextView.getHelper().setIconSize((int) DensityUtil.systemDpToPx(18), (int) DensityUtil.systemDpToPx(18));
                    rTextView.getHelper().setIconPressed(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_app_white));
                    rTextView.getHelper().setIconSelected(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_app_white));
                    rTextView.getHelper().setIconNormal(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_app));
                    rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                // Clicks go through dispatchKeyClick, so modifiers toggle and other keys send
                // along with any held modifiers.
                rTextView.setOnClickListener(v -> {
                    onModifierKeyClick(rTextView, v);
                });
                // Each key gets its own touch listener, so touchedView and the long-press state
                // are never shared between keys.
                rTextView.setOnTouchListener(new KeyTouchListener());
            }
        }
    }

    /**
     * Builds portrait page two. Each row holds fixed-width small keys, a 12dp spacer, then tiny
     * keys, with 4dp between neighbours. For example, three small keys take 32+4+32+4+32 = 104dp
     * before the spacer. The row count is the smallest of the two tables and the five row layouts.
     */
    public final void fillMoreKeys(View rootView) {
        List<LinearLayout> rowLayouts = new ArrayList<>();
        rowLayouts.add(rootView.findViewById(R.id.more_row1));
        rowLayouts.add(rootView.findViewById(R.id.more_row2));
        rowLayouts.add(rootView.findViewById(R.id.more_row3));
        rowLayouts.add(rootView.findViewById(R.id.more_row4));
        rowLayouts.add(rootView.findViewById(R.id.more_row5));
        int spacing = (int) DensityUtil.dpToPx(getContext(), 4);
        int gap = (int) DensityUtil.dpToPx(getContext(), 12);
        int keyHeight = (int) DensityUtil.dpToPx(getContext(), 36);
        int compactKeyWidth = (int) DensityUtil.dpToPx(getContext(), 32);
        int compactWideKeyWidth = (int) DensityUtil.dpToPx(getContext(), 50);
        int tinyKeyWidth = (int) DensityUtil.dpToPx(getContext(), 36);
        int rowCount = Math.min(KeyboardKey.smallKeyRows.size(), Math.min(KeyboardKey.tinyKeyRows.size(), rowLayouts.size()));
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout rowLayout = rowLayouts.get(rowIndex);
            if (rowLayout == null) {
                continue;
            }
            rowLayout.removeAllViews();
            rowLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // Only the last row widens its small keys from 32dp to 50dp.
            boolean wideRow = rowIndex == rowCount - 1;
            int smallKeyWidth = wideRow ? compactWideKeyWidth : compactKeyWidth;
            List<KeyboardKey> smallKeys = KeyboardKey.smallKeyRows.get(rowIndex);
            for (int keyIndex = 0; keyIndex < smallKeys.size(); keyIndex++) {
                KeyboardKey keyboardKey = smallKeys.get(keyIndex);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallKeyWidth, keyHeight);
                if (keyIndex > 0) {
                    layoutParams.setMarginStart(spacing);
                }
                rowLayout.addView(createKeyView(keyboardKey, smallKeyWidth, keyHeight, true), layoutParams);
            }
            rowLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(gap, keyHeight));
            List<KeyboardKey> tinyKeys = KeyboardKey.tinyKeyRows.get(rowIndex);
            for (int keyIndex = 0; keyIndex < tinyKeys.size(); keyIndex++) {
                KeyboardKey keyboardKey = tinyKeys.get(keyIndex);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tinyKeyWidth, keyHeight);
                if (keyIndex > 0) {
                    layoutParams.setMarginStart(spacing);
                }
                rowLayout.addView(createKeyView(keyboardKey, tinyKeyWidth, keyHeight, false), layoutParams);
            }
        }
        updatePageDots();
    }

    /**
     * Returns a plain text key, or on non-Mac devices a frame with an icon for the Win and Apps
     * keys. compactMode keys click through dispatchKeyClick, while the others send a plain key
     * event.
     */
    public final View createKeyView(KeyboardKey keyboardKey, int fixedWidth, int fixedHeight, boolean compactMode) {
        boolean winKey = !isMac && (keyboardKey.keyCode == VK_LWIN || keyboardKey.keyCode == VK_RWIN);
        boolean appKey = !isMac && keyboardKey.keyCode == VK_APPS;
        if (!winKey && !appKey) {
            RTextView textView = new RTextView(getContext());
            textView.setTag(String.valueOf(keyboardKey.keyCode));
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            textView.setPadding(0, 0, 0, 0);
            textView.setMinWidth(0);
            textView.setMinimumWidth(0);
            textView.setMaxWidth(fixedWidth);
            textView.setMinHeight(0);
            textView.setMinimumHeight(0);
            textView.setMaxHeight(fixedHeight);
            String label = keyboardKey.label;
            if (isCapsLock && keyboardKey.letterKey) {
                label = label.toUpperCase();
            }
            // Sizes in sp. An unset size defaults to 11. In compact mode Shift uses 9 and two-line
            // labels use 10. Other keys are capped at 8.5, so 12 becomes 8.5 and an unset size
            // gives 8.5.
            float textSize = keyboardKey.textSize > 0 ? keyboardKey.textSize : 11;
            if (compactMode) {
                // tab2 特殊键字号缩小
                if (keyboardKey.keyCode == VK_LSHIFT || keyboardKey.keyCode == VK_RSHIFT) {
                    textSize = 9;
                } else if (label != null && label.contains("\n")) {
                    textSize = 10;
                }
            } else if (keyboardKey.textSize > 0) {
                textSize = Math.min(keyboardKey.textSize, 8.5f);
            } else {
                textSize = Math.min(textSize, 8.5f);
            }
            textView.setText(label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Invisible keys keep their slot in the row.
            if (!keyboardKey.visible) {
                textView.setVisibility(INVISIBLE);
            }
            styleKeyView(textView);
            if (compactMode) {
                textView.setOnClickListener(v -> dispatchKeyClick(v, textView));
            } else {
                textView.setOnClickListener(v -> onPlainKeyClick(v));
            }
            textView.setOnTouchListener(new KeyTouchListener());
            return textView;
        }
        // win键 appkey键只切换图片
        FrameLayout keyFrame = new FrameLayout(getContext());
        // The frame holds a blank RTextView that draws the background and takes touches, with an
        // ImageView centred over it: 18dp for Win and 24dp for Apps.
        keyFrame.setLayoutParams(new LinearLayout.LayoutParams(fixedWidth, fixedHeight));
        RTextView textView = new RTextView(getContext());
        textView.setTag(String.valueOf(keyboardKey.keyCode));
        textView.setText("");
        textView.setGravity(Gravity.CENTER);
        styleKeyView(textView);
        keyFrame.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int iconSize = (int) DensityUtil.dpToPx(getContext(), winKey ? 18 : 24);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(winKey ? R.drawable.ic_key_win : R.drawable.ic_key_app);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        keyFrame.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        // The click handler swaps the icon to match the selection state that dispatchKeyClick
        // leaves behind.
        textView.setOnClickListener(v -> onWinAppKeyClick(textView, iconView, winKey, v));
        textView.setOnTouchListener(new KeyTouchListener());
        return keyFrame;
    }

    /**
     * The same colours and corner radius as the row builders, with a blue background when pressed
     * or selected.
     */
    public final void styleKeyView(RTextView textView) {
        textView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
        textView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
        textView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
        textView.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), R.color.color_3C434D));
        textView.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), R.color.color_0068FF));
        textView.getHelper().setBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.color_0068FF));
        textView.getHelper().setCornerRadius(DensityUtil.systemDpToPx(3));
    }

    /**
     * No modifier toggling here, but sendKeyEvent still includes any modifiers already selected; a
     * tag that does not parse is printed and ignored.
     */
    private void onPlainKeyClick(View view) {
        try {
            int code = Integer.parseInt(view.getTag().toString());
            sendKeyEvent(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onModifierKeyClick(RTextView textView, View view) {
        dispatchKeyClick(view, textView);
    }

    /**
     * Compares the selection before and after dispatch and changes the icon only on a real toggle;
     * an unselected Win key that becomes selected gets the white icon.
     */
    private void onWinAppKeyClick(RTextView textView, ImageView iconView, boolean winKey, View view) {
        boolean selectedBeforeClick = textView.isSelected();
        dispatchKeyClick(view, textView);
        boolean selectedAfterClick = textView.isSelected();
        if (selectedAfterClick == selectedBeforeClick) {
            return;
        }
        int iconRes;
        if (selectedAfterClick) {
            iconRes = winKey ? R.drawable.ic_key_win_white : R.drawable.ic_key_app_white;
        } else {
            iconRes = winKey ? R.drawable.ic_key_win : R.drawable.ic_key_app;
        }
        iconView.setImageResource(iconRes);
    }

    private void onAppKeyClick(RTextView textView, View view) {
        dispatchKeyClick(view, textView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    /**
     * resetState runs while deviceCode is still set, so its release is sent before the target is
     * cleared. The adapter and layout manager are detached from the list afterwards.
     */
    public void releaseResources() {
        removeCallbacks(refreshLayoutTask);
        resetState();
        MenuItemEvents.getShareItem().removeObserver2(addItemObserver);
        MenuItemEvents.getCopyItem().removeObserver2(setItemsObserver);
        inputKeyListener = null;
        viewClickListener = null;
        inputEditText = null;
        hostActivity = null;
        deviceCode = null;
        if (shortcutAdapter != null) {
            shortcutAdapter.setOnItemClickListener(null);
            shortcutAdapter.setOnItemLongClickListener(null);
        }
        if (userKeyList != null) {
            userKeyList.setAdapter(null);
            userKeyList.setLayoutManager(null);
        }
    }

    public void setIsMac(boolean mac) {
        isMac = mac;
    }

    /**
     * Rebuilds the keys only when the value changes; unlike a Caps Lock tap, it neither sends a
     * key nor notifies the listener.
     */
    public void setIsCapsLock(boolean capsLock) {
        boolean oldValue = isCapsLock;
        isCapsLock = capsLock;
        // 同步大写提示
        if (oldValue != isCapsLock) {
            refreshKeyboard();
        }
    }

    public void setOnInputKeyListener(InputKeyListener l) {
        this.inputKeyListener = l;
    }


    public void setViewOnClickListener(OnClickListener l) {
        this.viewClickListener = l;
    }

    /**
     * 更新组合键样式
     */
    public final void updateCombinationStyle() {
        if (combinationDesView == null) {
            return;
        }
        combinationDesView.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_3C434D));
        combinationDesView.getHelper().setBorderColorNormal(Color.parseColor("#585F69"));
        combinationDesView.getHelper().setBorderWidthNormal(1);
        combinationDesView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
    }

    /**
     * The key code comes from the view's tag. Caps Lock toggles the local flag, relabels the keys,
     * notifies the listener on a later turn, and sends the key together with any held modifiers.
     * The page key switches pages locally and sends nothing. Modifiers toggle, and each toggle-off
     * sends the current combination. Any other code goes to sendKeyEvent.
     */
    public final void dispatchKeyClick(View view, TextView textView) {
        try {
            int code = Integer.parseInt(view.getTag().toString());
            if (code == VK_CAPSLOCK) {
                isCapsLock = !isCapsLock;
                refreshKeyboard();
                post(this::notifyCapsLock);
                sendKeyEvent(code);
                return;
            }
            if (code == VK_WITCHPAGE) {
                // The page key is deselected here, since its touch-down marked it selected like a
                // modifier.
                textView.setSelected(false);
                selectedViews.remove(textView);
                selectedKeyStates.remove(code);
                updateCombinationText();
                switchKeyboardPage(!isSecondPage);
                return;
            }
            switch (code) {
                case VK_LWIN:
                case VK_RWIN:
                    toggleModifierSelection(textView, code);
                    if (!textView.isSelected()) {
                        sendSelectedCombination();
                    }
                    break;
                case VK_LSHIFT:
                case VK_RSHIFT:
                    toggleModifierSelection(textView, code);
                    if (!textView.isSelected()) {
                        sendSelectedCombination();
                    }
                    break;
                case VK_LMENU:
                case VK_RMENU:
                    toggleModifierSelection(textView, code);
                    if (!textView.isSelected()) {
                        sendSelectedCombination();
                    }
                    break;
                case VK_LCONTROL:
                case VK_RCONTROL:
                    toggleModifierSelection(textView, code);
                    if (!textView.isSelected()) {
                        sendSelectedCombination();
                    }
                    break;
                default:
                    sendKeyEvent(code);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each selected modifier cumulatively and then the key. With Ctrl then Shift selected
     * and A tapped: {Ctrl}, {Ctrl,Shift}, {Ctrl,Shift,A}. Unless a modifier is still being
     * touched, a null send releases everything and the selection is cleared.
     */
    public final void sendKeyEvent(int code) {
        Set<KeyEvent> keyEvents = new HashSet<>();
        for (Map.Entry<Integer, Boolean> entry : selectedKeyStates.entrySet()) {
            KeyEvent keyEvent = KeyEvent.forNumber(entry.getKey());
            if (entry.getValue()) {
                keyEvents.add(keyEvent);
                KeyboardInput.sendVirtualKeySet(deviceCode, deviceIndex, keyEvents, 0, 0, 0);
            }
        }
        keyEvents.add(KeyEvent.forNumber(code));
        KeyboardInput.sendVirtualKeySet(deviceCode, deviceIndex, keyEvents, 0, 0, 0);
        if (!touching) {
            KeyboardInput.sendVirtualKeys(deviceCode, deviceIndex, null, 0, 0, 0);
            clearSelection();
        }
    }

    /**
     * selectedKeyCodes records the toggle. The view and its code join selectedViews and
     * selectedKeyStates only when selecting; deselecting removes the code from selectedKeyCodes
     * alone.
     */
    public final void toggleModifierSelection(TextView textView, int code) {
        if (!selectedKeyCodes.contains(code)) {
            textView.setSelected(true);
            selectedKeyCodes.add(code);
        } else {
            textView.setSelected(false);
            selectedKeyCodes.remove(code);
        }
        if (textView.isSelected()) {
            if (!selectedViews.contains(textView)) {
                selectedViews.add(textView);
            }
            selectedKeyStates.put(code, true);
        }
        updateCombinationText();
    }

    /**
     * Collects the codes marked true in selectedKeyStates. An empty set sends and clears nothing;
     * otherwise the chord is sent and, when no modifier is being touched, released and cleared.
     */
    public final void sendSelectedCombination() {
        Set<KeyEvent> keyEventSet = new HashSet<>();
        for (Map.Entry<Integer, Boolean> item : selectedKeyStates.entrySet()) {
            KeyEvent keyEvent = KeyEvent.forNumber(item.getKey());
            if (item.getValue()) {
                keyEventSet.add(keyEvent);
            }
        }
        if (keyEventSet.isEmpty()) {
            return;
        }
        KeyboardInput.sendVirtualKeySet(deviceCode, deviceIndex, keyEventSet, 0, 0, 0);
        if (!touching) {
            KeyboardInput.sendVirtualKeys(deviceCode, deviceIndex, null, 0, 0, 0);
            clearSelection();
        }
    }

    /**
     * Joins the first line of each selected label with " + ", in selection order; "Ctrl" and
     * "Shift" give "Ctrl + Shift", and "a\nㅁ" contributes "a".
     */
    public final void updateCombinationText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedViews.size(); i++) {
            TextView tv = selectedViews.get(i);
            String temp = tv.getText().toString();
            if (temp.contains("\n"))
                temp = temp.substring(0, temp.indexOf("\n"));
            stringBuilder.append(temp);
            if (i != selectedViews.size() - 1) {
                stringBuilder.append(" + ");
            }
        }
        combinationDesView.setText(stringBuilder);
        updateCombinationStyle();
    }

    /**
     * onClose and onCapsLockChanged must be implemented; the two shown callbacks default to doing
     * nothing.
     */
    public interface InputKeyListener {
        void onClose();

        void onCapsLockChanged(boolean capsLock);

        default void onKeyboardShown() {

        }

        default void onShortcutShown() {

        }
    }

    /**
     * These four are only posted after inputKeyListener was checked as non-null at posting time.
     */
    private void notifyShortcutShown() {
        inputKeyListener.onShortcutShown();
    }

    private void notifyKeyboardShown() {
        inputKeyListener.onKeyboardShown();
    }

    private void notifyShortcutShownLater() {
        inputKeyListener.onShortcutShown();
    }

    private void notifyKeyboardShownLater() {
        inputKeyListener.onKeyboardShown();
    }

    private void notifyCapsLock() {
        if (inputKeyListener != null) {
            inputKeyListener.onCapsLockChanged(isCapsLock);
        }
    }

    /**
     * Removes layout animations from this panel, the root and the keyboard root, so mode switches
     * resize at once.
     */
    public final void clearLayoutTransitions() {
        setLayoutTransition(null);
        if (rootLayout instanceof ViewGroup) {
            ((ViewGroup) rootLayout).setLayoutTransition(null);
        }
        if (keyboardContentRoot instanceof ViewGroup) {
            ((ViewGroup) keyboardContentRoot).setLayoutTransition(null);
        }
    }

    /**
     * Builds the landscape navigation block from KeyboardKey.navKeyRows into right_line1 to
     * right_line6, so that table needs at least six rows. These keys have no caps, Mac or icon
     * handling, and clicks send plain key events.
     */
    public final void fillRightLines() {
        List<LinearLayout> lineLayouts = new ArrayList<>();
        lineLayouts.add(inflatedView.findViewById(R.id.right_line1));
        lineLayouts.add(inflatedView.findViewById(R.id.right_line2));
        lineLayouts.add(inflatedView.findViewById(R.id.right_line3));
        lineLayouts.add(inflatedView.findViewById(R.id.right_line4));
        lineLayouts.add(inflatedView.findViewById(R.id.right_line5));
        lineLayouts.add(inflatedView.findViewById(R.id.right_line6));

        float unitWidth = DensityUtil.dpToPx(getContext(), 4);
        float paddingHorizontal = DensityUtil.dpToPx(getContext(), 2);
        float rowHeight = DensityUtil.dpToPx(getContext(), 28);

        for (int i = 0; i < lineLayouts.size(); i++) {
            LinearLayout linearLayout = lineLayouts.get(i);
            if (linearLayout == null) {
                continue;
            }
            linearLayout.removeAllViews();
            for (KeyboardKey keyboardKey : KeyboardKey.navKeyRows.get(i)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) rowHeight, keyboardKey.widthUnits);
                layoutParams.setMarginStart((int) (keyboardKey.heightUnits * unitWidth));
                RTextView rTextView = new RTextView(getContext());
                rTextView.setText(keyboardKey.label);
                rTextView.setTag(String.valueOf(keyboardKey.keyCode));
                rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize);
                rTextView.setGravity(Gravity.CENTER);
                if (!keyboardKey.visible) {
                    rTextView.setVisibility(INVISIBLE);
                }
                rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), R.color.color_3C434D));
                rTextView.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), R.color.color_0068FF));
                rTextView.getHelper().setBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.color_0068FF));
                rTextView.getHelper().setCornerRadius(DensityUtil.systemDpToPx(3));
                linearLayout.addView(rTextView, layoutParams);
                rTextView.setOnClickListener(v -> {
                    onPlainKeyClick(v);
                });
                rTextView.setOnTouchListener(new KeyTouchListener());
            }
        }
    }


    /**
     * Builds the landscape main block from KeyboardKey.fullKeyRows with 28dp rows. It uses the
     * same weight and margin scheme as fillLineKeys and the same Win and Apps icons with 4dp top
     * padding. Clicks go through dispatchKeyClick.
     */
    public final void fillDefaultLines() {
        List<LinearLayout> lineLayouts = new ArrayList<>();
        lineLayouts.add(inflatedView.findViewById(R.id.line1));
        lineLayouts.add(inflatedView.findViewById(R.id.line2));
        lineLayouts.add(inflatedView.findViewById(R.id.line3));
        lineLayouts.add(inflatedView.findViewById(R.id.line4));
        lineLayouts.add(inflatedView.findViewById(R.id.line5));
        lineLayouts.add(inflatedView.findViewById(R.id.line6));

        float unitWidth = DensityUtil.dpToPx(getContext(), 4);
        float unitGap = DensityUtil.dpToPx(getContext(), 2);
        float rowHeight = DensityUtil.dpToPx(getContext(), 28);

        for (int i = 0; i < lineLayouts.size(); i++) {
            LinearLayout linearLayout = lineLayouts.get(i);
            if (linearLayout == null) {
                continue;
            }
            linearLayout.removeAllViews();
            for (KeyboardKey keyboardKey : KeyboardKey.fullKeyRows.get(i)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) rowHeight, keyboardKey.widthUnits);
                layoutParams.setMarginStart((int) (keyboardKey.heightUnits * unitWidth));
                RTextView rTextView = new RTextView(getContext());
                rTextView.setTag(String.valueOf(keyboardKey.keyCode));
                rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize);
                rTextView.setGravity(Gravity.CENTER);
                if (isCapsLock && keyboardKey.letterKey) {
                    rTextView.setText(getKeyLabel(keyboardKey).toUpperCase());
                } else {
                    applyKeyboardLabel(rTextView, keyboardKey.keyCode, getKeyLabel(keyboardKey), layoutParams);
                }
                rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.color_E9EAEB));
                rTextView.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), R.color.color_3C434D));
                rTextView.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), R.color.color_0068FF));
                rTextView.getHelper().setBackgroundColorSelected(ContextCompat.getColor(getContext(), R.color.color_0068FF));
                rTextView.getHelper().setCornerRadius(DensityUtil.systemDpToPx(3));
                linearLayout.addView(rTextView, layoutParams);
                if ((keyboardKey.keyCode == VK_LWIN || keyboardKey.keyCode == VK_RWIN) && !isMac) {
                    rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
                    rTextView.setPadding(0, (int) DensityUtil.systemDpToPx(4), 0, 0);
                    rTextView.getHelper().setIconSize((int) DensityUtil.systemDpToPx(18), (int) DensityUtil.systemDpToPx(18));
                    rTextView.getHelper().setIconPressed(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win_white));
                    rTextView.getHelper().setIconSelected(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win_white));
                    rTextView.getHelper().setIconNormal(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_win));
                    rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                if (keyboardKey.keyCode == VK_APPS && !isMac) {
                    rTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
                    rTextView.setPadding(0, (int) DensityUtil.systemDpToPx(4), 0, 0);
                    rTextView.getHelper().setIconSize((int) DensityUtil.systemDpToPx(18), (int) DensityUtil.systemDpToPx(18));
                    rTextView.getHelper().setIconPressed(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_app_white));
                    rTextView.getHelper().setIconSelected(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_app_white));
                    rTextView.getHelper().setIconNormal(ContextCompat.getDrawable(getContext(), R.drawable.ic_key_app));
                    rTextView.getHelper().setTextColorNormal(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorPressed(ContextCompat.getColor(getContext(), R.color.transparent));
                    rTextView.getHelper().setTextColorSelected(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                rTextView.setOnClickListener(v -> {
                    onAppKeyClick(rTextView, v);
                });
                rTextView.setOnTouchListener(new KeyTouchListener());
            }
        }

    }

    /**
     * On Mac, Control keys read "control" with weight 1.4, the Win and Apps keys read "option"
     * with 1.4, and the Menu keys read "command" with 1.8. These weights replace the ones from
     * widthUnits. Elsewhere the label is used as given.
     */
    public final void applyKeyboardLabel(RTextView rTextView, int keyCode, String label, LinearLayout.LayoutParams layoutParams) {
        if (isMac) {
            if (keyCode == KeyEvent.LD_LCONTROL.getNumber() || keyCode == KeyEvent.LD_RCONTROL.getNumber()) {
                rTextView.setText("control");
                layoutParams.weight = 1.4f;
            } else if (keyCode == KeyEvent.LD_LWIN.getNumber() || keyCode == KeyEvent.LD_RWIN.getNumber() || keyCode == KeyEvent.LD_APPS.getNumber()) {
                rTextView.setText("option");
                layoutParams.weight = 1.4f;
            } else if (keyCode == KeyEvent.LD_LMENU.getNumber() || keyCode == KeyEvent.LD_RMENU.getNumber()) {
                rTextView.setText("command");
                layoutParams.weight = 1.8f;
            } else {
                rTextView.setText(label);
            }
            return;
        }
        rTextView.setText(label);
    }
    /**
     * Codes toggled on by clicks in toggleModifierSelection.
     */
    public Set<Integer> selectedKeyCodes = new HashSet<>();
    /**
     * Codes to send with the next key; the LinkedHashMap keeps selection order, which sets the
     * order of the cumulative sends.
     */
    public Map<Integer, Boolean> selectedKeyStates = new LinkedHashMap<>();
    /**
     * Selected key views in selection order, which sets the order of the combination text.
     */
    public ArrayList<TextView> selectedViews = new ArrayList<>();

    /**
     * Deselects every stored view and empties all three collections and the combination text; it
     * sends no key release itself.
     */
    public final void clearSelection() {

        for (int i = 0; i < selectedViews.size(); i++) {
            TextView tv = selectedViews.get(i);
            tv.setSelected(false);
        }
        selectedKeyCodes.clear();
        selectedViews.clear();
        selectedKeyStates.clear();
        combinationDesView.setText("");
        updateCombinationStyle();
    }

    /**
     * Per-key touch handling. A touch-down shows the tip. Modifiers, Win, Caps Lock and the page
     * key are selected at once and set touching. Other keys start repeating after 1000 ms and then
     * every 300 ms until release. Holding A for 1.7 s sends A at 1.0, 1.3 and 1.6 s, then once
     * more from the click on release.
     */
    public class KeyTouchListener implements OnTouchListener {

        public View touchedView;
        public boolean longPressFired;
        /** Runnable to handle long press */
        public Runnable longPressTask = new Runnable() {
            // Repeats by re-posting itself on the touched view until ACTION_UP or ACTION_CANCEL
            // removes it.
            @Override
            public void run() {
                if (touchedView != null) {
                    try {
                        int code = Integer.parseInt(touchedView.getTag().toString());
                        if (code == VK_WITCHPAGE) {
                            return;
                        }
                        if (code == VK_LCONTROL || code == VK_RCONTROL || code == VK_LMENU || code == VK_RMENU || code == VK_LSHIFT || code == VK_RSHIFT) {
                            return;
                        }
                        if (code == VK_LWIN || code == VK_RWIN || code == VK_CAPSLOCK) {
                            return;
                        }
                        sendKeyEvent(code);
                        touchedView.postDelayed(longPressTask, 300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Both text keys and the Win and Apps keys carry this listener on an RTextView, so
                // the cast holds for every key built here.
                showTipAt((TextView) v, event.getRawX(), event.getRawY());
                // A tag that does not parse is printed, and no repeat is scheduled for that touch.
                try {
                    touchedView = v;
                    int code = Integer.parseInt(v.getTag().toString());
                    // 修饰键、大写锁定键、切换键盘键不能长按
                    if (code == VK_LCONTROL || code == VK_RCONTROL || code == VK_LMENU || code == VK_RMENU || code == VK_LSHIFT || code == VK_RSHIFT) {
                        // For these keys longPressFired only marks that touching must be cleared
                        // on release; they never repeat.
                        longPressFired = true;
                        touching = true;
                        selectCombinationKey((TextView) touchedView, code);
                        return false;
                    }
                    if (code == VK_LWIN || code == VK_RWIN || code == VK_CAPSLOCK) {
                        longPressFired = true;
                        touching = true;
                        // 组合键是否被选中态
                        selectCombinationKey((TextView) touchedView, code);
                        return false;
                    }
                    if (code == VK_WITCHPAGE) {
                        longPressFired = true;
                        touching = true;
                        selectCombinationKey((TextView) touchedView, code);
                        return false;
                    }
                    v.postDelayed(longPressTask, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hideTipView();
                // Cancels any pending repeat; for held modifiers, touching goes back to false
                // before the click handler runs.
                v.removeCallbacks(longPressTask);
                if (longPressFired) {
                    longPressFired = false;
                    touching = false;
                    return false;
                }
            }
            // Always false, so the key's own press state and click handling still run.
            return false;
        }
    }

    /**
     * Marks the key selected and queues its code in selectedKeyStates, but leaves selectedKeyCodes
     * alone; that toggle set is changed only on the click path.
     */
    public final void selectCombinationKey(TextView touchedView, int code) {
        touchedView.setSelected(true);
        if (!selectedViews.contains(touchedView)) {
            selectedViews.add(touchedView);
        }
        selectedKeyStates.put(code, true);
        updateCombinationText();
    }

    /**
     * Labels longer than 4 characters use 10sp, and others restore the layout size in px. x is the
     * key's on-screen centre, and y is the key's top relative to this panel, minus the tip height
     * and 10 px. For example, key top 1500 and panel top 1200 give 300, so a 60 px tip sits at
     * 230.
     */
    public final void showTipAt(TextView v, float x, float y) {
        if (v.getText().length() > 4) {
            tipView.setTextSize(10);
        } else {
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipDefaultTextSize);
        }
        tipView.setText(v.getText());
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        int[] keyboardLocation = new int[2];
        getLocationOnScreen(keyboardLocation);
        int tipX = viewLocation[0] + v.getWidth() / 2;
        int tipY = viewLocation[1] - keyboardLocation[1];
        // 显示在按键上方，居中
        int realTipX = tipX - tipView.getWidth() / 2;
        int realTipY = tipY - tipView.getHeight() - 10;
        tipView.setX(realTipX);
        tipView.setY(realTipY);
        tipView.setVisibility(VISIBLE);
    }

    public final void hideTipView() {
        tipView.setVisibility(INVISIBLE);
    }

    /**
     * Key codes stored in the key tags. VK_WITCHPAGE is a negative code handled locally by
     * dispatchKeyClick and never sent.
     */
    private static final int VK_LWIN = 0x5B;
    private static final int VK_APPS = 0x5D;
    private static final int VK_LMENU = 0xA4;
    private static final int VK_RMENU = 0xA5;
    private static final int VK_LCONTROL = 0xA2;
    private static final int VK_RCONTROL = 0xA3;
    private static final int VK_WITCHPAGE = -1000;
    private static final int VK_RWIN = 0x5C;
    private static final int VK_CAPSLOCK = 0x14;
    private static final int VK_LSHIFT = 0xA0;
    private static final int VK_RSHIFT = 0xA1;

    /**
     * When RegionUtil reports "KR", letter keys get a second line with a Hangul letter. Other keys
     * and other regions keep the plain label. The line break is why updateCombinationText keeps
     * only the first line.
     */
    public final String getKeyLabel(KeyboardKey key) {
        String locale = RegionUtil.getCountryCode();
        if (locale.equals("KR")) {
            switch (key.label) {
                case "a":
                    return "a\nㅁ";
                case "s":
                    return "s\nㄴ";
                case "d":
                    return "d\nㅇ";
                case "f":
                    return "f\nㄹ";
                case "g":
                    return "g\nㅎ";
                case "h":
                    return "h\nㅗ";
                case "j":
                    return "j\nㅓ";
                case "k":
                    return "k\nㅏ";
                case "q":
                    return "q\nㅂ";
                case "w":
                    return "w\nㅈ";
                case "e":
                    return "e\nㄷ";
                case "r":
                    return "r\nㄱ";
                case "t":
                    return "t\nㅅ";
                case "y":
                    return "y\nㅛ";
                case "u":
                    return "u\nㅕ";
                case "i":
                    return "i\nㅑ";
                case "o":
                    return "o\nㅐ";
                case "p":
                    return "p\nㅔ";
                case "l":
                    return "l\nㅣ";
                case "z":
                    return "z\nㅋ";
                case "x":
                    return "x\nㅌ";
                case "c":
                    return "c\nㅊ";
                case "v":
                    return "v\nㅍ";
                case "b":
                    return "b\nㅠ";
                case "n":
                    return "n\nㅜ";
                case "m":
                    return "m\nㅡ";
                default:
                    return key.label;
            }
        }

        return key.label;
    }

    /**
     * Sizes the shortcut items so a fixed number of rows fill the list height. columns is 3 in
     * landscape and 5 in portrait and divides the height. At density 2.0 a 552 px portrait list
     * gives (552 − 8 − 40) / 5 = 100 px items. Zero sizes or non-positive results leave everything
     * unchanged.
     */
    public final void updateKeyColumns() {
        if (userKeyList == null || shortcutAdapter == null) {
            return;
        }
        int listWidth = userKeyList.getWidth();
        int listHeight = userKeyList.getHeight();
        if (listWidth <= 0 || listHeight <= 0) {
            return;
        }
        int columns = isLandscape ? 3 : 5;
        int gapPx = Math.round(DensityUtil.dpToPx(getContext(), 4));
        int paddingPx = gapPx / 2;
        if (gapPx <= 0) {
            return;
        }
        int itemHeight = (listHeight - paddingPx * 2 - gapPx * columns) / columns;
        if (itemHeight <= 0) {
            return;
        }
        // Padding is reset only when it differs, which avoids an extra layout pass.
        if (userKeyList.getPaddingLeft() != paddingPx
                || userKeyList.getPaddingTop() != paddingPx
                || userKeyList.getPaddingRight() != paddingPx
                || userKeyList.getPaddingBottom() != paddingPx) {
            userKeyList.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }
        shortcutAdapter.setItemHeight(itemHeight);
        if (footerView != null) {
            shortcutAdapter.applyItemLayout(footerView);
        }
    }

    // 设置快捷键列表的外边距
    public final void applyLayoutMargins() {
        // 54dp sides and 8dp top and bottom in landscape, 14dp and 12dp in portrait;
        // setLayoutParams runs only when a value differs.
        if (!(userKeyList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) userKeyList.getLayoutParams();
        int margin = (int) DensityUtil.dpToPx(getContext(), isLandscape ? 54 : 14);
        int verticalMargin = (int) DensityUtil.dpToPx(getContext(), isLandscape ? 8 : 12);
        if (layoutParams.leftMargin == margin
                && layoutParams.rightMargin == margin
                && layoutParams.topMargin == verticalMargin
                && layoutParams.bottomMargin == verticalMargin) {
            return;
        }
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = verticalMargin;
        layoutParams.bottomMargin = verticalMargin;
        userKeyList.setLayoutParams(layoutParams);

    }
}
