/*
 * Lets the user choose a speed multiplier from a fixed grid of nine values and returns it to the
 * hosting activity. initData loads the current value into accelerateTimes. initView fills
 * speedOptions, which maps localized labels to multipliers, and hands the labels to SpeedAdapter.
 * The adapter reads and writes the same two fields: a cell is highlighted when its value matches
 * accelerateTimes, and a tap stores the new value and redraws the grid. On back, saveResult puts
 * accelerateTimes into the RESULT_OK Intent.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RecordSpeedTypeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ruffian.library.widget.RTextView;

import device.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.StringUtils;

public class SpeedTypeFragment extends LDFragment<RecordSpeedTypeLayoutBinding> implements View.OnClickListener {

    public static final String TAG = "Setting--RunningTimeFragment:";

    @Override
    public RecordSpeedTypeLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RecordSpeedTypeLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    /**
     * Insertion-ordered, so the grid lists speeds from 0.1 to 5. The keys are also the adapter's
     * items, so two labels that render the same would merge into one entry.
     */
    public Map<String, Float> speedOptions = new LinkedHashMap<>();

    /**
     * Selected multiplier. The default of 0, used when the argument is missing, matches no option,
     * so no cell is highlighted.
     */
    public double accelerateTimes;

    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            accelerateTimes = arguments.getDouble("accelerateTimesEx", 0);
        }
    }

    public void initView() {

        // If the view is created again these puts reuse the same keys, and LinkedHashMap keeps
        // their first order, so the grid does not grow.
        speedOptions.put(StringUtils.getString(R.string.record_speed, "0.1"), 0.1f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "0.3"), 0.3f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "0.5"), 0.5f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "0.8"), 0.8f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "1"), 1f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "2"), 2f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "3"), 3f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "4"), 4f);
        speedOptions.put(StringUtils.getString(R.string.record_speed, "5"), 5f);

        // 4 columns on tablets and 3 on phones, so the nine options make three full rows on a
        // phone and rows of 4, 4 and 1 on a tablet.
        if (DeviceUtil.isPad()){
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            binding.recordSpeedList.setLayoutManager(manager);
        } else {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            binding.recordSpeedList.setLayoutManager(manager);
        }

        SpeedAdapter speedAdapter = new SpeedAdapter();
        binding.recordSpeedList.setAdapter(speedAdapter);
        // The labels are copied into a new list, so the adapter's data is separate from the map.
        speedAdapter.setNewData(new ArrayList<>(speedOptions.keySet()));
    }

    @Override
    public boolean onBackPressed() {
        saveResult();
        return super.onBackPressed();
    }

    public boolean saveResult() {
        Intent intent = new Intent();

        // Written under the key initData reads, so the caller can return it on the next launch.
        intent.putExtra("accelerateTimesEx", accelerateTimes);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
        return false;
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getArguments().getString("title"));
        toolbar.getBackButton().setOnClickListener(view -> {
            saveResult();
            activity.finish();
        });
    }

    @Override
    public void onClick(View v) {
    }

    public class SpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SpeedAdapter() {
            super(R.layout.item_tool_record_speedlist);
        }

        @Override
        public void convert(BaseViewHolder helper, String speed) {
            RTextView speedTextView = helper.getView(R.id.speed_value);
            speedTextView.setText(speed);

            boolean isSpeedSelected = false;
            if (speedOptions.containsKey(speed)) {
                float value = speedOptions.get(speed);
                // A tolerance of 0.001 is needed because float options widen to double inexactly:
                // 0.1f becomes about 0.1000000015, which would never equal a double 0.1 passed in.
                isSpeedSelected = (value < accelerateTimes + 0.001f && value > accelerateTimes - 0.001f);
            }
            if (isSpeedSelected) {
                speedTextView.setTextColor(Color.parseColor("#0068FF"));
                speedTextView.setSelected(true);
            } else {
                speedTextView.setTextColor(Color.parseColor("#666666"));
                speedTextView.setSelected(false);
            }
            // The tag holds the label, so the click handler can check that the label is still a
            // known key.
            speedTextView.setTag(speed);
            speedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (speedOptions.containsKey(v.getTag().toString())) {
                        // notifyDataSetChanged rebinds every cell, which clears the highlight on
                        // the old choice.
                        accelerateTimes = speedOptions.get(speed);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
