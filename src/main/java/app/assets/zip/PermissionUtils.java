/*
 * Wraps Android permission checks and requests. hasPermission uses ContextCompat on API 23 and
 * later and PackageManager.checkPermission before that, and hasAllPermissions stops at the first
 * permission that is missing. isPermissionDeclared reads the manifest's requested permissions
 * instead of the granted state. requestPermissions forwards to ActivityCompat with request code 1,
 * so the host activity receives the results under that code.
 */
package app.assets.zip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {


    /**
     * 请求权限
     */
    public static void requestPermissions(Activity host, String... permissions) {
        // A null or empty array makes no request, and any exception from the request is swallowed.
        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(host, permissions, 1);
            } catch (Exception ignored) {
            }
        }

    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The ternary returns true exactly when the result equals PERMISSION_GRANTED.
            return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ?
                    false : true;
        } else {
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED ?
                    false : true;
        }
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            // no permissions declared in the manifest
            if (permissions == null) {
                return false;
            }
            for (String per : permissions) {
                // The match uses contains, so querying "CAMERA" also matches the declared
                // "android.permission.CAMERA".
                if (per.contains(permission))
                    return true;
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return false;
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        boolean allHasPermission = true;
        // With no permissions passed, the loop does not run and the result is true.
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                allHasPermission = false;
                break;
            }
        }
        return allHasPermission;
    }


    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
