// Stand-in for master.flame.danmaku.danmaku.model.android.Danmakus (DanmakuFlameMaster), under the shrunk name yn.c_2 the code uses.
package yn;

import java.util.ArrayList;
import java.util.List;

import xn.d_2;

/** A list of comments (what a parser returns). */
public class c_2 {
    public final List<d_2> items = new ArrayList<>();

    public void addItem(d_2 item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }
}
