package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for permissions. The answer comes back to the activity's
 * onRequestPermissionsResult with the same request code.
 */
public final class PermissionRequest {
    private PermissionRequest() {
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
