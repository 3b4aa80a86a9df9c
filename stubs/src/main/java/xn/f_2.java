// Stand-in for master.flame.danmaku.danmaku.model.DanmakuTimer (DanmakuFlameMaster), under the shrunk name xn.f_2 the code uses.
package xn;

/** The danmaku view's clock (ms since it started). */
public class f_2 {
    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
