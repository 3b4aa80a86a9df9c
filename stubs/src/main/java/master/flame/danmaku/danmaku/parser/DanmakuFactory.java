// Stand-in for master.flame.danmaku.danmaku.parser.DanmakuFactory (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.parser;

import xn.d_2;

/** Makes comments; b is createDanmaku(type) (1: scrolling right to left). */
public class DanmakuFactory {
    public static final int TYPE_SCROLL_RL = 1;

    public d_2 b(int type) {
        return new d_2(type);
    }
}
