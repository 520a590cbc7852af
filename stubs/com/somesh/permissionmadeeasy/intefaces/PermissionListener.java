/*
 * Stand-in for the PermissionMadeEasy library (not served here; the package name "intefaces" is
 * the library's own spelling): the result callback of PermissionHelper.
 */
package com.somesh.permissionmadeeasy.intefaces;

import java.util.ArrayList;

public interface PermissionListener {

    /** Every permission asked for is granted; the list holds them. */
    void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList);

    /** At least one permission asked for was refused; the list holds the refused ones. */
    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList);
}
