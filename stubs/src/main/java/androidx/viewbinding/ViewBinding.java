// Stand-in for androidx.viewbinding.ViewBinding (view binding runtime).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class generated for a layout: holds the root view of the inflated layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
