/*
 * Callback invoked with the clicked View when a click happens.
 */
package app.floatwindow;

import android.view.View;

public interface ViewClickListener {
   void onViewClick(View v);

}
