// Stand-in for com.ld.growing.LDGrowing (the growing/ad SDK).
package com.ld.growing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The game offers (ad) SDK, with no offers to give: the list loads empty, the balance never
 * changes, and its fragment shows the configured empty view.
 */
public final class LDGrowing {
    private static LDGrowingConfig config;
    private static final MutableLiveData<String> balance = new MutableLiveData<>();

    private LDGrowing() {
    }

    public static void init(Context context, LDGrowingConfig growingConfig) {
        config = growingConfig;
    }

    public static LDGrowingConfig getConfig() {
        return config;
    }

    public static LiveData<String> getBalanceLiveData() {
        return balance;
    }

    /** Loads the offers: there are none. */
    public static void loadGameList(LifecycleOwner owner, boolean refresh) {
    }

    public static Fragment getGrowingFragment() {
        return new GrowingFragment();
    }

    /** The offers list: empty, so it shows the configured empty view. */
    public static class GrowingFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            View empty = config != null && config.style != null && config.style.cpiThemeStyle != null
                    ? config.style.cpiThemeStyle.mainLayoutEmptyView : null;
            if (empty != null) {
                if (empty.getParent() instanceof ViewGroup) ((ViewGroup) empty.getParent()).removeView(empty);
                root.addView(empty);
            }
            return root;
        }
    }
}
