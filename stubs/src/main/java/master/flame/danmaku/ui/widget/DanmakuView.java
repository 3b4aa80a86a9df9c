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

import ao.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import un.c_2;
import xn.d_2;
import xn.f_2;

/**
 * Scrolls comments right to left over the view, each on the next free line. Short names as the
 * code calls them: s prepare(parser, context), x enableDanmakuDrawingCache, a addDanmaku.
 */
public class DanmakuView extends View {
    private static final long DURATION = 3800;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d_2> items = new ArrayList<>();
    private final List<Integer> lines = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final f_2 timer = new f_2();
    private c_2.d_2 callback;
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

    public void setCallback(c_2.d_2 callback) {
        this.callback = callback;
    }

    /** prepare: takes the parser's comments and reports prepared. */
    public void s(a_2 parser, DanmakuContext danmakuContext) {
        this.context = danmakuContext;
        items.clear();
        if (parser != null && parser.f() != null) items.addAll(parser.f().items);
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) callback.w();
            }
        });
    }

    /** enableDanmakuDrawingCache: nothing is cached here. */
    public void x(boolean enable) {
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

    /** addDanmaku. */
    public void a(d_2 danmaku) {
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
        Iterator<d_2> it = items.iterator();
        int index = 0;
        boolean any = false;
        while (it.hasNext()) {
            d_2 item = it.next();
            int line = index < lines.size() ? lines.get(index) : 0;
            long elapsed = now - item.getTime();
            if (elapsed < 0 || item.c == null) {
                index++;
                any = true;
                continue;
            }
            paint.setTextSize(item.l * scale);
            paint.setColor(item.g);
            String text = item.c.toString();
            float textWidth = paint.measureText(text) + item.n * 2;
            float x = width - (width + textWidth) * elapsed / (DURATION * speed);
            if (x + textWidth < 0) {
                it.remove();
                if (index < lines.size()) lines.remove(index);
                continue;
            }
            if (elapsed < 20 && callback != null) callback.o(item);
            float y = (line + 1) * (paint.getTextSize() + item.n * 2);
            if (context != null && context.cacheStufferProxy != null) context.cacheStufferProxy.b(item);
            if (context != null) {
                context.cacheStuffer.k(item, text, canvas, x + item.n, y, paint, false);
            } else {
                canvas.drawText(text, x + item.n, y, paint);
            }
            index++;
            any = true;
        }
        if (callback != null) callback.d(timer);
        if (any) postInvalidateOnAnimation();
        else if (callback != null) callback.l();
    }
}
