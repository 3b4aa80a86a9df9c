/*
 * Shows a paged help guide for a key configuration, at most once per config id. showForConfig
 * checks whether the config was already seen and marks it seen. setupGuidePages then turns the
 * manager's mouse-key flags into guide images, one per set bit, with the third also limited to
 * once per game. A ViewPager2 shows the pages, and its page callback keeps the prev, next and
 * finish buttons and the step indicator in line with the current page. Finish notifies
 * OnGuideFinishedListener and hides the view.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameGuideRecyclerItemBinding;
import com.ld.playstream.databinding.GameKeyGuideViewBinding;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;

import java.util.ArrayList;
import java.util.List;

import app.prefs.MmkvStore;

/**
 * 操控帮助手册
 */
public class GameKeyGuideView extends FrameLayout {

    public GameKeyGuideViewBinding binding;
    public GameKeyConfig config;
    public boolean isGuideShowing = false;

    public OnGuideFinishedListener listener;
    public Context context;
    public GameKeyGuideView(@NonNull Context context) {
        super(context);
        this.context = context;
        initBinding();
        setupButtons();
    }

    public GameKeyGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBinding();
        setupButtons();
    }

    public void hide() {
        setVisibility(GONE);
    }


    // 按配置组装引导页，无可显示页时返回 false
    public final boolean setupGuidePages(GameKeyConfig config) {
        List<Integer> pages = new ArrayList<>();
        GameConfigManager manager = GameConfigManager.getInstance();
        // Bit 0b001 adds the first page, 0b010 the second and 0b100 the third. Flags 0b101 give
        // pages one and three, or only page one when the third was already shown for this game.
        int mouseKeyFlags = manager.getMouseKeyFlags(config);
        if ((mouseKeyFlags & 0b001) != 0) {
            pages.add(R.drawable.game_key_guide_bg1);
        }
        if ((mouseKeyFlags & 0b010) != 0) {
            pages.add(R.drawable.game_key_guide_bg2);
        }
        if ((mouseKeyFlags & 0b100) != 0) {
            if(!MmkvStore.getBoolean("MutilConfigShow_"+config.gameID,false)){
                // The game-wide flag is stored as soon as the page is added, before the user has
                // seen it.
                MmkvStore.putBoolean("MutilConfigShow_"+config.gameID,true);
                pages.add(R.drawable.game_key_guide_bg3);
            }
        }
        if(pages.size() == 0) return false;
        if(pages.size() == 1){
            // With a single page, finish is shown at once because there is nothing to page
            // through.
            binding.finishButton.setVisibility(VISIBLE);
        }
        updateStepImage(pages.size(),0);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateStepImage(pages.size(),position);
                // On the last page next is disabled and finish appears; on the first page prev is
                // disabled. With 3 pages, position 2 shows finish and position 0 disables prev.
                if (position == pages.size() - 1) {
                    binding.nextButton.setClickable(false);
                    binding.nextButton.setEnabled(false);
                    binding.finishButton.setVisibility(VISIBLE);
                } else {
                    binding.nextButton.setClickable(true);
                    binding.nextButton.setEnabled(true);
                    binding.finishButton.setVisibility(GONE);
                }
                if (position == 0) {
                    binding.prevButton.setClickable(false);
                    binding.prevButton.setEnabled(false);
                }
                else {
                    binding.prevButton.setClickable(true);
                    binding.prevButton.setEnabled(true);
                }
            }
        });
        binding.viewPager.setAdapter(new RecyclerView.Adapter<GuideItemViewHolder>() {
            @Override
            public void onBindViewHolder(@NonNull GuideItemViewHolder holder, int position) {
                int resId = pages.get(position);
                holder.binding.guideImage.setImageResource(resId);
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public GuideItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GuideItemViewHolder(GameGuideRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false));
            }
        });
        return true;
    }


    // 翻页与完成按钮点击事件
    public final void setupButtons() {
        // 上一页
        binding.prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentStep = binding.viewPager.getCurrentItem();
                // The guards keep the position within 0 to itemCount - 1, so clicks at either end
                // do nothing.
                if (currentStep > 0) {
                    binding.viewPager.setCurrentItem(currentStep - 1);
                }
            }
        });

        // 下一页
        binding.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentStep = binding.viewPager.getCurrentItem();

                // Relies on the adapter installed by setupGuidePages.
                if (currentStep < binding.viewPager.getAdapter().getItemCount() - 1) {
                    binding.viewPager.setCurrentItem(currentStep + 1);
                }
            }
        });


        binding.finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The listener runs before the view hides itself.
                    listener.onGuideFinished();
                }
                GameKeyGuideView.this.setVisibility(GONE);
            }
        });
    }

    public final void initBinding() {
        binding = GameKeyGuideViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.prevButton.setSelected(false);
    }




    public boolean showForConfig(GameKeyConfig  config,OnGuideFinishedListener listener) {
        this.listener = listener;
        // A configModel of 1 never shows a guide; the listener is stored even then.
        if(config == null || config.configModel == 1) return false;
        this.config = config;
        String cache = "showConfigGuid_" + config.keyConfigId;
        boolean readed = MmkvStore.getBoolean(cache,false); // 每个配置只显示一次
        if(readed) return false;
        // The config is marked seen before its pages are built, so a config whose flags yield no
        // pages is never checked again either.
        MmkvStore.putBoolean(cache,true);
        if(!setupGuidePages(config)){
            setVisibility(GONE);
            return false;
        } else {
            setVisibility(VISIBLE);
            return true;
        }
    }

    public final void updateStepImage(int size,int step) {
        // Only 2- and 3-page guides show a step indicator, and any other count hides it. On a
        // 3-page guide, every step after 1 uses the third image.
        if(size == 3){
            if(step == 0){
                binding.stepImage.setImageResource(R.drawable.game_key_guide_step31);
            } else if (step == 1) {
                binding.stepImage.setImageResource(R.drawable.game_key_guide_step32);
            }else {
                binding.stepImage.setImageResource(R.drawable.game_key_guide_step33);
            }
            binding.stepImage.setVisibility(VISIBLE);
        } else if (size == 2) {
            if(step == 0){
                binding.stepImage.setImageResource(R.drawable.game_key_guide_step21);
            }else {
                binding.stepImage.setImageResource(R.drawable.game_key_guide_step22);
            }
            binding.stepImage.setVisibility(VISIBLE);
        }else {
            binding.stepImage.setVisibility(GONE);
        }
    }
    /**
     * 引导完成接口
     */
    public interface OnGuideFinishedListener {
        /**
         * 引导完成回调
         */
        void onGuideFinished();

    }

    public class GuideItemViewHolder extends RecyclerView.ViewHolder {
        public GameGuideRecyclerItemBinding binding;
        public GuideItemViewHolder(@NonNull GameGuideRecyclerItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }
    }

}
