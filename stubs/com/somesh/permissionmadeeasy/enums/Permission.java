/*
 * Stand-in for the PermissionMadeEasy library (com.somesh.permissionmadeeasy, not served here):
 * the permission groups that PermissionHelper.Builder.askFor takes.
 * LOCATION asks for ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, CAMERA for CAMERA.
 */
package com.somesh.permissionmadeeasy.enums;

public enum Permission {
    LOCATION,
    CAMERA
}
