/*
 * Builds a menu that slides in from the left and lists game key configurations in three grids of
 * three columns each: user configs led by two "add" entries, the selected joypad config, and
 * key-mouse configs. showMenu slides the view in, then refreshAdapters rebuilds the grids from the
 * shared GameConfigManager singleton, and setupSearch resets the filter. Each text change then
 * builds filtered adapters from the full lists held in the adapter fields. Tapping a config makes
 * it current in the manager, loads it into the bound KeyControlView, redraws every grid and slides
 * the menu out through hideMenu. setKeyControlView and the listener must be set before items or
 * the switch are used, because those handlers call them directly.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GameKeyConfigMenuViewBinding;
import com.ld.playstream.databinding.GameRecyclerViewBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.view.game.DialogGameListView;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.preview.GridItemSpacingDecoration;
import com.prinono.cloud.view.preview.menu.GameKeyDesDialog;
import com.ruffian.library.widget.RLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.EnvironmentHelper;
import app.feature.ContactUtils;
import app.text.EmptyTextWatcher;
import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.RegionUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;

public class KeyConfigMenuView extends FrameLayout {
    public GameKeyConfigMenuViewBinding binding;
    /**
     * Holds the full config list, including the two "add" entries; the search filter always reads
     * from this adapter's data, not from the filtered adapter on screen.
     */
    public BaseQuickAdapter configAdapter;
    /**
     * Despite its name, holds the key-mouse configs shown in keyMouseRecyclerView; search filters
     * its data case-insensitively.
     */
    public BaseQuickAdapter gamepadAdapter;
    /**
     * Holds the selected joypad config list, which refreshAdapters seeds with only the manager's
     * default config.
     */
    public BaseQuickAdapter selectedAdapter;
    public GameConfigManager configManager;
    public EmptyTextWatcher searchWatcher;
    public KeyControlView keyControlView;
    /**
     * The most recent popup from showConfigPopup; createBlankConfig dismisses it, so that method
     * needs a popup to have been shown first.
     */
    public PopupWindow popupWindow;
    public OnKeyConfigMenuListener listener;
    public boolean enabled = true;
    /**
     * Set to true at the start of showMenu and back to false at the start of hideMenu, before the
     * slide animation finishes.
     */
    public boolean shown = false;
    /**
     * Kept so openSocialLink can cast it to LDActivity; the view must therefore be created with
     * that activity type for the link rows to work.
     */
    public Context context;


    public KeyConfigMenuView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public KeyConfigMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }


    /**
     * 初始化类。
     */
    public final void initView() {
        // The singleton is cached here because the adapters and the switch read the current and
        // active config from it on every bind.
        configManager = GameConfigManager.getInstance();
        binding = GameKeyConfigMenuViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // All three grids share a 12dp gap and three columns, which matches the divide-by-3 row
        // math in the scroll offsets below.
        int spacing = (int) DensityUtil.dp2px(12);
        GridLayoutManager configLayoutManager = new GridLayoutManager(getContext(),3);
        binding.configRecyclerView.setLayoutManager(configLayoutManager);
        binding.configRecyclerView.addItemDecoration(new GridItemSpacingDecoration(spacing, 3, false));
        GridLayoutManager joypadLayoutManager = new GridLayoutManager(getContext(),3);
        binding.keyMouseRecyclerView.setLayoutManager(joypadLayoutManager);
        binding.keyMouseRecyclerView.addItemDecoration(new GridItemSpacingDecoration(spacing, 3, false));
        GridLayoutManager selectedConfigLayoutManager = new GridLayoutManager(getContext(),3);
        binding.selectedRecyclerView.setLayoutManager(selectedConfigLayoutManager);
        binding.selectedRecyclerView.addItemDecoration(new GridItemSpacingDecoration(spacing, 3, false));
        // Outside debug mode, a single contact row is shown and the two link rows are hidden;
        // debug mode shows the opposite.
        if (!EnvironmentHelper.isDebugMode()) {
            // The contact value from AppConfig.appConfigInfo is formatted into a string resource
            // and rendered as HTML, so markup in that resource is applied.
            String qq = StringUtils.formatString(R.string.adding_keyboard_configuration,AppConfig.appConfigInfo.gameQQ);
            binding.qqText.setText(Html.fromHtml(qq));
            binding.qqLayout.setVisibility(View.VISIBLE);
            binding.socialLayout.setVisibility(View.GONE);
            binding.qqLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is reported before the copy, and the cast requires the
                    // view's context to be an Activity.
                    Analysis.newBuilder("join_game_qq_from_keylist").report();
                    DialogGameListView.copyQqToClipboard((Activity) getContext());
                }
            });
        }else{
            binding.qqLayout.setVisibility(View.GONE);
            binding.socialLayout.setVisibility(View.VISIBLE);
            binding.firstLinkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's visible text picks the link, so openSocialLink only reacts when
                    // this text exactly matches one of its titles.
                    openSocialLink(binding.firstLinkText.getText().toString());
                }
            });
            binding.secondLinkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSocialLink(binding.secondLinkText.getText().toString());
                }
            });
        }
        // Click and switch listeners are attached after inflation because they reference views on
        // the binding.
        initClickListeners();
        initSwitch();
    }

    /**
     * 开关切换监听。
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The new setting is stored in the manager before the listener hears of it; listener must
        // already be set or this throws.
        GameConfigManager.getInstance().setShowKeyDesc(isChecked);
        listener.onShowKeyDescChanged(isChecked);
    }

    /**
     * 初始化开关控制。
     */
    public final void initSwitch() {
        // The saved state is applied before the change listener is attached, so restoring it does
        // not call onSwitchChanged or the listener.
        binding.keyDescSwitch.setChecked(configManager.isShowKeyDesc());
        binding.keyDescSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    /**
     * 处理隐藏按钮点击。
     */
    private void onHideClick(View view) { hideMenu(); }

    /**
     * 处理帮助按钮点击。
     */
    private void onHelpClick(View view) {
        GameKeyDesDialog.show((Activity) getContext(), true,true);
    }

    /**
     * 初始化基础控件点击事件。
     */
    public final void initClickListeners() {
        // Closing goes through hideMenu, so the slide-out animation and onDismissChanged(true) run
        // exactly as they do after picking a config.
        binding.closeButton.setOnClickListener(this::onHideClick);
        binding.helpButton.setOnClickListener(this::onHelpClick);
    }

    /**
     * 添加搜索监听。
     */
    public final void setupSearch() {
        // The watcher is created once and reused, so repeated showMenu calls do not stack several
        // watchers on the search box.
        if (searchWatcher == null) {
            searchWatcher = new EmptyTextWatcher() {
                @Override
                public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                    // Each text change builds its list from configAdapter's full data, because the
                    // filtered adapters are only set on the views and never stored in the fields.
                    // Typing "ab" after "a" therefore filters the full list again rather than the
                    // previous result.
                    List<GameKeyConfig> list = new ArrayList<>();
                    if (configAdapter != null) {
                        List<GameKeyConfig> oldlist = configAdapter.getData();
                        for (GameKeyConfig config : oldlist) {
                            // This match is case-sensitive and uses the raw text; an empty query
                            // matches every name, so clearing the box restores the full list with
                            // the add entries.
                            if (config.configName.contains(s)) {
                                list.add(config);
                            }
                        }
                        // When nothing matches, the two "add" entries are shown so the grid is
                        // never empty. They carry the same configModel as in refreshAdapters.
                        if (list.isEmpty()) {
                            GameKeyConfig config1 = new GameKeyConfig();
                            config1.configName=AppContextHolder.appContext.getString(R.string.add_custom_joypad);
                            config1.keyConfigId = "add";
                            config1.configModel=1;
                            list.add(config1);
                            GameKeyConfig config2 = new GameKeyConfig();
                            config2.configName=AppContextHolder.appContext.getString(R.string.add_key_config);
                            config2.keyConfigId = "add";
                            config2.configModel=0;
                            list.add(config2);
                        }
                        // A new adapter is created on each change instead of reusing
                        // configAdapter, which keeps the field's full data intact for the next
                        // filter.
                        binding.configRecyclerView.setAdapter(newConfigAdapter(list));
                    }

                    List<GameKeyConfig> selectedlist = new ArrayList<>();
                    if (selectedAdapter != null) {
                        // Selected configs are filtered the same case-sensitive way, and an empty
                        // result falls back to the default config so the joypad grid keeps one
                        // item.
                        List<GameKeyConfig> oldlist = selectedAdapter.getData();
                        for (GameKeyConfig config : oldlist) {
                            if (config.configName.contains(s)) {
                                selectedlist.add(config);
                            }
                        }
                        if (selectedlist.isEmpty()) {
                            selectedlist.add(configManager.getDefaultConfig());
                        }
                        // The selected adapter only exists when refreshAdapters found joypad
                        // support; without it, selectedlist stays empty and the next grid's scroll
                        // offset adds nothing for it.
                        binding.selectedRecyclerView.setAdapter(newSelectedAdapter(list,selectedlist));
                    }
                    if (gamepadAdapter!=null) {
                        List<GameKeyConfig> oldlist = gamepadAdapter.getData();
                        List<GameKeyConfig> newlist = new ArrayList<>();
                        for (GameKeyConfig config : oldlist) {
                            // Both the name and the query are lowercased here, so this grid
                            // matches regardless of case, unlike the two grids above.
                            if (config.configName.toLowerCase().contains(s.toString().toLowerCase())) {
                                newlist.add(config);
                            }
                        }
                        // The filtered config list and selected list are passed so the new
                        // adapter's scroll offset counts the items actually shown above it.
                        binding.keyMouseRecyclerView.setAdapter(newGamepadAdapter(list,newlist,selectedlist));
                    }
                }
            };
        }
        // The watcher is removed before clearing the box so that the reset does not run a filter,
        // then re-added so later typing filters again.
        binding.searchEdit.removeTextChangedListener(searchWatcher);
        binding.searchEdit.setText("");
        binding.searchEdit.addTextChangedListener(searchWatcher);
    }

    /**
     * 读取新的配置列表并刷新适配器。
     */
    public final void refreshAdapters() {
        // The player may be null; in that case the joypad section is hidden below.
        GamePlayer player = configManager.getGamePlayer();

        //键鼠配置
        List<GameKeyConfig> keyMouseConfigs = configManager.getKeyMouseConfigs();
        //获取选中的配置
        List<GameKeyConfig> selectConfigs = new ArrayList<>();
        // The selected list always starts with just the manager's default config; it is cleared
        // again below if the game lacks joypad support.
        selectConfigs.add(configManager.getDefaultConfig());

        //全部配置
        List<GameKeyConfig> configs = new ArrayList<>();
        // These two placeholders are told apart by configModel, 1 for the joypad and 0 for
        // key-mouse, and share the id "add" that newConfigAdapter checks to render them as add
        // buttons. User configs follow them.
        GameKeyConfig config1 = new GameKeyConfig();
        config1.configName=AppContextHolder.appContext.getString(R.string.add_custom_joypad);
        config1.keyConfigId = "add";
        config1.configModel=1;
        configs.add(config1);
        GameKeyConfig config2 = new GameKeyConfig();
        config2.configName=AppContextHolder.appContext.getString(R.string.add_key_config);
        config2.keyConfigId = "add";
        config2.configModel=0;
        configs.add(config2);
        configs.addAll(configManager.getUserConfigs());

        //游戏配置适配器
        if (configAdapter==null) {
            configAdapter = newConfigAdapter(configs);
        }else{
            configAdapter.setNewData(configs);
        }
        binding.configRecyclerView.setAdapter(configAdapter);

        //虚拟手柄配置
        if (player!=null && (player.gameKeySupport & 0x02) != 0) {
            binding.joypadLayout.setVisibility(View.VISIBLE);
            //已选游戏手柄配置
            if (selectedAdapter==null) {
                selectedAdapter = newSelectedAdapter(configs,selectConfigs);
            }else{
                selectedAdapter.setNewData(selectConfigs);
            }
            binding.selectedRecyclerView.setAdapter(selectedAdapter);
        }else{
            // Clearing empties the same list object the key-mouse adapter captures on its first
            // creation, so its scroll offset adds 0 selected items when joypad is unsupported.
            selectConfigs.clear();
            binding.joypadLayout.setVisibility(View.GONE);
        }
        //键鼠配置适配器
        if (gamepadAdapter==null) {
            // The adapter is built with the config list and the selected list only so its scroll
            // offset can count the items in the grids above it.
            gamepadAdapter = newGamepadAdapter(configs,keyMouseConfigs,selectConfigs);
        }else{
            gamepadAdapter.setNewData(keyMouseConfigs);
        }
        binding.keyMouseRecyclerView.setAdapter(gamepadAdapter);
    }

    /**
     * 显示键位配置菜单。
     */
    public void showMenu() {
        shown = true;
        if (listener!=null){
            // The listener hears false at the start of showing, while hideMenu reports true only
            // after its animation ends.
            listener.onDismissChanged(false);
        }
        setVisibility(VISIBLE);
        // Placing the view one screen width to the left and then animating translationX to 0
        // slides it in from off-screen.
        setX(-ScreenUtil.getScreenWidth(getContext()));
        animate().translationX(DensityUtil.dip2px(getContext(), 0)).start();
        // The grids are rebuilt before the search is reset, because the watcher filters the
        // adapter fields that this call creates or refills.
        refreshAdapters();
        setupSearch();
    }

    /**
     * 弹出可用配置列表。
     */
    public final void showConfigPopup(View anchorView, int config_model, List<GameKeyConfig> gameKeyConfigList) {
        GameRecyclerViewBinding gameRecyclerViewBinding = GameRecyclerViewBinding.inflate(LayoutInflater.from(getContext()));
        // The popup is 160dp wide, wraps its height and is focusable, so tapping outside it
        // dismisses it.
        popupWindow = new PopupWindow(gameRecyclerViewBinding.getRoot(), (int) DensityUtil.dip2px(getContext(), 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        gameRecyclerViewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gameRecyclerViewBinding.title.setVisibility(View.VISIBLE);
        gameRecyclerViewBinding.recyclerView.setAdapter(new BaseQuickAdapter<GameKeyConfig, BaseViewHolder>(R.layout.game_recycler_view_item, gameKeyConfigList) {
            @Override
            public void convert(BaseViewHolder holder, GameKeyConfig item) {
                TextView tv = holder.getView(R.id.tv_text);
                // A placeholder item becomes a new config: it gets a default custom name chosen by
                // config_model (0 for key-mouse, anything else for joypad) and a fresh id before
                // loading. It is not set as current in the manager, unlike the branch below.
                if (item instanceof GameKeyConfig.AddGameKeyConfigPlaceHolder) {
                    holder.itemView.setOnClickListener((v) -> {
                        item.configName = AppContextHolder.appContext.getString(config_model==0?R.string.custom_game_config_1:R.string.custom_joypad_config_1);
                        item.keyConfigId = item.makeConfigID();
                        // All three load flags are true for a new config; item clicks in the grids
                        // pass false for the first flag.
                        keyControlView.loadGameKeyConfig(item, true, true, true);
                        // The popup is dismissed before the menu hides, so neither stays on screen
                        // after a choice.
                        popupWindow.dismiss();
                        hideMenu();
                    });
                } else {
                    holder.itemView.setOnClickListener((v) -> {
                        configManager.setCurrentConfig(item);
                        keyControlView.loadGameKeyConfig(item, true, true, true);
                        popupWindow.dismiss();
                        hideMenu();
                    });
                }
                holder.setText(R.id.tv_text, item.configName);
            }
        });
        gameRecyclerViewBinding.addEmptyConfig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank config uses the same config_model as the add entry that opened this
                // popup.
                createBlankConfig(config_model);
            }
        });
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        // The popup is placed 128dp right of the anchor's left edge on screen. With LEFT|BOTTOM
        // gravity and a y of 0, its bottom rests on the bottom of the window.
        x = x + (int) DensityUtil.dip2px(getContext(), 128);
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, x, 0);
    }

    /**
     * 创建空白配置。
     */
    public final void createBlankConfig(int config_model) {
        // The player must be non-null, because its gameId is copied into the new config.
        GamePlayer player = configManager.getGamePlayer();
        // A placeholder subclass is used, which showConfigPopup also treats as a config not yet
        // created.
        GameKeyConfig newConfig = new GameKeyConfig.AddGameKeyConfigPlaceHolder();
        configManager.getExtraConfig();
        newConfig.configName = AppContextHolder.appContext.getString(R.string.creating_blank_configuration);
        newConfig.gameID = player.gameId;
        newConfig.configModel = config_model;
        newConfig.keyConfigId = newConfig.makeConfigID();

        // These are fixed defaults for a blank config: mouse move and left-click models 1,
        // right-click model 0, drag enabled with delay on keycode 1, control type 0, and left
        // click allowed in right-view mode.
        newConfig.mouseMoveModel = 1;
        newConfig.mouseLClickModel = 1;
        newConfig.mouseRClickModel = 0;
        newConfig.isServerConfig = false;
        newConfig.linkToConfigId = "";
        newConfig.mouseShowKeyHide = true;
        newConfig.showMouseKey = null;
        newConfig.mouseDragModel.enableDrag = true;
        newConfig.mouseDragModel.isDelay = true;
        newConfig.mouseDragModel.keycode = 1;
        newConfig.mouseControlType = 0;
        newConfig.rightViewModeEnableLeftClick = true;
        // The name is replaced with the custom default chosen by config_model, and the id is then
        // made again so it comes from the final fields.
        newConfig.configName = StringUtils.getString(config_model==0?R.string.custom_game_config_1:R.string.custom_joypad_config_1);
        newConfig.keyConfigId = newConfig.makeConfigID();

        // All three load flags are true here, as for placeholders chosen from the popup.
        keyControlView.loadGameKeyConfig(newConfig, true, true, true);

        // The popup must already be showing; this method is only reached from the popup's button.
        popupWindow.dismiss();
        hideMenu();
    }


    /**
     * 绑定控制视图。
     */
    public void setKeyControlView(KeyControlView keyControlView) {
        this.keyControlView = keyControlView;
    }

    /**
     * 绑定监听器。
     */
    public void setOnKeyConfigMenuViewListener(OnKeyConfigMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 创建配置与虚拟摇杆合适列表。
     */
    public final BaseQuickAdapter newConfigAdapter(List<GameKeyConfig> configs) {
        // Entries whose keyConfigId is "add" become add buttons, and every other entry becomes a
        // selectable config with an edit button.
        return new BaseQuickAdapter<GameKeyConfig,BaseViewHolder>(R.layout.game_config_recycler_view_item,configs) {

            @Override
            public void convert(BaseViewHolder holder, GameKeyConfig item) {
                TextView ivName = holder.getView(R.id.tv_text);
                ImageView ivEdit = holder.getView(R.id.edit_btn);
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                RLinearLayout llRoot = holder.getView(R.id.config_item_bg);
                ivName.setText(item.configName);
                // The id "add" is compared as a plain string, so a user config with that id would
                // also render as an add button.
                if (item.keyConfigId.equals("add")){
                    ivEdit.setImageResource(R.drawable.ic_edit_config_add_btn);
                    // configModel 0 shows the mouse icon, and any other value shows the controller
                    // icon. The same value chooses which available list the popup lists.
                    ivIcon.setBackgroundResource(item.configModel==0?R.drawable.ic_mouse_config:R.drawable.ic_controler_config);
                    ivIcon.setVisibility(View.VISIBLE);
                    llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.transparent));
                    holder.itemView.setOnClickListener((v) -> {
                        showConfigPopup(holder.itemView,item.configModel,item.configModel==0 ?configManager.getAvailableKeyMouseConfigs() : configManager.getAvailableJoyStickConfigs());
                    });
                }else{
                    ivEdit.setImageResource(R.drawable.ic_edit_config_btn);
                    ivEdit.setTag(item);
                    ivEdit.setOnClickListener((v) -> {
                        // If this exact config is already being edited, the menu just closes and
                        // does not reload it, so unsaved edits are kept.
                        if (keyControlView.isEditing() && keyControlView.getEditGameKeyConfig() != null && keyControlView.getEditGameKeyConfig().keyConfigId.equals(item.keyConfigId)) {
                            hideMenu();
                            return;
                        }
                        // 加载游戏配置
                        configManager.setCurrentConfig(item);
                        // The edit button loads with the second flag false, while the item click
                        // passes false for the first flag too.
                        keyControlView.loadGameKeyConfig(item, true, false, true);
                        if (configAdapter !=null) {
                            // All three grids are redrawn because the selected highlight depends
                            // on the manager's active config, which can appear in more than one
                            // grid.
                            configAdapter.notifyDataSetChanged();
                        }
                        if (gamepadAdapter !=null){
                            gamepadAdapter.notifyDataSetChanged();
                        }
                        if (selectedAdapter !=null){
                            selectedAdapter.notifyDataSetChanged();
                        }
                        hideMenu();
                    });
                    GameKeyConfig currentConfig = configManager.getActiveConfig();
                    // The highlight compares keyConfigId with the manager's active config, so a
                    // config with the same id appearing in two grids is highlighted in both.
                    boolean select = currentConfig != null && currentConfig.keyConfigId.equals(item.keyConfigId);
                    if (select){
                        ivIcon.setBackgroundResource(R.drawable.ic_select_config);
                        ivIcon.setVisibility(View.VISIBLE);
                        llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.color_E9EAEB));
                        // Posting the scroll waits until layout is done, so getLayoutPosition is
                        // valid. Every bind of the highlighted item posts another scroll.
                        binding.scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                int position = holder.getLayoutPosition();
                                // Positions not divisible by 3 are rounded down to a multiple of 3
                                // before scaling, and each group of 3 items maps to 54dp. Position
                                // 3 gives 3 * 54 / 3 = 54dp; positions 4 and 5 become 3 and also
                                // give 54dp; position 0 gives 0.
                                if (position%3!=0){
                                    position=position-position%3;
                                }
                                float scrollY =position * DensityUtil.dip2px(getContext(),54)/3;
                                binding.scrollView.scrollTo(0, (int) scrollY);
                            }
                        });
                    }else{
                        llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.transparent));
                        ivIcon.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener((v) -> {
                        GameKeyConfig activeConfig = configManager.getActiveConfig();
                        boolean selected = activeConfig != null && activeConfig.keyConfigId.equals(item.keyConfigId);
                        // Tapping the active config outside edit mode never reloads it. It only
                        // toggles key visibility when mouseControlType is 2 and mouseShowKeyHide
                        // is set, and otherwise does nothing.
                        if (selected && keyControlView.isEditing() == false) {
                            if (activeConfig.mouseControlType == 2 && activeConfig.mouseShowKeyHide) {
                                keyControlView.toggleKeyVisibility();
                            }
                            return;
                        }
                        // 加载游戏配置
                        configManager.setCurrentConfig(item);
                        // Any other tap makes this config current and loads it with the first two
                        // flags false, then redraws and hides as the edit path does.
                        keyControlView.loadGameKeyConfig(item, false, false, true);
                        if (configAdapter !=null){
                            configAdapter.notifyDataSetChanged();
                        }
                        if (gamepadAdapter !=null){
                            gamepadAdapter.notifyDataSetChanged();
                        }
                        if (selectedAdapter !=null){
                            selectedAdapter.notifyDataSetChanged();
                        }
                        hideMenu();
                    });
                }
            }
        };
    }

    /**
     * 已选择配置适合列表。
     */
    public final BaseQuickAdapter newSelectedAdapter(List<GameKeyConfig> configs,List<GameKeyConfig> selectConfigs) {
        // The adapter shows selectConfigs, the list refreshAdapters seeds with the default config;
        // its edit and click handlers follow the config grid's.
        return new BaseQuickAdapter<GameKeyConfig,BaseViewHolder>(R.layout.game_config_recycler_view_item,selectConfigs) {

            @Override
            public void convert(BaseViewHolder holder, GameKeyConfig item) {
                TextView ivName = holder.getView(R.id.tv_text);
                ImageView ivEdit = holder.getView(R.id.edit_btn);
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                RLinearLayout llRoot = holder.getView(R.id.config_item_bg);
                ivName.setText(item.configName);
                ivEdit.setImageResource(R.drawable.ic_edit_config_btn);
                ivEdit.setOnClickListener((v) -> {
                    // The same edit-mode check as the config grid: if this config is already being
                    // edited, the menu only closes.
                    if (keyControlView.isEditing() && keyControlView.getEditGameKeyConfig() != null && keyControlView.getEditGameKeyConfig().keyConfigId.equals(item.keyConfigId)) {
                        hideMenu();
                        return;
                    }
                    // 加载游戏配置
                    configManager.setCurrentConfig(item);
                    keyControlView.loadGameKeyConfig(item, true, false, true);
                    if (configAdapter !=null) {
                        configAdapter.notifyDataSetChanged();
                    }
                    if (gamepadAdapter !=null){
                        gamepadAdapter.notifyDataSetChanged();
                    }
                    if (selectedAdapter !=null){
                        selectedAdapter.notifyDataSetChanged();
                    }
                    hideMenu();
                });
                GameKeyConfig currentConfig = configManager.getActiveConfig();
                boolean select = currentConfig != null && currentConfig.keyConfigId.equals(item.keyConfigId);
                if (select){
                    ivIcon.setBackgroundResource(R.drawable.ic_select_config);
                    ivIcon.setVisibility(View.VISIBLE);
                    llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.color_E9EAEB));
                    binding.scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The offset counts the items the config grid currently shows.
                            // Position 0 with 5 configs gives 5, which becomes 3, so 54dp plus a
                            // fixed 108dp.
                            int position = holder.getLayoutPosition()+binding.configRecyclerView.getAdapter().getItemCount();
                            if (position%3!=0){
                                position=position-position%3;
                            }
                            // The fixed 108dp is two 54dp rows added on top of the rows counted
                            // from the config grid.
                            float scrollY =  position * DensityUtil.dip2px(getContext(),54)/3+DensityUtil.dip2px(getContext(),54)*2;
                            binding.scrollView.scrollTo(0, (int) scrollY);
                        }
                    });
                }else{
                    llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.transparent));
                    ivIcon.setVisibility(View.GONE);
                }
                // Unlike the other two grids, this click always reloads the config, even when it
                // is already active and not being edited.
                holder.itemView.setOnClickListener((v) -> {
                    // 加载游戏配置
                    configManager.setCurrentConfig(item);
                    keyControlView.loadGameKeyConfig(item, false, false, true);
                    if (configAdapter !=null){
                        configAdapter.notifyDataSetChanged();
                    }
                    if (gamepadAdapter !=null){
                        gamepadAdapter.notifyDataSetChanged();
                    }
                    if (selectedAdapter !=null){
                        selectedAdapter.notifyDataSetChanged();
                    }
                    hideMenu();
                });
            }
        };
    }

    /**
     * 带选中状态的键鼠配置列表。
     */
    public final BaseQuickAdapter newGamepadAdapter(List<GameKeyConfig> configs,List<GameKeyConfig> gamepad,List<GameKeyConfig> selectConfigs) {
        // The grid shows the key-mouse list passed as gamepad; configs is not read, and
        // selectConfigs only feeds the scroll offset.
        return new BaseQuickAdapter<GameKeyConfig,BaseViewHolder>(R.layout.game_config_recycler_view_item,gamepad) {

            @Override
            public void convert(BaseViewHolder holder, GameKeyConfig item) {
                TextView ivName = holder.getView(R.id.tv_text);
                ImageView ivEdit = holder.getView(R.id.edit_btn);
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                RLinearLayout llRoot = holder.getView(R.id.config_item_bg);
                ivName.setText(item.configName);
                ivEdit.setImageResource(R.drawable.ic_edit_config_btn);
                ivEdit.setTag(item);
                ivEdit.setOnClickListener((v) -> {
                    // This is the same already-editing check as in the other grids, so edits in
                    // progress are not reloaded.
                    if (keyControlView.isEditing() && keyControlView.getEditGameKeyConfig() != null && keyControlView.getEditGameKeyConfig().keyConfigId.equals(item.keyConfigId)) {
                        hideMenu();
                        return;
                    }
                    // 加载游戏配置
                    configManager.setCurrentConfig(item);
                    keyControlView.loadGameKeyConfig(item, true, false, true);
                    if (configAdapter !=null) {
                        configAdapter.notifyDataSetChanged();
                    }
                    if (gamepadAdapter !=null){
                        gamepadAdapter.notifyDataSetChanged();
                    }
                    if (selectedAdapter !=null){
                        selectedAdapter.notifyDataSetChanged();
                    }
                    hideMenu();
                });
                GameKeyConfig currentConfig = configManager.getActiveConfig();
                boolean select = currentConfig != null && currentConfig.keyConfigId.equals(item.keyConfigId);
                if (select){
                    ivIcon.setBackgroundResource(R.drawable.ic_select_config);
                    ivIcon.setVisibility(View.VISIBLE);
                    llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.color_E9EAEB));
                    binding.scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The offset adds the items the config grid currently shows and the
                            // selected list captured at creation. When the joypad section is
                            // hidden, the captured selected list has been cleared, so it adds 0.
                            int position = holder.getLayoutPosition()+binding.configRecyclerView.getAdapter().getItemCount()+selectConfigs.size();
                            if (position%3!=0){
                                position=position-position%3;
                            }
                            // The fixed part is one 54dp row. Position 1 with 5 config items and 1
                            // selected item gives 7, which becomes 6, so 6 * 54 / 3 = 108dp plus
                            // 54dp = 162dp.
                            float scrollY =position * DensityUtil.dip2px(getContext(),54)/3+DensityUtil.dip2px(getContext(),54);
                            binding.scrollView.scrollTo(0, (int) scrollY);
                        }
                    });
                }else{
                    llRoot.getHelper().setBorderColorNormal(ContextCompat.getColor(mContext, R.color.transparent));
                    ivIcon.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener((v) -> {
                    GameKeyConfig activeConfig = configManager.getActiveConfig();
                    boolean selected = activeConfig != null && activeConfig.keyConfigId.equals(item.keyConfigId);
                    // Like the config grid, tapping the active config outside edit mode only
                    // toggles key visibility under the same mouse-control condition.
                    if (selected && keyControlView.isEditing() == false) {
                        if (activeConfig.mouseControlType == 2 && activeConfig.mouseShowKeyHide) {
                            keyControlView.toggleKeyVisibility();
                        }
                        return;
                    }
                    configManager.setCurrentConfig(item);
                    // The load flags match the config grid's item click, so choosing from either
                    // grid loads the config the same way.
                    keyControlView.loadGameKeyConfig(item, false, false, true);
                    if (configAdapter !=null){
                        configAdapter.notifyDataSetChanged();
                    }
                    if (gamepadAdapter !=null){
                        gamepadAdapter.notifyDataSetChanged();
                    }
                    if (selectedAdapter !=null){
                        selectedAdapter.notifyDataSetChanged();
                    }
                    hideMenu();
                });
            }
        };
    }

    /**
     * 按标题打开对应的社交链接。
     */
    public final void openSocialLink(String title){
        // Titles must match exactly and are case-sensitive. For the first title,
        // RegionUtil.getRegion picks one of three regional links or a fallback for any other
        // region. Titles that match nothing open nothing.
        if ("Facebook".equals(title)) {
            String region = RegionUtil.getRegion();
            // getRegion must not return null, because equals is called on its result.
            if (region.equals("VN")){
                ContactUtils.openLink((LDActivity)context,"https://www.facebook.com/example.vn");
            }else if (region.equals("TW")){
                ContactUtils.openLink((LDActivity)context,"https://www.facebook.com/example.tw");
            }else if (region.equals("TH")){
                ContactUtils.openLink((LDActivity)context,"https://www.facebook.com/example.th");
            }else{
                ContactUtils.openLink((LDActivity)context,"https://www.facebook.com/example.io");
            }
        } else if ("LINE".equals(title)) {
            // The other two titles each open one fixed link regardless of region.
            ContactUtils.openLink((LDActivity)context,"https://line.me/ti/g2/EXAMPLE_GROUP_ID?utm_source=invitation&utm_medium=link_copy&utm_campaign=default");
        }else if ("Cafe".equals(title)){
            ContactUtils.openLink((LDActivity)context,"https://cafe.naver.com/examplecafe");
        }
    }

    public void hideMenu() {
        // The flag drops at once, so isMenuShown reports false during the slide-out, before the
        // view is hidden.
        shown = false;
        int width = ScreenUtil.getScreenWidth(getContext());
        // Sliding by one screen width to the left mirrors the start position used by showMenu.
        animate().translationX(-width)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The view is marked GONE and the listener is told only when the animation
                        // ends, so a showMenu during the slide can be overtaken by this end
                        // action.
                        setVisibility(GONE);
                        if (listener!=null) {
                            listener.onDismissChanged(true);
                        }
                    }
                })
                .start();
    }


    /**
     * 判断菜单是否显示。
     */
    public boolean isMenuShown() {
        // The flag reflects the last showMenu or hideMenu call, not whether an animation has
        // finished.
        return shown;
    }


    public interface OnKeyConfigMenuListener {
        /**
         * Receives false when showMenu starts and true after hideMenu's animation ends.
         */
        void onDismissChanged(boolean isDismiss);

        /**
         * Receives the new state each time the switch changes, after the manager has stored it.
         */
        void onShowKeyDescChanged(boolean isShowDesc);
    }
}
