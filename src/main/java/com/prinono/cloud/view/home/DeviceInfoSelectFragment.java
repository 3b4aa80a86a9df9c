/*
 * Shows a list of choices passed in the fragment arguments, marks the current value, and reports
 * the tapped position to the host activity as a result code before finishing it. initData reads
 * title, list, currentValue and recommend from the arguments. When the title is the
 * resolution-ratio string, splitResolutionList puts the first four entries in the left list and
 * the rest in the right list. Left taps return position + 100 and right taps return position +
 * 104, so the caller can subtract 100 to get an index into the original array. bindViews must run
 * before initData, which writes to the bound views.
 */
package com.prinono.cloud.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.playstream.databinding.DeviceInfoSelectBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.view.home.adpter.DeviceInfoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceInfoSelectFragment extends LDFragment<DeviceInfoSelectBinding> {

    public TextView hintText;
    public TextView currentText;
    public TextView valueText;
    public TextView landscapeLayout;
    public RecyclerView leftList;
    public RecyclerView rightList;

    /**
     * The caller's current value; it is shown in valueText and passed to both adapters to mark the
     * selected row.
     */
    public String currentValue;

    public void bindViews() {
        hintText = binding.hintText;
        currentText = binding.currentText;
        valueText = binding.valueText;
        landscapeLayout = binding.landscapeLayout;
        leftList = binding.leftList;
        rightList = binding.rightList;
    }

    @Override
    public DeviceInfoSelectBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DeviceInfoSelectBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        initData();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The arguments must be present here, since there is no null check; the toolbar uses the
        // same "title" key that initData reads.
        String titleStr = getArguments().getString("title");
        toolbar.setTitle(titleStr);
    }

    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString("title");
            if (title != null) {
                // When a title is present the "list" array must be present too, because
                // Arrays.asList throws NullPointerException on a null array.
                String listStr[] = args.getStringArray("list");
                currentValue = args.getString("currentValue");
                // recommend reads as 0 when absent and is only passed on to the left adapter.
                int recommend = args.getInt("recommend");
                List<String> list = Arrays.asList(listStr);
                currentText.setText(getString(R.string.at_present_args, title));
                // Only the resolution list is split. For any other title the hint names the
                // option, the whole list goes to the left adapter, and the right list gets no
                // adapter.
                if (title.equals(getString(R.string.resolution_ratio))) {
                    list = splitResolutionList(list, title);
                } else {
                    hintText.setText(getString(R.string.optiona_args, title));
                }
                valueText.setText(currentValue);

                leftList.setLayoutManager(new LinearLayoutManager(activity));
                DeviceInfoAdapter leftAdapter = new DeviceInfoAdapter(recommend, title);
                leftAdapter.setSelected(currentValue);
                leftList.setAdapter(leftAdapter);
                leftAdapter.setNewData(list);
                leftAdapter.setOnItemClickListener(this::onItemClick);
            }
        }
    }

    /**
     * The list needs at least four entries, or list.get(i) in the second loop throws
     * IndexOutOfBoundsException. With an eight-entry array, indices 0–3 go left and 4–7 go right.
     * The local lists shadow the leftList and rightList fields, so the right RecyclerView is
     * reached through this.
     */
    public final List<String> splitResolutionList(List<String> list, String title) {
        landscapeLayout.setVisibility(View.VISIBLE);
        hintText.setText(R.string.landscape_mode);

        List<String> rightList = new ArrayList<>();
        List<String> leftList = new ArrayList<>();
        for (int i = 4; i < list.size(); i++) {
            // 从第五组起的数据放入横屏
            rightList.add(list.get(i));
        }
        for (int i = 0; i < 4; i++) {
            // 将前四组数据放入竖屏
            leftList.add(list.get(i));
        }

        this.rightList.setLayoutManager(new LinearLayoutManager(activity));
        DeviceInfoAdapter rightAdapter = new DeviceInfoAdapter(0xFFFFFFFF, title);
        rightAdapter.setSelected(currentValue);
        this.rightList.setAdapter(rightAdapter);
        rightAdapter.setNewData(rightList);
        rightAdapter.setOnItemClickListener(this::onLandscapeItemClick);

        return leftList;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The result code is the tapped position plus 100; for example, position 2 gives 102.
        // DeviceSettingFragment's handlers ignore codes below 100.
        activity.setResult(position + 100);
        activity.finish();
    }

    private void onLandscapeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The extra 4 continues the numbering where the left list stops. Right position 1 gives
        // 105, which the caller maps to array index 5.
        activity.setResult(position + 100 + 4);
        activity.finish();
    }
}
