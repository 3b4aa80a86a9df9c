// Stand-in for master.flame.danmaku.danmaku.model.android.BaseCacheStuffer (DanmakuFlameMaster), under the shrunk name b_2 the code uses.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import xn.d_2;

/** Draws a comment's text (k) and outline (j); its Proxy is told before and after drawing. */
public abstract class b_2 {
    /** Proxy: b prepareDrawing, a releaseResource. */
    public abstract static class a_2 {
        public abstract void b(d_2 danmaku);

        public abstract void a(d_2 danmaku, boolean fromWorkerThread);
    }

    /** drawStroke. */
    public void j(d_2 item, String drawingKey, Canvas canvas, float x, float y, Paint fillPaint) {
        canvas.drawText(drawingKey, x, y, fillPaint);
    }

    /** drawText. */
    public void k(d_2 item, String text, Canvas canvas, float x, float y, TextPaint paint, boolean fromWorkerThread) {
        canvas.drawText(text, x, y, paint);
    }
}
