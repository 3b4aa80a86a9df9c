// Stand-in for androidx.media3.database.StandaloneDatabaseProvider (media3-database).
package androidx.media3.database;

import android.content.Context;

/** Names where a cache keeps its index (the app's cache database folder). */
public class StandaloneDatabaseProvider {
    public final Context context;

    public StandaloneDatabaseProvider(Context context) {
        this.context = context;
    }
}
