// Stand-in for the maker's privileged system API provider (a Shizuku-style binder provider), under the name bralavan.system.BralaVanSystemApiProvider the code uses.
package bralavan.system;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import moe.system.api.BinderContainer;

/**
 * The content provider the privileged server hands its binder to ("sendBinder", the binder in a
 * BinderContainer under EXTRA_BINDER); the app then reaches the system API through getBinder().
 */
public class BralaVanSystemApiProvider extends ContentProvider {
    public static final String METHOD_SEND_BINDER = "sendBinder";
    public static final String EXTRA_BINDER = "moe.bralavan.privileged.api.intent.extra.BINDER";

    private static volatile IBinder binder;

    public static IBinder getBinder() {
        return binder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_SEND_BINDER.equals(method) && extras != null) {
            extras.setClassLoader(BinderContainer.class.getClassLoader());
            BinderContainer container = extras.getParcelable(EXTRA_BINDER);
            if (container != null && container.a != null) {
                binder = container.a;
            }
            return new Bundle();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
