/*
 * Stand-in for the PermissionMadeEasy library (com.somesh.permissionmadeeasy, not served here):
 * PermissionHelper, its Builder and the static Buildernew().
 *
 * requestPermissions() reports onPermissionsGranted at once when every permission is already held.
 * Otherwise it asks for the missing ones with ActivityCompat.requestPermissions (first showing the
 * rational message in a dialog when Android says a rationale should be shown); the activity hands
 * the answer to onRequestPermissionsResult, which reports onPermissionsGranted (all granted) or
 * onPermissionsDenied (the refused ones). This stand-in ships no R class of its own.
 */
package com.somesh.permissionmadeeasy.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class PermissionHelper {

    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final ArrayList<String> permissions;
    private final String rationalMessage;

    private PermissionHelper(Builder b) {
        this.activity = b.activity;
        this.requestCode = b.requestCode;
        this.listener = b.listener;
        this.rationalMessage = b.rationalMessage;
        LinkedHashSet<String> all = new LinkedHashSet<>();
        for (Permission p : b.permissions) {
            switch (p) {
                case LOCATION:
                    all.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    all.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case CAMERA:
                    all.add(Manifest.permission.CAMERA);
                    break;
            }
        }
        this.permissions = new ArrayList<>(all);
    }

    public static Builder Buildernew() {
        return new Builder();
    }

    /** Grants at once when everything is held, else asks Android for the missing permissions. */
    public void requestPermissions() {
        if (activity == null) {
            throw new IllegalStateException("PermissionHelper: with(activity) was not called");
        }
        final ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsGranted(requestCode, new ArrayList<>(permissions));
            }
            return;
        }
        boolean showRationale = false;
        for (String p : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                showRationale = true;
            }
        }
        if (showRationale && rationalMessage != null && !rationalMessage.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask(missing))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        if (listener != null) {
                            listener.onPermissionsDenied(requestCode, new ArrayList<>(missing));
                        }
                    })
                    .show();
        } else {
            ask(missing);
        }
    }

    /** Hands on the activity's permission answer; other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean cancelled = permissions == null || grantResults == null || grantResults.length == 0;
        for (String p : this.permissions) {
            boolean ok;
            int index = indexOf(permissions, p);
            if (!cancelled && index >= 0 && index < grantResults.length) {
                ok = grantResults[index] == PackageManager.PERMISSION_GRANTED;
            } else {
                ok = isGranted(p);
            }
            (ok ? granted : denied).add(p);
        }
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    private void ask(ArrayList<String> missing) {
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static int indexOf(String[] array, String value) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private final ArrayList<Permission> permissions = new ArrayList<>();
        private String rationalMessage;

        public Builder() {
        }

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder askFor(Permission... permissions) {
            if (permissions != null) {
                for (Permission p : permissions) {
                    if (p != null) {
                        this.permissions.add(p);
                    }
                }
            }
            return this;
        }

        public Builder rationalMessage(String message) {
            this.rationalMessage = message;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
