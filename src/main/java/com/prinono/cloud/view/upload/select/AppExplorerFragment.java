/*
 * Lets the user pick apps for upload from two collapsible lists, installed and uninstalled.
 * onViewCreated runs initViews, which wires the binding views, the two ApkExplorerAdapter
 * instances and the UploadSelector, and then initData, which loads both app lists asynchronously.
 * The load callback wraps every AppInfo in an unselected SelectionItem and hands the lists to the
 * adapters. Row taps toggle selection through the shared selector, and the upload button submits
 * the selected items through ServiceRouter and closes the host activity. Expanding one section
 * gives its container all spare height and shrinks the other to its content.
 */
package com.prinono.cloud.view.upload.select;

import app.upload2.SelectionItem;
import app.upload2.UploadSelector;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.projectcore.R;
import com.ld.projectcore.base.LDFragment;
import com.ld.playstream.databinding.AppListBinding;

import app.core.ServiceRouter;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.media.AppInfo;
import app.media.MediaUtils;
import app.media.MediaItem;

public class AppExplorerFragment extends LDFragment<AppListBinding> implements View.OnClickListener {
    public TextView installedCountText, uninstalledCountText;
    public ImageView installedExpandIcon, uninstalledExpandIcon;
    public RecyclerView installedList, uninstalledList;
    public Button uploadButton;

    public BaseQuickAdapter installedAdapter, uninstalledAdapter;
    /**
     * Backing lists of the two adapters; bindItems refills these same objects, and the click
     * handlers index them by adapter position.
     */
    public List<SelectionItem> installedItems = new ArrayList<>();
    public List<SelectionItem> uninstalledItems = new ArrayList<>();

    /**
     * Created at the end of initViews; both click handlers and uploadSelected call it, so they
     * need initViews to have run.
     */
    public UploadSelector itemSelector;
    public FrameLayout installedContainer;
    public FrameLayout uninstalledContainer;

    // -------------------------- lifecycle -------------------------- //

    @Override
    public AppListBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return AppListBinding.inflate(inflater,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first: the load callback in initData fills adapters and count texts
        // created there, and clicks rely on itemSelector.
        initViews();
        initData();
    }

    // -------------------------- UI -------------------------- //

    public void initViews() {

        installedCountText = binding.tvInstall;
        installedExpandIcon = binding.ivInstallMore;
        installedList = binding.listInstall;
        uninstalledCountText = binding.tvNoInstall;
        uninstalledExpandIcon = binding.ivNoInstallMore;
        uninstalledList = binding.listNoInstall;
        uploadButton = binding.bt_upload;
        installedContainer = binding.installedLayout;
        uninstalledContainer = binding.noInstallLayout;

        binding.rlInstallMore.setOnClickListener(this);
        binding.rlNoInstallMore.setOnClickListener(this);
        binding.bt_upload.setOnClickListener(this);

        installedAdapter = new ApkExplorerAdapter();
        uninstalledAdapter = new ApkExplorerAdapter();

        installedList.setLayoutManager(new LinearLayoutManager(activity));
        installedList.setAdapter(installedAdapter);
        uninstalledList.setLayoutManager(new LinearLayoutManager(activity));
        uninstalledList.setAdapter(uninstalledAdapter);

        // The first size is whatever ServiceRouter.getServerTime() returns, formatted as bytes;
        // the second is a fixed 4 GiB. The 4L makes the product long, since in int arithmetic 4 *
        // 1024 * 1024 * 1024 = 2^32 overflows to 0.
        binding.tvSpace.setText(
            getString(R.string.file_space,
                MediaUtils.formatSize(ServiceRouter.INSTANCE.getServerTime()),
                MediaUtils.formatSize(4L * 1024 * 1024 * 1024)));
        installedAdapter.setOnItemClickListener((adapter, view, position) -> onInstalledItemClick(adapter, view, position));
        uninstalledAdapter.setOnItemClickListener((adapter, view, position) -> onUninstalledItemClick(adapter, view, position));

        // Starting state: installed list shown with the expanded icon, uninstalled list hidden;
        // container weights stay as the layout defines them until a header is tapped.
        installedList.setVisibility(View.VISIBLE);
        uninstalledList.setVisibility(View.GONE);

        installedExpandIcon.setImageResource(R.drawable.ic_list_on);

        itemSelector = new UploadSelector(uploadButton, StringUtils.getString(R.string.application));
    }

