package com.prinono.cloud.view.upload.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the file picker: one fragment per tab, titled from the given array.
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public TabPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The pager may hold fewer pages than titles (the app page can fail to load); the titles of
     * the last pages are kept then, so picture and file keep their names.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        int index = position + titles.length - fragments.size();
        return index >= 0 && index < titles.length ? titles[index] : null;
    }
}
