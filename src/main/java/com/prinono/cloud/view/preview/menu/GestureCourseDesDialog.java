/*
 * Shows a full-screen gesture tutorial as a two-column grid, built from parallel arrays of titles,
 * descriptions and frame images. showCourseDes builds the popup. onCreate binds the layout, turns
 * the arrays into a list in initItems and gives that list to RvGestureCourseAdapter in
 * initRecycler. A span lookup gives content cards one column and gives headers and the footer a
 * full row. The isLandscape flag picks both the frame set and every layout variant, so the two
 * orientations differ only through that flag.
 */
package com.prinono.cloud.view.preview.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogGestureCourseDesBinding;
import com.ld.projectcore.base.LDActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;

import app.util.FullScreenUtils;
import app.util.ScreenUtil;

import app.config2.MenuItemEntity;

public class GestureCourseDesDialog extends FullScreenPopupView {

    public DialogGestureCourseDesBinding binding;

    /**
     * Matched by index with titleResIds and descriptionResIds. initItems reads index i for each
     * title, so this array needs at least as many entries as titleResIds.
     */
    public int[] landscapeFrameIds = {R.mipmap.gesframe1,
            R.mipmap.gesframe2,
            R.mipmap.gesframe3,
            R.mipmap.gesframe12,
            R.mipmap.gesframe4,
            R.mipmap.gesframe5,
            R.mipmap.gesframe7,
            R.mipmap.gesframe8,
            R.mipmap.gesframe10,
            R.mipmap.gesframe11,
            R.mipmap.gesframe16};

    /**
     * Used in place of landscapeFrameIds when isLandscape is false, under the same index rule.
     */
    public int[] portraitFrameIds = {R.mipmap.gesframe1por,
            R.mipmap.gesframe2por,
            R.mipmap.gesframe3por,
            R.mipmap.gesframe4por,
            R.mipmap.gesframe5por,
            R.mipmap.gesframe6por,
            R.mipmap.gesframe7por,
            R.mipmap.gesframe8por,
            R.mipmap.gesframe9por,
            R.mipmap.gesframe10por,
            R.mipmap.gesframe16};


    /**
     * Its length sets how many content items initItems creates, 11 at present.
     */
    public int[] titleResIds = {
            R.string.gesture_title1,
            R.string.gesture_title2,
            R.string.gesture_title3,
            R.string.gesture_title12,
            R.string.gesture_title4,
            R.string.gesture_title5,
            R.string.gesture_title7,
            R.string.gesture_title8,
            R.string.gesture_title10,
            R.string.gesture_title11,
            R.string.gesture_title13
    };

    /**
     * Entry i is paired with titleResIds[i] in the same content item.
     */
    public int[] descriptionResIds = {
            R.string.gesture_des1,
            R.string.gesture_des2,
            R.string.gesture_des3,
            R.string.gesture_des12,
            R.string.gesture_des4,
            R.string.gesture_des5,
            R.string.gesture_des7,
            R.string.gesture_des8,
            R.string.gesture_des10,
            R.string.gesture_des11,
            R.string.gesture_des13
    };

    public RvGestureCourseAdapter adapter;

    public ArrayList<MenuItemEntity> items;

    /**
     * isLandscape starts as true, so the one-argument constructor gives the landscape variant.
     */
    public boolean isCustomFlag = false, isLandscape = true;

    public GestureCourseDesDialog(@NonNull Context context) {
        super(context);
    }

    public GestureCourseDesDialog(@NonNull Context context, boolean isCustom, boolean isLandscape) {
        super(context);
        this.isCustomFlag = isCustom;
        this.isLandscape = isLandscape;
    }

    /**
     * Every call builds a new dialog, destroyed on dismiss. It closes only through ivClose, not by
     * tapping outside. A status bar is kept only in portrait, which the padding in onCreate() makes room
     * for.
     */
    public static void showCourseDes(Context context, boolean isCustom, boolean isLandscape) {
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .hasStatusBar(!isLandscape)
                .isDestroyOnDismiss(true)
                .asCustom(new GestureCourseDesDialog(context, isCustom, isLandscape))
                .show();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_gesture_course_des;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The binding can only be made after super.onCreate(), once the popup's implementation
        // view exists.
        binding = DialogGestureCourseDesBinding.bind(getPopupImplView());

        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it.
        binding.tvLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        binding.ivClose.setOnClickListener(this::onCloseClick);
        // initItems has to run before initRecycler, because the adapter is built on the items
        // list.
        initItems();
        initRecycler();

        // In portrait the content is pushed below the status bar
        if (!isLandscape && getContext() instanceof LDActivity) {
            binding.layoutTop.setPadding(0, ScreenUtil.getStatusBarHeight((Activity) getContext()), 0, 0);
        }
    }

    public final void initItems() {
        items = new ArrayList<>();

        for (int i = 0; i < titleResIds.length; i++) {
            // Item type 1 marks a content card, which takes one grid column.
            MenuItemEntity menuItemEntity = new MenuItemEntity(titleResIds[i], descriptionResIds[i], isLandscape ? landscapeFrameIds[i] : portraitFrameIds[i]);
            menuItemEntity.setItemType(1);
            items.add(menuItemEntity);
        }

        // Section headers
        MenuItemEntity menuItemEntity1 = new MenuItemEntity(R.string.gesture_rv_title1, 0);
        MenuItemEntity menuItemEntity2 = new MenuItemEntity(R.string.gesture_rv_title2, 0);

        // Inserting the first header at 0 shifts the content to positions 1 to 11. The second
        // header, inserted at 5, then follows the first four content items (titles 1, 2, 3 and
        // 12). That gives 13 entries: header, 4 cards, header, 7 cards.
        items.add(0, menuItemEntity1);
        items.add(5, menuItemEntity2);
    }


    public final void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        binding.rvGesture.setLayoutManager(layoutManager);

        // The adapter is given false for isCustom, so it always uses the gesture content layouts.
        adapter = new RvGestureCourseAdapter(items, isLandscape, false);
        binding.rvGesture.setAdapter(adapter);

        View footView = LayoutInflater.from(getContext()).inflate(isLandscape ? R.layout.item_rv_gesture_content_foot : R.layout.item_rv_gesture_content_foot_por, null);
        // The footer is set to lay out as its own row, not to flow with the items.
        adapter.setFooterViewAsFlow(false);
        adapter.addFooterView(footView);

        // Content items take one column, headers and footer the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // getItem returns null for the footer position, which lies past the data list, so
                // the footer falls through to the full span of 2.
                MenuItemEntity item = getAdapter().getItem(i);

                if (item != null && item.getItemType() == 1) {
                    return 1;
                }
                return 2;
            }
        });
    }

    @Override
    public void i() {
        super.i();
        FullScreenUtils.enableShortEdgesCutout(getHostWindow());
    }


    /**
     * Returns null until initRecycler has run.
     */
    private RvGestureCourseAdapter getAdapter() {
        return adapter;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

}
