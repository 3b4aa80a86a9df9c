/*
 * A bottom sheet offering two sort orders for one list type. The type chooses the preference key.
 * onCreate restores the saved choice and marks the icons; a click saves "sort_by_version" or
 * "sort_by_name" under that key, passes it to the callback and dismisses.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.prefs.MmkvStore;

import app.util.Invokers;

public class ListSortPopup extends BottomPopupView {

    public ImageView versionIcon;
    public TextView versionLabel;
    public ImageView nameIcon;
    public View selectedView;
    /**
     * Set from the type in the constructor; a type other than 1, 2 or 3 leaves it null.
     */
    public String sortPrefKey;
    public int sortType;
    public Invokers.Invoker1<String> callback;

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_PC = 2;
    public static final int TYPE_PHONE = 3;

    public ListSortPopup(Context context, int type, Invokers.Invoker1<String> callback) {
        super(context);
        this.callback = callback;
        sortType = type;
        if (type == TYPE_DEFAULT) {
            sortPrefKey = "list_sort";
        } else if (type == TYPE_PC) {
            sortPrefKey = "list_sort_pc";
        } else if (type == TYPE_PHONE) {
            sortPrefKey = "list_sort_phone";
        }
    }

    private void onVersionClick(View view) {
        // Icons are refreshed before the choice is saved and reported, and the popup closes last.
        selectedView = versionIcon;
        updateIcons();
        MmkvStore.putString(sortPrefKey, "sort_by_version");
        callback.invoke("sort_by_version");
        dismiss();
    }

    private void onNameClick(View view) {
        selectedView = nameIcon;
        updateIcons();
        MmkvStore.putString(sortPrefKey, "sort_by_name");
        callback.invoke("sort_by_name");
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        versionIcon = findViewById(R.id.ic_layout3);
        nameIcon = findViewById(R.id.ic_layout4);
        versionLabel = findViewById(R.id.ic_layout3_name);
        // PC and phone lists relabel the first option.
        if (sortType == TYPE_PC || sortType == TYPE_PHONE) {
            versionLabel.setText("按连接时间");
        }
        restoreSelection();
        bindClickListeners();
    }

    public final void bindClickListeners() {
        versionIcon.setOnClickListener(this::onVersionClick);
        nameIcon.setOnClickListener(this::onNameClick);
    }

    public final void restoreSelection() {
        // The default is "sort_by_version". Any stored value other than "sort_by_name", unknown
        // ones included, selects the first option.
        String lastSort = MmkvStore.getString(sortPrefKey, "sort_by_version");
        if ("sort_by_name".equals(lastSort)) {
            selectedView = nameIcon;
        } else {
            selectedView = versionIcon;
        }

        updateIcons();
    }

    public final void updateIcons() {
        // Compared by identity with the icon views. The first option's selected image differs for
        // PC and phone lists, while its normal image is the same for every type.
        if (selectedView == versionIcon) {
            if (sortType == TYPE_PC || sortType == TYPE_PHONE) {
                versionIcon.setImageResource(R.drawable.sort_by_time_selected);
            } else {
                versionIcon.setImageResource(R.drawable.sort_by_version_selected);
            }
            nameIcon.setImageResource(R.drawable.sort_by_name_normal);
        } else {
            versionIcon.setImageResource(R.drawable.sort_by_version_normal);
            nameIcon.setImageResource(R.drawable.sort_by_name_selected);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_menu_list_sort_layout_pop;
    }
}
