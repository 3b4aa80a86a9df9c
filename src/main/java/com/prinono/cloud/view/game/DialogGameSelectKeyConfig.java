/*
 * Shows a popup grid of saved key configs, two per row, loaded once in initView and kept in
 * configs. Typing in the name field rebuilds the adapter's list from configs with a
 * case-insensitive substring match, so the full list stays intact while filtering. Each row is
 * labelled by mode and highlighted when its keyConfigId equals the manager's active config.
 * Tapping a row makes it current, reports it through the listener, then closes.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RLinearLayout;

import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;

import app.text.EmptyTextWatcher;

/**
 * Popup that lists key configs in a two-column grid with a name filter. Picking a row, adding, or
 * closing first calls the listener and then calls dismiss().
 */
public class DialogGameSelectKeyConfig extends CenterPopupView {

    /**
     * Passed back unchanged to KeyConfigListener.onAdd when the add button is tapped; nothing else
     * here reads it.
     */
    public int type;
    public KeyConfigListener listener;
    public GameConfigManager configManager;
    public GameKeyConfigAdapter adapter;
    /**
     * Full list loaded in initView; the filter reads from it and hands only new filtered lists to
     * the adapter.
     */
    public List<GameKeyConfig> configs;

    public DialogGameSelectKeyConfig(@NonNull Context context, int type, KeyConfigListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
        configManager = GameConfigManager.getInstance();
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_game_select_key_config;
    }

    /**
     * Callbacks the popup fires just before dismissing itself: onAdd from the add button,
     * onDismiss from the close icon, onSelect from a row tap.
     */
    public interface KeyConfigListener {
        void onAdd(int type);

        void onDismiss();

        void onSelect(int gameId, GameKeyConfig keyConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EditText editText = findViewById(R.id.edit_config_name);
        // The keyboard stays hidden until the field is tapped
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(v -> {
            showSoftKeyboard(editText,v);
        });
        // Each keystroke builds a new list instead of editing configs. An empty query matches
        // every config, since every string contains the empty string, so clearing the field shows
        // the full list again. Example: typing "Fps" keeps "fps-2" and "MyFPS" but drops "racing".
        editText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                List<GameKeyConfig> search = new ArrayList<>();
                if (configs == null) {
                    adapter.setNewData(search);
                    return;
                }
                for (GameKeyConfig config : configs) {
                    if (config.configName.toLowerCase().contains(s.toString().toLowerCase())) {
                        search.add(config);
                    }
                }
                adapter.setNewData(search);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // Loads configs and creates the adapter; the text watcher above reads both, and they exist
        // only after this call.
        initView();
    }

    private void showSoftKeyboard(EditText editText, View view){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Switching from TYPE_NULL to a text type is what lets the soft keyboard type into the
        // field; before the first tap it takes no keyboard input.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        imm.showSoftInput(view, 0);
    }

    private void onCloseClicked(View view) {
        listener.onDismiss();
        dismiss();
    }

    public final void initView() {
        findViewById(R.id.add_config_btn).setOnClickListener(this::onAddClicked);
        adapter = new GameKeyConfigAdapter();
        RecyclerView recyclerView = findViewById(R.id.keyconfig_recyclerview);
        // The argument is passed through unchanged to the config manager, and the returned list is
        // kept for later filtering.
        configs = GameConfigManager.getAllConfigs(1711276032);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(configs);
    }

    private void onAddClicked(View view) {
        listener.onAdd(type);
        dismiss();
    }

    public class GameKeyConfigAdapter extends BaseQuickAdapter<GameKeyConfig, BaseViewHolder> {

        public GameKeyConfigAdapter() {
            super(R.layout.game_config_recycler_view_item_new);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, GameKeyConfig item) {
            TextView tvText = helper.getView(R.id.tv_text);
            RLinearLayout itemBg = helper.getView(R.id.config_item_bg);
            String controlStr = AppContextHolder.appContext.getString(R.string.game_controller);
            String keyboardStr = AppContextHolder.appContext.getString(R.string.keyboard);
            ImageView selectFlag = helper.getView(R.id.select_flag);
            selectFlag.setVisibility(View.GONE);

            String type;
            // Only configModel 0 gets the keyboard label; any other value falls to the controller
            // label.
            if (item.configModel == 0) {
                type = keyboardStr;
            } else {
                type = controlStr;
            }

            // Renders the name in dark grey and the mode label in light grey parentheses, as in
            // name(label), using inline font colors.
            tvText.setText(Html.fromHtml("<font color='#1D2129'>" + item.configName + "</font>"
                    + "<font color='#A9AEB8'>" + "(" + type + ")" + "</font>"));
            tvText.getPaint().setFakeBoldText(false);

            GameKeyConfig currentConfig = configManager.getActiveConfig();
            boolean isActive = currentConfig != null && currentConfig.keyConfigId.equals(item.keyConfigId);

            if (isActive) {
                itemBg.getHelper().setBackgroundColorNormal(ContextCompat.getColor(DialogGameSelectKeyConfig.this.getContext(), R.color.color_EAF1FE));
                itemBg.getHelper().setBorderColorNormal(ContextCompat.getColor(DialogGameSelectKeyConfig.this.getContext(), R.color.color_0068FF));
                itemBg.getHelper().setBorderWidthNormal((int) DensityUtil.dp2px(2.0F));
            } else {
                // Inactive rows reset background and border width because a recycled view may
                // still carry the active styling from another item.
                itemBg.getHelper().setBackgroundColorNormal(Color.WHITE);
                itemBg.getHelper().setBorderWidthNormal(0);
            }
            helper.itemView.setOnClickListener(v -> {
                onItemClick(item, v);
            });
        }

        /**
         * Sets the config as current before calling onSelect, so the listener runs after the
         * manager is updated; notifyDataSetChanged then rebinds rows so the highlight moves before
         * the popup closes.
         */
        private void onItemClick(GameKeyConfig config, View v) {
            configManager.setCurrentConfig(config);
            listener.onSelect(config.gameID, config);
            notifyDataSetChanged();
            DialogGameSelectKeyConfig.this.dismiss();
        }
    }

}
