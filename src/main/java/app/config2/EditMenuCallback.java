/*
 * Lets a caller show or hide a list of edit menu items and optionally react to an item click,
 * which does nothing by default.
 */
package app.config2;

import com.prinono.cloud.view.preview.menu.EditMenuItem;

import java.util.List;

public interface EditMenuCallback {
    void showItems(boolean isShow, List<EditMenuItem> editMenuItems);

    public default void onItemClicked(EditMenuItem item) {}
}
