// Stand-in for androidx.media3.datasource.cache.SimpleCache (media3-datasource).
package androidx.media3.datasource.cache;

import androidx.media3.database.StandaloneDatabaseProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** A cache folder: made on creation, trimmed to the evictor's size, oldest files first. */
public class SimpleCache implements Cache {
    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, StandaloneDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
        evict();
    }

    private void evict() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = getCacheSpace();
        for (File file : files) {
            if (total <= evictor.maxBytes) break;
            total -= file.length();
            file.delete();
        }
    }

    @Override
    public long getCacheSpace() {
        long total = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) for (File file : files) total += file.length();
        return total;
    }

    @Override
    public void release() {
    }
}
