/*
 * Base class for p<File> callbacks that receive a File. It stores a fixed width and height
 * (Integer.MIN_VALUE for both by default) and the d_2 request passed to j, which getRequest
 * returns. Its size callback t checks the pair with n_2.x and either throws or passes it to cb.e.
 * Every other callback is empty, so the anonymous subclasses in ImageViewerLoader override only k
 * and r.
 */
package photoviewer;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g5.d_2;

import h5.o_2;
import h5.p;

import i5.f_2;

import k5.n_2;

import java.io.File;

public abstract class FileTarget implements p<File> {
    public final int width;
    public final int height;
    public d_2 request;

    public FileTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public FileTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void k(@NonNull File resource, f_2<? super File> transition) {
    }


    @Override
    public void r(Drawable errorDrawable) {

    }

    @Nullable
    @Override
    public d_2 getRequest() {
        return request;
    }

    @Override
    public void j(@Nullable d_2 request) {
        this.request = request;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public final void t(@NonNull o_2 cb) {
        // Both fields are final, so a pair rejected here fails every later size request on the
        // same target.
        if (!n_2.x(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or "
                    + "Target#SIZE_ORIGINAL, but given width: " + width + " and height: "
                    + height + ", either provide dimensions in the constructor or call override()");
        }

        cb.e(width, height);
    }

    @Override
    public void l(Drawable placeholder) {

    }

    @Override
    public void n(Drawable placeholder) {

    }

    @Override
    public void q(@NonNull o_2 cb) {

    }

    @Override
    public void onDestroy() {

    }
}
