/*
 * Shows a fixed list of two gesture tips, each with a title, a hint and two images.
 * loadGestureItems rebuilds gestureItems and attaches a new GestureAdapter; it is called from
 * onViewCreated through initViews because it needs both the binding and string resources. Drawable
 * ids are stored as decimal strings in icon and altIcon, and GestureAdapter turns them back into
 * ints with Integer.parseInt.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.FragmentGestureGuideBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;

import java.util.ArrayList;
import java.util.List;

public class GestureGuideFragment extends LDFragment<FragmentGestureGuideBinding> {

    public RecyclerView recyclerView;

    public void initViews() {
        recyclerView = binding.recyclerView;
        loadGestureItems();
    }

    @Override
    public FragmentGestureGuideBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentGestureGuideBinding.inflate(inflater, container, false);
    }

    /**
     * Adds a hint line and a second image to BaseItem; as an inner class it needs a fragment
     * instance to be created.
     */
    public class GestureItem extends BaseItem {
        public String hint;
        public String altIcon;
    }

    public List<GestureItem> gestureItems = new ArrayList<>(2);

    public final void loadGestureItems() {
        // Clearing first means a repeated call rebuilds the two entries instead of adding
        // duplicates.
        gestureItems.clear();
        GestureItem item1 = new GestureItem();
        item1.id = 0;
        item1.name = getString(R.string.drag_window);
        // The drawable id is turned into a string here and parsed back to an int in convert.
        item1.icon = R.drawable.guide_gesture_drag + "";
        item1.hint = getString(R.string.long_press_drag_window);
        item1.altIcon = R.drawable.guide_gesture_drag1 + "";
        gestureItems.add(item1);

        GestureItem item2 = new GestureItem();
        item2.id = 1;
        item2.name = getString(R.string.right_mouse_menu);
        item2.icon = R.drawable.guide_gesture_right_click + "";
        item2.hint = getString(R.string.holding_with_one_finger);
        item2.altIcon = R.drawable.guide_gesture_right_click1 + "";
        gestureItems.add(item2);

        GestureAdapter adapter = new GestureAdapter(gestureItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.gestures_guide));
    }

    public class GestureAdapter extends BaseQuickAdapter<GestureItem, BaseViewHolder> {

        public GestureAdapter(@Nullable List<GestureItem> data) {
            super(R.layout.recycler_view_item_gesture, data);
        }
        @Override
        public void convert(BaseViewHolder helper, GestureItem item) {
            helper.setText(R.id.name, item.name);
            helper.setText(R.id.name2, item.hint);
            ImageView view1 = helper.getView(R.id.icon);
            ImageView view2 = helper.getView(R.id.icon2);
            view1.setImageResource(Integer.parseInt(item.icon));
            view2.setImageResource(Integer.parseInt(item.altIcon));
        }
    }
}
