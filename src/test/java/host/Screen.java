package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the app shows: the windows on screen, their texts, and a picture of them. */
public final class Screen {
    private Screen() {
    }

    /** The root views of the windows on screen, bottom first (activity, then dialogs and popups). */
    public static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View view : views) {
            if (view.isShown()) {
                shown.add(view);
            }
        }
        return shown;
    }

    /** The texts of the visible text views of every window, in drawing order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collect(window, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether a visible text on screen contains the given text. */
    public static boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Draws the windows, bottom first, each at its place on the first window, into a PNG file. */
    public static void screenshot(File file) throws IOException {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View base = windows.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            if (window != base && window.getLayoutParams() instanceof WindowManager.LayoutParams && at[0] == 0 && at[1] == 0) {
                // a window the host did not place: centre it, as a dialog is
                at[0] = (width - window.getWidth()) / 2;
                at[1] = (height - window.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
