// Stand-in for master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer (DanmakuFlameMaster).
package master.flame.danmaku.danmaku.model.android;

/** Draws comments as plain text (see {@link BaseCacheStuffer}). */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
