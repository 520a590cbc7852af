/*
 * Shared state and flow for one camera or gallery pick. Subclasses only launch the external app;
 * this class gates that launch on storage permission, records the returned Uri and copies the
 * image to a named file. Calls go pickPhotoWithPermission, then handlePermissionResult if a prompt
 * was shown, then setUri and startCropActivity once the external app returns. Every ending path
 * finishes the hosting activity, and the image listener fires only when the copy succeeds.
 */
package com.lorvatix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the image pickers used through PickerBuilder. The picker runs inside TempActivity:
 * pickPhotoWithPermission asks for storage permission where needed (request 201) and then calls
 * sendToExternalApp, which starts the camera or gallery with request 200. TempActivity hands the
 * returned Uri to setUri and calls startCropActivity, which copies the image into
 * &lt;folder&gt;/&lt;name&gt;.jpg (or .png) on external storage, passes that file Uri to
 * the image listener and closes TempActivity.
 */
public abstract class PickerManager {

    protected Activity activity;
    /**
     * Set before launch when the external app writes to a known Uri, otherwise by setUri.
     * startCropActivity reads from it, so it must be non-null by then.
     */
    protected Uri mProcessingPhotoUri;

    private PickerBuilder.onImageReceivedListener imageReceivedListener;
    private PickerBuilder.onPermissionRefusedListener permissionRefusedListener;
    /**
     * Defaults to the milliseconds when the manager was built, so repeated starts of one builder
     * write to the same file name.
     */
    private String imageName = String.valueOf(System.currentTimeMillis());
    private String folderName = "Pictures";
    private int cropScreenColor;

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the camera or gallery app; the result must come back with request code 200.
     */
    protected abstract void sendToExternalApp();

    /**
     * Lets the activity that actually hosts the picker replace the one given at build time, so
     * permission prompts and finish() go to it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnImageReceivedListener(PickerBuilder.onImageReceivedListener listener) {
        this.imageReceivedListener = listener;
    }

    public void setOnPermissionRefusedListener(PickerBuilder.onPermissionRefusedListener listener) {
        this.permissionRefusedListener = listener;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setCropScreenColor(int cropScreenColor) {
        this.cropScreenColor = cropScreenColor;
    }

    /**
     * Storage permission is needed only before Android 10, where the camera picker writes to the
     * public Pictures folder.
     */
    public void pickPhotoWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
        } else {
            sendToExternalApp();
        }
    }

    public void handlePermissionResult(int[] grantResults) {
        // An empty array, as when the prompt is dismissed, counts as refusal, and the refusal
        // listener runs before the host finishes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendToExternalApp();
        } else {
            if (permissionRefusedListener != null) {
                permissionRefusedListener.onPermissionRefused();
            }
            activity.finish();
        }
    }

    /**
     * The Uri the external app was asked to write to (camera), or the last Uri set.
     */
    public Uri getImageFile() {
        return mProcessingPhotoUri;
    }

    /**
     * A null Uri (camera results carry no data) keeps the Uri sendToExternalApp prepared.
     */
    public void setUri(Uri uri) {
        if (uri != null) {
            mProcessingPhotoUri = uri;
        }
    }

    public void startCropActivity() {
        try {
            String type = activity.getContentResolver().getType(mProcessingPhotoUri);
            // The .png extension is chosen when the MIME type contains "png" or the Uri ends in
            // .png, so image/png gives .png. Anything else, including an unknown type, gets .jpg.
            String ext = (type != null && type.contains("png"))
                    || mProcessingPhotoUri.toString().toLowerCase().endsWith(".png") ? ".png" : ".jpg";

            // Same place the screens read saved pictures from: external storage when mounted,
            // otherwise the data directory.
            File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
            // folderName is relative to the chosen root, so the default "Pictures" lands in that
            // root's Pictures folder; mkdirs also creates any missing parents.
            File folder = new File(root, folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // FileOutputStream overwrites an existing file of the same name.
            File out = new File(folder, imageName + ext);

            InputStream in = activity.getContentResolver().openInputStream(mProcessingPhotoUri);
            OutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            in.close();

            // The listener gets a file Uri of the copy, not the source Uri. If any step above
            // throws, the catch skips this call and no result is reported.
            if (imageReceivedListener != null) {
                imageReceivedListener.onImageReceived(Uri.fromFile(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on success and failure alike, closing the hosting activity.
        activity.finish();
    }
}
