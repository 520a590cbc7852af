/*
 * Supplies the gallery intent for PickerManager's sendToExternalApp step; the chosen image comes
 * back to the activity's onActivityResult.
 */
package com.lorvatix;

import android.app.Activity;
import android.content.Intent;

/**
 * Picker that lets the user choose an existing image from the gallery.
 */
public class GalleryPickerManager extends PickerManager {

    public GalleryPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the offered items to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 200 is the one TempActivity handles.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 200);
    }
}
