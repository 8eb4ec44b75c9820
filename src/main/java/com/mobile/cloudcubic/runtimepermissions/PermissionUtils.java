/*
 * Runtime permission helpers built around fixed permission groups chosen by request code: 1 for
 * location, calendar and storage, 4 for storage, location, camera and phone calls, and any other
 * code for camera and storage. A caller starts with requestMultiPermissions or
 * requestCustomerMultiPermissions. If the system dialog is shown, the caller forwards its answer
 * from onRequestPermissionsResult to requestPermissionsResult, which calls the PermissionGrant
 * only when every permission was allowed.
 */
package com.mobile.cloudcubic.runtimepermissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 6.0 运行时权限申请
 * requestCode 1：定位、日历、存储（登录）；4：存储、定位、相机、拨打电话（工地）；其它：相机、存储
 */
public class PermissionUtils {
    /**
     * Request code for caller-chosen permission lists; passed to requestMultiPermissions, it falls
     * into the default group.
     */
    public static final int CODE_CUSTOMER_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    private static String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case 1:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 4:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
            default:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * 未授权的权限
     * @param isShouldRationale true：曾被拒绝（需说明原因）的权限；false：尚未申请过的权限
     */
    public static ArrayList<String> getNoGrantedPermission(Activity activity, boolean isShouldRationale, int requestCode) {
        ArrayList<String> list = new ArrayList<String>();
        for (String permission : getPermissions(requestCode)) {
            // The rationale flag is false both for permissions never requested and for ones denied
            // with don't ask again, so the false list covers both.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) == isShouldRationale) {
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * 申请一组权限；全部已授权时回调 grant 并返回 false，否则发起申请并返回 true
     */
    public static boolean requestMultiPermissions(Activity activity, PermissionGrant grant, int requestCode) {
        // Joining the two lists yields every ungranted permission in group order, without
        // duplicates; for example, code 4 with only the camera granted requests storage, location
        // and phone calls.
        LinkedHashSet<String> missing = new LinkedHashSet<String>(getNoGrantedPermission(activity, false, requestCode));
        missing.addAll(getNoGrantedPermission(activity, true, requestCode));
        if (missing.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
            // False means nothing was requested and grant has already run synchronously.
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    /**
     * 申请调用方指定的权限（请求码 100）；全部已授权时直接回调
     */
    public static void requestCustomerMultiPermissions(Activity activity, String[] permissions, PermissionGrant grant) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(CODE_CUSTOMER_PERMISSION);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_CUSTOMER_PERMISSION);
    }

    /**
     * 申请结果：全部同意时回调 grant，否则提示
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (activity == null) {
            return;
        }
        // A single denial is enough to show the toast and skip the grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "权限被拒绝，部分功能无法使用", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An empty result array, which Android gives when the request was interrupted, shows no
        // toast and grants nothing.
        if (grant != null && grantResults.length > 0) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
