/*
 * Binds the act_select_mode_quality layout, a ConstraintLayout root with a WJToolbar, a title
 * description and three option groups named ldv, pc and pc game. Each group has an
 * RConstraintLayout container, an ImageView, a quality TextView and a title TextView, so 12 of the
 * 14 child fields form parallel sets of three, and the remaining two are toolbar and tvTitleDes.
 * inflate inflates the layout and delegates to bind, which either fills every field or throws on
 * the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ld.projectcore.view.WJToolbar;
import com.ruffian.library.widget.RConstraintLayout;

public final class ActSelectModeQualityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from id cl_ldv; pcLayout and pcGameLayout come from cl_pc and cl_pc_game, so these
     * field names do not map to their ids by a simple case change.
     */
    @NonNull
    public final RConstraintLayout ldvLayout;

    @NonNull
    public final RConstraintLayout pcLayout;

    @NonNull
    public final RConstraintLayout pcGameLayout;

    @NonNull
    public final ImageView ivQualityLdv;

    @NonNull
    public final ImageView ivQualityPc;

    @NonNull
    public final ImageView ivQualityPcGame;

    @NonNull
    public final WJToolbar toolbar;

    @NonNull
    public final TextView tvQualityLdv;

    @NonNull
    public final TextView tvQualityPc;

    @NonNull
    public final TextView tvQualityPcGame;

    @NonNull
    public final TextView tvTitleDes;

    @NonNull
    public final TextView tvTitleLdv;

    @NonNull
    public final TextView tvTitlePc;

    @NonNull
    public final TextView tvTitlePcGame;

    /**
     * Parameters follow the field order and bind passes them by position; many share TextView or
     * RConstraintLayout, so a swapped argument compiles and binds the wrong view.
     */
    public ActSelectModeQualityBinding(@NonNull ConstraintLayout rootView,
            @NonNull RConstraintLayout ldvLayout, @NonNull RConstraintLayout pcLayout,
            @NonNull RConstraintLayout pcGameLayout, @NonNull ImageView ivQualityLdv,
            @NonNull ImageView ivQualityPc, @NonNull ImageView ivQualityPcGame,
            @NonNull WJToolbar toolbar, @NonNull TextView tvQualityLdv,
            @NonNull TextView tvQualityPc, @NonNull TextView tvQualityPcGame,
            @NonNull TextView tvTitleDes, @NonNull TextView tvTitleLdv,
            @NonNull TextView tvTitlePc, @NonNull TextView tvTitlePcGame) {
        this.rootView = rootView;
        this.ldvLayout = ldvLayout;
        this.pcLayout = pcLayout;
        this.pcGameLayout = pcGameLayout;
        this.ivQualityLdv = ivQualityLdv;
        this.ivQualityPc = ivQualityPc;
        this.ivQualityPcGame = ivQualityPcGame;
        this.toolbar = toolbar;
        this.tvQualityLdv = tvQualityLdv;
        this.tvQualityPc = tvQualityPc;
        this.tvQualityPcGame = tvQualityPcGame;
        this.tvTitleDes = tvTitleDes;
        this.tvTitleLdv = tvTitleLdv;
        this.tvTitlePc = tvTitlePc;
        this.tvTitlePcGame = tvTitlePcGame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActSelectModeQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActSelectModeQualityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, and parent only supplies layout
        // params; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.act_select_mode_quality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActSelectModeQualityBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves its id in "id".
        int id;
        missingId: {
            // Lookups run in field order; if both cl_pc and tv_title_pc are missing, the break at
            // cl_pc leaves id at R.id.cl_pc and only that id is reported.
            id = R.id.cl_ldv;
            RConstraintLayout ldvLayout = ViewBindings.findChildViewById(rootView, id);
            if (ldvLayout == null) {
                break missingId;
            }

            id = R.id.cl_pc;
            RConstraintLayout pcLayout = ViewBindings.findChildViewById(rootView, id);
            if (pcLayout == null) {
                break missingId;
            }

            id = R.id.cl_pc_game;
            RConstraintLayout pcGameLayout = ViewBindings.findChildViewById(rootView, id);
            if (pcGameLayout == null) {
                break missingId;
            }

            id = R.id.iv_quality_ldv;
            ImageView ivQualityLdv = ViewBindings.findChildViewById(rootView, id);
            if (ivQualityLdv == null) {
                break missingId;
            }

            id = R.id.iv_quality_pc;
            ImageView ivQualityPc = ViewBindings.findChildViewById(rootView, id);
            if (ivQualityPc == null) {
                break missingId;
            }

            id = R.id.iv_quality_pc_game;
            ImageView ivQualityPcGame = ViewBindings.findChildViewById(rootView, id);
            if (ivQualityPcGame == null) {
                break missingId;
            }

            // The same toolbar id appears in the other bindings here, but the lookup searches only
            // this rootView's descendants, so the same id in another hierarchy does not interfere.
            id = R.id.toolbar;
            WJToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_quality_ldv;
            TextView tvQualityLdv = ViewBindings.findChildViewById(rootView, id);
            if (tvQualityLdv == null) {
                break missingId;
            }

            id = R.id.tv_quality_pc;
            TextView tvQualityPc = ViewBindings.findChildViewById(rootView, id);
            if (tvQualityPc == null) {
                break missingId;
            }

            id = R.id.tv_quality_pc_game;
            TextView tvQualityPcGame = ViewBindings.findChildViewById(rootView, id);
            if (tvQualityPcGame == null) {
                break missingId;
            }

            id = R.id.tv_title_des;
            TextView tvTitleDes = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDes == null) {
                break missingId;
            }

            id = R.id.tv_title_ldv;
            TextView tvTitleLdv = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleLdv == null) {
                break missingId;
            }

            id = R.id.tv_title_pc;
            TextView tvTitlePc = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePc == null) {
                break missingId;
            }

            id = R.id.tv_title_pc_game;
            TextView tvTitlePcGame = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePcGame == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root that is not a ConstraintLayout is
            // reported only when every child was found.
            return new ActSelectModeQualityBinding((ConstraintLayout) rootView, ldvLayout, pcLayout,
                    pcGameLayout, ivQualityLdv, ivQualityPc, ivQualityPcGame, toolbar,
                    tvQualityLdv, tvQualityPc, tvQualityPcGame, tvTitleDes, tvTitleLdv, tvTitlePc,
                    tvTitlePcGame);
        }
        // For example, a layout lacking tv_title_pc_game passes thirteen lookups and arrives here
        // with id at R.id.tv_title_pc_game, giving a name of the form package:id/tv_title_pc_game.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, and its message is the fixed prefix followed
        // by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
