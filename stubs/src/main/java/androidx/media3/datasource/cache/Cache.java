// Stand-in for androidx.media3.datasource.cache.Cache (media3-datasource).
package androidx.media3.datasource.cache;

/** A cache of media bytes on disk. */
public interface Cache {
    long getCacheSpace();

    void release();
}
