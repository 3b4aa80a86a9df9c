// Stand-in for androidx.emoji2.bundled.BundledEmojiCompatConfig (emoji2-bundled).
package androidx.emoji2.bundled;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * EmojiCompat set up with the emoji font kept in the app's assets (NotoColorEmojiCompat.ttf).
 * Without that font the load fails and EmojiCompat leaves text as it is.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    private static final String FONT_NAME = "NotoColorEmojiCompat.ttf";

    public BundledEmojiCompatConfig(@NonNull Context context) {
        super(new BundledMetadataLoader(context));
    }

    private static class BundledMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        private final Context context;

        BundledMetadataLoader(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void load(@NonNull final EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONT_NAME);
                        loaderCallback.onLoaded(MetadataRepo.create(typeface, context.getAssets().open(FONT_NAME)));
                    } catch (Throwable t) {
                        loaderCallback.onFailed(t);
                    }
                }
            }, "EmojiCompatInitializer").start();
        }
    }
}
