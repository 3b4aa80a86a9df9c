// Stand-in for master.flame.danmaku.danmaku.model.android.BaseCacheStuffer (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Draws a comment's text and outline; its Proxy is told before drawing and when a comment's resources can go. */
public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void releaseResource(BaseDanmaku danmaku);

        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);
    }

    public void drawStroke(BaseDanmaku item, String drawingKey, Canvas canvas, float x, float y, Paint fillPaint) {
        canvas.drawText(drawingKey, x, y, fillPaint);
    }

    public void drawText(BaseDanmaku item, String text, Canvas canvas, float x, float y, TextPaint paint, boolean fromWorkerThread) {
        canvas.drawText(text, x, y, paint);
    }
}
