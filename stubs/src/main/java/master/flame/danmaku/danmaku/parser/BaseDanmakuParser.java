// Stand-in for master.flame.danmaku.danmaku.parser.BaseDanmakuParser (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Gives the comments a danmaku view starts with. */
public abstract class BaseDanmakuParser {
    public abstract Danmakus parse();
}
