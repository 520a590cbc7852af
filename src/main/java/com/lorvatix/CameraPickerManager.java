/*
 * Starts the system camera app so it saves a photo into a new JPEG file under the shared Pictures
 * directory. The file is exposed through a FileProvider Uri, which is stored in
 * mProcessingPhotoUri on the PickerManager base.
 */
package com.lorvatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is the current epoch milliseconds plus .jpg, for example 123456789.jpg.
        String name = String.valueOf(System.currentTimeMillis()) + ".jpg";

        File profilePicture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // The authority is the package name plus .provider; a FileProvider with that authority
        // must be declared, or getUriForFile throws IllegalArgumentException.
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider",
                profilePicture);
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider",
                profilePicture);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 200 marks this capture in the activity's result callback.
        activity.startActivityForResult(intent, 200);
    }
}
