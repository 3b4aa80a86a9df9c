// Stand-in for androidx.databinding.ViewDataBinding (data binding runtime).
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Base of a data-bound layout's binding: keeps its root view. */
public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }
}
