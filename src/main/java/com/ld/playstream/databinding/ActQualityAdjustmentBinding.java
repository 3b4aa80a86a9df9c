/*
 * Binds the act_quality_adjustment layout, a ConstraintLayout root holding a RecyclerView, a
 * WJToolbar and a description TextView. inflate inflates the layout and delegates to bind, which
 * looks up the three children by id and returns an instance whose fields are all non-null, or
 * throws with the first absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.WJToolbar;

public final class ActQualityAdjustmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from id recy_list, so search the layout for that id, not for the field name.
     */
    @NonNull
    public final RecyclerView recyListContainer;

    @NonNull
    public final WJToolbar toolbar;

    @NonNull
    public final TextView tvTitleDes;

    public ActQualityAdjustmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyListContainer, @NonNull WJToolbar toolbar,
            @NonNull TextView tvTitleDes) {
        this.rootView = rootView;
        this.recyListContainer = recyListContainer;
        this.toolbar = toolbar;
        this.tvTitleDes = tvTitleDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActQualityAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActQualityAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root; when attachToParent is true,
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.act_quality_adjustment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActQualityAdjustmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves its id in "id".
        int id;
        missingId: {
            // Lookup order is recy_list, toolbar, tv_title_des; if both toolbar and tv_title_des
            // are missing, only toolbar is reported.
            id = R.id.recy_list;
            RecyclerView recyListContainer = ViewBindings.findChildViewById(rootView, id);
            if (recyListContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            WJToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_title_des;
            TextView tvTitleDes = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDes == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after the lookups, so a root of another
            // type passes them and then throws ClassCastException.
            return new ActQualityAdjustmentBinding((ConstraintLayout) rootView, recyListContainer,
                    toolbar, tvTitleDes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
