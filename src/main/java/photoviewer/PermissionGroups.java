/*
 * Maps a permission group name to its Android permissions: null gives an empty array, "STORAGE"
 * gives read and write external storage, and any other string comes back alone in a one-element
 * array.
 */
package photoviewer;

import android.Manifest;
import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("InlinedApi")
public final class PermissionGroups {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionGroupName {
    }

    public static final String storageGroup = "STORAGE";
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] expandPermissionGroup(@PermissionGroupName final String permission) {
        if (permission == null) {
            return new String[0];
        }
        switch (permission) {
            case storageGroup:
                // Returns the shared static array itself, so a caller that writes into it changes
                // the result of every later call.
                return storagePermissions;
            default:
                return new String[]{permission};
        }
    }
}
