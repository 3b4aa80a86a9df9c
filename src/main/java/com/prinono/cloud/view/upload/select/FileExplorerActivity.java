/*
 * Hosts the upload picker screen: a ViewPager with up to three tabs for apps, pictures and files,
 * linked to a TabLayout whose tabs get custom TextViews that turn bold when selected. onCreate
 * runs initViews to bind views and click listeners, then setupViewPager to build the pages. The
 * app page is created from its class name and dropped if that fails. The tvUploadRecord view is
 * shown only on the last page; tapping it, like the back icon, finishes the activity.
 */
package com.prinono.cloud.view.upload.select;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityUploadFileBinding;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.view.upload.adapter.TabPageAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;
import app.util.StatusBarUtils;

public class FileExplorerActivity extends LDActivity<ActivityUploadFileBinding> {
    public TextView uploadButtonView;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are read from the application context at field initialization; their order matches
     * the fragments list when all three pages are present.
     */
    public String[] tabTitles = {
        AppContextHolder.appContext.getString(R.string.application),
        AppContextHolder.appContext.getString(R.string.pic),
        AppContextHolder.appContext.getString(R.string.file)
    };

    /**
     * Static bridges called from the anonymous listeners below; each just forwards to the instance
     * method.
     */
    public static void applyTabStyle(FileExplorerActivity activity, TabLayout.Tab tab, boolean selected) {
        activity.updateTabStyle(tab, selected);
    }

    public static void onPageChanged(FileExplorerActivity activity, int position) {
        activity.updateUploadButtonVisibility(position);
    }

    // -------------------------- lifecycle -------------------------- //

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtils.applyStatusBar(this,binding.header);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViewPager uses viewPager, tabLayout and uploadButtonView, so initViews must run
        // first.
        initViews();
        setupViewPager();
    }

    @Override
    public ActivityUploadFileBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityUploadFileBinding.inflate(layoutInflater);
    }

    // -------------------------- UI -------------------------- //

    public void initViews() {
        viewPager = binding.viewpager;
        tabLayout = binding.tab;
        uploadButtonView = binding.tvUploadRecord;

        binding.ivBack.setOnClickListener(this::onBackClicked);
        uploadButtonView.setOnClickListener(this::onCloseClicked);
    }

    public void setupViewPager() {
        Fragment appFragment = null;
        try {
            // Any Throwable during reflective creation leaves appFragment null, and the screen
            // then has only the picture and file pages.
            appFragment = Fragment.instantiate(this, "com.prinono.cloud.view.upload.select.AppExplorerFragment");
        } catch (Throwable e) {}
        if (appFragment != null) {
            fragments.add(appFragment);
        }
        fragments.add(new ImgExplorerFragment());
        fragments.add(new FileExplorerFragment());

        TabPageAdapter adapter = new TabPageAdapter(this.getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 exceeds the two neighbours any page has when there are three pages, so no
        // page's fragment view is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Must follow setupWithViewPager, which creates the tabs from the adapter; before it there
        // would be no tabs to decorate.
        setupTabs();
        // Sets the initial visibility, since the page listener below only fires on later page
        // changes.
        updateUploadButtonVisibility(viewPager.getCurrentItem());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(FileExplorerActivity.this, position);
            }
        });
    }

    public final void setupTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            CharSequence title = tab.getText();
            // Falls back to the tabTitles entry of the same index when a tab has no text.
            if (title == null && i < tabTitles.length) {
                title = tabTitles[i];
            }
            TextView tabTextView = new TextView(this);
            tabTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setIncludeFontPadding(false);
            tabTextView.setText(title);
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.color_1D2129));
            tab.setCustomView(tabTextView);
            // Applies the initial bold state, since the selection listener added below only reacts
            // to later changes.
            updateTabStyle(tab, i == tabLayout.getSelectedTabPosition());
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabStyle(FileExplorerActivity.this, tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabStyle(FileExplorerActivity.this, tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public final void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        // Tabs without a TextView custom view are left unstyled.
        if (!(customView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) customView;
        textView.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public final void updateUploadButtonVisibility(int position) {
        // With three pages the button shows only at position 2; if the app page failed to load
        // there are two pages and it shows at position 1.
        int lastPosition = fragments.size() - 1;
        uploadButtonView.setVisibility(position == lastPosition ? View.VISIBLE : View.GONE);
    }

    // -------------------------- listener -------------------------- //

    private void onBackClicked(View view) {
        finish();
    }

    private void onCloseClicked(View v) {
        finish();
    }
}
