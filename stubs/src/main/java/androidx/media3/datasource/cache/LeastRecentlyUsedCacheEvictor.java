// Stand-in for androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor (media3-datasource).
package androidx.media3.datasource.cache;

/** Keeps a cache under a size by dropping the least recently used files first. */
public class LeastRecentlyUsedCacheEvictor {
    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
