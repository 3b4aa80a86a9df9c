// Stand-in for master.flame.danmaku.controller.DrawHandler (DanmakuFlameMaster).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Runs a danmaku view's clock; its Callback hears of it. */
public class DrawHandler {
    /** Told when the view is prepared, at each timer update, when a comment shows, and when drawing finishes. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
