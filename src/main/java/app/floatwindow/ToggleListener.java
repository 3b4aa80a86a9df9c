/*
 * Callback that receives the new boolean state on each toggle.
 */
package app.floatwindow;

public interface ToggleListener {
   void onToggle(boolean toggle);
}
