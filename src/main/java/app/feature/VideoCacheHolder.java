/*
 * Gives the app one shared Media3 disk cache for video. It is created on first use in
 * exoplayer_cache under the app cache directory, with least-recently-used eviction above 1 GiB.
 */
package app.feature;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.ld.projectcore.base.application.BaseApplication;

import java.io.File;

public class VideoCacheHolder {

    public static Cache cache;

    public static Cache getCache() {
        // A database provider is built on every call, but only the first call passes it to the
        // cache.
        StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(BaseApplication.getInstance());
        if (cache == null) {
            cache = new SimpleCache(new File(BaseApplication.getInstance().getCacheDir(), "exoplayer_cache"), new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024), databaseProvider);
        }
        return cache;
    }

}
