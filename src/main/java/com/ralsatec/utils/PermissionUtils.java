/*
 * Checks through PackageManager whether the running app's own package holds a given permission,
 * returning false when the permission is denied or the check throws.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    // 判断权限是否获取
    public static boolean hasPermission(Context context, String permission) {

        boolean hasPermission = false;

        try {

            int perm = context.getPackageManager().checkPermission(permission, context.getPackageName());

            if (perm== PackageManager.PERMISSION_GRANTED) {

                hasPermission = true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return hasPermission;
    }
}
