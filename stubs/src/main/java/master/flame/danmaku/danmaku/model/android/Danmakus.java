// Stand-in for master.flame.danmaku.danmaku.model.android.Danmakus (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** A list of comments (what a parser returns). */
public class Danmakus {
    public final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }
}
