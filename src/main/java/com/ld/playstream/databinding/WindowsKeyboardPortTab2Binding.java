/*
 * Holds typed references to the root LinearLayout of R.layout.windows_keyboard_port_tab2 and its
 * five row LinearLayouts. Both inflate overloads end in bind, which can also take a view that is
 * already inflated. bind looks up each row by id under the root and stops at the first one
 * missing, naming it in the exception.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Windows键盘肖像tab2
 */
public final class WindowsKeyboardPortTab2Binding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Same object as rootView, because bind casts the root itself instead of looking up a child.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * more1Row1 through more1Row5 are bound from R.id.more_row1 through R.id.more_row5, in that
     * order.
     */
    @NonNull
    public final LinearLayout more1Row1;

    @NonNull
    public final LinearLayout more1Row2;

    @NonNull
    public final LinearLayout more1Row3;

    @NonNull
    public final LinearLayout more1Row4;

    @NonNull
    public final LinearLayout more1Row5;

    /**
     * Only stores the references and makes no checks, so a caller other than bind must pass the
     * matching views itself.
     */
    public WindowsKeyboardPortTab2Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull LinearLayout more1Row1,
            @NonNull LinearLayout more1Row2, @NonNull LinearLayout more1Row3,
            @NonNull LinearLayout more1Row4, @NonNull LinearLayout more1Row5) {
        this.rootView = rootView;
        this.container = container;
        this.more1Row1 = more1Row1;
        this.more1Row2 = more1Row2;
        this.more1Row3 = more1Row3;
        this.more1Row4 = more1Row4;
        this.more1Row5 = more1Row5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WindowsKeyboardPortTab2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater does not turn the root's layout_ attributes into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WindowsKeyboardPortTab2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so addView below does any attaching, while a non-null
        // parent still supplies layout params during inflation.
        View root = inflater.inflate(R.layout.windows_keyboard_port_tab2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WindowsKeyboardPortTab2Binding bind(@NonNull View rootView) {
        int id;
        // Each missing child breaks out of this labeled block to the throw below; only the path
        // where all five rows are found returns from inside it.
        missingId: {
            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            LinearLayout container = (LinearLayout) rootView;

            // id is set before each lookup, so after a break it still holds the id that failed.
            id = R.id.more_row1;
            LinearLayout more1Row1 = ViewBindings.findChildViewById(rootView, id);
            if (more1Row1 == null) {
                break missingId;
            }

            id = R.id.more_row2;
            LinearLayout more1Row2 = ViewBindings.findChildViewById(rootView, id);
            if (more1Row2 == null) {
                break missingId;
            }

            id = R.id.more_row3;
            LinearLayout more1Row3 = ViewBindings.findChildViewById(rootView, id);
            if (more1Row3 == null) {
                break missingId;
            }

            id = R.id.more_row4;
            LinearLayout more1Row4 = ViewBindings.findChildViewById(rootView, id);
            if (more1Row4 == null) {
                break missingId;
            }

            id = R.id.more_row5;
            LinearLayout more1Row5 = ViewBindings.findChildViewById(rootView, id);
            if (more1Row5 == null) {
                break missingId;
            }

            return new WindowsKeyboardPortTab2Binding((LinearLayout) rootView, container,
                    more1Row1, more1Row2, more1Row3, more1Row4, more1Row5);
        }
        // For example, if more_row3 is absent the message ends with a name of the form
        // package:id/more_row3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
