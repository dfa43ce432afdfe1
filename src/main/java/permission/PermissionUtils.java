package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /** True when the permission is granted; otherwise asks for it and answers false. */
    public static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer comes later in onRequestPermissionsResult with request code 0; false means
        // not yet granted.
        ActivityCompat.requestPermissions(activity, new String[] {permission}, 0);
        return false;
    }
}
