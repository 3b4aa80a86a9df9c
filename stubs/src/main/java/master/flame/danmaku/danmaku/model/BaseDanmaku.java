// Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.model;

/** One comment: its text, colour, size, padding and priority, and when it enters (ms). */
public class BaseDanmaku {
    public final int type;
    public CharSequence text;
    public int textColor = 0xFFFFFFFF;
    /** px */
    public float textSize = 25;
    /** px */
    public int padding;
    public byte priority;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** When the comment enters, on the view's clock (ms). */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