    /**
     * Expanded sets height 0 with weight 1 so the container takes the parent's remaining space;
     * collapsed wraps its content with weight 0. The cast requires the container's parent to be a
     * LinearLayout.
     */
    public final void setSectionExpanded(boolean expanded, FrameLayout container) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (expanded) {
            layoutParams.height = 0;
            layoutParams.weight = 1;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.weight = 0;
        }
        container.setLayoutParams(layoutParams);
    }

    // -------------------------- data -------------------------- //

    public void initData() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here since initData runs from onViewCreated.
        Handler handler = new Handler();
        MediaUtils.AppListCallback callback = new MediaUtils.AppListCallback() {
                @Override
                public void onAppsLoaded(List<AppInfo> installedApps, List<AppInfo> uninstalledApps) {
                    populateLists(AppExplorerFragment.this, installedApps, uninstalledApps);

                }
            };
        MediaUtils.loadAllAppsAsync(getContext(), handler, ServiceRouter.INSTANCE.getChannelName(), callback);
    }

    // -------------------------- adapter -------------------------- //

    public static void populateLists(AppExplorerFragment fragment, List installedApps, List uninstalledApps) {
        fragment.bindItems(installedApps, uninstalledApps);
    }

    /**
     * The existing lists are cleared and refilled, and those same list objects are given to the
     * adapters, so click positions index straight into them.
     */
    public final void bindItems(List<AppInfo> installedApps, List<AppInfo> uninstalledApps) {
        installedItems.clear();
        uninstalledItems.clear();
        // A null or empty list yields no items and a count of 0; every reload starts all rows
        // unselected, discarding earlier selections in these lists.
        if (installedApps != null && !installedApps.isEmpty()) {
            for (AppInfo app : installedApps) {
                SelectionItem r = new SelectionItem();
                r.file = app;
                r.selected = false;
                installedItems.add(r);
            }
        }

        // Null checks let this run before initViews has assigned the views; the count is passed as
        // a string, e.g. 12 apps gives "12".
        if (installedCountText != null) {
            installedCountText.setText(StringUtils.getFormattedString(R.string.file_installed, "" + installedItems.size()));
        }
        if (installedAdapter != null) {
            installedAdapter.setNewData(installedItems);
        }


        if (uninstalledApps != null && !uninstalledApps.isEmpty()) {
            for (AppInfo app : uninstalledApps) {
                SelectionItem r = new SelectionItem();
                r.file = app;
                r.selected = false;
                uninstalledItems.add(r);
            }
        }

        if (uninstalledCountText != null) {
            uninstalledCountText.setText(StringUtils.getFormattedString(R.string.uninstalled_size, "" + uninstalledItems.size()));
        }
        if (uninstalledAdapter != null) {
            uninstalledAdapter.setNewData(uninstalledItems);
        }
    }

    /**
     * Looks up the tapped row in installedItems and toggles it; any exception, such as an
     * out-of-range position or a null selector, is printed and the tap is ignored.
     */
    private void onInstalledItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            SelectionItem r = installedItems.get(position);
            itemSelector.toggleSelection(adapter, r, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the installed handler but against uninstalledItems, so each list's positions stay
     * separate while sharing one selector.
     */
    private void onUninstalledItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            SelectionItem r = uninstalledItems.get(position);
            itemSelector.toggleSelection(adapter, r, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With nothing selected a toast is shown and the screen stays open; otherwise the selection is
     * submitted and the host activity is finished.
     */
    public final void uploadSelected() {
        List<MediaItem> selectedApps = itemSelector.getSelectedItems();
        if (selectedApps.isEmpty()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.select_one_app_at_least));
            return;
        }
        ServiceRouter.INSTANCE.submitItems(selectedApps);
        activity.finish();
    }

    // -------------------------- listener -------------------------- //

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_install_more) {
            // Collapsing hides the list, wraps its container and shows the closed icon. Expanding
            // weights this container and shrinks the other one, but leaves the other list's
            // visibility and icon unchanged, so both lists can be visible with only one filling
            // the space.
            if (installedList.getVisibility() == View.VISIBLE) {
                installedList.setVisibility(View.GONE);
                setSectionExpanded(false, installedContainer);
                installedExpandIcon.setImageResource(R.drawable.ic_list_off);
            } else {
                setSectionExpanded(true, installedContainer);
                setSectionExpanded(false, uninstalledContainer);
                installedList.setVisibility(View.VISIBLE);
                installedExpandIcon.setImageResource(R.drawable.ic_list_on);
            }
        } else if (id == R.id.rl_no_install_more) {
            if (uninstalledList.getVisibility() == View.VISIBLE) {
                setSectionExpanded(false, uninstalledContainer);
                uninstalledList.setVisibility(View.GONE);
                uninstalledExpandIcon.setImageResource(R.drawable.ic_list_off);
            } else {
                setSectionExpanded(true, uninstalledContainer);
                setSectionExpanded(false, installedContainer);
                uninstalledExpandIcon.setImageResource(R.drawable.ic_list_on);
                uninstalledList.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.bt_upload) {
            uploadSelected();
        }
    }

    // -------------------------- item adapter -------------------------- //
    public static class ApkExplorerAdapter extends
        BaseQuickAdapter<SelectionItem, BaseViewHolder> {

        public ApkExplorerAdapter() {
            super(R.layout.item_new_apk_upload);
        }

        /**
         * Only items of type 1 or 2 are bound, cast to AppInfo; other types leave a recycled row
         * showing its previous content. The tag field fills the size text view.
         */
        @Override
        public void convert(BaseViewHolder helper, SelectionItem item) {

            MediaItem res = item.file;

            // types 1 and 2 are apps
            if (res.type == 1 || res.type == 2) {
                AppInfo app = (AppInfo) res;
                helper.setText(R.id.fileName, app.appLabel);
                helper.setText(R.id.size, app.tag);


                ImageLoader.loadDrawable(mContext, (ImageView) helper.getView(R.id.icon), app.icon);
                ImageView check = helper.getView(R.id.check);
                if (item.selected) {
                    check.setImageResource(R.drawable.ic_checkbox_true);
                } else {
                    check.setImageResource(R.drawable.ic_checkbox_false);
                }
            }
        }
    }
}
