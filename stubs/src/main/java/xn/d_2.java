// Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku (DanmakuFlameMaster), under the shrunk name xn.d_2 the code uses.
package xn;

/** One comment: its text, colour, size, padding and priority, and when it enters (ms). */
public class d_2 {
    public final int type;
    /** text */
    public CharSequence c;
    /** textColor */
    public int g = 0xFFFFFFFF;
    /** textSize (px) */
    public float l = 25;
    /** padding (px) */
    public int n;
    /** priority */
    public byte o;
    private long time;

    public d_2(int type) {
        this.type = type;
    }

    /** setTime: when the comment enters, on the view's clock (ms). */
    public void G(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
