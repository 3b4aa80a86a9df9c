/*
 * Shows a two-page setup guide as an overlay inside a frame layout, using a ViewPager2 whose pages
 * change only through buttons, because swiping is disabled. The first page shows an image, the
 * configured website with a copy action, and a button that moves to the second page. The second
 * page rewrites the texts and offers a camera permission check. Going back from the first page,
 * the close button and the finish action all hide the view and send stateListener the call
 * onStateChanged(false, 1000). hide() also jumps back to the first page, so the next show() starts
 * the guide from the beginning.
 */
package com.prinono.cloud.view.home.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GuideItem2Binding;
import com.ld.playstream.databinding.HomeGuideViewBinding;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.view.home.view.HomeStateView;

import app.core.EnvironmentHelper;
import app.feature.ScanUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

public class HomeGuideView2 extends FrameLayout {

    /**
     * Created in initViews and attached to this view, so its root is this frame's only inflated
     * child.
     */
    public HomeGuideViewBinding binding;
    /**
     * May be null; every path that closes the guide checks it before calling it.
     */
    public HomeStateView.OnStateChangeListener stateListener;

    public HomeGuideView2(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomeGuideView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeGuideView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public HomeGuideView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Runs from every constructor, so the layout, pager adapter and click listeners exist
     * whichever constructor the inflater or caller uses.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = HomeGuideViewBinding.inflate(inflater, this, true);
        // Only code can change the page: showSecondStep, onPreviousClick and hide.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

            }
        });
        // The adapter has a fixed page count of two and no data list; onBindViewHolder picks each
        // page's content from the position alone.
        binding.viewPager.setAdapter(new RecyclerView.Adapter<GuideViewHolder>() {
            @NonNull
            @Override
            public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GuideViewHolder(GuideItem2Binding.inflate(LayoutInflater.from(getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
                // In debug mode (EnvironmentHelper.isDebugMode()) the first page uses the global
                // image and hides both the website text and the copy button. Otherwise the website
                // and copy button are shown.
                if (position == 0) {
                    int resId = EnvironmentHelper.isDebugMode() ? R.drawable.global_guide_1 : R.drawable.guide_1;
                    holder.binding.guideImg.setImageResource(resId);
                    holder.binding.guideBtn.setText(R.string.i_have_installed_it);
                    if (EnvironmentHelper.isDebugMode()) {
                        holder.binding.guideDesc2.setVisibility(View.GONE);
                        holder.binding.guideDesc2.setText(AppConfig.appConfigInfo.website);
                        holder.binding.copyText.setVisibility(View.GONE);
                    } else {
                        holder.binding.guideDesc2.setText(AppConfig.appConfigInfo.website);
                        holder.binding.copyText.setVisibility(View.VISIBLE);
                    }
                    holder.binding.copyText.setOnClickListener(v -> copyWebsite(v));
                    holder.binding.guideBtn.setOnClickListener(v -> showSecondStep(v));
                    // INVISIBLE rather than GONE keeps the scan row's space on the first page, so
                    // the layout does not shift between pages.
                    holder.binding.scanLogin.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    holder.binding.copyText.setVisibility(View.GONE);
                    holder.binding.guideBtn.setOnClickListener(v -> finishGuide(v));
                    holder.binding.scanLogin.setVisibility(View.VISIBLE);
                    // Casts the clicked view's context to Activity, so the pager must be hosted
                    // directly in an Activity context or the cast fails.
                    holder.binding.scanLogin.setOnClickListener(v -> openPermissionPage(v));
                    int resId = EnvironmentHelper.isDebugMode() ? R.drawable.global_guide_2 : R.drawable.guide_2;
                    holder.binding.guideImg.setImageResource(resId);
                    holder.binding.guideBtn.setText(R.string.finish);
                    holder.binding.guideDesc1.setText(StringUtils.getString(R.string.start_ldplayer_click_oslink, ""));
                    holder.binding.guideDesc2Container.setVisibility(View.GONE);
                    holder.binding.guideDesc3.setText(R.string.login_app_and_pc_same_account);
                    // The second page restyles the third description line to the default typeface,
                    // a translucent color and 13sp, replacing whatever the item layout sets.
                    holder.binding.guideDesc3.setTypeface(Typeface.DEFAULT);
                    holder.binding.guideDesc3.setTextColor(Color.parseColor("#80020614"));
                    holder.binding.guideDesc3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    holder.binding.guideBtn.setVisibility(View.GONE);
                }
            }

            private void copyWebsite(View v) {
                // The toast is shown before the copy, so it appears even if the clipboard call
                // throws.
                ToastUtils.showDefaultText(getContext().getString(R.string.copy_success));
                ClipboardUtils.copyText(AppConfig.appConfigInfo.website);
            }

            private void showSecondStep(View v) {
                // Uses the animated overload, unlike hide(), which jumps without animation.
                binding.viewPager.setCurrentItem(1);
            }

            private void finishGuide(View v) {
                hide();
                if (stateListener != null) {
                    stateListener.onStateChanged(false, 1000);
                }
            }

            private void openPermissionPage(View v) {
                ScanUtils.checkCameraPermission((Activity) v.getContext());
            }

            @Override
            public int getItemCount() {
                // Must stay at 2 to match the two position branches in onBindViewHolder; any other
                // position would bind nothing.
                return 2;
            }
        });
        // A click listener makes the header clickable, so taps on it are consumed instead of
        // reaching views behind the overlay.
        binding.header.setOnClickListener(HomeGuideView2::onEmptyClick);
        binding.back.setOnClickListener(this::onPreviousClick);
        binding.exit.setOnClickListener(this::onCloseClick);
    }

    private static void onEmptyClick(View view) {
        // Intentionally empty; the listener only consumes the click.
    }

    /**
     * On the first page, back closes the guide just as the close button does. On a later page it
     * steps back one page, for example from page 1 to page 0.
     */
    private void onPreviousClick(View view) {
        if (binding.viewPager.getCurrentItem() < 1) {
            hide();
            if (stateListener != null) {
                stateListener.onStateChanged(false, 1000);
            }
            return;
        }
        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
    }

    private void onCloseClick(View view) {
        hide();
        if (stateListener != null) {
            stateListener.onStateChanged(false, 1000);
        }
    }

    /**
     * Resets to page 0 without animation while the view is already gone, so the reset is never
     * seen.
     */
    public void hide() {
        setVisibility(GONE);
        binding.viewPager.setCurrentItem(0, false);
    }

    /**
     * Only changes visibility; the starting page relies on the earlier hide() having reset the
     * pager.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setOnStateChangeListener(HomeStateView.OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public interface GuideStateListener {
        void onStateChanged(boolean next, int position);
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {

        public GuideItem2Binding binding;

        public GuideViewHolder(@NonNull GuideItem2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
