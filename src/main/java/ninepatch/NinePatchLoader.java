package ninepatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NinePatchLoader {

    /**
     * Loads the file at path through Glide and, if it decodes to a nine-patch, sets it as the
     * view's background.
     */
    public static void loadInto(final Context context, final View view, String path) {
        if (context == null) {
            return;
        }
        // Glide rejects starting a load for a destroyed Activity, so such loads are skipped.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        com.bumptech.glide.Glide.with(context).asFile().load(path).into(new CustomTarget<File>() {
            // Left empty: the view keeps whatever background it had.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Just ignore
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                try {
                    // decodeStream may return null for an undecodable file; applyNinePatch then
                    // does nothing.
                    FileInputStream is = new FileInputStream(resource);
                    applyNinePatch(context, view, BitmapFactory.decodeStream(is));
                    is.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only a bitmap whose chunk passes isNinePatchChunk replaces the background; a null or plain
     * bitmap leaves the view unchanged.
     */
    public static void applyNinePatch(Context context, View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, chunk,
                    NinePatchChunk.decode(chunk).padding, null);
            view.setBackground(ninePatchDrawable);
        }
    }
}
