package permissions;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may read the gallery.
 */
public final class PermissionCheck {
    private PermissionCheck() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for READ_EXTERNAL_STORAGE.
     */
    public static int check(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
