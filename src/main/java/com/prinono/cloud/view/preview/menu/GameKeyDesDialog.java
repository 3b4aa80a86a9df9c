/*
 * Shows a popup that explains the game-key and gesture features in a two-column grid. onCreate
 * binds the layout, fills the item list from parallel resource arrays, then sets up the grid and
 * its adapter, so the items must exist before the adapter is created. Entries of item type 1 take
 * one column while other rows span both; normalMode picks between two icon sets and decides
 * whether extra item spacing is added.
 */
package com.prinono.cloud.view.preview.menu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogGameKeyDesBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import app.config2.MenuItemEntity;
import app.util.DensityUtil;
import app.util.FullScreenUtils;

public class GameKeyDesDialog extends BasePopupView {

    public DialogGameKeyDesBinding binding;

    public RvGestureCourseAdapter adapter;
    public ArrayList<MenuItemEntity> items;
    /**
     * Five parallel arrays indexed together in initItems; each must hold at least as many entries
     * as titleResIds. The Alt icon set is used when normalMode is false.
     */
    public int[] iconResIds = {R.mipmap.gamekey_skillringdesc, R.mipmap.gamekey_mouseswitchdesc, R.mipmap.gamekey_callmousedesc,
            R.mipmap.gamekey_viewmovedesc, R.mipmap.gamekey_mouseoprdesc};
    public int[] iconResIdsAlt = {R.mipmap.gamekey_skillringdescpor, R.mipmap.gamekey_mouseswitchdescpor, R.mipmap.gamekey_callmousedescpor,
            R.mipmap.gamekey_viewmovedescpor, R.mipmap.gamekey_mouseoprdescpor};
    public int[] titleResIds = {R.string.skill_circle,R.string.mouse_switch_desc, R.string.mouse_call_desc,
            R.string.move_views,R.string.mouse_control};
    public int[] keyDescResIds = {R.string.skill_ring_key_desc,R.string.mouse_switch_key_desc, R.string.call_mouse_key_desc,
            R.string.view_move_key_desc,R.string.mouse_op_key_desc};

    public boolean showMouse = false;
    public boolean normalMode = true;

    public GameKeyDesDialog(@NonNull Context context, boolean showMouse, boolean normalMode) {
        super(context);
        this.showMouse = showMouse;
        this.normalMode = normalMode;
    }

    /**
     * Leaves showMouse false and normalMode true.
     */
    public GameKeyDesDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DialogGameKeyDesBinding.bind(this.getPopupContentView());
        binding.ivBack.setOnClickListener(this::dismissOnClick);
        binding.title.setText(R.string.game_key_desc);
        initItems();
        initRecyclerView();
    }

    /**
     * The two title inserts must run in this order: after inserting at 0 the five entries sit at 1
     * to 5, so inserting at 5 places the gesture title before the last entry. Result: key title,
     * four entries, gesture title, last entry.
     */
    public final void initItems() {
        items = new ArrayList<>();
        for (int i = 0; i < titleResIds.length; i++) {
            MenuItemEntity menuItemEntity = new MenuItemEntity(titleResIds[i],keyDescResIds[i],normalMode ? iconResIds[i] : iconResIdsAlt[i] );
            menuItemEntity.setItemType(1);
            items.add(menuItemEntity);
        }
        MenuItemEntity titleKeyDesc = new MenuItemEntity(R.string.key_desc, 0);
        MenuItemEntity titleGesture = new MenuItemEntity(R.string.gesture_desc, 0);
        items.add(0, titleKeyDesc);
        items.add(5, titleGesture);

    }

    public final void initRecyclerView() {
        // Two columns; the span lookup below lets titles take both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        binding.rvGesture.setLayoutManager(gridLayoutManager);
           if (!normalMode){
               // Spacing of 8 dp is added only when normalMode is false.
               int dp8 = (int) DensityUtil.dp2px(8.0F);
               binding.rvGesture.addItemDecoration(new GestureCourseItemDecoration(dp8,0,dp8,dp8,normalMode));
           }
        adapter = new RvGestureCourseAdapter(items,normalMode,true);
        binding.rvGesture.setAdapter(adapter);
        // Item entries take one column, section titles span the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MenuItemEntity item = adapter.getItem(position);
                // A null item or any type other than 1 spans both columns.
                if (item != null && item.getItemType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.dialog_game_key_des;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    /**
     * The popup ignores outside touches, so it closes through the back icon or other dismiss
     * paths, and it draws no shadow behind it.
     */
    public static void show(Context context,boolean showMouse,boolean normalMode) {
        new XPopup.Builder(context).dismissOnTouchOutside(Boolean.FALSE).hasStatusBar(false).hasShadowBg(Boolean.FALSE)
                .asCustom(new GameKeyDesDialog(context, showMouse,normalMode))
                .show();
    }

    @Override
    public void i() {
        super.i();
        FullScreenUtils.enableShortEdgesCutout(getHostWindow());
    }
}
