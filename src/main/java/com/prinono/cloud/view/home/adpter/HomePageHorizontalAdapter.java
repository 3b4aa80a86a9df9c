package com.prinono.cloud.view.home.adpter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import com.ld.projectcore.view.viewpager2.adapter.FragmentStateAdapter;
import com.prinono.cloud.view.home.HPagerDiffUtil;
import com.prinono.cloud.view.home.HomePageHorizontalFragment;

import java.util.ArrayList;
import java.util.List;

import pb.DeviceGroup;

import app.log.Logger2;

public class HomePageHorizontalAdapter extends FragmentStateAdapter {
    public static final String TAG = "Home--HomePageHorizontalAdapter:";

    public List<DeviceGroup> items = new ArrayList<>();


    /**
     * Constructor that sets {@link FragmentManager} and {@link Lifecycle} from {@link Fragment}.
     *
     * @param fragment FragmentManager and Lifecycle are taken from this Fragment
     */
    public HomePageHorizontalAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public boolean containsItem(long itemId) {
        // The ids here must match getItemId, because fragments whose id is not found here are
        // dropped.
        List<Long> keys = new ArrayList<>();
        for (DeviceGroup item : items) {
            keys.add((long) item.hashCode());
        }

        return keys.contains(itemId);
    }

    @Override
    public long getItemId(int position) {
        // The id is the group's hashCode widened to long, so it follows DeviceGroup's
        // equals/hashCode.
        return items.get(position).hashCode();
    }

    /**
     * Provide a new Fragment associated with the specified position.
     * <p>
     * The adapter will be responsible for the Fragment lifecycle:
     * <ul>
     * <li>The Fragment will be used to display an item.</li>
     * <li>The Fragment will be destroyed when it gets too far from the viewport, and its state
     * will be saved. When the item is close to the viewport again, a new Fragment will be
     * requested, and a previously saved state will be given to the new instance.</li>
     * </ul>
     *
     * @param position the adapter's position.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The fragment receives only the position, not the DeviceGroup.
        HomePageHorizontalFragment fragment = HomePageHorizontalFragment.newInstance(position);
        Logger2.log(TAG, "createFragment ==> " + position);
        return fragment;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * This returns the live list. Changing it directly bypasses updateItems and sends no change
     * notifications.
     */
    public List<DeviceGroup> getItems() {
        return items;
    }

    public void updateItems(List<DeviceGroup> newList) {
        // The diff must be computed before items is cleared, because the callback compares against
        // the old contents. Updates are dispatched after the swap so the notifications match the
        // new count.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HPagerDiffUtil(items, newList));
        items.clear();
        items.addAll(newList);
        diffResult.dispatchUpdatesTo(this);
    }
}
