// Stand-in for master.flame.danmaku.danmaku.parser.BaseDanmakuParser (DanmakuFlameMaster), under the shrunk name ao.a_2 the code uses.
package ao;

import yn.c_2;

/** Gives the comments a danmaku view starts with; f is parse(). */
public abstract class a_2 {
    public abstract c_2 f();
}
