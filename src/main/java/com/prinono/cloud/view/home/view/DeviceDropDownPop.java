/*
 * Full-screen drop-down that lists devices under a header strip, with a divider, an add-group row
 * and an add-PC row appended as list footers. onCreate must build the views first (initViews),
 * then attach the adapter and footers, then hook up clicks (initListeners), because the footers
 * and listeners use views made in initViews. Tapping a device, add-group or add-PC reports to the
 * listener when one is set and always dismisses. Tapping the header or background only dismisses.
 * The row for selectedDevice is drawn with a distinct background.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Device;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScrollScaleAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.List;

import app.util.DensityUtil;

public class DeviceDropDownPop extends FullScreenPopupView {

    /**
     * 点击回调接口
     */
    public interface DeviceDropDownListener {

        void onDeviceSelected(Device device);
        void onAddPc();
        void onAddGroup();
    }

    public Context context;
    public List<Device> devices;
    public DeviceDropDownListener listener;

    /**
     * Extra height added to the header strip, in pixels as the caller passes it, so the list
     * starts below that strip.
     */
    public int topOffset;
    /**
     * Row height. initViews replaces the 44 here with 44dp converted to pixels, and the footer
     * rows and header height are sized from that value.
     */
    public float itemHeight = 44;
    public Device selectedDevice;

    public RecyclerView recyclerView;
    public View addNewConnectView;
    public View addNewGroupView;
    public View headerView;
    public View backgroundView;

    public DeviceDropDownPop(Context context, int topOffset, List<Device> devices, Device selectedDevice, DeviceDropDownListener listener) {
        super(context);
        this.context = context;
        this.devices = devices;
        this.listener = listener;
        this.topOffset = topOffset;
        this.selectedDevice = selectedDevice;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_drop_down_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initViews();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DeviceListAdapter adapter = new DeviceListAdapter(devices);
        recyclerView.setAdapter(adapter);
        // No header views are added to the adapter, so position indexes straight into devices.
        adapter.setOnItemClickListener((adapter1, view, position) -> onDeviceItemClick(adapter1, view, position));

        adapter.removeAllFooterView();

        // The divider gets a 1px height and sits above the two action rows.
        View lineDropllist = LayoutInflater.from(getContext()).inflate(R.layout.line_droplist, null);
        lineDropllist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        adapter.addFooterView(lineDropllist);
        adapter.addFooterView(addNewGroupView);
        adapter.addFooterView(addNewConnectView);

        initListeners();
    }

    public final void initViews() {
        itemHeight = DensityUtil.dpToPx(getContext(), 44);

        recyclerView = findViewById(R.id.recyclerView);

        addNewConnectView = LayoutInflater.from(getContext()).inflate(R.layout.view_add_new_connect, null);
        addNewGroupView = LayoutInflater.from(getContext()).inflate(R.layout.view_add_new_group, null);
        addNewConnectView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight));
        addNewGroupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight));

        backgroundView = findViewById(R.id.bg);
        headerView = findViewById(R.id.header);
        // The header is one row plus topOffset. For example, 44dp at density 2 gives 88px, and a
        // topOffset of 100 makes it 188px.
        headerView.getLayoutParams().height = (int) (itemHeight + topOffset);

        recyclerView.getLayoutParams().height = getListHeight();

    }

    /**
     * The height covers the devices plus the two 44dp action rows; the 1px divider is not counted.
     * For example, 3 devices give 5 rows (220dp), and up to 6 devices give at most 8 rows. From 7
     * devices on, the height is capped at 8 rows plus 22dp, and the list scrolls beyond that.
     */
    private int getListHeight() {

        int count = devices.size();
        if (count > 6) {
            return (int) (DensityUtil.dpToPx(getContext(), 44) * 8 + DensityUtil.dpToPx(getContext(), 22));
        }
        return (int) (DensityUtil.dpToPx(getContext(), 44) * (count + 2));
    }

    public final void initListeners() {
        addNewConnectView.findViewById(R.id.add_new_pc).setOnClickListener(v -> onAddPcClick(v));
        addNewGroupView.findViewById(R.id.add_new_group).setOnClickListener(v -> onAddGroupClick(v));
        backgroundView.setOnClickListener(v -> onBackgroundClick(v));
        headerView.setOnClickListener(v -> onHeaderClick(v));
    }

    /**
     * devices is the same list given to the adapter, so position maps to the tapped device.
     */
    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onDeviceSelected(devices.get(position));
        }
        dismiss();
    }

    private void onAddPcClick(View view) {
        if (listener != null) {
            listener.onAddPc();
        }
        dismiss();
    }

    private void onAddGroupClick(View view) {
        if (listener != null) {
            listener.onAddGroup();
        }
        dismiss();
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    private void onHeaderClick(View view) {
        dismiss();
    }

    public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

        public DeviceListAdapter(@Nullable List<Device> data) {
            super(R.layout.device_drop_down_pop_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Device item) {
            helper.setText(R.id.device_name, item.deviceName);

            ImageView icon = helper.getView(R.id.icon_img);
            View bg = helper.getView(R.id.item_bg);

            // deviceType 2 and 3 get their own icons. Any other value falls back to the Windows
            // icon.
            if (item.deviceType == 2) {
                icon.setImageResource(R.drawable.ic_device_list_share_selected_img);
            } else if (item.deviceType == 3) {
                icon.setImageResource(R.drawable.ic_device_list_grouping_selected_img);
            } else {
                icon.setImageResource(R.drawable.ic_device_list_windows_selected_img);
            }

            // The selected row is matched with equals, not identity. When selectedDevice is null,
            // no background is set here.
            if (DeviceDropDownPop.getSelectedDevice(DeviceDropDownPop.this) != null) {
                if (DeviceDropDownPop.getSelectedDevice(DeviceDropDownPop.this).equals(item)) {
                    bg.setBackgroundResource(R.drawable.shape_device_list_pop_item_selected);
                } else {
                    bg.setBackgroundResource(R.drawable.shape_device_list_pop_item_normal);
                }
            }

            // The second line shows the count of readOnlyPlayers for type-3 devices and for
            // session devices whose session exists and is connectable. Every other case shows the
            // offline text.
            if (item.isType3()) {
                helper.setText(R.id.off_line, mContext.getString(R.string.count_of_phone, "" + item.readOnlyPlayers.size()));
            } else {
                if (item.usesSession()) {
                    if (item.session == null || !item.session.isConnectable()) {
                        helper.setText(R.id.off_line, mContext.getString(R.string.offline));
                    } else {
                        helper.setText(R.id.off_line, mContext.getString(R.string.count_of_phone, "" + item.readOnlyPlayers.size()));
                    }
                } else {
                    helper.setText(R.id.off_line, mContext.getString(R.string.offline));
                }
            }
        }
    }

    /**
     * Static accessor the inner adapter uses to read the popup's selected device.
     */
    public static Device getSelectedDevice(DeviceDropDownPop pop) {
        return pop.selectedDevice;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        // The content scrolls in from the top while fading, using ScrollScaleAnimator on the
        // popup's content view.
        return new ScrollScaleAnimator(getPopupContentView(), 100, PopupAnimation.ScrollAlphaFromTop);
    }
}
