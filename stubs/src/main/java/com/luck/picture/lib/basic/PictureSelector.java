// Stand-in for com.luck.picture.lib.basic.PictureSelector (PictureSelector).
package com.luck.picture.lib.basic;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Entry: create(host).openGallery(type) gives the selection to set up and start. */
public final class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity());
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector((FragmentActivity) activity);
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(activity, selectMimeType);
    }
}
