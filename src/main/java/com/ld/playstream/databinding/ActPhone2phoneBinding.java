/*
 * Holds typed references to the views of the act_phone2phone layout: a video view, a touch view,
 * state, no-scan-code notice and audio-pair views, and a bar with back, home and menu buttons plus
 * a float-setting icon, all under a ConstraintLayout root. inflate builds the layout and passes
 * its root to bind, which looks up each child by id and either returns a fully populated instance
 * or throws with the first missing id. The container field is the root itself, not a looked-up
 * child, so container and rootView refer to the same object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobilehub.view.AcAudioPairView;
import com.prinono.cloud.core.aircontrol.mobilehub.view.NoScanCodeNoticeView;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneStateView;
import com.prinono.cloud.view.preview.MyVideoView;
import com.ruffian.library.widget.RTextView;

public final class ActPhone2phoneBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AcAudioPairView audioPairView;

    /**
     * Same object as rootView; bind fills it by casting the root, not by an id lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout androidBar;

    @NonNull
    public final RTextView back;

    @NonNull
    public final ImageView floatSetting;

    @NonNull
    public final RTextView home;

    @NonNull
    public final RTextView menu;

    @NonNull
    public final NoScanCodeNoticeView noScanCodeNotice;

    @NonNull
    public final Phone2PhoneStateView stateView;

    @NonNull
    public final View touchView;

    @NonNull
    public final MyVideoView videoView;

    /**
     * Parameter order differs from the field order, with androidBar early and container after
     * menu; bind's call must follow this list, and since several parameters share RTextView or
     * ConstraintLayout a swap would still compile.
     */
    public ActPhone2phoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull AcAudioPairView audioPairView, @NonNull ConstraintLayout androidBar,
            @NonNull RTextView back, @NonNull ImageView floatSetting, @NonNull RTextView home,
            @NonNull RTextView menu, @NonNull ConstraintLayout container,
            @NonNull Phone2PhoneStateView stateView, @NonNull View touchView,
            @NonNull MyVideoView videoView, @NonNull NoScanCodeNoticeView noScanCodeNotice) {
        this.rootView = rootView;
        this.audioPairView = audioPairView;
        this.androidBar = androidBar;
        this.back = back;
        this.floatSetting = floatSetting;
        this.home = home;
        this.menu = menu;
        this.container = container;
        this.stateView = stateView;
        this.touchView = touchView;
        this.videoView = videoView;
        this.noScanCodeNotice = noScanCodeNotice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActPhone2phoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActPhone2phoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root, and parent only supplies
        // layout params; parent must be non-null when attachToParent is true, or the addView call
        // fails.
        View root = inflater.inflate(R.layout.act_phone2phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActPhone2phoneBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves its id in "id".
        int id;
        missingId: {
            id = R.id.audio_pair_view;
            AcAudioPairView audioPairView = ViewBindings.findChildViewById(rootView, id);
            if (audioPairView == null) {
                break missingId;
            }

            id = R.id.cl_android_bar;
            ConstraintLayout androidBar = ViewBindings.findChildViewById(rootView, id);
            if (androidBar == null) {
                break missingId;
            }

            // The id keeps an iv_ prefix but the field is an RTextView, and the lookup casts to
            // that type, so iv_back, iv_home and iv_menu must be that class in the layout.
            id = R.id.iv_back;
            RTextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.iv_float_setting;
            ImageView floatSetting = ViewBindings.findChildViewById(rootView, id);
            if (floatSetting == null) {
                break missingId;
            }

            id = R.id.iv_home;
            RTextView home = ViewBindings.findChildViewById(rootView, id);
            if (home == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            RTextView menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            // findChildViewById never matches rootView itself, so the root is taken by cast; a
            // root that is not a ConstraintLayout throws ClassCastException here, before the later
            // lookups. No id is set because this step cannot find a view missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.state_view;
            Phone2PhoneStateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            id = R.id.touchView;
            View touchView = ViewBindings.findChildViewById(rootView, id);
            if (touchView == null) {
                break missingId;
            }

            id = R.id.videoView;
            MyVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.view_no_scan_code_notice;
            NoScanCodeNoticeView noScanCodeNotice = ViewBindings.findChildViewById(rootView, id);
            if (noScanCodeNotice == null) {
                break missingId;
            }

            // The first argument and container are the same cast root.
            return new ActPhone2phoneBinding((ConstraintLayout) rootView, audioPairView,
                    androidBar, back, floatSetting, home, menu, container, stateView, touchView,
                    videoView, noScanCodeNotice);
        }
        // id holds the last lookup that was tried; for example, if videoView is absent it is
        // R.id.videoView, which becomes a name of the form package:id/videoView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
