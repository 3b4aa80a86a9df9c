// Stand-in for com.opensource.svgaplayer.SVGAParser (SVGAPlayer).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * "Decodes" an animation: parses nothing and hands back, on the main thread, an entity that only
 * names its asset, which an SVGAImageView shows as a plain still.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(@NonNull SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, @Nullable final ParseCompletion callback,
                                 @Nullable final PlayCallback playCallback) {
        final SVGAVideoEntity entity = new SVGAVideoEntity(name);
        entity.setCallbacks(callback, playCallback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                entity.setCallbacks(null, null);
                if (callback != null) callback.onComplete(entity);
                if (playCallback != null) playCallback.onPlay(Collections.<File>emptyList());
            }
        });
    }

    public void decodeFromAssets(String name, @Nullable ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }
}
