package app.mobilehub;

import androidx.viewpager2.widget.ViewPager2;

import com.prinono.cloud.view.computer.TabIndicatorView;

/**
 * Keeps a TabIndicatorView under the current page of a ViewPager2: the tab count follows the
 * adapter and the line follows every scroll. An optional callback also hears each page selection.
 */
public final class IndicatorBinder {
    public static final Companion Companion = new Companion();

    public interface OnPageSelected {
        void onPageSelected(int position);
    }

    private IndicatorBinder() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void bind(ViewPager2 viewPager, TabIndicatorView indicator, OnPageSelected listener) {
            if (viewPager.getAdapter() != null) {
                indicator.setTabCount(viewPager.getAdapter().getItemCount());
            }
            indicator.setPosition(viewPager.getCurrentItem(), 0f);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    indicator.setPosition(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    if (listener != null) {
                        listener.onPageSelected(position);
                    }
                }
            });
        }
    }
}
