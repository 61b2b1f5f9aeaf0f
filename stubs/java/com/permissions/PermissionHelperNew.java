// Stand-in for the runtime-permission helper of the permissions library.
package com.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.Locale;

/**
 * Routes permission results back to the activity and shows the follow-up alerts for a denial.
 */
public class PermissionHelperNew {

    public interface OnSpecificPermissionGranted {
        void onPermissionGranted(boolean isGranted, boolean neverAskAgain, String permissionName,
                                 int permissionRequestCode);
    }

    /**
     * Reports each permission of the result to the activity, if it implements
     * OnSpecificPermissionGranted. A denial without a rationale to show means "never ask again".
     */
    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode,
                                                          String[] permissions, int[] grantResults) {
        if (!(activity instanceof OnSpecificPermissionGranted) || permissions == null || grantResults == null) {
            return;
        }
        OnSpecificPermissionGranted listener = (OnSpecificPermissionGranted) activity;
        int count = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < count; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean neverAskAgain = !granted
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            listener.onPermissionGranted(granted, neverAskAgain, permissions[i], requestCode);
        }
    }

    /**
     * Tells the user the permission must be allowed in settings. "Settings" opens this app's
     * details screen with startActivityForResult and the given request code.
     */
    public static void showNeverAskAlert(final Activity activity, boolean cancelable, final int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("A permission this feature needs was denied. Please allow it in the app settings.")
                .setCancelable(cancelable)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
        if (cancelable) {
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();
    }

    /**
     * Explains why the permission is needed; "Retry" asks for it again with the same request code.
     */
    public static void showSpecificDenyAlert(final Activity activity, final String permission,
                                             final int requestCode, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("The " + readableName(permission)
                        + " permission is needed for this feature. Please allow it.")
                .setCancelable(cancelable)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    }
                });
        if (cancelable) {
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();
    }

    /**
     * "android.permission.READ_EXTERNAL_STORAGE" becomes "read external storage".
     */
    private static String readableName(String permission) {
        if (permission == null) {
            return "requested";
        }
        String name = permission.substring(permission.lastIndexOf('.') + 1);
        return name.replace('_', ' ').toLowerCase(Locale.US);
    }
}
