package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Before API 23 permissions are granted at install time, so nobody is asked: this task reads
 * each permission's state and hands the answer to the activity's onRequestPermissionsResult, as
 * a request with REQUEST_CODE would.
 */
public final class PermissionResultTask implements Runnable {
    /** The code ChildActivity asks for the gallery with. */
    public static final int REQUEST_CODE = 1001;

    private final String[] permissions;
    private final Activity activity;

    public PermissionResultTask(String[] permissions, Activity activity) {
        this.permissions = permissions;
        this.activity = activity;
    }

    @Override
    public void run() {
        final int[] grantResults = new int[permissions.length];
        final PackageManager packageManager = activity.getPackageManager();
        final String packageName = activity.getPackageName();
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
        }
        ((ActivityCompat.OnRequestPermissionsResultCallback) activity)
                .onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults);
    }
}
