// Stand-in for top.zibin.luban.Luban (Luban, as bundled with PictureSelector).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images on a background thread: each source is read, scaled so its longer side is at
 * most 1280 px and written as JPEG (quality 80) into the cache; sources smaller than the minimum
 * size (KB) are copied unchanged. Results are reported on the main thread, one per source.
 */
public class Luban {
    public static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<Object> sources = new ArrayList<>();
    private int minSizeKb = 100;
    private OnNewCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<?> list) {
        if (list != null) sources.addAll(list);
        return this;
    }

    public Luban load(Uri uri) {
        sources.add(uri);
        return this;
    }

    public Luban load(String path) {
        sources.add(path);
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.minSizeKb = kb;
        return this;
    }

    public Luban setCompressListener(OnNewCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) main.post(listener::onStart);
        List<Object> items = new ArrayList<>(sources);
        new Thread(() -> {
            for (Object source : items) {
                String key = String.valueOf(source);
                try {
                    File out = compress(source);
                    if (listener != null) main.post(() -> listener.onSuccess(key, out));
                } catch (Throwable e) {
                    if (listener != null) main.post(() -> listener.onError(key, e));
                }
            }
        }, "image-compressor").start();
    }

    private InputStream open(Object source) throws IOException {
        if (source instanceof Uri) {
            InputStream in = context.getContentResolver().openInputStream((Uri) source);
            if (in == null) throw new IOException("cannot open " + source);
            return in;
        }
        if (source instanceof File) {
            return new java.io.FileInputStream((File) source);
        }
        String s = String.valueOf(source);
        if (s.startsWith("content:") || s.startsWith("file:")) {
            return open(Uri.parse(s));
        }
        return new java.io.FileInputStream(s);
    }

    private File compress(Object source) throws IOException {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.nanoTime() + ".jpg");
        byte[] data;
        try (InputStream in = open(source)) {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
            data = buffer.toByteArray();
        }
        if (data.length <= minSizeKb * 1024L) {
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(data);
            }
            return out;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > MAX_SIDE * 2) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) throw new IOException("not an image: " + source);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return out;
    }
}
