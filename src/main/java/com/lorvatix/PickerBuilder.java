/*
 * Fluent setup for one image pick. The constructor chooses a camera or gallery PickerManager, each
 * setter forwards to it and returns this, and start parks the manager in GlobalHolder before
 * opening TempActivity. Settings belong before start, because TempActivity takes the manager from
 * GlobalHolder rather than from the Intent.
 */
package com.lorvatix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds an image pick: type 1 takes a photo with the camera (CameraPickerManager), any other
 * type picks from the gallery (GalleryPickerManager). start() opens TempActivity, which runs the
 * picker and reports the saved image Uri to the onImageReceivedListener.
 */
public class PickerBuilder {

    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;

    private final Activity activity;
    private final PickerManager pickerManager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        // Any type other than 1 picks from the gallery, so an unknown value such as 5 behaves like
        // SELECT_FROM_GALLERY.
        if (type == SELECT_FROM_CAMERA) {
            pickerManager = new CameraPickerManager(activity);
        } else {
            pickerManager = new GalleryPickerManager(activity);
        }
    }

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.setOnImageReceivedListener(listener);
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        pickerManager.setOnPermissionRefusedListener(listener);
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        pickerManager.setImageName(imageName);
        return this;
    }

    public PickerBuilder setImageFolderName(String folderName) {
        pickerManager.setImageFolderName(folderName);
        return this;
    }

    public PickerBuilder setCropScreenColor(int color) {
        pickerManager.setCropScreenColor(color);
        return this;
    }

    public void start() {
        // A later start from another builder replaces the held manager, so only one pick can be in
        // flight at a time.
        GlobalHolder.instance.setPickerManager(pickerManager);
        activity.startActivity(new Intent(activity, TempActivity.class));
    }
}
