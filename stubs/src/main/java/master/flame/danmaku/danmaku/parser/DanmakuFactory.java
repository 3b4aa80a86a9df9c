// Stand-in for master.flame.danmaku.danmaku.parser.DanmakuFactory (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes comments; type 1: scrolling right to left. */
public class DanmakuFactory {
    public static final int TYPE_SCROLL_RL = 1;

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
