package app.feature;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {
    public static RenderScript renderScript;
    public static RenderScriptBlur instance;

    /**
     * Throws until init has run.
     */
    public static RenderScriptBlur getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }

        return instance;
    }

    /**
     * Runs only once. Using the application context keeps the RenderScript context from holding an
     * Activity.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }

        instance = new RenderScriptBlur();
        renderScript = RenderScript.create(context.getApplicationContext());
    }

    /**
     * Blurs in place: src is overwritten and also returned. ScriptIntrinsicBlur accepts only
     * radius values in (0, 25]. U8_4 expects 4-byte pixels such as ARGB_8888.
     */
    public Bitmap blur(Bitmap src, int radius) {
        // Create the input allocation
        final Allocation input = Allocation.createFromBitmap(renderScript, src);
        // Create the output allocation
        final Allocation output = Allocation.createTyped(renderScript, input.getType());
        // Create the script instance
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // Set blur radius
        script.setRadius(radius);
        // Set the input allocation
        script.setInput(input);
        // Call the script for every pixel in the input allocation
        script.forEach(output);
        // Copy the output to the blurred bitmap
        output.copyTo(src);
        input.destroy();
        output.destroy();
        script.destroy();

        return src;
    }

}
