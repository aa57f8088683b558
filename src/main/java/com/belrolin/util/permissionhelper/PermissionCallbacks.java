/*
 * Receives the outcome of a permission request as lists of granted or denied permissions.
 */
package com.belrolin.util.permissionhelper;

import java.util.List;

public interface PermissionCallbacks {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
