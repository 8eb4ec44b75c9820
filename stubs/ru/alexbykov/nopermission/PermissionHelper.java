// Stand-in for the NoPermission runtime-permission helper (ru.alexbykov.nopermission):
// check(...) names the permissions, run() asks for the missing ones and runs the success or
// denied action; the host forwards onRequestPermissionsResult.
package ru.alexbykov.nopermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * run() runs the success action when all named permissions are granted, else requests the missing
 * ones under code 1005; a forwarded result with any refusal runs the denied action, otherwise
 * success.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1005;
    private final Activity activity;
    private String[] permissions = new String[0];
    private Runnable successListener;
    private Runnable deniedListener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper check(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper onSuccess(Runnable listener) {
        this.successListener = listener;
        return this;
    }

    public PermissionHelper onDenied(Runnable listener) {
        this.deniedListener = listener;
        return this;
    }

    public void run() {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (successListener != null) successListener.run();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (deniedListener != null) deniedListener.run();
                return;
            }
        }
        if (successListener != null) successListener.run();
    }
}
