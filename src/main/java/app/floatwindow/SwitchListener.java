/*
 * Callbacks for a switch view's toggle changes and for being shown.
 */
package app.floatwindow;

import com.lzf.easyfloat.widget.BaseSwitchView;

import org.jetbrains.annotations.NotNull;

public interface SwitchListener {
   void onSwitchChanged(boolean toggle, @NotNull BaseSwitchView switchView);

   void onShow();
}
