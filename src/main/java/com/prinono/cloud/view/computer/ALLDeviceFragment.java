/*
 * Hosts a ViewPager2 with a computer page and, when both BuildConfigValues.enabledFlag and
 * phoneListEnabled are true, a phone-list page, and keeps the two tab labels, indicator and red
 * dot in step with it. onViewCreated pads the title bar below the status bar, then builds the
 * pager, wires the action button and sets up the red dot. Selecting the phone page bolds its tab,
 * hides the dot, shows a one-time guide and stores a flag in MMKV under
 * small_red_point_phone_list; that flag later keeps both the dot and the guide from appearing
 * again. Action button clicks go to whichever child fragment is on the current page.
 */
package com.prinono.cloud.view.computer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragAllDeviceBinding;
import com.ld.projectcore.base.LDFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import com.prinono.cloud.view.dialog.Phone2phoneGuideDialog;

import app.util.DensityUtil;
import device.DisplayUtils;

import app.core.BuildConfigValues;

import app.prefs.MmkvStore;

import app.mobilehub.IndicatorBinder;

import audio.mirror.PhoneRiskChecker;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ALLDeviceFragment extends LDFragment<FragAllDeviceBinding> {

    public static final Companion Companion = new Companion();

    public ALLDeviceAdapter adapter;

    /**
     * Static and read by initViewPager, initRedPoint and the adapter constructor, so it has to be
     * set before this view is created for the tabs and the page count to agree.
     */
    public static boolean phoneListEnabled = true;

    @Override
    public FragAllDeviceBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return FragAllDeviceBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.binding.titleBar.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        initViewPager();
        initListener();
        initRedPoint();
    }

    public final void initViewPager() {
        // The same condition picks the page list in ALLDeviceAdapter, so the phone tab and
        // indicator show only when a second page exists.
        if (BuildConfigValues.enabledFlag && phoneListEnabled) {
            this.binding.computerTab.setVisibility(View.VISIBLE);
            this.binding.phoneTab.setVisibility(View.VISIBLE);
            this.binding.indicator.setDrawIndicator(true);
        } else {
            this.binding.computerTab.setVisibility(View.VISIBLE);
            this.binding.phoneTab.setVisibility(View.INVISIBLE);
            this.binding.indicator.setDrawIndicator(false);
        }

        
        ALLDeviceAdapter aLLDeviceAdapter = new ALLDeviceAdapter(this);
        this.adapter = aLLDeviceAdapter;
        this.binding.viewPager.setAdapter(aLLDeviceAdapter);
        IndicatorBinder.Companion.bind(this.binding.viewPager, this.binding.indicator, null);
        this.binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only pages 0 and 1 exist, so any other position does nothing.
                if (position == 0) {
                    ALLDeviceFragment.this.binding.actionButton.setVisibility(View.VISIBLE);
                    ALLDeviceFragment.this.binding.computerTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    ALLDeviceFragment.this.binding.phoneTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                } else if (position != 1) {
                } else {
                    ALLDeviceFragment.this.binding.redPoint.setVisibility(View.INVISIBLE);
                    ALLDeviceFragment.this.binding.phoneTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    ALLDeviceFragment.this.binding.computerTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    // showGuide must run before the flag is stored, because it returns early once
                    // the flag is true; reversed, the guide would never show.
                    ALLDeviceFragment.this.showGuide();
                    MmkvStore.putBoolean("small_red_point_phone_list", true);
                    PhoneRiskChecker.checkRisk$default(PhoneRiskChecker.INSTANCE, null, 1, null);
                }
            }
        });
    }

    public final void initListener() {
        this.binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ALLDeviceFragment.dispatchTabClick(ALLDeviceFragment.this, view);
            }
        });
    }

    public final void initRedPoint() {
        // With the flag off there is no phone page, so the dot is left as the layout defines it.
        if (!BuildConfigValues.enabledFlag) {
            return;
        }
        try {
            if (!phoneListEnabled) {
                this.binding.redPoint.setVisibility(View.GONE);
            } else if (!MmkvStore.getBoolean("small_red_point_phone_list", false)) {
                // Posting waits until the tab container has been laid out, so the phone label has
                // a real position and measured width to place the dot against.
                this.binding.tabContainer.post(new Runnable() {
                    @Override
                    public final void run() {
                        ALLDeviceFragment.positionRedPoint(ALLDeviceFragment.this);
                    }
                });
            } else {
                this.binding.redPoint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showGuide() {
        // Once the phone page has been opened the flag is true, so the guide appears only on the
        // first visit.
        if (MmkvStore.getBoolean("small_red_point_phone_list", false)) {
            return;
        }
        Phone2phoneGuideDialog.show(getContext()).show();
    }

    public static final class ALLDeviceAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments;

        public ALLDeviceAdapter(Fragment fragment2) {
            super(fragment2);
            // Both child fragments are built here, once per adapter, so createFragment returns
            // these same instances instead of new ones.
            this.fragments = (BuildConfigValues.enabledFlag.booleanValue() && ALLDeviceFragment.phoneListEnabled) ? CollectionsKt.listOf(new LDFragment[]{new TabComputerFragment(), new PhoneListFragment()}) : CollectionsKt.listOf(new TabComputerFragment());
        }

        public final List<Fragment> getFragments() {
            return this.fragments;
        }

        @Override
        public int getItemCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment createFragment(int position) {
            // position must be below getItemCount, so 0 or 1 with two pages and only 0 with one.
            return this.fragments.get(position);
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    // Child fragments are tagged "f" + position; forwards the click to the one on the current page.
    public static final void dispatchTabClick(ALLDeviceFragment aLLDeviceFragment, View view) {
        Fragment fragment = null;
        int currentItem = aLLDeviceFragment.binding.viewPager.getCurrentItem();
        // The tag is formed from the current page index, for example "f1" for the phone page, and
        // matches nothing before that page's fragment has been added.
        Fragment fragmentFindFragmentByTag = aLLDeviceFragment.getChildFragmentManager().findFragmentByTag("f" + currentItem);
        TabComputerFragment tabComputerFragment = fragmentFindFragmentByTag instanceof TabComputerFragment ? (TabComputerFragment) fragmentFindFragmentByTag : null;
        if (tabComputerFragment != null) {
            tabComputerFragment.onViewClicked(view);
        }
        // At most one of the two type checks can match, so the click reaches at most one child.
        Fragment fragmentFindFragmentByTag2 = aLLDeviceFragment.getChildFragmentManager().findFragmentByTag("f" + currentItem);
        if (fragmentFindFragmentByTag2 instanceof PhoneListFragment) {
            fragment = (PhoneListFragment) fragmentFindFragmentByTag2;
        }
        PhoneListFragment phoneListFragment = (PhoneListFragment) fragment;
        if (phoneListFragment == null) {
            return;
        }
        phoneListFragment.onViewClicked(view);
    }

    // Places the red dot just to the right of the phone tab label.
    public static final void positionRedPoint(ALLDeviceFragment aLLDeviceFragment) {
        FragAllDeviceBinding fragAllDeviceBinding = aLLDeviceFragment.binding;
        // Because this runs from a posted Runnable, it skips all work when the binding is null.
        if (fragAllDeviceBinding == null) {
            return;
        }
        TextView textView = (TextView) fragAllDeviceBinding.tabContainer.findViewById(R.id.tv_phone);
        final float x = textView.getX();
        final float y = textView.getY();
        // The dot sits 5dp right of the label's end and 10dp below its top; a label at x 100px,
        // 60px wide, on a 3x screen gives 100 + 60 + 15 = 175px.
        final float measuredWidth = x + textView.getMeasuredWidth() + DensityUtil.dp2px(5.0f);
        final float offsetY = y + DensityUtil.dp2px(10.0f);
        aLLDeviceFragment.binding.redPoint.setX(measuredWidth);
        aLLDeviceFragment.binding.redPoint.setY(offsetY);
        aLLDeviceFragment.binding.redPoint.setVisibility(View.VISIBLE);
    }
}
