// Stand-in for master.flame.danmaku.ui.widget.DanmakuView (DanmakuFlameMaster).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Scrolls comments right to left over the view, each on the next free line.
 */
public class DanmakuView extends View {
    private static final long DURATION = 3800;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final List<Integer> lines = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private long startTime = -1;
    private boolean prepared;
    private boolean started;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's comments and reports prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        this.context = danmakuContext;
        items.clear();
        if (parser != null && parser.parse() != null) items.addAll(parser.parse().items);
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) callback.prepared();
            }
        });
    }

    /** Nothing is cached here. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        if (!prepared) return;
        started = true;
        if (startTime < 0) startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) return;
        int maxLines = 3;
        if (context != null && context.maximumLines.get(danmaku.type) != null) maxLines = context.maximumLines.get(danmaku.type);
        items.add(danmaku);
        lines.add(nextLine);
        nextLine = (nextLine + 1) % Math.max(maxLines, 1);
        invalidate();
    }

    public void release() {
        started = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        items.clear();
        lines.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.update(now);
        float speed = context == null ? 1f : context.scrollSpeedFactor;
        float scale = context == null ? 1f : context.scaleTextSize;
        int width = getWidth();
        Iterator<BaseDanmaku> it = items.iterator();
        int index = 0;
        boolean any = false;
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            int line = index < lines.size() ? lines.get(index) : 0;
            long elapsed = now - item.getTime();
            if (elapsed < 0 || item.text == null) {
                index++;
                any = true;
                continue;
            }
            paint.setTextSize(item.textSize * scale);
            paint.setColor(item.textColor);
            String text = item.text.toString();
            float textWidth = paint.measureText(text) + item.padding * 2;
            float x = width - (width + textWidth) * elapsed / (DURATION * speed);
            if (x + textWidth < 0) {
                it.remove();
                if (index < lines.size()) lines.remove(index);
                continue;
            }
            if (elapsed < 20 && callback != null) callback.danmakuShown(item);
            float y = (line + 1) * (paint.getTextSize() + item.padding * 2);
            if (context != null && context.cacheStufferProxy != null) context.cacheStufferProxy.prepareDrawing(item, false);
            if (context != null) {
                context.cacheStuffer.drawText(item, text, canvas, x + item.padding, y, paint, false);
            } else {
                canvas.drawText(text, x + item.padding, y, paint);
            }
            index++;
            any = true;
        }
        if (callback != null) callback.updateTimer(timer);
        if (any) postInvalidateOnAnimation();
        else if (callback != null) callback.drawingFinished();
    }
}
