package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;

/**
 * Loads images into views through Glide. A placeholder or error resource of 0 means none.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadUrl(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, ImageView view, String url) {
        loadUrl(context, view, url);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        loadUrl(context, view, url);
    }

    public static void load(Context context, ImageView view, String url, int placeholderRes) {
        loadUrlWithPlaceholder(context, view, url, placeholderRes);
    }

    public static void loadUrlWithPlaceholder(Context context, ImageView view, String url, int placeholderRes) {
        loadUrlWithOptions(context, view, url, placeholderRes, placeholderRes);
    }

    public static void loadUrlWithOptions(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        request.into(view);
    }

    public static void loadFile(Context context, ImageView view, File file) {
        Glide.with(context).load(file).into(view);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadDrawable(Context context, ImageView view, Drawable drawable) {
        Glide.with(context).load(drawable).into(view);
    }

    /**
     * Cropped to a circle, for avatars.
     */
    public static void loadRoundedImage(String url, ImageView view) {
        Glide.with(view).load(url).transform(new CircleCrop()).into(view);
    }
}
