/*
 * Backs a paged RecyclerView in which each page is a HomePlayerListView showing one Device.
 * updateDevicesSorted turns a new device list into DeviceSnapshot entries, diffs them against the
 * previous snapshots and dispatches the changes, keeping devices and pageItems as parallel lists
 * in the same order. Stable ids come from each device's snapshot key, so a page follows its device
 * when the list is reordered. Each bind passes the current sortMode and generation counter to the
 * page. Detaching or recycling a holder calls onPageSwitch, and destroy releases every page
 * created so far.
 */
package com.prinono.cloud.view.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.HomePlayerListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import device.status.DeviceSnapshot;
import device.status.NetworkState;

public class HomeDevicePagerAdapter extends RecyclerView.Adapter<HomeDevicePagerAdapter.PageViewHolder> {
    /**
     * Sentinel payload matched by identity through contains; a bind that carries it takes the
     * bindDeviceWithOption path instead of a full update.
     */
    public static final Object PAYLOAD_REFRESH = new Object();
    public final List<Device> devices = new ArrayList<>();
    /**
     * Snapshots of devices in the same order, kept to diff against the next update.
     */
    public final List<DeviceSnapshot> pageItems = new ArrayList<>();
    /**
     * Every page created is added here, and nothing in this class removes one before destroy, so
     * the set can hold recycled pages as well as bound ones.
     */
    public final Set<HomePlayerListView> activePages = new HashSet<>();
    public final Activity activity;
    public final Fragment fragment;
    public int generation;
    public OnAttachListener attachListener;
    public NetworkState sortMode = NetworkState.DEFAULT;

    public HomeDevicePagerAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        setHasStableIds(true);
    }

    public Device getDeviceAt(int position) {
        // Out-of-range positions, including any position when the list is empty, return null
        // instead of throwing.
        if (position < 0 || position >= devices.size()) {
            return null;
        }
        return devices.get(position);
    }

    public List<Device> getDevices() {
        return devices;
    }

    public int getRefreshCount() {
        return generation;
    }

    public NetworkState getSortMode() {
        return sortMode;
    }

    public void destroy() {
        // Iterates over a copy, so the loop stays valid even if a release call changes
        // activePages.
        for (HomePlayerListView page : new HashSet<>(activePages)) {
            page.release();
        }
        activePages.clear();
    }

    /**
     * Pre-increments, so the first call returns 1; binds pass the current value to each page.
     */
    public int nextGeneration() {
        return ++generation;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        holder.page.updateDeviceWithOption(devices.get(position), position, sortMode);
        holder.page.applyLayoutVersion(devices.get(position), position, generation, sortMode);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any other payload, or an empty payload list, falls back through super to the full
        // onBindViewHolder.
        if (payloads.contains(PAYLOAD_REFRESH)) {
            holder.page.bindDeviceWithOption(devices.get(position), position, sortMode);
            holder.page.applyLayoutVersion(devices.get(position), position, generation, sortMode);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from DeviceSnapshot.buildKey on the live device, and the setHasStableIds call
        // in the constructor relies on them to keep each page with its device.
        return DeviceSnapshot.buildKey(devices.get(position));
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomePlayerListView page = new HomePlayerListView(activity, fragment);
        activePages.add(page);
        // Each page fills the parent in both dimensions.
        page.getRootView().setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new PageViewHolder(page);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        OnAttachListener listener = attachListener;
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PageViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detach and recycle both notify the page, so a page leaving the screen runs onPageSwitch,
        // and runs it again if it is then recycled.
        holder.page.onPageSwitch();
    }

    @Override
    public void onViewRecycled(@NonNull PageViewHolder holder) {
        holder.page.onPageSwitch();
        super.onViewRecycled(holder);
    }

    public void notifyItemRefresh(int position) {
        // Positions outside the device list are ignored instead of being passed on to
        // notifyItemChanged.
        if (position >= 0 && position < devices.size()) {
            notifyItemChanged(position, PAYLOAD_REFRESH);
        }
    }

    public boolean updateDevices(List<Device> newDevices) {
        return updateDevicesSorted(newDevices, NetworkState.DEFAULT);
    }

    public boolean updateDevicesSorted(List<Device> newDevices, NetworkState sort) {
        // The normalised mode is used to build the snapshots and is also the sortMode that later
        // binds use.
        NetworkState mode = NetworkState.orDefault(sort);

        List<DeviceSnapshot> newPageItems = DeviceSnapshot.fromDevicesWithState(newDevices, mode);
        // Returns true whenever the two snapshot lists differ in size, in order or in any entry's
        // equals.
        boolean hdDeviceChange = !pageItems.equals(newPageItems);
        // The diff must run before pageItems is cleared. The callback holds the pageItems list
        // itself, not a copy, and calculateDiff reads it here.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DeviceDiffCallback(pageItems, newPageItems));
        sortMode = mode;

        devices.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        devices.addAll(newDevices);
        pageItems.clear();
        pageItems.addAll(newPageItems);

        // Dispatched only after devices is replaced, so getItemCount and onBindViewHolder see the
        // new list when RecyclerView applies the updates.
        result.dispatchUpdatesTo(this);
        return hdDeviceChange;
    }

    public void setAttachListener(OnAttachListener listener) {
        this.attachListener = listener;
    }

    public interface OnAttachListener {
        void onAttached();
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public final HomePlayerListView page;

        public PageViewHolder(@NonNull HomePlayerListView page) {
            super(page.getRootView());
            this.page = page;
        }
    }

    public static class DeviceDiffCallback extends DiffUtil.Callback {
        public final List<DeviceSnapshot> oldItems;
        public final List<DeviceSnapshot> newItems;

        public DeviceDiffCallback(List<DeviceSnapshot> oldItems, List<DeviceSnapshot> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            // A snapshot that keeps its key but is no longer equal produces a change event instead
            // of a remove and an insert.
            return oldItems.get(oldPos).equals(newItems.get(newPos));
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            return oldItems.get(oldPos).deviceKey == newItems.get(newPos).deviceKey;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }
}
