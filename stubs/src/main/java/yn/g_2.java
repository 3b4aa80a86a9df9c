// Stand-in for master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer (DanmakuFlameMaster), under the shrunk name yn.g_2 the code uses.
package yn;

import master.flame.danmaku.danmaku.model.android.b_2;

/** Draws comments as plain text (see {@link b_2}). */
public class g_2 extends b_2 {
}
