/*
 * Shows a drop-down list of key configurations attached to an anchor view, with the active one
 * from GameConfigManager highlighted and scrolled into view when the popup is created. Choosing a
 * normal entry makes it the current config, reports it to OnConfigSelectListener and dismisses the
 * popup. The placeholder entry calls onCancel and dismisses instead.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.lxj.xpopup.core.AttachPopupView;
import com.ruffian.library.widget.RFrameLayout;

import java.util.List;

public class GameConfigDropListPop extends AttachPopupView {
    public List<GameKeyConfig> configs;
    public OnConfigSelectListener selectListener;
    public GameConfigManager configManager;
    public GameConfigDropListPop(Context context,List<GameKeyConfig> configs, OnConfigSelectListener listener) {
        super(context);
        this.configs = configs;
        this.selectListener = listener;
    }

    /**
     * Empty override, so this step applies no background to the popup.
     */
    @Override
    public void applyBg() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the adapter is attached, because convert reads the active config
        // while binding rows.
        configManager = GameConfigManager.getInstance();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPadding(0,0,0,0);
        KeyConfigAdapter mAdapter = new KeyConfigAdapter(configs);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss(); // 关闭弹窗

        });
        // Finds the list index of the active config by keyConfigId; if none matches, the scroll
        // target stays 0.
        GameKeyConfig config = configManager.getActiveConfig();
        int pos = 0;
        for (int i = 0; i < configs.size(); i++) {
            if(config.keyConfigId.equals(configs.get(i).keyConfigId)){
                pos = i;
                break;
            }
        }
        recyclerView.scrollToPosition(pos);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.scene_recycler_view;
    }

    public class KeyConfigAdapter extends BaseQuickAdapter<GameKeyConfig, BaseViewHolder> {

        public KeyConfigAdapter(@Nullable List<GameKeyConfig> data) {
            super(R.layout.game_recycler_view_item, data);
        }
        @Override
        public void convert(BaseViewHolder helper, GameKeyConfig item) {
            // 设置条目点击事件
            RFrameLayout rl_root = helper.itemView.findViewById(R.id.rl_root);
            // The placeholder entry reports a cancel and closes without changing the current
            // config.
            if(item instanceof GameKeyConfig.HideGameKeyConfigPlaceHolder){
                //隐藏快捷操作
                helper.itemView.setOnClickListener((v) ->{
                    selectListener.onCancel();
                    GameConfigDropListPop.this.dismiss();
                });

            } else {
                GameKeyConfig config = configManager.getActiveConfig();
                // Both branches set the normal and pressed colours, so a recycled row never keeps
                // the highlight of the item it showed before.
                if (item.keyConfigId.equals(config.keyConfigId)) {
                    //选中的
                    rl_root.getHelper().setBackgroundColorNormal(ContextCompat.getColor(GameConfigDropListPop.this.getContext(), R.color.color_0068FF));
                    rl_root.getHelper().setBackgroundColorPressed(ContextCompat.getColor(GameConfigDropListPop.this.getContext(), R.color.color_0049C8));
                } else {
                    rl_root.getHelper().setBackgroundColorNormal(ContextCompat.getColor(GameConfigDropListPop.this.getContext(), R.color.transparent));
                    rl_root.getHelper().setBackgroundColorPressed(ContextCompat.getColor(GameConfigDropListPop.this.getContext(), R.color.transparent));
                }
                helper.itemView.setOnClickListener((v) -> {
                    // The manager is updated before the listener is told, so the listener already
                    // sees the new active config.
                    configManager.setCurrentConfig(item);
                    selectListener.onConfigSelected(item);
                    GameConfigDropListPop.this.dismiss();
                });
            }

            helper.setText(R.id.tv_text, item.configName);
        }
    }

    public interface OnValueConfirmListener {
        void onValueConfirmed(String value, int val);
    }


    /**
     * onConfigSelected gets the chosen config; onCancel is sent only by the placeholder entry.
     */
    public interface OnConfigSelectListener {
        void onConfigSelected(GameKeyConfig selected);

        void onCancel();
    }
}
